/*
 * Serves as the text view's selection action-mode callback. It adds two menu items, turns a tap on
 * one into highlight or cancelHighlight on the selected range, passes the updated list to the
 * listener and closes the menu. The open mode is kept so that finish can close it from outside.
 * destroy drops both the view and the listener, after which taps on the items are not handled.
 */
package com.lorlezo.lib_model.widget.highlight_text;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Adds "划线" (highlight) and "取消划线" (cancel) to the text selection menu of a HighLightTextView
 * and reports the changed ranges to the OnMenuClickListener.
 */
public class SelectableTextHelper implements ActionMode.Callback {

    /**
     * These item ids tell the two added items apart in onActionItemClicked.
     */
    private static final int MENU_HIGHLIGHT = 0x4801;
    private static final int MENU_CANCEL = 0x4802;

    private HighLightTextView textView;
    private OnMenuClickListener listener;
    private ActionMode actionMode;

    SelectableTextHelper(HighLightTextView textView) {
        this.textView = textView;
    }

    public void setOnNotesClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        actionMode = mode;
        menu.add(Menu.NONE, MENU_HIGHLIGHT, 0, "划线");
        menu.add(Menu.NONE, MENU_CANCEL, 1, "取消划线");
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false because the menu is not changed here.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (textView == null) {
            return false;
        }
        // The selection bounds are ordered because a backwards drag gives a start greater than the
        // end.
        int start = Math.min(textView.getSelectionStart(), textView.getSelectionEnd());
        int end = Math.max(textView.getSelectionStart(), textView.getSelectionEnd());
        if (item.getItemId() == MENU_HIGHLIGHT) {
            // An empty selection is not highlighted, but the menu still closes.
            if (end > start) {
                textView.highlight(start, end);
                if (listener != null) {
                    listener.onHighLight(OnMenuClickListener.TYPE_HIGHLIGHT, textView.getHighLights());
                }
            }
            mode.finish();
            return true;
        } else if (item.getItemId() == MENU_CANCEL) {
            textView.cancelHighlight(start, end);
            if (listener != null) {
                listener.onCancelHighLight(OnMenuClickListener.TYPE_CANCEL, textView.getHighLights());
            }
            mode.finish();
            return true;
        }
        // Any other item is reported as not handled here.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
    }

    /** Closes an open selection menu. */
    void finish() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    void destroy() {
        finish();
        listener = null;
        textView = null;
    }
}
