// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): entity.MultiItemEntity.
// A small replacement written from this app's callers.
package com.chad.library.adapter.base.entity;

/** An item that tells a multi-type adapter which row layout it uses. */
public interface MultiItemEntity {
    int getItemType();
}
