package com.galtaza.sibofix.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan drawn centred on the text of its line rather than on the baseline or bottom. A
 * drawable taller than the font makes the line taller by the same amount above and below.
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int centerY = (fontMetrics.ascent + fontMetrics.descent) / 2;
            int halfHeight = (rect.bottom - rect.top) / 2;
            fm.ascent = Math.min(fontMetrics.ascent, centerY - halfHeight);
            fm.descent = Math.max(fontMetrics.descent, centerY + halfHeight);
            fm.top = Math.min(fontMetrics.top, fm.ascent);
            fm.bottom = Math.max(fontMetrics.bottom, fm.descent);
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Middle of the text on this line, minus half the drawable
        int transY = y + (fontMetrics.ascent + fontMetrics.descent) / 2
                - (drawable.getBounds().top + drawable.getBounds().bottom) / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
