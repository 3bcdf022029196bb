// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): api.RefreshHeader.
// A small replacement written from this app's callers.
package com.scwang.smartrefresh.layout.api;

/** A view that SmartRefreshLayout can show as its header. */
public interface RefreshHeader {
}
