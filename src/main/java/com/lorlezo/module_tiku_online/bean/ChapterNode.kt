package com.lorlezo.module_tiku_online.bean

import com.lorlezo.library.adapter.base.entity.node.BaseNode

/** A chapter node; null children make it a leaf. */
class ChapterNode(val title: String, override val childNode: MutableList<BaseNode>?) : BaseNode()
