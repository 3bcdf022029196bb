// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): api.RefreshLayout.
// A small replacement written from this app's callers.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** The refresh container as seen by listeners and callers. */
public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout finishLoadMore();

    /** Ends loading more and tells the user there is nothing more to load. */
    default RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore();
    }

    /** Ends the refresh; the delay in milliseconds is not kept by this stand-in. */
    default RefreshLayout finishRefresh(int delayed) {
        return finishRefresh();
    }

    /** Ends loading more; the delay in milliseconds is not kept by this stand-in. */
    default RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore();
    }
}
