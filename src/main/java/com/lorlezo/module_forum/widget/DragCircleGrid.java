package com.lorlezo.module_forum.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lorlezo.lib_model.adapter.DragCircleAdapter;

/**
 * The drag grid of the circle tab editor, reordering the tags of a DragCircleAdapter.
 */
public class DragCircleGrid extends DragGrid {

    public DragCircleGrid(Context context) {
        super(context);
    }

    public DragCircleGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void exchange(int from, int to) {
        if (getAdapter() instanceof DragCircleAdapter) {
            ((DragCircleAdapter) getAdapter()).exchange(from, to);
        }
    }
}
