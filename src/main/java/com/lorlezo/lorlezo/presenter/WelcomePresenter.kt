/*
 * Runs the welcome-screen startup. getStartData loads the start configuration, rotates the
 * advertising image with a launch counter kept in SharedPreferences, and saves the share settings.
 * Afterwards it calls getTiKuInfo on both success and failure. getTiKuInfo refreshes the
 * question-bank groups; it calls goToMain only when that request fails. goToMain stores the chosen
 * image, routes to the home page, and on arrival clears the "isOnce" flag before finishing the
 * view.
 */
package com.lorlezo.lorlezo.presenter

import android.annotation.SuppressLint
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lorlezo.contract.WelcomeContract
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.App.AppStartDataBean
import com.lorlezo.lib_model.bean.App.StartImages
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WelcomePresenter : BasePresenter<WelcomeContract.View>(),WelcomeContract.Presenter{
    val mModel: MainModel = AllModelSingleton.getMainModel()
    //广告数据
    var startImages = StartImages()
    @SuppressLint("CheckResult")
    override fun getStartData() {
        LogUtils.e("huanghai","getStartData")
        val subscribe = mModel.getStartData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    try{
                        // Assigned before anything else so the property holds the response; the
                        // non-null assertions below run inside the try, so any failure is printed
                        // and the flow continues.
                        startDataBean = response
                        var  startCount: Int =   SharedPreferencesUtil.getInstance().getValue("start_count", 0) as Int
                        if(startDataBean!!.start_imgs.size > 0){
                            // Same rotation as the splash screen: with counter 4 and two images,
                            // index 4 % 2 = 0 is chosen, and then 5 is saved.
                            startImages = startDataBean!!.start_imgs[startCount % startDataBean!!.start_imgs.size]
                        }
                        startCount += 1
                        SharedPreferencesUtil.getInstance().putValue("start_count", startCount)
                        //保存享用邀好友的分享内容
                        SharedPreferencesUtil.getInstance().putValue("exam_year_share_img",startDataBean!!.exam_year_share_img)
                        SharedPreferencesUtil.getInstance().putValue("exam_share_img",startDataBean!!.exam_share_img)
                        SharedPreferencesUtil.getInstance().putValue("rand_share_img",startDataBean!!.rand_share_img)
                        SharedPreferencesUtil.getInstance().putObject("exam_share_txt",startDataBean!!.exam_share_txt)
                        SharedPreferencesUtil.getInstance().putObject("sheet_share_txt",startDataBean!!.sheet_share_txt)
                        SharedPreferencesUtil.getInstance().putValue("share_url_setting",startDataBean!!.my_share_url)

                        if(!startDataBean!!.my_share_array.isNullOrEmpty())
                        {
                            var length=startDataBean!!.my_share_array.size
                            // Index 0 is stored as the share title and index 1 as the share
                            // content; later entries are ignored.
                            for (i in 0 until length) {
                                if(i==0)
                                {
                                    SharedPreferencesUtil.getInstance().putValue("share_title_setting",startDataBean!!.my_share_array[i])
                                }else if(i==1)
                                {
                                    SharedPreferencesUtil.getInstance().putValue("share_content_setting",startDataBean!!.my_share_array[i])
                                }
                            }
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                    getTiKuInfo()
                }, {
                    // The error is not printed; the sequence simply moves on to the group request.
                    getTiKuInfo()
                })
         addDispose(subscribe)
    }

    private fun getTiKuInfo() {
        LogUtils.e("huanghai", "getTiKuInfo")
        // On success the groups are only stored through TiKuHelper; the next step is left to other
        // callers.
        val subscribe = AllModelSingleton.getUserModel().getTiKuGroupList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                   TiKuHelper.updateTiKuGroup(response)

                }, { e ->
                   e.printStackTrace()
                   // A failed group request still lets the user reach the home page.
                   goToMain()
                })
         addDispose(subscribe)
    }
    /**
     * Unlike the splash version, this method does not check the view and does not load local
     * groups before routing.
     */
    override fun goToMain() {
            //广告数据
        SharedPreferencesUtil.getInstance().putObject("START_IMAGES", startImages)
        (ARouter.getInstance().build("/app/HomePageActivity").
                navigation(mView.context,object :NavCallback(){
                    override fun onArrival(postcard: Postcard?) {
                        // The flag is cleared only after the home route arrives, so a failed
                        // navigation leaves it unchanged.
                        SharedPreferencesUtil.getInstance().putValue("isOnce", false)
                        mView.finishActivity()
                    }

                }) )
    }

    /**
     * Empty body kept only to satisfy the contract.
     */
    override fun refresh() {

    }
    /**
     * Filled by getStartData; stays null until a response arrives.
     */
    var startDataBean: AppStartDataBean? = null
}
