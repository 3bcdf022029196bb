// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): listener.OnLoadMoreListener.
// A small replacement written from this app's callers.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the user pulls the layout up at the end of the content to load more. */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
