/*
 * Presenter for the profile-completion screen, working through the view held by BasePresenter.
 * getSchoolData loads the school list, and sometimes work-time options, from UserModel on the io
 * scheduler and hands the results to the view on the main thread. editUserInfo checks the fields
 * that the current tiku's perfectInfoList requires, then saves them through
 * UserUtils.modifyUserInfo and broadcasts a TiKuMessage. tiKuChangeClick switches the stored tiku
 * type between Zhuanshuo and Xueshuo.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.TiKuMessage
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.Util
import com.lorlezo.module_tiku.contract.PerfectUserInfoContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class PerfectUserInfoPresenter : BasePresenter<PerfectUserInfoContract.View>(), PerfectUserInfoContract
.Presenter {
    val mainModel: MainModel = AllModelSingleton.getMainModel()
    val userModel: UserModel = AllModelSingleton.getUserModel()


    // The tiku-change layout is shown only when Util.getIsMerger() returns false; otherwise
    // refresh does nothing.
    override fun refresh() {
        if (!Util.getIsMerger()) {
            mView.showTiKuChangeLayout()
        }
    }


    @SuppressLint("CheckResult")
    override fun getSchoolData() {
        // One wait dialog covers both requests below, and whichever response arrives first hides
        // it.
        mView.showWaitDialog("加载中")
        userModel.getSchoolData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    mView.hideDialog()
                    mView.setSchoolData(t.data!!)
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })

        // The work-time request runs alongside the school request, so the two results can reach
        // the view in either order.
        if (TiKuHelper.getWORKTIMEIsZYYS()){
            userModel.getWorkerTime()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t ->
                        mView.hideDialog()
                        mView.setZYYSWorkTime(t)
                    }, {
                        mView.hideDialog()
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    })
        }

    }

    @SuppressLint("CheckResult")
    override fun editUserInfo() {
        // Each value starts from the stored user info, so fields absent from perfectInfoList keep
        // their saved values. Each listed field must be non-empty in the view, or a toast is shown
        // and nothing is saved. Example: if the list holds only "xueli", only getXueli is checked
        // and used, and the college, exam and time values stay as stored.
        var choducationalLevel = TiKuHelper.getCurrentTiKu().perfectInfoList
        var collegeName = UserUtils.getUserCollegesName()
        var examName = UserUtils.getUserPostgraduateName()
        var educationLevel = UserUtils.getUserXueLiName()
        var workTimes = UserUtils.getUserWorkTime()
        var examTime = UserUtils.getUserPostgraduateTime()
        if (choducationalLevel.contains("benkeyuanxiao")){
            if (TextUtils.isEmpty(mView.getSchool())){
                ToastUtils.showShort("请选择本科院校")
                return
            }else{
                collegeName = mView.getSchool()
            }
        }
        if (choducationalLevel.contains("kaoyanyuanxiao")){
            if (TextUtils.isEmpty(mView.getMajor())){
                ToastUtils.showShort("请选择考研院校")
                return
            }else{
                examName = mView.getMajor()
            }
        }
        if (choducationalLevel.contains("xueli")){
            if (TextUtils.isEmpty(mView.getXueli())){
                ToastUtils.showShort("请选择学历")
                return
            }else{
                educationLevel = mView.getXueli()
            }
        }
        if (choducationalLevel.contains("gongzuoshijian")){
            if (TextUtils.isEmpty(mView.getWorkDay())){
                ToastUtils.showShort("请选择工作时间")
                return
            }else{
                workTimes = mView.getWorkDay()
            }
        }
        if (choducationalLevel.contains("kaoshishijian")){
            if (TextUtils.isEmpty(mView.getTime())){
                ToastUtils.showShort("请选择考试时间")
                return
            }else{
                examTime = mView.getTime()
            }
        }
        // Choosing a tiku is required only when the app is not a single-tiku app.
        if (!TiKuHelper.isSingleTikuApp()&&mView.getCurrentSelectTiku().isNullOrEmpty()){
            ToastUtils.showShort("请选择题库")
            return
        }
        LogUtils.d("当前选中的题库类型 -------》"+mView.getCurrentSelectTiku())
        mView.showWaitDialog("加载中")

        // The school IDs are always read from the view, even when the matching names came from
        // stored info.
        UserUtils.modifyUserInfo(collegesId = mView.getSchool1Id(),
                collegesName = collegeName,
                postgraduateId = mView.getSchool2Id(),
                postgraduateName = examName,
                postgraduateTime = examTime,
                tiKuType = mView.getCurrentSelectTiku(),
                xueLiName = educationLevel,
                workTime = workTimes
        ){
            // Runs only when modifyUserInfo invokes its callback, and notifies TiKuMessage
            // subscribers that user info changed.
            EventBus.getDefault().post(TiKuMessage("EventBus_ti_ku"))
        }
    }

    override fun tiKuChangeClick() {
        // The toggle works only in XiZong mode. Zhuanshuo switches to Xueshuo and the reverse, and
        // the label names the newly set type. Any other type clears the label without changing the
        // type.
        if (Util.getIsXiZong()){
            when (TiKuHelper.getTiKuType()) {
                "Zhuanshuo" -> {
                    TiKuHelper.setTiKuUrlType("Xueshuo")
                    mView.showTiKuTypeText("学硕题库(点击切换)")
                }
                "Xueshuo" -> {
                    TiKuHelper.setTiKuUrlType("Zhuanshuo")
                    mView.showTiKuTypeText("专硕题库(点击切换)")
                }
                else -> mView.showTiKuTypeText("")
            }
        }

    }

}
