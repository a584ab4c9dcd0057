/*
 * Helpers for camera photos: one reads the rotation recorded in a file's EXIF orientation tag, and
 * the other returns a new bitmap turned 90 degrees clockwise.
 */
package com.solbelio.chargingpilesdk.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * 拍照图片的方向
 */
public class BitmapUtil {

    /** 图片 EXIF 记录的旋转角度：0、90、180、270 */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Flipped or transposed orientations, a missing tag and the normal orientation
                    // all give 0, so no rotation is applied for them.
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF data cannot be read also counts as 0.
            return 0;
        }
    }

    /** 顺时针转 90 度 */
    public static Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
