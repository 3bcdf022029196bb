package com.lorlezo.module_my.presenter

import com.blankj.utilcode.util.AppUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.Util
import com.lorlezo.module_my.contract.MyHomePageContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

/**
 * Presenter of the "我的" tab: the current bank's exam countdown and the check for a newer version.
 */
class MyHomePagePresenter : BasePresenter<MyHomePageContract.View>(), MyHomePageContract.Presenter {

    private val mainModel = AllModelSingleton.getMainModel()
    private val userModel = AllModelSingleton.getUserModel()

    /** The first moment of the current year, in milliseconds. */
    override val yearBeginTime: Long
        get() = Calendar.getInstance().apply {
            set(get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

    override fun refresh() {
        getUnLoginTimeDown()
        getUpdateVersion()
    }

    override fun getUnLoginTimeDown() {
        addDispose(mainModel.getExamTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> if (result.code == "200") result.data?.let { mView.setUnloginTime(it) } }, {}))
    }

    override fun getUpdateVersion() {
        addDispose((if (Util.getIsMerger()) userModel.getUpdateVersion() else mainModel.getUpdateVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // a newer version; isupdate "3" must be installed, any other may be put off
                    if (it.version.toInt() > AppUtils.getAppVersionCode()) {
                        mView.showUpdateApp(it, it.isupdate == "3")
                    }
                }, {}))
    }
}
