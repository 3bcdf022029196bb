/*
 * Presenter for the course home screen that, for a logged-in user, fetches the last played media
 * and shows or hides a resume entry. The fetched record is cached in mLastPlay. goToLastPlay reads
 * that cache to pick the target screen by broad_id and media_type, so it has no effect until a
 * load has succeeded.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.LastPlayBean
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.CourseHomeContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CourseHomePresenter : BasePresenter<CourseHomeContract.View>()
        , CourseHomeContract.Presenter {

    var mModel: IMModel = AllModelSingleton.getIMModel()

    /**
     * Null until getLastPlay succeeds; while null, goToLastPlay does nothing.
     */
    var mLastPlay: LastPlayBean? = null

    override fun refresh() {
        // When logged out, nothing is requested and the view keeps whatever it last showed.
        if (UserUtils.isOnlyLogin()) {
            getLastPlay()
        }
    }

    @SuppressLint("CheckResult")
    override fun getLastPlay() {
        mModel.getLastPlay()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mLastPlay = it
                    // Both a null result and a failed request hide the resume entry.
                    if (mLastPlay != null) {
                        mView.showLastPlay(it)
                    } else {
                        mView.hideLastPlay()
                    }
                }, Consumer {
                    mView.hideLastPlay()
                })
    }

    override fun goToLastPlay() {

        mLastPlay?.let {
            // broad_id "1" opens the collect screen with action 2 for mp3 and 1 for vod. broad_id
            // "2" opens the video list only for vod. "3", any other broad_id and any other
            // media_type do nothing.
            when (it.broad_id) {
                "1" -> {
                    when (mLastPlay!!.media_type) {
                        "mp3" -> {
                            ARouter.getInstance().build("/course/CourseCollectActivity")
                                    .withString("media_id", mLastPlay!!.media_id)
                                    .withInt("action", 2)
                                    .navigation()
                        }
                        "vod" -> {
                            ARouter.getInstance().build("/course/CourseCollectActivity")
                                    .withString("media_id", mLastPlay!!.media_id)
                                    .withInt("action", 1)
                                    .navigation()
                        }
                    }
                }
                "2" -> {
                    when (mLastPlay!!.media_type) {
                        "vod" -> {
                            ARouter.getInstance().build("/course/CourseVideoListActivity")
                                    .withString("cate_name", mLastPlay!!.cate_title)
                                    .withString("id", if (mLastPlay!!.large_cate_id != "0" && !TextUtils.isEmpty(mLastPlay!!.large_cate_id)) mLastPlay!!.large_cate_id else mLastPlay!!.cate_id)
                                    .withString("is_chapter", mLastPlay!!.is_chapter)
                                    .withString("service_id", "")
                                    .withString("from", "homePage")
                                    .withString("media_id", mLastPlay!!.media_id)
                                    .withInt("action", 1)
                                    .navigation()
                        }
                    }
                }
                "3" -> {

                }
            }
            // The lambda's value is not used; the Unit only makes its result explicit.
            Unit
        }

    }


}
