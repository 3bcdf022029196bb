/*
 * Keeps a list of character ranges and paints each one as a yellow background span on the text,
 * rebuilding every span from the list after each change. SelectableTextHelper adds the menu items
 * and calls highlight or cancelHighlight with the current selection, then hands its listener a
 * copy from getHighLights. addHighLight loads saved ranges. Because the spans are redrawn from the
 * list, the list, not the text, holds the state.
 */
package com.lorlezo.lib_model.widget.highlight_text;

import android.content.Context;
import android.graphics.Color;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Selectable text (a question's material) in which the user can highlight ranges; the ranges are
 * drawn with a yellow background and can be restored with addHighLight.
 */
public class HighLightTextView extends AppCompatTextView {

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FFE38F");

    /**
     * Ranges are kept in the order they were added; overlapping or repeated ranges stay as
     * separate entries.
     */
    private final List<SelectData> highLights = new ArrayList<>();
    private final SelectableTextHelper mSelectableTextHelper;

    public HighLightTextView(Context context) {
        this(context, null);
    }

    public HighLightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public HighLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper must exist before it is set as the selection callback below.
        mSelectableTextHelper = new SelectableTextHelper(this);
        setTextIsSelectable(true);
        setCustomSelectionActionModeCallback(mSelectableTextHelper);
    }

    public SelectableTextHelper getmSelectableTextHelper() {
        return mSelectableTextHelper;
    }

    /** Replaces the highlighted ranges with the given ones and redraws them over the current text. */
    public void addHighLight(List<SelectData> list) {
        highLights.clear();
        // A null list simply clears every highlight, and null entries are skipped.
        if (list != null) {
            for (SelectData data : list) {
                if (data != null) {
                    highLights.add(data);
                }
            }
        }
        applyHighLights();
    }

    /** Closes the selection and its menu. */
    public void resetCursor() {
        mSelectableTextHelper.finish();
        CharSequence text = getText();
        if (text instanceof Spannable) {
            Selection.removeSelection((Spannable) text);
        }
    }

    /** Releases the selection menu and its listener. */
    public void destroy() {
        mSelectableTextHelper.destroy();
    }

    List<SelectData> getHighLights() {
        // Returns a copy, so listeners cannot change the stored ranges.
        return new ArrayList<>(highLights);
    }

    void highlight(int start, int end) {
        highLights.add(new SelectData(start, end));
        applyHighLights();
    }

    /** Drops every range that overlaps [start, end); an empty selection drops the range it is in. */
    void cancelHighlight(int start, int end) {
        Iterator<SelectData> iterator = highLights.iterator();
        while (iterator.hasNext()) {
            SelectData data = iterator.next();
            // Overlap is half-open: with a selection [4, 6), the range [6, 9) stays and [5, 7)
            // goes. With a caret at 5, both [3, 5) and [5, 8) touch it and go.
            boolean overlaps = end > start
                    ? data.getStart() < end && data.getEnd() > start
                    : data.getStart() <= start && data.getEnd() >= start;
            if (overlaps) {
                iterator.remove();
            }
        }
        applyHighLights();
    }

    private void applyHighLights() {
        CharSequence text = getText();
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        // Every background colour span is removed first, so a cancelled range disappears and no
        // range is painted twice.
        for (BackgroundColorSpan span : spannable.getSpans(0, spannable.length(), BackgroundColorSpan.class)) {
            spannable.removeSpan(span);
        }
        for (SelectData data : highLights) {
            // Ranges are clamped to the current text. With length 10, [8, 15) paints [8, 10),
            // while [12, 15) becomes [10, 10) and is skipped.
            int start = Math.max(0, Math.min(data.getStart(), spannable.length()));
            int end = Math.max(start, Math.min(data.getEnd(), spannable.length()));
            if (end > start) {
                spannable.setSpan(new BackgroundColorSpan(HIGHLIGHT_COLOR), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Only a newly made SpannableString has to be set; a Spannable already shown is changed in
        // place.
        if (spannable != text) {
            setText(spannable);
        }
    }
}
