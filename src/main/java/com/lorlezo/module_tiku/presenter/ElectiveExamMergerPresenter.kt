/*
 * Drives a question-bank selection view: it loads bank groups, switches the current bank type,
 * fetches the user's sync state, builds the search and "my banks" lists, and prepares a bank for
 * download. Network calls run on the io scheduler, and results reach mView on the Android main
 * thread. The list-building methods read the shared TiKuBean objects from
 * TiKuHelper.getTiKuArray() and set their isSelect and isChoosed flags in place, so the view's
 * list items are those same objects. startDownLoad stores the chapter data under keys prefixed
 * with the bank's appType before it tells the view to start the download.
 */
package com.lorlezo.module_tiku.presenter

import android.text.TextUtils

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.ChapterLockBean
import com.lorlezo.lib_model.bean.tiku.DisorderChapterBean
import com.lorlezo.lib_model.bean.tiku.TiKuBean
import com.lorlezo.lib_model.bean.tiku.TiKuGroupBean
import com.lorlezo.lib_model.bean.tiku.TiKuSectionBean
import com.lorlezo.lib_model.bean.tiku.YearListBean
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.SharePreferencesUserUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import com.lorlezo.module_tiku.contract.ElectiveExamMergerContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

class ElectiveExamMergerPresenter : BasePresenter<ElectiveExamMergerContract.View>(), ElectiveExamMergerContract.Presenter {

    override fun refresh() {
        val tiKuList = java.util.ArrayList<TiKuSectionBean>()
        val nameList = java.util.ArrayList<String>()
        // refresh does anything only when Util.getIsMerger() is true; otherwise the view gets no
        // call at all. The two local lists above are not used.
        if (Util.getIsMerger()) {
            mView.showWaitDialog("加载中")
            addDispose(AllModelSingleton.getUserModel().getTiKuGroupList()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe( { dto: ArrayList<TiKuGroupBean> ->

                        mView.hideDialog()
                        // The server list is passed to TiKuHelper before the placeholder group is
                        // inserted into dto.
                        TiKuHelper.updateTiKuGroup(dto)
                        // Prepend an empty "downloaded" group before showing the list
                        dto.add(0, TiKuGroupBean(ArrayList(),"","已下载的"))
                        mView.showGroupList(dto)
                    },
                            { e: Throwable ->
                        mView.hideDialog()

                        e.printStackTrace()
                        // On a failed request the locally stored group list is shown, with the
                        // same placeholder group first; if no local list exists, the dialog closes
                        // and showGroupList is not called.
                        val localTiKuGroupList = TiKuHelper.getLocalTiKuGroupList()
                        if(localTiKuGroupList != null){
                            localTiKuGroupList.add(0,TiKuGroupBean(ArrayList(),"","已下载的"))
                            mView.showGroupList(localTiKuGroupList)
                        }
                    }))
        }
    }


