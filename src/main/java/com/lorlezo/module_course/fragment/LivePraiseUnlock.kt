/*
 * Runs the praise unlock. show asks with a HintDialog, and a confirm opens the app's store page
 * and records the lesson and the current time in SPUtils. onResumed, called from the host's
 * onResume, hands the lesson to onPraised once more than 5000 ms have passed since then.
 */
package com.lorlezo.module_course.fragment

import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.activity.BaseActivity
import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import com.lorlezo.lib_model.dialog.HintDialog

/**
 * Praise unlock of a live lesson (unlock type "40"): the user rates the app in the store; back after
 * more than 5 s, the lesson is reported as praised (onResumed).
 */
internal class LivePraiseUnlock(private val activity: BaseActivity, private val onPraised: (ItemCourseLiveDate) -> Unit) {

    /**
     * The lesson waiting for praise, or null when there is none. It is cleared before onPraised,
     * so each lesson is reported once.
     */
    private var pending: ItemCourseLiveDate? = null

    fun show(item: ItemCourseLiveDate?) {
        // A null item opens no dialog.
        if (item == null) {
            return
        }
        val dialog = HintDialog(activity) { goToMarket(item) }
        dialog.show()
        dialog.setContent("去应用市场给我们好评，即可免费解锁该直播课")
    }

    private fun goToMarket(item: ItemCourseLiveDate) {
        try {
            pending = item
            SPUtils.getInstance().put("praise_share_time", TimeUtils.getNowMills())
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppUtils.getAppPackageName()))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            // If no activity can open the market link, nothing stays pending.
            pending = null
            ToastUtils.showShort("请下载应用宝进行好评解锁!")
        }
    }

    fun onResumed() {
        val item = pending ?: return
        // For example, back after 3 s the lesson is still pending and a later resume can report
        // it; back after 6 s it is reported.
        if (TimeUtils.getNowMills() - SPUtils.getInstance().getLong("praise_share_time") > 5000) {
            pending = null
            onPraised(item)
        }
    }
}
