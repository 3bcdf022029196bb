package com.lorlezo.lib_model.bean.tiku

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.help.SubjectBean

/**
 * A chapter row of the notes / wrong / favourite lists: a parent chapter (type 0) whose children
 * (twoList, type 1) are its sub-chapters; number is the count of questions or notes in it.
 */
class SubjectItemBean : AbstractExpandableItem<SubjectItemBean>(), MultiItemEntity {
    var chapter_id: String = ""
    var title: String? = ""
    var sort: String? = ""
    var number: Int = 0
    var twoList: MutableList<SubjectItemBean>? = null

    // Row of the test-notes menu: name, parent and part ids, counts and rates.
    var name: String = ""
    var parent: String = ""
    var part: String = ""
    var bookmark_id: String = ""
    var is_error: String = ""
    var is_practice: String = ""
    var complete_rate: Int = 0
    var finish_time: Int = 0
    var finish_type: Int = 0
    var should_finish: Int = 0
    var total: Int = 0
    var accuracy_rate: Int = 0
    var correct_num: Int = 0
    var subjectList: ArrayList<SubjectBean> = ArrayList()
    var subjectItemList: ArrayList<SubjectItemBean> = ArrayList()

    /** Row type for the multi-type adapter: 0 parent, 1 child. */
    var type: Int = 0

    private var level: Int = 0

    override fun getItemType(): Int = type

    override fun getLevel(): Int = level

    fun setLevel(level: Int) {
        this.level = level
    }
}
