// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): entity.SectionEntity.
// A small replacement written from this app's callers.
package com.chad.library.adapter.base.entity;

/** A row of a sectioned list: a header with its title, or an item carrying its payload t. */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    /** A header row (or, with isHeader false, an item row whose t is set later). */
    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    /** An item row holding t. */
    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
