package com.lorlezo.lib_model.bean.sheet

import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.library.adapter.base.entity.SectionEntity

/**
 * A row of the mock-exam group list: a header carrying the group title, or a paper in t.
 */
class MockaoGroupBean(override val isHeader: Boolean, var title: String) : SectionEntity {
    var t: SheetInfoNewBean? = null
}
