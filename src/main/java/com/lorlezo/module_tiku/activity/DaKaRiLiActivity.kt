/*
 * Check-in calendar screen. onCreate reads the activity id, fills today's answer count and rate
 * from DaKaHelper, wires the buttons and asks the presenter for the check-in days. showDaKaData
 * lists those days and either marks today as done or enables the button. dakaSuccess disables the
 * button and reloads the days. Today is compared as a local yyyy-MM-dd string, so it is recognised
 * only when the server's day strings use that form.
 */
package com.lorlezo.module_tiku.activity

import android.os.Bundle
import android.view.View
import android.widget.CalendarView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.DaKaBean
import com.lorlezo.lib_model.help.DaKaHelper
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.contract.DaKaRiLiContract
import com.lorlezo.module_tiku.presenter.DaKaRiLiPresenter
import java.util.Date

/**
 * Check-in calendar of an activity (extra "id"): today's answer count and rate, the check-in
 * button and the way to the share card.
 */
@Route(path = "/tiku/DaKaRiLiActivity")
class DaKaRiLiActivity : BasePresenterActivity<String, DaKaRiLiContract.View, DaKaRiLiContract.Presenter>(), DaKaRiLiContract.View {

    private val mPresenter = DaKaRiLiPresenter()
    /**
     * Empty when the extra is missing, and still passed to the presenter as is.
     */
    private var activityId = ""

    override fun getPresenter(): IPresenter<DaKaRiLiContract.View> = mPresenter

    override fun initLayout(): Int = R.layout.activity_da_ka_ri_li

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityId = intent.getStringExtra("id") ?: ""
        findViewById<View>(R.id.iv_daka_back).setOnClickListener { finish() }
        // Selects today, so the calendar opens on the current month.
        findViewById<CalendarView>(R.id.calendar_daka).date = System.currentTimeMillis()
        val answerNum = DaKaHelper.getAnswerNumber()
        findViewById<TextView>(R.id.tv_daka_answer_num).text = "今日答题 ${answerNum}题"
        // The rate is worked out from the same answer count shown just above it.
        findViewById<TextView>(R.id.tv_daka_rate).text = "超过${DaKaHelper.calculateRate(answerNum)}%的考生"
        findViewById<View>(R.id.tv_daka_commit).setOnClickListener {
            // The check-in date sent is today's local date in yyyy-MM-dd form.
            mPresenter.commitDaKa(activityId, TimeUtils.date2String(Date(), "yyyy-MM-dd"))
        }
        findViewById<View>(R.id.iv_daka_share).setOnClickListener { mPresenter.startShareIconTransform() }
        mPresenter.getDaKaData(activityId)
    }

    override fun showDaKaData(bean: DaKaBean) {
        // A null list counts as no days.
        val days = bean.list ?: emptyList()
        // For example, two days give "已打卡2天" followed by each date on its own line.
        findViewById<TextView>(R.id.tv_daka_days).text = "已打卡${days.size}天\n${days.joinToString("\n")}"
        if (days.contains(TimeUtils.date2String(Date(), "yyyy-MM-dd"))) {
            findViewById<TextView>(R.id.tv_daka_commit).text = "今日已打卡"
        } else {
            // When today is not in the list the button is enabled, and its text is left as it was.
            findViewById<View>(R.id.tv_daka_commit).isEnabled = true
        }
    }

    override fun dakaSuccess() {
        ToastUtils.showShort("打卡成功")
        findViewById<TextView>(R.id.tv_daka_commit).text = "今日已打卡"
        findViewById<View>(R.id.tv_daka_commit).isEnabled = false
        // Reloads so the day count and the list include today.
        mPresenter.getDaKaData(activityId)
    }

    /** After the icon animation the share card opens. */
    override fun onShareIconShouldBeChanged() {
        ARouter.getInstance().build("/tiku/DaKaShareActivity").navigation()
    }
}
