/*
 * Lets a TextView or editor react to taps on ClickableSpans when leading margins and
 * AbsoluteSizeSpans shift the text, so the default width measurement would miss the tapped
 * character. A shared singleton intercepts ACTION_DOWN and ACTION_UP. It maps the touch to a
 * character index by recomputing that line's character widths. If a ClickableSpan covers that
 * index, the event is consumed: down selects the span and up fires it. Every other touch falls
 * through to ArrowKeyMovementMethod.
 */
package com.lorlezo.module_tiku.helper;

import android.graphics.Rect;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.LeadingMarginSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Click movement that corrects the touch offset caused by leading margins and absolute size spans.
 */
public class RTEditorMovementMethod extends ArrowKeyMovementMethod {
    /**
     * A single lazily created instance; getInstance is synchronized so concurrent first calls
     * create only one.
     */
    private static RTEditorMovementMethod sInstance;
    /**
     * Scratch rectangle shared by all callers, so it is only used inside a synchronized block.
     */
    private static Rect sLineBounds = new Rect();

    public static synchronized MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new RTEditorMovementMethod();
        }

        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {
        final int action = event.getAction();

        // Only the press and the release are checked for spans; moves and cancels always go to the
        // parent behaviour.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            final int x = getCharIndexAt(widget, event);

            if (x != -1) {
                final ClickableSpan[] clickableSpans = text.getSpans(x, x, ClickableSpan.class);

                if (clickableSpans.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // The first span found wins when several overlap the index.
                        clickableSpans[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(text,
                                text.getSpanStart(clickableSpans[0]),
                                text.getSpanEnd(clickableSpans[0])
                        );
                    }

                    return true;
                }
            }
        }

        return super.onTouchEvent(widget, text, event);
    }

    /**
     * Converts the touch to layout coordinates by removing padding and adding scroll. It returns
     * -1 when the point is outside the line's bounds, the line is empty, or x lies past the line's
     * text.
     */
    private int getCharIndexAt(TextView widget, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        final Layout layout = widget.getLayout();
        final int line = layout.getLineForVertical(y);

        synchronized (sLineBounds) {
            layout.getLineBounds(line, sLineBounds);

            if (!sLineBounds.contains(x, y)) return -1;
        }

        final Spanned buffer = (Spanned) widget.getText();
        final int start = layout.getLineStart(line);
        final int end = layout.getLineEnd(line);
        final int count = end - start;

        if (count == 0) return -1;

        final Spanned subBuffer = (Spanned) buffer.subSequence(start, end);
        // Spans are taken from the line's subsequence, so their offsets are relative to the line
        // start.
        final LeadingMarginSpan[] leadingMarginSpans = subBuffer.getSpans(0, count, LeadingMarginSpan.class);

        int margin = 0;
        // A line is a paragraph's first line when it starts the text or follows a newline, and
        // this picks which margin each span reports.
        final boolean isFirstLine = start == 0 || buffer.charAt(start - 1) == '\n';

        if (leadingMarginSpans != null) {
            for (LeadingMarginSpan leadingMarginSpan : leadingMarginSpans) {
                // First-line or rest-line margins are summed, according to the line's place in its paragraph.
                margin += leadingMarginSpan.getLeadingMargin(isFirstLine);
            }
        }

        x -= margin;

        final float[] widths = new float[count];

        widget.getPaint().getTextWidths(subBuffer, 0, count, widths);

        float used = 0;
        float textSize = widget.getTextSize();
        AbsoluteSizeSpan[] sizeSpans = subBuffer.getSpans(0, count, AbsoluteSizeSpan.class);

        if (sizeSpans != null) {
            for (AbsoluteSizeSpan sizeSpan : sizeSpans) {
                int spanStart = subBuffer.getSpanStart(sizeSpan);
                int spanEnd = subBuffer.getSpanEnd(sizeSpan);

                // Widths were measured at the widget's text size, so characters under the span are
                // scaled by the size ratio, e.g. size 28 over text size 14 doubles them.
                float ratio = sizeSpan.getSize() / textSize;

                // span positions are relative to the line, as are the widths
                spanStart = Math.max(0, spanStart);
                spanEnd = Math.min(count, spanEnd);

                for (int i = spanStart; i < spanEnd; i++) {
                    widths[i] *= ratio;
                }
            }
        }

        // Returns the character boundary nearest to x. With widths 10 and 10 and x = 14, the
        // running total reaches 20 at i = 1. Then 14 - 10 = 4 is less than 20 - 14 = 6, so start +
        // 1 is returned.
        for (int i = 0; i < count; i++) {
            used += widths[i];

            if (used >= x) {
                if (x - (used - widths[i]) < used - x) {
                    return start + i;
                } else {
                    return start + i + 1;
                }
            }
        }

        return -1;
    }
}
