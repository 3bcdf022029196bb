/*
 * Shows teacher names with icons loaded by Glide using GlideHelp.answerOptions, and caps the list
 * at three rows so only the first three entries of data are ever bound.
 */
package com.lorlezo.module_course.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.course.CourseTeacherBean
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.module_course.R

/**
 * 课程中心
 */
class CourseTeacherListAdapter() : BaseQuickAdapter<CourseTeacherBean, BaseViewHolder>(R.layout.item_course_teacher) {

    /**
     * With 5 teachers this returns 3, with 2 it returns 2 and with an empty list 0; extra entries
     * stay in data but are never drawn.
     */
    override fun getItemCount(): Int {
        return if (data.size >= 3) {
            3
        } else {
            data.size
        }
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: CourseTeacherBean?) {
        //老师姓名
        helper.setText(R.id.tv_teacher_name, item?.name)
        Glide.with(mContext)
                .load(item?.icon)
                .apply(GlideHelp.answerOptions())
                .into(helper.getView<ImageView>(R.id.riv_icon))
    }
}
