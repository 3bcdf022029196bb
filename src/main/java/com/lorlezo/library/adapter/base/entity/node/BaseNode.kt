package com.lorlezo.library.adapter.base.entity.node

/**
 * A node of a tree list in the vendored adapter library: its child nodes, or null for a leaf.
 */
abstract class BaseNode {
    abstract val childNode: MutableList<BaseNode>?
}
