/*
 * Checks where three image spans are placed. Each is laid out in one line of text, replacing the
 * middle character, and drawn to a bitmap in native graphics mode. redRows finds the first and
 * last pixel rows containing pure red, the colour of the test squares, so the image's drawn height
 * and centre can be compared with the line geometry. CustomSizeImageSpan is expected to grow the
 * line to the image and centre it, CenteredImageSpan to centre the image on the text's midline,
 * and ResourceImageSpan to take up horizontal room.
 */
package com.rs.dhb.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.rs.dhb.R;
import com.rs.dhb.base.app.DhbApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSpanTest {

    /**
     * Gives a solid red square of size by size pixels, so its drawn extent can be found by colour
     * alone.
     */
    private static ColorDrawable square(int size) {
        ColorDrawable drawable = new ColorDrawable(Color.RED);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    private static StaticLayout layout(Object span, TextPaint paint) {
        SpannableString text = new SpannableString("价 x 格");
        // The span covers index 2 up to 3, the "x", so the line is a character, a space, the
        // image, a space and a character.
        text.setSpan(span, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A width of 400 keeps this short text on one line, and spacing of 1x plus 0 leaves the
        // line height to the font and the span.
        return new StaticLayout(text, paint, 400, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    /** 画出来的红色像素所在的行范围 {top, bottom} */
    private static int[] redRows(StaticLayout layout) {
        // The bitmap is 20 pixels taller than the layout, so red drawn past the layout's bottom is
        // still counted.
        Bitmap bitmap = Bitmap.createBitmap(400, layout.getHeight() + 20, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        int top = -1, bottom = -1;
        // A row needs only one red pixel, so the inner loop breaks at the first hit. top keeps the
        // first such row and bottom the last; both stay -1 when nothing is red.
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == Color.RED) {
                    if (top < 0) top = y;
                    bottom = y;
                    break;
                }
            }
        }
        return new int[]{top, bottom};
    }

    @Test
    public void theSpansLayOut() {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(20);

        // 图片比字高: 行高由图片决定, 图片在行内居中
        StaticLayout custom = layout(new CustomSizeImageSpan(square(60)), paint);
        assertEquals(1, custom.getLineCount());
        assertTrue(custom.getHeight() >= 60);
        int[] rows = redRows(custom);
        // bottom - top + 1 is the drawn height in pixels; rows 10 to 69, for example, give 60.
        assertEquals(60, rows[1] - rows[0] + 1);
        // (top + bottom + 1) / 2 is the image's pixel centre, 40 for rows 10 to 69. It is compared
        // with half the layout height within 1.5 pixels.
        assertEquals(custom.getHeight() / 2f, (rows[0] + rows[1] + 1) / 2f, 1.5f);

        // 居中图片对齐文字的中线
        StaticLayout centered = layout(new CenteredImageSpan(square(10)), paint);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // ascent is negative, so baseline + (ascent + descent) / 2 is the y halfway between the
        // glyph top and bottom.
        float textMiddle = centered.getLineBaseline(0) + (fm.ascent + fm.descent) / 2f;
        rows = redRows(centered);
        assertEquals(textMiddle, (rows[0] + rows[1] + 1) / 2f, 1.5f);

        ResourceImageSpan resource = new ResourceImageSpan(DhbApplication.appContext, R.drawable.ic_launcher);
        // The line must be wider than the same text with two spaces and no image, which shows the
        // resource drawable adds width.
        assertTrue(layout(resource, paint).getLineWidth(0) > paint.measureText("价  格"));
    }
}
