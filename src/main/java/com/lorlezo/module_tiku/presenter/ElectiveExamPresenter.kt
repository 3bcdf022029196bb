/*
 * Drives the bank-picker screen. refresh rebuilds a sectioned list from TiKuHelper's banks and
 * marks the bank in use. The other calls hand downloads, deletions and switches to helpers and
 * report back through the view. requestSwitchType changes the local user and the model URL first,
 * and calls the server only when logged in and online. Both network calls run on the io scheduler,
 * deliver on the main thread and are passed to addDispose.
 */
package com.lorlezo.module_tiku.presenter

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.TiKuBean
import com.lorlezo.lib_model.bean.tiku.TiKuSectionBean
import com.lorlezo.lib_model.help.SQLTiKuHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.contract.TestAContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Presenter of the question-bank picker: lists the enabled banks under group headers, downloads,
 * deletes and switches banks.
 */
class ElectiveExamPresenter : BasePresenter<TestAContract.View>(), TestAContract.Presenter {

    override fun refresh() {
        val list = ArrayList<TiKuSectionBean>()
        val headers = ArrayList<String>()
        // Banks keep their TiKuHelper order, and disabled ones are skipped.
        for (t in TiKuHelper.getTiKuArray()) {
            if (!t.enable) continue
            // one header per "group-section", before its first bank
            val header = t.groupName + "-" + t.sectionName
            // For example, banks A and B in g1-s1 and C in g1-s2 give [g1-s1, A, B, g1-s2, C].
            if (!headers.contains(header)) {
                headers.add(header)
                list.add(TiKuSectionBean(true, header))
            }
            // The selection marks are rebuilt from the current type on each refresh, and choices
            // left from an earlier edit are cleared.
            t.isSelect = t.appType == TiKuHelper.getTiKuType()
            t.isChoosed = false
            list.add(TiKuSectionBean(t))
        }
        mView.showList(list)
    }

    override fun downTiKu(bean: TiKuBean) {
        SQLTiKuHelper.downTiKu(bean)
    }

    override fun deleteSelectTiKu(list: List<String>) {
        // the bank in use is kept
        list.filter { it != TiKuHelper.getTiKuType() }.forEach { TiKuHelper.deleteDB(it) }
        // Reported after the loop even when every id was filtered out.
        mView.showDeleteSuccess()
    }

    override fun requestSwitchType(appType: String) {
        mView.showWaitDialog("正在切换题库...")
        UserUtils.changeNowUserInfo(appType)
        AllModelSingleton.setMainModelUrl()
        // When not logged in or offline, the switch ends locally and reports success without
        // calling the server.
        if (!UserUtils.isLogin()) {
            mView.hideDialog()
            mView.switchSuccess(TiKuHelper.getTiKuType())
            return
        }
        if (!NetworkUtils.isConnected()) {
            mView.hideDialog()
            mView.switchSuccess(TiKuHelper.getTiKuType())
            return
        }
        addDispose(AllModelSingleton.getUserModel().switchTiKu(appType, TiKuHelper.getAppId(), UserUtils.getUserPhone())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data != null && !StringUtils.isEmpty(data.app_type)) {
                        // The returned app_type is stored only when it is non-empty; success is
                        // reported either way.
                        SharedPreferencesUtil.getInstance().putValue("last_app_type", data.app_type)
                    }
                    mView.hideDialog()
                    mView.switchSuccess(TiKuHelper.getTiKuType())
                }, {
                    // On error the dialog is closed and switchFailed is reported.
                    mView.hideDialog()
                    mView.switchFailed()
                }))
    }

    override fun getUserSyncState() {
        // A null result and a failed call both show the same toast.
        addDispose(AllModelSingleton.getMainModel().getSyncState(UserUtils.getUserID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t: BaseListObjectDto<Any>? ->
                    if (t != null) mView.showSyncState(t) else ToastUtils.showShort("获取同步信息失败，请检查网络")
                }, {
                    ToastUtils.showShort("获取同步信息失败，请检查网络")
                }))
    }
}
