/*
 * Binds a list of StatisticsChapter to a two-level expandable list: each chapter is a group row
 * and each entry of its q_type list is a child row under it. Both kinds of row reuse inflated
 * views through a holder kept in the view's tag, then fill a title with question count, score,
 * right and wrong counts, a percentage text and a progress bar. Counts arrive as strings and are
 * parsed with toInt on every bind. The group row's arrow icon is applied through SkinManager from
 * the isExpanded flag the list passes in.
 */
package com.lorlezo.module_tiku.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.lorlezo.lib_model.bean.find.StatisticsChapter
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager

import java.text.DecimalFormat

/**
 * Group positions index straight into list, and child positions into that chapter's q_type, so
 * counts and lookups follow the list exactly as passed in.
 */
class SubjectStatisticsAdapter(private var context: Context, private var list: List<StatisticsChapter>) : BaseExpandableListAdapter() {


    private val df = DecimalFormat("0.0")

    override fun getGroupCount(): Int {
        return list.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return list[groupPosition].q_type.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return list[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return list[groupPosition].q_type[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Inflation happens only when no convertView is offered; a recycled view gets its holder back
     * from the tag, and every field is rewritten below for the new group.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView
        val holder: GroupViewHolder
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_matter_score, parent, false)!!
            holder = GroupViewHolder(view)
            view.tag = holder
        } else {
            holder = view.tag as GroupViewHolder
        }
        val chapter = list[groupPosition]
        if (chapter != null) {
            holder.tv_title.text = chapter.chapter_title + "(" + chapter.question_num + ")" + "题"
            holder.tv_score.text = "得分" + chapter.score_number
            holder.tv_right.text = "对" + chapter.right_count
            holder.tv_wrong.text = "错" + chapter.wrong_count
            // A null or empty right_count is shown as zero in the percentage and bar, while
            // question_num is parsed without any fallback.
            val r: String = if (chapter.right_count.isNullOrEmpty()) "0" else chapter.right_count
            // Three cases for the text: 0 right gives "0%", right equal to question_num gives
            // "100%" with no decimals, and otherwise 3 right of 7 gives 300 / 7f = 42.857,
            // formatted as "42.86%".
            if (r.toInt() == 0) {
                holder.tv_percent.text = "0%"
            } else if (r.toInt() == chapter.question_num.toInt()) {
                holder.tv_percent.text = "100%"
            } else {
                holder.tv_percent.text = "${String.format("%.2f",(r.toInt() * 100 / chapter.question_num.toFloat()))}%"
            }
            // The bar uses whole-number division, so it truncates rather than rounds: 3 of 7 gives
            // 300 / 7 = 42.
            if (r == "0") {
                holder.progress_bar_h.progress = 0
            } else {
                holder.progress_bar_h.progress = r.toInt() * 100 / chapter.question_num.toInt()
            }
        }
        // The arrow is chosen on every bind from isExpanded, so a recycled group view shows the
        // state of the group it now holds.
        if (isExpanded) {
            SkinManager.get().setViewBackground(holder.iv_open_type, R.drawable.ico_ti_ku_top)
        } else {
            SkinManager.get().setViewBackground(holder.iv_open_type, R.drawable.ico_ti_ku_down)
        }
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView
        val holder: ChildViewHolder
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.exam_item_child_matter_score, parent, false)!!
            holder = ChildViewHolder(view)
            view.tag = holder
        } else {
            holder = view.tag as ChildViewHolder
        }
        val type = list[groupPosition].q_type[childPosition]
        // A child with an empty title has its fields cleared, so a recycled view shows nothing
        // left over from another child.
        if (type != null && !TextUtils.isEmpty(type.title)) {
            holder.tv_title.text = type.title + "(" + type.q_num + ")" + "题"
            holder.tv_score.text = "得分" + type.score_num
            holder.tv_right.text = "对" + type.r_key
            holder.tv_wrong.text = "错" + type.w_key
            // A null or empty r_key is treated as zero, as right_count is in the group view; q_num
            // is parsed without a fallback.
            val r: String = if (type.r_key.isNullOrEmpty()) "0" else type.r_key
            // Same three-way percentage as the group row, using r_key over q_num; for example 5 of
            // 8 gives 500 / 8f = 62.5, shown as "62.50%".
            if (r.toInt() == 0) {
                holder.tv_percent.text = "0%"
            } else if (r.toInt() == type.q_num.toInt()) {
                holder.tv_percent.text = "100%"
            } else {
                holder.tv_percent.text = "${String.format("%.2f",(r.toInt() * 100 / type.q_num.toFloat()))}%"
            }
            if (r == "0") {
                holder.progress_bar_h.progress = 0
            } else {
                // Truncating division as in the group row: 5 of 8 gives 500 / 8 = 62.
                holder.progress_bar_h.progress = r.toInt() * 100 / type.q_num.toInt()
            }
        } else {
            holder.tv_title.text = ""
            holder.tv_score.text = ""
            holder.tv_right.text = ""
            holder.tv_wrong.text = ""
            holder.tv_percent.text = ""
            holder.progress_bar_h.progress = 0
        }
        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Looks up each group row's views once per inflated view; the holder then travels in the
     * view's tag.
     */
    private inner class GroupViewHolder(view: View) {
        val tv_title: TextView = view.findViewById(R.id.tv_title)
        val tv_score: TextView = view.findViewById(R.id.tv_score)
        val tv_right: TextView = view.findViewById(R.id.tv_right)
        val tv_wrong: TextView = view.findViewById(R.id.tv_wrong)
        val tv_percent: TextView = view.findViewById(R.id.tv_percent)
        var progress_bar_h: ProgressBar = view.findViewById(R.id.progress_bar_h)
        var iv_open_type: ImageView = view.findViewById(R.id.iv_open_type)
    }

    /**
     * Child rows have no arrow icon, so this holder finds only the text fields and the bar.
     */
    private inner class ChildViewHolder(view: View) {
        var tv_title: TextView = view.findViewById(R.id.tv_title)
        var tv_score: TextView = view.findViewById(R.id.tv_score)
        var tv_right: TextView = view.findViewById(R.id.tv_right)
        var tv_wrong: TextView = view.findViewById(R.id.tv_wrong)
        var tv_percent: TextView = view.findViewById(R.id.tv_percent)
        var progress_bar_h: ProgressBar = view.findViewById(R.id.progress_bar_h)
    }
}
