package com.galtaza.sibofix.common;

import android.graphics.Rect;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.LeadingMarginSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method that selects a touched link's text on press and opens the
 * link on release.
 */
public class EnhancedLinkMovementMethod extends ArrowKeyMovementMethod {

    /**
     * Only ACTION_DOWN and ACTION_UP over a link are consumed. Moves, cancels and touches off a
     * link fall through to the arrow-key behaviour.
     */
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            final int charIndex = getCharIndexAt(widget, event);

            if (charIndex != -1) {
                // A one-character range returns the spans covering the touched character. Where
                // links overlap, only the first is used.
                ClickableSpan[] link = buffer.getSpans(charIndex, charIndex + 1, ClickableSpan.class);

                if (link.length != 0)	{
                    if (action == MotionEvent.ACTION_UP)
                        link[0].onClick(widget);
                    else if (action == MotionEvent.ACTION_DOWN)
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));

                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Gets the index of the character under this event in the TextView text.
     *
     * @param textView Text view
     * @param event Touch event
     * @return Char index, or -1 if no character is under the event
     */
    private int getCharIndexAt(TextView textView, MotionEvent event) {
        // Converts view coordinates to layout coordinates by removing padding and adding scroll.
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        // getLineForVertical clamps to the first or last line, so the bounds test below is what
        // rejects touches above or below the text.
        int line = layout.getLineForVertical(y);

        // sLineBounds is one static Rect shared by every call, hence the lock.
        synchronized (sLineBounds) {
            layout.getLineBounds(line, sLineBounds);
            if (!sLineBounds.contains(x, y)) {
                return -1;
            }
        }

        Spanned text = (Spanned) textView.getText();
        int start = layout.getLineStart(line);
        int end = layout.getLineEnd(line);
        int lineLength = end - start;
        if (lineLength == 0) {
            return -1;
        }

        Spanned line_text = (Spanned) text.subSequence(start, end);
        // Each leading-margin span's margin for the hit line (first or rest of paragraph) is subtracted.
        LeadingMarginSpan[] spans = line_text.getSpans(0, lineLength, LeadingMarginSpan.class);
        int lm = 0;
        boolean firstLine = start == 0 || text.charAt(start - 1) == '\n';

        if (spans != null) {
            for (LeadingMarginSpan lms: spans) {
                lm += lms.getLeadingMargin(firstLine);
            }
        }

        // Char widths with x offset
        x -= lm;
        float[] widths = new float[lineLength];
        TextPaint textPaint = textView.getPaint();
        textPaint.getTextWidths(line_text, 0, lineLength, widths);
        float textSize = textView.getTextSize();

        AbsoluteSizeSpan[] absSpans = line_text.getSpans(0, lineLength, AbsoluteSizeSpan.class);
        if (absSpans != null) {
            int i_start;
            int i_end;

            int i;

            for (AbsoluteSizeSpan absSpan: absSpans) {
                i_start = line_text.getSpanStart(absSpan);
                i_end = line_text.getSpanEnd(absSpan);

                // Widths come from the base paint, so they are scaled by span size over text size.
                // A span of 28 on text of 14 doubles each covered width. This assumes the span
                // size uses the same pixel unit as getTextSize.
                float rel = absSpan.getSize()/textSize;

                // Span offsets are relative to the line text
                i = Math.max(0, i_start);
                // A span may start before or end after this line, so its range is clamped to the
                // line.
                i_end = Math.min(lineLength, i_end);

                while (i < i_end) {
                    widths[i] *= rel;
                    i++;
                }
            }
        }

        int i = 0;
        float w_old = 0f;
        float w = 0f;

        // Find position from x
        while (i < lineLength) {
            w += widths[i];
            if (w >= x) {
                // Returns the touched character. With widths 10 and 10, x 13 and x 18 both give
                // start + 1.
                return start + i;
            }
            i++;
            w_old = w;
        }

        // x lies past the end of the line's text.
        return -1;
    }

    /**
     * Lazily created instance shared by all callers.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new EnhancedLinkMovementMethod();
        }

        return sInstance;
    }

    private static EnhancedLinkMovementMethod	sInstance;
    private static Rect sLineBounds = new Rect();

}
