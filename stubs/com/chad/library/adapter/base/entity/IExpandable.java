// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): entity.IExpandable.
// A small replacement written from this app's callers.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** An item of an expandable list: it has a nesting level and child items. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
