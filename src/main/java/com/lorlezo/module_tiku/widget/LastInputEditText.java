/*
 * An EditText that puts the caret after the last character whenever it gains focus, so typing
 * continues existing text. The constructors only forward to EditText, and the selection hook only
 * calls through to it.
 */
package com.lorlezo.module_tiku.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class LastInputEditText extends EditText {
    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context) {
        super(context);
    }
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // 获得焦点时光标移到末尾
        if (focused) {
            if (getText() != null) {
                // The text length is the position after the final character; for "abc" the caret
                // lands at 3, after 'c'.
                setSelection(getText().length());
            }
        }
    }
}
