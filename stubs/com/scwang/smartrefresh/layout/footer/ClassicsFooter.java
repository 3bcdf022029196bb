// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): footer.ClassicsFooter.
// A small replacement written from this app's callers: a one-line text footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** The classic "pull up to load more" text footer. */
public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("上拉加载更多");
    }

    private float drawableSize = 20f;

    /** Size of the footer's icon in dp. */
    public ClassicsFooter setDrawableSize(float size) {
        drawableSize = size;
        return this;
    }
}
