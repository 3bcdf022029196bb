/*
 * Feeds an expandable list with score statistics. Each StatisticsQuestion is a group row, and each
 * entry of its q_type list is a child row under it. Rows are inflated once and then reused through
 * a view holder kept in the view's tag. Each row is filled with a title and question count, score,
 * right and wrong counts, a percentage and a progress bar. The percentage text and the bar use the
 * same right-over-total ratio, but the text keeps two decimals while the bar truncates to a whole
 * percent.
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
import com.lorlezo.lib_model.bean.find.StatisticsQType
import com.lorlezo.lib_model.bean.find.StatisticsQuestion
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager
import java.text.DecimalFormat

class TypeStatisticsAdapter(private var context:Context,private var list:List<StatisticsQuestion>) : BaseExpandableListAdapter() {

    private val df: DecimalFormat = DecimalFormat("0.0")

    override fun getGroupCount(): Int {
        return list.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // The child count is the size of the group's q_type list, and getChild and getChildView
        // index into that same list.
        return list[groupPosition].q_type.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return list[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return list[groupPosition].q_type[childPosition]
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView2 = convertView
        val holder: GroupViewHolder
        // A layout is inflated only when there is no recycled view. Otherwise the holder comes
        // from the tag, which assumes recycled group views were built from this same layout.
        if (convertView2 == null) {
            convertView2 = LayoutInflater.from(context).inflate(R.layout.item_group_matter_score, parent, false)
            holder = GroupViewHolder(convertView2)
            convertView2.tag = holder
        } else {
            holder = convertView2.tag as GroupViewHolder
        }
        // INVISIBLE hides the arrow but keeps its space, so the other views in the row stay where
        // they are.
        if (TiKuHelper.getIsHealth(TiKuHelper.getTiKuType())) {
            holder.iv_open_type.visibility = View.INVISIBLE
        }
        val statisticsQuestion = list[groupPosition]
        statisticsQuestion?.let {
            // A blank title clears every text and empties the bar, so a reused row shows no values
            // left over from another group.
            if (!TextUtils.isEmpty(statisticsQuestion.title)) {
                holder.tv_title.text = statisticsQuestion.title + "(" + statisticsQuestion.question_num + ")题"
                holder.tv_score.text = "得分" + statisticsQuestion.score_number
                holder.tv_right.text = "对" + statisticsQuestion.right_count
                holder.tv_wrong.text = "错" + statisticsQuestion.wrong_count
                // Zero right gives "0%" and right equal to the total gives "100%", both without
                // formatting. Otherwise the ratio is formatted, for example 7 right of 9 gives 700
                // / 9f = 77.777…, shown as "77.78%".
                if (statisticsQuestion.right_count.toInt() == 0) {
                    holder.tv_percent.text = "0%"
                } else if (statisticsQuestion.right_count.toInt() == statisticsQuestion.question_num.toInt()) {
                    holder.tv_percent.text = "100%"
                } else {
                    // The product is computed in Int, then divided by the Float total, so the
                    // result keeps its fraction.
                    val f: Float = statisticsQuestion.right_count.toInt() * 100 / statisticsQuestion.question_num.toFloat()
                    holder.tv_percent.text = String.format("%.2f",f)+"%"
                }
                // The bar uses integer division, so 7 of 9 gives 700 / 9 = 77. The zero check
                // avoids an integer division by zero for a group with no questions.
                if (statisticsQuestion.question_num.toInt() != 0){
                    holder.progress_bar_h.progress = statisticsQuestion.right_count.toInt() * 100 / statisticsQuestion.question_num.toInt()
                } else {
                    holder.progress_bar_h.progress = 0
                }
            } else {
                holder.tv_title.text = ""
                holder.tv_score.text = ""
                holder.tv_right.text = ""
                holder.tv_wrong.text = ""
                holder.tv_percent.text = ""
                holder.progress_bar_h.progress = 0
            }
            // The arrow drawable is set again on every bind, so a recycled row always matches the
            // current expanded state.
            if (isExpanded) {
                SkinManager.get().setViewBackground(holder.iv_open_type, R.drawable.ico_ti_ku_top)
            } else {
                SkinManager.get().setViewBackground(holder.iv_open_type, R.drawable.ico_ti_ku_down)
            }
        }
        // convertView2 was either passed in non-null or inflated above, so the assertion holds.
        return convertView2!!
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView2 = convertView
        val holder: ChildViewHolder
        if (convertView2 == null) {
            convertView2 = LayoutInflater.from(context).inflate(R.layout.exam_item_child_matter_score, parent, false)
            holder = ChildViewHolder(convertView2)
            convertView2.tag = holder
        } else {
            holder = convertView2.tag as ChildViewHolder
        }
        // Child rows follow the same steps as group rows, but without the blank-title branch or
        // the arrow.
        val question: StatisticsQType = list[groupPosition].q_type[childPosition]
        question?.let {
            holder.tv_title.text = question.title + "(" + question.q_num + ")题"
            holder.tv_score.text = "得分" + question.score_num
            holder.tv_right.text = "对" + question.r_key
            holder.tv_wrong.text = "错" + question.w_key
            // The same three cases apply here, for example 3 right of 4 gives "75.00%".
            if (question.r_key.toInt() == 0) {
                holder.tv_percent.text = "0%"
            } else if (question.r_key.toInt() == question.q_num.toInt()) {
                holder.tv_percent.text = "100%"
            } else {
                val f: Float = question.r_key.toInt() * 100 / question.q_num.toFloat()
                holder.tv_percent.text = String.format("%.2f",f)+"%"
            }
            if (question.q_num.toInt() != 0) {
                // Truncated the same way as the group bar; a q_num of zero empties the bar.
                holder.progress_bar_h.progress = question.r_key.toInt() * 100 / question.q_num.toInt()
            } else {
                holder.progress_bar_h.progress = 0
            }
        }
        return convertView2!!
    }

    /**
     * Ids are plain positions, so child ids repeat across groups and only the group position tells
     * them apart.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Returning true lets the list deliver child clicks for every child row.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Holders cache the findViewById lookups once per inflated view. Both row layouts must define
     * each of these ids, or the lookup fails when the holder is built.
     */
    private inner class ChildViewHolder(view: View) {
        var tv_title: TextView = view.findViewById<TextView>(R.id.tv_title)
        var tv_score: TextView = view.findViewById<TextView>(R.id.tv_score)
        var tv_right: TextView = view.findViewById<TextView>(R.id.tv_right)
        var tv_wrong: TextView = view.findViewById<TextView>(R.id.tv_wrong)
        var tv_percent: TextView = view.findViewById<TextView>(R.id.tv_percent)
        var progress_bar_h: ProgressBar = view.findViewById<ProgressBar>(R.id.progress_bar_h)
    }

    private inner class GroupViewHolder(view: View) {
        val tv_title: TextView = view.findViewById<TextView>(R.id.tv_title)
        val tv_score: TextView = view.findViewById<TextView>(R.id.tv_score)
        val tv_right: TextView = view.findViewById<TextView>(R.id.tv_right)
        val tv_wrong: TextView = view.findViewById<TextView>(R.id.tv_wrong)
        val tv_percent: TextView = view.findViewById<TextView>(R.id.tv_percent)
        var progress_bar_h: ProgressBar = view.findViewById<ProgressBar>(R.id.progress_bar_h)
        var iv_open_type: ImageView = view.findViewById<ImageView>(R.id.iv_open_type)
    }
}
