/*
 * Drives the home screen's bottom tabs, push-message routing, update prompt and one-time ad
 * dialog, passing results to the bound HomePageContract.View through mView. Tab entities are built
 * from parallel title/icon arrays, chosen by a stored flag and night mode. The version check runs
 * on the io scheduler and writes isShowUpdate, which getImageDialog reads later to suppress the ad
 * while an update prompt is up. Its subscriptions are registered with addDispose so the base
 * presenter can release them.
 */
package com.lorlezo.lorlezo.presenter

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.google.gson.Gson
import com.lorlezo.lorlezo.R
import com.lorlezo.lorlezo.contract.HomePageContract
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.App.StartImages
import com.lorlezo.lib_model.bean.App.TabEntity
import com.lorlezo.lib_model.bean.personal.SystemMessageData
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.SystemMessageJumpUtils
import com.lorlezo.lib_model.util.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class HomePagePresenter : BasePresenter<HomePageContract.View>(), HomePageContract.Presenter {
    /**
     * Rebuilds the tabs synchronously, then starts the asynchronous version request, so the tabs
     * are in place before any update dialog can appear.
     */
    override fun refresh() {
        updateTabData()
        getUpdateVersion()
    }

    /**
     * Only the forced-update branch and the error handler write this flag, so the optional-update
     * path and the no-newer-version path leave whatever value it held before.
     */
    var isShowUpdate = false
    /**
     * The two models are alternative sources for the version check, picked per call by
     * Util.getIsMerger().
     */
    var userModel: UserModel = AllModelSingleton.getUserModel()
    var mainModel: MainModel = AllModelSingleton.getMainModel()
    /**
     * Index i of this array pairs with index i of mIconSelectIds, mIconSelectIdsNight and
     * mIconUnSelectIds, so all four must stay the same length and order.
     */
    private val mTitles = arrayOf("题库", "课程", "论坛", "商城", "我")
    private val mIconSelectIds = intArrayOf(
            R.drawable.tiku_tab_selected_icon,
            R.drawable.course_selected_icon,
            R.drawable.forun_tab_selected_icon,
            R.drawable.find_tab_selected_icon,
            R.drawable.person_tab_selected_icon)
    private val mIconSelectIdsNight = intArrayOf(
            R.drawable.tiku_tab_selected_icon_night,
            R.drawable.course_selected_icon_night,
            R.drawable.forun_tab_selected_icon_night,
            R.drawable.find_tab_selected_icon_night,
            R.drawable.person_tab_selected_icon_night)
    private val mIconUnSelectIds = intArrayOf(
            R.drawable.tiku_tab_unselected_icon,
            R.drawable.course_tab_unselected_icon,
            R.drawable.forum_tab_unselected_icon,
            R.drawable.find_tab_unselect_icon,
            R.drawable.person_tab_unselected_icon)
    /**
     * OPPO审核单独列出来的数据
     */
    private val mTitlesOP = arrayOf("课程", "消息", "我")
    /**
     * Index-aligned with mTitlesOP; the three-tab set reuses the course, forum and person
     * drawables of the five-tab set.
     */
    private val mIconSelectIdsOp = intArrayOf(
            R.drawable.course_selected_icon,
            R.drawable.forun_tab_selected_icon,
            R.drawable.person_tab_selected_icon)
    private val mIconSelectIdsOpNight = intArrayOf(
            R.drawable.course_selected_icon_night,
            R.drawable.forun_tab_selected_icon_night,
            R.drawable.person_tab_selected_icon_night)
    private val mIconUnSelectIdsOp = intArrayOf(
            R.drawable.course_tab_unselected_icon,
            R.drawable.forum_tab_unselected_icon,
            R.drawable.person_tab_unselected_icon)
    /**
     * The same list instance is cleared and refilled on each call and handed to the view every
     * time.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()

    fun updateTabData() {
        // Clearing first keeps repeated refresh() calls from appending a second set of tabs.
        mTabEntities.clear()
        // The stored value defaults to "0", so the five-tab set is used unless something has
        // stored a different value, such as "1", which selects the three-tab set.
        var isOppoVerify = SharedPreferencesUtil.getInstance().getValue("is_oppo_verify", "0") == "0"
        if (isOppoVerify) {
            for (i in mTitles.indices) {
                // Night mode swaps only the selected icon; the unselected icon is the same in both
                // modes.
                if (NightModeUtil.isNightMode()) {
                    mTabEntities.add(TabEntity(mTitles[i], mIconSelectIdsNight[i], mIconUnSelectIds[i]))
                } else {
                    mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]))
                }
            }
        } else {
            for (i in mTitlesOP.indices) {
                if (NightModeUtil.isNightMode()) {
                    mTabEntities.add(TabEntity(mTitlesOP[i], mIconSelectIdsOpNight[i], mIconUnSelectIdsOp[i]))
                } else {
                    mTabEntities.add(TabEntity(mTitlesOP[i], mIconSelectIdsOp[i], mIconUnSelectIdsOp[i]))
                }
            }
        }
        mView.setTabData(mTabEntities)
    }

    /**
     * 处理JPush 推送消息
     */
    override fun handleOpenJPushMessage(pushJson: String?) {
        LogUtils.e("pushJson", pushJson)
        // Null and empty payloads are ignored; anything else is parsed as a JSON object.
        if (pushJson != null && pushJson != "") {
            val jsonObject = JSONObject(pushJson)
            // optString yields an empty string when "type" is absent, which reaches the else
            // branch and opens MyMessageActivity.
            val obtainJson = jsonObject.optString("type")
            when (obtainJson) {
                "1" -> {//被挤下线
                    ARouter.getInstance().build("/app/BeKnockedDownActivity")
                            .withString("message", jsonObject.optString("message"))
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation()
                    // Besides opening the knocked-down screen as a new task, the "be_knocked_down"
                    // string is broadcast on the default EventBus for any subscribers.
                    EventBus.getDefault().post("be_knocked_down")
                }
                "2" -> {//消息
                    ARouter.getInstance().build("/my/MyMessageActivity").navigation()
                }
                "7" -> {//系統消息统一处理
                    // For type "7" the whole payload, not just one field, is deserialized into
                    // SystemMessageData and handed to SystemMessageJumpUtils to choose the
                    // destination.
                    val jsonBean = Gson().fromJson<SystemMessageData>(pushJson, SystemMessageData::class.java!!)
                    SystemMessageJumpUtils.goToJumpSystemActivity(jsonBean)
                }
                "9" -> {
                    ARouter.getInstance().build("/my/MyMessageActivity").navigation()
                }
                "10", "11", "12", "13", "14" -> {
                    ARouter.getInstance().build("/my/MyMessageActivity").navigation()
                }
                "20" -> {//直播
                    ARouter.getInstance().build("/course/CourseLiveListActivity").navigation()
                }
                "60" -> {
                    ARouter.getInstance().build("/my/MyMessageActivity").navigation()
                }
                else -> ARouter.getInstance().build("/my/MyMessageActivity").navigation()
            }
        }
    }

    /**
     * 获取最新版本接口
     */
    @SuppressLint("CheckResult")
    override fun getUpdateVersion() {
        // The request source is chosen per call by Util.getIsMerger(); the result is delivered on
        // the main thread so mView can be touched directly.
        val subscribe = (if (Util.getIsMerger()) userModel.getUpdateVersion() else mainModel.getUpdateVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Example: isupdate "1" with version "210" against app version code 200 shows
                    // a non-forced dialog and leaves isShowUpdate unchanged.
                    if (it.isupdate == "1" && it.version.toInt() > AppUtils.getAppVersionCode()) {// 提示更新
                        //更新弹框
                        mView.showUpdateApp(it, false)
                    } else {
                        //以前两位数字判断大版本
                        if (it.version.toInt() > AppUtils.getAppVersionCode()) {
                            // Leading digits of the two version codes are compared as characters.
                            // For example, server "210" against 200 compares '2' with '2', then
                            // '1' with '0', which forces the update. Server "201" against 200
                            // matches on both digits, so no dialog appears unless isupdate is "3".
                            val newVersionChars = it.version.toCharArray()
                            val currentVersionChars = AppUtils.getAppVersionCode().toString().toCharArray()
                            //强制更新
                            if (it.isupdate == "3" || newVersionChars[0] > currentVersionChars[0] || newVersionChars[1] > currentVersionChars[1]) {
                                //更新弹框
                                mView.showUpdateApp(it, true)
                                // Marks that a forced update dialog is showing so getImageDialog
                                // skips the ad.
                                isShowUpdate = true
                            } else {
                                isShowUpdate = false
                            }
                        }
                    }
                }, {
                    // A failed request clears the flag so the ad dialog is not blocked.
                    isShowUpdate = false
                })
        // Registered with the base presenter so the subscription can be disposed with it.
        addDispose(subscribe)
    }

    /**
     * 获取首页弹窗的数据
     */
    override fun getImageDialog() {
        // Reads isShowUpdate at call time; if the version request has not finished yet, the flag
        // still holds its earlier value.
        if (!isShowUpdate) {
            //判断是否已经展示过广告
            val isShowHomeAd = SharedPreferencesUtil.getInstance().getValue("is_show_home_ad", false) as Boolean
            if (!isShowHomeAd) {
                // The flag is written before the image data is checked, so while it stays true,
                // later calls skip the ad even if no ad was shown on this call.
                SharedPreferencesUtil.getInstance().putValue("is_show_home_ad", true)
                if (SharedPreferencesUtil.getInstance().getObject("START_IMAGES") != null) {
                    try {
                        // The cast and the field access sit inside the try, so a stored object of
                        // another type is logged instead of crashing.
                        val startImages = SharedPreferencesUtil.getInstance().getObject("START_IMAGES") as StartImages
                        // The dialog is shown only when an image is set and the app is in the
                        // foreground.
                        if (!TextUtils.isEmpty(startImages.web_img)
                                && AppUtils.isAppForeground()) {//判断前后台，在后台时不显示
                            //广告弹框
                            mView.showADDialog(startImages)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun setJpushTag(alias: String?, registrationID: String?) {
        // Both values must be non-empty, which makes the !! assertions below hold.
        if (!StringUtils.isEmpty(alias) && !StringUtils.isEmpty(registrationID)){
            val subscribe = userModel.setJpushTag(alias!!,registrationID!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                    },{
                        // Success is ignored; a failure only prints its stack trace.
                        it.printStackTrace()
                    })
            addDispose(subscribe)
        }
    }
}
