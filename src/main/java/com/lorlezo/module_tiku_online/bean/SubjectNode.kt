package com.lorlezo.module_tiku_online.bean

import com.lorlezo.library.adapter.base.entity.node.BaseNode

/** A subject node with its chapter nodes. */
class SubjectNode(val title: String, override val childNode: MutableList<BaseNode>?) : BaseNode()
