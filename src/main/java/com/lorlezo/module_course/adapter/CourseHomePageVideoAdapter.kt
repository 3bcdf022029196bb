/*
 * Binds each home-page course entry into the item_course_home_page layout. For each entry it shows
 * the title, a history marker when the saved play-history JSON names this entry, a new-course dot
 * and class-hour progress. Types "1" and "2" also get a footer chosen by is_on_air: booking, live
 * or replay. Four nullable callback fields, set through the matching setters, receive the clicks.
 * Every click stream is throttled to 300 ms and ignored while no user is logged in; footer clicks
 * either call the live callback or route to the video list screen.
 */
package com.lorlezo.module_course.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.course.CoursePlayHistoryBean
import com.lorlezo.lib_model.bean.course.ItemGratisClassBean
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.R
import com.wind.me.xskinloader.SkinManager
import java.util.concurrent.TimeUnit

/**
 * @description: 首页列表适配器
 */
class CourseHomePageVideoAdapter : BaseQuickAdapter<ItemGratisClassBean, BaseViewHolder>(R.layout.item_course_home_page) {

    /**
     * Receives the bound item together with the rl_hide_top view that was tapped.
     */
    var hideAndTopListener : ((ItemGratisClassBean, View)->Unit)? = null
    var mMakeClickListener : ((ItemGratisClassBean?)->Unit)? = null
    var mLiveClickListener : ((ItemGratisClassBean?)->Unit)? = null
    var mItemClickListener : ((ItemGratisClassBean?)->Unit)? = null
    fun setHideTopListener(lis : ((ItemGratisClassBean, View)->Unit)?){
        this.hideAndTopListener = lis
    }
    fun setMakeClickListener(lis : ((ItemGratisClassBean?)->Unit)?){
        this.mMakeClickListener = lis
    }
    fun setLiveClickListener(lis : ((ItemGratisClassBean?)->Unit)?){
        this.mLiveClickListener = lis
    }
    fun setItemClickListener(lis : ((ItemGratisClassBean?)->Unit)?){
        this.mItemClickListener = lis
    }
    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: ItemGratisClassBean?) {
        helper.setText(R.id.tv_title, item?.title)
        // The stored history is parsed here, and the marker appears only when its cate_id equals
        // this item's id, e.g. cate_id "12" and id "12"; an empty stored value hides the marker.
        if (SharedPreferencesUtil.getInstance().getValue("videoPlayHistory", "") != "") {
            val coursePlayHistoryBean = Gson().fromJson(SharedPreferencesUtil.getInstance().getValue("videoPlayHistory", "").toString(), CoursePlayHistoryBean::class.java)
            if (coursePlayHistoryBean.cate_id == item?.id) {
                helper.setVisible(R.id.tv_history,true)
            } else {
                helper.setVisible(R.id.tv_history,false)
            }
        } else {
            helper.setVisible(R.id.tv_history,false)
        }
        //是否有新课
        if (item?.is_red_dot == "1"){
            // With BaseViewHolder.setGone a true flag makes the view visible and false removes it,
            // so a red-dot value of "1" removes civ_no_see and any other value shows it.
            helper.setGone( R.id.civ_no_see, false)
        }else{
            helper.setGone( R.id.civ_no_see, true)
        }

        //未看完课程数量
        if (item?.type == "1" && !item.class_hour.isNullOrEmpty()
                && ((!item.class_hour_make.isNullOrEmpty() && Integer.parseInt(item.class_hour_make!!) < Integer.parseInt(item.class_hour!!)))){
            helper.setGone(R.id.tv_line_see, true)
            helper.setGone( R.id.tv_have_no_see, true)
        }else{
            // Reached when the first test fails: type "1" with a positive total shows the views
            // only if no made count exists, so 10 of 10 hides them, and every other type hides
            // them too.
            if (item?.type == "1" && !item.class_hour.isNullOrEmpty() && Integer.parseInt(item.class_hour!!) > 0){
                if (item.class_hour_make.isNullOrEmpty()){
                    helper.setGone( R.id.tv_line_see, true)
                    helper.setGone( R.id.tv_have_no_see, true)
                }else{
                    helper.setGone( R.id.tv_line_see, false)
                    helper.setGone( R.id.tv_have_no_see, false)
                }
            }else{
                helper.setGone( R.id.tv_line_see, false)
                helper.setGone( R.id.tv_have_no_see, false)
            }
        }
        //直播
        if (item?.type == "1" || item?.type == "2"){
            helper.setGone( R.id.ll_bottom, true)
            helper.setGone( R.id.tv_line, true)
            // Any is_on_air value other than "0" (upcoming) or "1" (live now) is treated as
            // finished and shows the replay text.
            when(item.is_on_air){
                "0" -> {
                    helper.setGone( R.id.iv_live_play, false)
                    helper.setTextColor( R.id.tv_time, mContext.resources.getColor(R.color.gray_999999))
                    helper.setText( R.id.tv_time, item.live_star_time+"-"+item.live_end_time+" 有直播")
                    helper.setGone( R.id.tv_make, true)
                    // A live_is_make value of "1" shows the grey booked state; any other value
                    // shows the blue button that can still be tapped to book.
                    when(item.live_is_make){
                        "1" -> {
                            helper.setBackgroundRes( R.id.tv_make, R.drawable.shape_radius_ract_gray_4_1)
                            helper.setTextColor( R.id.tv_make, mContext.resources.getColor(R.color.gray_cccccc))
                            helper.setText( R.id.tv_make, "已预约")
                        }
                        else -> {
                            helper.setBackgroundRes( R.id.tv_make, R.drawable.shape_radius_blue_ract_4_1)
                            helper.setTextColor( R.id.tv_make, mContext.resources.getColor(R.color.blue_3982f7))
                            helper.setText( R.id.tv_make, "预约")
                        }
                    }
                }
                "1" -> {
                    helper.setGone( R.id.iv_live_play, true)
                    helper.setText( R.id.tv_time, "正在直播 立即进入 >>")
                    helper.setTextColor( R.id.tv_time, mContext.resources.getColor(R.color.yellow_ff8932))
                    helper.setGone( R.id.tv_make, false)
                }
                else -> {
                    helper.setGone( R.id.iv_live_play, false)
                    helper.setText( R.id.tv_time, "查看精彩回放 ")
                    helper.setTextColor( R.id.tv_time, mContext.resources.getColor(R.color.gray_999999))
                    helper.setGone( R.id.tv_make, false)
                }
            }
        }else{
            helper.setGone( R.id.ll_bottom, false)
            helper.setGone( R.id.tv_line, false)
        }
        // This progress text is set for every item, whatever its type or footer state.
        helper.setText( R.id.tv_study_class_hours, "已学习 " + item?.class_hour_make + "/" + item?.class_hour + "节课")
        SkinManager.get().setTextViewColor(helper.getView<TextView>(R.id.tv_title),R.color.gray_333333)
        // throttleFirst passes the first click and drops any further clicks within the next 300
        // ms.
        RxView.clicks(helper.itemView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
            if (!UserUtils.isLogin()){
                return@subscribe
            }
            this.mItemClickListener?.invoke(item)
        })
        RxView.clicks(helper.getView<RelativeLayout>(R.id.rl_hide_top)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
            if (!UserUtils.isLogin()){
                return@subscribe
            }
            this.hideAndTopListener?.invoke(item!!, helper.getView(R.id.rl_hide_top))
        })
        RxView.clicks(helper.getView<TextView>(R.id.tv_make)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
            if (!UserUtils.isLogin()){
                return@subscribe
            }
            //预约
            this.mMakeClickListener?.invoke(item)
        })
        // While on air ("1") the footer hands the item to the live callback; any other value,
        // including upcoming "0", opens CourseVideoListActivity with from set to "homePage".
        RxView.clicks(helper.getView<LinearLayout>(R.id.ll_bottom)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
            if (!UserUtils.isLogin()){
                return@subscribe
            }
            when(item?.is_on_air){
                "1" -> {
                    this.mLiveClickListener?.invoke(item)
                }else -> {
                //回放
                ARouter.getInstance().build("/course/CourseVideoListActivity")
                        .withString("cate_name", item?.title)
                        .withString("id", item?.id)
                        .withString("is_chapter", item?.is_chapter)
                        .withString("service_id", item?.service_id)
                        .withString("from","homePage")
                        .navigation()
            }
            }
        })
    }
}
