package com.amap.api.maps.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for AMap's BitmapDescriptor (the AMap SDK is not served): the image of a marker. It
 * holds a bitmap, or a drawable resource id that is decoded on first use with the running
 * application's resources. A resource that cannot be decoded gives no bitmap, and the map then
 * draws the marker as a plain dot.
 */
public final class BitmapDescriptor {

    private Bitmap bitmap;
    private final int resourceId;
    private boolean resolved;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.resourceId = 0;
        this.resolved = true;
    }

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The image, or null when the resource could not be decoded. */
    public synchronized Bitmap getBitmap() {
        if (!resolved) {
            resolved = true;
            bitmap = decode(resourceId);
        }
        return bitmap;
    }

    private static Bitmap decode(int resourceId) {
        Context context = BitmapDescriptorFactory.applicationContext();
        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        try {
            Bitmap decoded = BitmapFactory.decodeResource(resources, resourceId);
            if (decoded != null) {
                return decoded;
            }
            // Vector and other XML drawables do not decode as bitmaps: draw them instead.
            Drawable drawable = resources.getDrawable(resourceId, context.getTheme());
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
            Bitmap drawn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(drawn));
            return drawn;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
