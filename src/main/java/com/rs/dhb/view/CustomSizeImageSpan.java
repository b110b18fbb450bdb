/*
 * Resizes a line around its image so the line is exactly as tall as the drawable, and draws the
 * drawable centred inside the line's top and bottom.
 */
package com.rs.dhb.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

class CustomSizeImageSpan extends ImageSpan {

    public CustomSizeImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();

        // The line's ascent and descent are rewritten so they add up to the drawable height, split
        // around the baseline by a quarter of the font height. Example: drawable 40 high, font 32
        // high: top=12, bottom=28, so ascent=-28, descent=12, total 40.
        if (fm != null) {
            Paint.FontMetricsInt originFontMetricsInt = paint.getFontMetricsInt();
            int originFontHeight = originFontMetricsInt.bottom - originFontMetricsInt.top;
            int drawableHeight = rect.bottom - rect.top;
            int top = drawableHeight / 2 - originFontHeight / 4;
            int bottom = drawableHeight / 2 + originFontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }

        // The right edge of the bounds is returned as the span's width.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // The drawable is placed halfway between the line's top and bottom. Example: top=0,
        // bottom=60, drawable 40 high gives (60-40)/2 + 0 = 10.
        int transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
