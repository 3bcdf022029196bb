/*
 * Runs the splash startup sequence. getStartData loads the start configuration from MainModel,
 * picks one advertising image using a launch counter stored in SharedPreferences, and saves the
 * share images, texts and settings. It then always calls getTiKuInfo, whether the request succeeds
 * or fails. getTiKuInfo refreshes the question-bank groups and asks the view to show the chosen
 * image, or goes straight to goToMain if that request fails. goToMain stores the chosen image,
 * loads the locally stored groups and routes to the home page. toExamine is a separate request
 * whose data is passed to the view.
 */
package com.lorlezo.lorlezo.presenter

import android.annotation.SuppressLint
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lorlezo.contract.SplashContract
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.App.AppStartDataBean
import com.lorlezo.lib_model.bean.App.StartImages
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SplashPresenter : BasePresenter<SplashContract.View>(), SplashContract.Presenter {
    /**
     * Supplies the start configuration. getTiKuInfo fetches its user model from the singleton
     * itself, so mUserModel is only used by toExamine.
     */
    val mModel: MainModel = AllModelSingleton.getMainModel()
    var mUserModel: UserModel = AllModelSingleton.getUserModel()
    //广告数据
    var startImages = StartImages()
    @SuppressLint("CheckResult")
    override fun getStartData() {
        com.blankj.utilcode.util.LogUtils.e("huanghai", "getStartData")
        val subscribe = mModel.getStartData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    try {
                        var startDataBean = response
                        // Writes to the startDataBean property declared at the end of the class;
                        // the local variable shadows it.
                        this.startDataBean = startDataBean
                        var startCount = SharedPreferencesUtil.getInstance().getValue("start_count", 0) as Int
                        if (startDataBean.start_imgs.size > 0) {
                            // Rotates through the images on each launch: with start_count 5 and
                            // three images, the index is 5 % 3 = 2. When the list is empty, the
                            // previous startImages stays.
                            startImages = startDataBean.start_imgs[startCount % startDataBean.start_imgs.size]
                        }
                        // The counter is saved as 6 for the next launch; it increases even when
                        // there are no images.
                        startCount += 1
                        SharedPreferencesUtil.getInstance().putValue("start_count", startCount)
                        //保存享用邀好友的分享内容
                        SharedPreferencesUtil.getInstance().putValue("exam_year_share_img", startDataBean.exam_year_share_img)
                        SharedPreferencesUtil.getInstance().putValue("exam_share_img", startDataBean.exam_share_img)
                        SharedPreferencesUtil.getInstance().putValue("rand_share_img", startDataBean.rand_share_img)
                        SharedPreferencesUtil.getInstance().putObject("exam_share_txt", startDataBean.exam_share_txt)
                        SharedPreferencesUtil.getInstance().putObject("sheet_share_txt", startDataBean.sheet_share_txt)
                        SharedPreferencesUtil.getInstance().putValue("share_url_setting",startDataBean.my_share_url)
                        if(!startDataBean.my_share_array.isNullOrEmpty())
                        {
                            var length=startDataBean.my_share_array.size
                            // Only the first two entries are used: index 0 becomes the share title
                            // and index 1 the share content, and any later entries are ignored. A
                            // one-element array updates only the title.
                            for (i in 0 until length) {
                                if(i==0)
                                {
                                    SharedPreferencesUtil.getInstance().putValue("share_title_setting",startDataBean.my_share_array[i])
                                }else if(i==1)
                                {
                                    SharedPreferencesUtil.getInstance().putValue("share_content_setting",startDataBean.my_share_array[i])
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure while reading or storing is printed and swallowed, so
                        // control still reaches getTiKuInfo below.
                        e.printStackTrace()
                    }
                    getTiKuInfo()

                }, { e ->
                    e.printStackTrace()
                    // A failed start-data request still moves on, so the startup sequence
                    // continues without the configuration.
                    getTiKuInfo()
                })
        addDispose(subscribe)
    }
    private fun getTiKuInfo() {
        LogUtils.e("huanghai", "getTiKuInfo")
        // Runs after getStartData in every case; the view decides what follows the ad image.
        val subscribe = AllModelSingleton.getUserModel().getTiKuGroupList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                        TiKuHelper.updateTiKuGroup(response)
                    mView.loadADImage(startImages)

                }, { e ->
                    e.printStackTrace()
                    // Without the group list, the ad step is skipped and the app routes home
                    // directly.
                    goToMain()
                })
        addDispose(subscribe)
    }
    var examine: BaseObjectDto<Any>? = null
    @SuppressLint("CheckResult")
    override fun toExamine() {
        // Errors are ignored by the empty handler. The view is called only when the code is "200",
        // with data passed as a String.
        mUserModel.get0pen()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ exam ->
                    examine = exam
                    if (examine?.code == "200") {
                        mView.getExamine(examine?.data as String)
                    }

                }, {})
    }
    @SuppressLint("WrongConstant")
    override fun goToMain() {
        // With a view context, navigation takes a callback so the splash activity finishes only
        // once the home route has arrived.
        if (mView != null && mView.context != null) {
            //广告数据
            SharedPreferencesUtil.getInstance().putObject("START_IMAGES", startImages)
            // Loads the groups saved earlier, including any just updated by getTiKuInfo; when
            // nothing is stored, loading is skipped.
            var list = TiKuHelper.getLocalTiKuGroupList()
            if (list != null) {
                TiKuHelper.loadTiKuGroup(list)
            }
            ARouter.getInstance().build("/app/HomePageActivity").
                    navigation(mView.context,object :NavCallback(){
                        override fun onArrival(postcard: Postcard?) {
                            mView.finishActivity()
                        }

                    })
        } else {
            //广告数据
            SharedPreferencesUtil.getInstance().putObject("START_IMAGES", startImages)

            var list = TiKuHelper.getLocalTiKuGroupList()
            if (list != null) {
                TiKuHelper.loadTiKuGroup(list)
            }
            // Without a view context, navigation is started with no context and no callback, so
            // nothing is finished.
            ARouter.getInstance().build("/app/HomePageActivity").
                    navigation()
        }
    }

    /**
     * Empty body kept only to satisfy the contract.
     */
    override fun refresh() {
    }
    var startDataBean: AppStartDataBean? = null
}
