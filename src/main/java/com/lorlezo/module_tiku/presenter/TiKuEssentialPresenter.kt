/*
 * Drives a chapter screen of a question bank: it reads the chapters for the current question type
 * from the local database, shows them, and decides whether an ad is shown above them.
 * getTestCenterChapter is the only place that reads chapters and sets serviceId. toUnlock turns a
 * tapped chapter into either a shop-detail route or one of several view dialogs, picked by its
 * unlock_type. addPraiseShare reports the unlock to the server, marks the row unlocked in the
 * database and then calls getTestCenterChapter again, so the screen is rebuilt from the stored
 * rows.
 */
package com.lorlezo.module_tiku.presenter

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.TestCenterBean
import com.lorlezo.lib_model.greendao.gen.TestCenterBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_tiku.contract.TiKuEssentialContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TiKuEssentialPresenter : TiKuEssentialContract.Presenter,
    BasePresenter<TiKuEssentialContract.View>() {
    /**
     * Last query result. Only getTestCenterChapter writes it.
     */
    private var chapterList: List<TestCenterBean>? = null
    /**
     * Set only on the path that shows the ad. It starts empty and is not cleared when a later
     * query hides the ad.
     */
    var serviceId = ""
    override fun refresh() {
    }

    override fun getAdImg() {
        // Errors are ignored, so a failed request leaves the ad area without new data.
        addDispose(AllModelSingleton.getMainModel().getBannerData("7")
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                mView.showAdData(it)
            }, {

            }))
    }

    override fun getTestCenterChapter() {
        // When offline, no view method is called, so whatever was shown before stays.
        if (NetworkUtils.isConnected()) {
            // The list comes from the database, not the network, filtered by the type that
            // TiKuHelper reports.
            chapterList = SqLiteHelper.getInstance().daoSession.testCenterBeanDao.queryBuilder()
                .where(TestCenterBeanDao.Properties.QuestionType.eq(TiKuHelper.getTiKuType()))
                .build().list()
            if (chapterList != null) {
                // The ad is shown only when every nested check passes. For example, a first
                // chapter with is_unlock "0" and a non-empty chapter_list stores that first item's
                // service_id and shows the ad, while is_unlock "1" hides it.
                if(TiKuHelper.yearInChapterListNew()){
                    if (chapterList!!.isNotEmpty()) {
                        if (chapterList!![0].is_unlock == "0") {
                            if (chapterList!![0].chapter_list.isNotEmpty()) {
                                serviceId = chapterList!![0].chapter_list[0].service_id
                                mView.showAd(true)
                            } else {
                                mView.showAd(false)
                            }
                        } else {
                            mView.showAd(false)
                        }
                    } else {
                        mView.showAd(false)
                    }
                }else{
                    mView.showAd(false)
                }
                // Runs whatever the ad outcome, including for an empty list.
                mView.showChapter(chapterList)
            }
        }
    }

    override fun toUnlock(bean: TestCenterBean) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("请检查是否连接网络")
            return
        }
        // A non-empty service_id other than "0" opens the shop detail with that id as goods_id,
        // and unlock_type is not checked.
        if (!TextUtils.isEmpty(bean.service_id) && "0" != bean.service_id) {
            ARouter.getInstance().build("/find/ShopDetailActivity")
                .withInt("is_shop", 1)
                .withString("goods_id", bean.service_id)
                .navigation()
        } else {
            // Any unlock_type other than these five values does nothing.
            if (bean.unlock_type == "40") {
                mView.showUnlockingDialog(bean)
            } else if (bean.unlock_type == "30") {
                mView.showShareGzhDialog(bean)
            } else if (bean.unlock_type == "20") {
                mView.showRegister(bean)
            } else if (bean.unlock_type == "10") {
                mView.showWxService(bean)
            } else if (bean.unlock_type == "1") {
                mView.showShareDialog(bean)
            }
        }
    }

    override fun addPraiseShare(bean: TestCenterBean) {
        // Only "1" and "40" have a server type: "1" stays "1" and "40" becomes "2". Every other
        // value becomes an empty string.
        val type = when (bean.unlock_type) {
            "1" -> {
                "1"
            }
            "40" -> {
                "2"
            }
            else -> {
                ""
            }
        }
        // An empty type stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(type)) {
            ToastUtils.showShort("解锁失败")
            return
        }
        addDispose(AllModelSingleton.getMainModel().addTestCateQuestionShare(bean.id, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The flag is set and saved before the reload, so getTestCenterChapter reads this
                // chapter as unlocked.
                bean.is_unlock = "1"
                SqLiteHelper.getInstance().daoSession.testCenterBeanDao.insertOrReplace(bean)
                getTestCenterChapter()
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
            }))
    }
}
