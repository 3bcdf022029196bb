// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): api.DefaultRefreshFooterCreator.
// A small replacement written from this app's callers.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Makes the footer of a SmartRefreshLayout that sets none of its own. */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