    override fun requestSwitchType(appType: String) {
        mView.showWaitDialog("正在切换题库...")
        // The local user info and the main model URL change before any server call, so they stay
        // changed even when the view later gets switchFailed.
        UserUtils.changeNowUserInfo(appType)
        AllModelSingleton.setMainModelUrl()
        // A user who is not logged in gets the switch reported as successful without a server call.
        if (UserUtils.isLogin()) {
            if (NetworkUtils.isConnected()) {
                AllModelSingleton.getUserModel().switchTiKu(appType, TiKuHelper.getAppId(), UserUtils.getUserPhone())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ data ->
                            if (data != null) {
                                // last_app_type is written only when the server returns a
                                // non-empty app_type; a null response still counts as success.
                                if (!StringUtils.isEmpty(data.app_type)) {
                                    SharedPreferencesUtil.getInstance().putValue("last_app_type", data.app_type)
                                }
                            }
                            mView.hideDialog()
                            // The type given to the view is read from TiKuHelper, not from the
                            // response.
                            mView.switchSuccess(TiKuHelper.getTiKuType())
                        }, {
                            mView.hideDialog()
                            mView.switchFailed()
                        })
            } else {
                mView.hideDialog()
                // With no network connection, the switch is also reported as successful.
                mView.switchSuccess(TiKuHelper.getTiKuType())
            }

        } else {
            mView.hideDialog()
            mView.switchSuccess(TiKuHelper.getTiKuType())
        }
    }


    override fun getUserSyncState() {
        // This subscription is passed to addDispose, so it is disposed together with the
        // presenter's other requests.
        addDispose(AllModelSingleton.getMainModel().getSyncState(UserUtils.getUserID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t: BaseListObjectDto<Any>? ->
                    if (t != null) {
                        // A null result and a failed request show the same toast.
                        mView.showSyncState(t)
                    } else {
                        ToastUtils.showShort("获取同步信息失败，请检查网络")
                    }
                }, {
                    ToastUtils.showShort("获取同步信息失败，请检查网络")
                }))

    }

    override fun searchTiKu(s: String) {
        val tiKuList = ArrayList<TiKuSectionBean>()
        for (t in TiKuHelper.getTiKuArray()) {
            // contains is case-sensitive, and an empty query matches every bank.
            if (t.tiKuName.contains(s)) {
                // The flags are reset before the enable check, so disabled banks are changed too,
                // though they are left out of the result.
                t.isSelect = t.appType.equals(TiKuHelper.getTiKuType())
                t.isChoosed = false
                if (!t.enable) {
                    continue
                }
                tiKuList.add(TiKuSectionBean(t))
            }
        }
        mView.showSearchList(tiKuList)
    }

    override fun getMyTiKuList() {
        val tiKuList = java.util.ArrayList<TiKuSectionBean>()
        val nameList = java.util.ArrayList<String>()
        for (t in TiKuHelper.getTiKuArray()) {
            val tiKuQuestionTime = TiKuHelper.getTiKuQuestionTime(t.appType)
            // A question time that is empty, "1" or "0" means only downloaded and enabled banks
            // are listed; any other value lists every enabled bank, downloaded or not.
            if (TextUtils.isEmpty(tiKuQuestionTime) || tiKuQuestionTime.equals("1") || tiKuQuestionTime.equals("0")) {
                if (t.isDown && t.enable) {
                    // A header with the key groupName-sectionName is added only the first time
                    // that key appears. For entries A-1, A-1, B-2 in that order, the list is
                    // [header A-1, first, second, header B-2, third]. A later entry with an
                    // earlier key is placed after whichever header was added most recently.
                    if (!nameList.contains(t.groupName + "-" + t.sectionName) && t.enable) {
                        nameList.add(t.groupName + "-" + t.sectionName)
                        tiKuList.add(TiKuSectionBean(true, t.groupName + "-" + t.sectionName))
                    }
                    t.isSelect = t.appType.equals(TiKuHelper.getTiKuType())
                    t.isChoosed = false
                    tiKuList.add(TiKuSectionBean(t))
                }
            } else {
                if (t.enable) {
                    if (!nameList.contains(t.groupName + "-" + t.sectionName) && t.enable) {
                        nameList.add(t.groupName + "-" + t.sectionName)
                        tiKuList.add(TiKuSectionBean(true, t.groupName + "-" + t.sectionName))
                    }
                    t.isSelect = t.appType.equals(TiKuHelper.getTiKuType())
                    t.isChoosed = false
                    tiKuList.add(TiKuSectionBean(t))
                }
            }
        }
        mView.showList(tiKuList)
    }

    override fun startDownLoad(data: TiKuBean) {
        // Both URLs must be set; otherwise a toast is shown and no request is made.
        if (StringUtils.isEmpty(data.tempBaseUrl) || StringUtils.isEmpty(data.baseUrl)) {
            ToastUtils.showShort("网络异常，您的答题记录存在丢失风险")
            return
        }

        // The chapter list is requested from the main model built with this bank's baseUrl, not
        // the current one.
        addDispose(AllModelSingleton.getMainModel(data.baseUrl).getChapterList(data.appType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dto: BaseObjectDto<YearListBean> ->
                    val appType = data.appType
                    val yearList = dto.data!!
                    if (yearList.chapter != null && yearList.chapter.size > 0) {
                        // Every storage key here starts with the bank's appType, so each bank has
                        // its own set. A missing or empty chapter list is stored as an empty
                        // ArrayList.
                        SharePreferencesUserUtil.getInstance().putObject(appType + "ti_ku_sub_clock", yearList.chapter as Serializable)
                    } else {
                        SharePreferencesUserUtil.getInstance().putObject(appType + "ti_ku_sub_clock", ArrayList<ChapterLockBean>())
                    }
                    // disorder_chapter uses the same rule as chapter: a missing or empty list is
                    // stored as an empty ArrayList.
                    if (yearList.disorder_chapter != null && yearList.disorder_chapter.size > 0) {
                        SharePreferencesUserUtil.getInstance().putObject(appType + "ti_ku_random_sub", yearList.disorder_chapter as Serializable)
                    } else {
                        SharePreferencesUserUtil.getInstance().putObject(appType + "ti_ku_random_sub", ArrayList<DisorderChapterBean>())
                    }
                    if (yearList.chapter_new != null) {
                        // For chapter_new and year_new, a missing value is stored as an empty
                        // string, not an empty list, so code that reads these keys can get either
                        // type.
                        SharePreferencesUserUtil.getInstance().putObject(appType + "lock_sub_list", yearList.chapter_new as Serializable)
                    } else {
                        SharePreferencesUserUtil.getInstance().putObject(appType + "lock_sub_list", "")
                    }
                    if (yearList.year_new != null) {
                        SharePreferencesUserUtil.getInstance().putObject(appType + "lock_year_list", yearList.year_new as Serializable)
                    } else {
                        SharePreferencesUserUtil.getInstance().putObject(appType + "lock_year_list", "")
                    }
                    // The view starts the download only after all four keys are written; if the
                    // request fails, the view only gets a toast.
                    mView.startDownLoad(data)
                }, { e: Throwable ->
                    e.printStackTrace()
                    ToastUtils.showShort("获取信息失败，请重试")
                })
        )
    }
}
