/*
 * Feeds an ExpandableListView from a list fixed at construction. Each ExamPointChapterListData is
 * a group row showing its title and cate_num. Each entry of that group's chapter_list is a child
 * row showing its title and chapter_num. Rows are inflated once and reused through convertView,
 * then their texts are rebound by position on every call.
 */
package com.lorlezo.module_my.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.lorlezo.lib_model.bean.personal.ExamPointChapterListData
import com.lorlezo.module_my.R

/**
 * Chapters of the collected exam points as groups, their sections as children, each with its
 * count.
 */
class ExamPointChapterAdapter(private val context: Context, private val mList: List<ExamPointChapterListData>) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int = mList.size

    /**
     * Children come straight from the group's chapter_list, so a group whose list is empty has no
     * child rows to show when expanded.
     */
    override fun getChildrenCount(groupPosition: Int): Int = mList[groupPosition].chapter_list.size

    override fun getGroup(groupPosition: Int): Any = mList[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any = mList[groupPosition].chapter_list[childPosition]

    /**
     * Ids are plain positions and shift if the list is reordered, which is why hasStableIds
     * reports false.
     */
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView keeps its inflated layout, so only the two texts below are
        // overwritten.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_exam_point_coll_group, parent, false)
        val item = mList[groupPosition]
        view.findViewById<TextView>(R.id.exam_point_group_title).text = item.title
        view.findViewById<TextView>(R.id.exam_point_group_num).text = item.cate_num
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_exam_point_coll_child, parent, false)
        val item = mList[groupPosition].chapter_list[childPosition]
        view.findViewById<TextView>(R.id.exam_point_child_title).text = item.title
        view.findViewById<TextView>(R.id.exam_point_child_num).text = item.chapter_num
        return view
    }

    /**
     * Every child row accepts clicks, so a child-click listener set on the list receives them.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true
}
