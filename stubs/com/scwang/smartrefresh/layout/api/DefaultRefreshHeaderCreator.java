// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): api.DefaultRefreshHeaderCreator.
// A small replacement written from this app's callers.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Makes the header of a SmartRefreshLayout that sets none of its own. */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
