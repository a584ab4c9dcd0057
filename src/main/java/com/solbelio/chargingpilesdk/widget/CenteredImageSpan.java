/*
 * ImageSpan whose draw places the drawable's vertical middle on the middle of the text, using the
 * paint's font metrics rather than the alignment passed to the constructor.
 */
package com.solbelio.chargingpilesdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中的图片（站名后的图标）
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 图片中线对齐文字中线
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        // Example: baseline y 50, ascent -40 and descent 10 give a text middle of 35. A drawable
        // whose bounds bottom is 20 is then moved to 25, so it spans 25 to 45.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
