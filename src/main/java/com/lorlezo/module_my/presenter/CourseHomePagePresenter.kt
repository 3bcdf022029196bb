/*
 * Presenter for a course home page. It loads the logged-in user's free class list and live status
 * from IMModel and sends the results to the view. It also reports the number of unseen classes
 * over EventBus. Each model call subscribes on the IO scheduler and delivers on the main thread.
 * Pin and hide requests reload the list when they succeed. mGratisClass holds the last loaded
 * list, and the red-dot count is taken from it. item must be assigned before shareSuccess is
 * called. toLive logs into a DWLive room and opens the live screen only after the login callback
 * fires.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.lorlezo.lib_model.Event.VideoNoSeeEvent
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemGratisClassBean
import com.lorlezo.lib_model.bean.course.ItemLiveBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.CourseHomePageContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class CourseHomePagePresenter : BasePresenter<CourseHomePageContract.View>()
    , CourseHomePageContract.Presenter {

    var mModel: IMModel = AllModelSingleton.getIMModel()

    /**
     * Replaced on every load, empty results included, so the unseen count always matches the
     * latest server list.
     */
    var mGratisClass: ArrayList<ItemGratisClassBean> = ArrayList()

    /**
     * Must be set before shareSuccess, because the !! calls there throw when it is null.
     */
    var item: ItemLiveBean? = null

    //刷新
    override fun refresh() {
        // Users who fail isOnlyLogin get only the empty layout, with no request made.
        if (UserUtils.isOnlyLogin()) {
            getGratisClassList()
            getHaveLive()
        } else {
            mView.showNoCourseLayout()
        }
    }

    @SuppressLint("CheckResult")
    override fun getGratisClassList() {
        mModel.getGratisClassList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // An empty list shows the empty layout and clears mGratisClass, posting a zero
                    // unseen count.
                    if (it.size > 0) {
                        mGratisClass = it
                        changNoSee(mGratisClass)
                        mView.showGratisClassList(it)
                    } else {
                        mGratisClass = it
                        changNoSee(mGratisClass)
                        mView.showNoCourseLayout()
                    }
                }, Consumer {
                    // A failed load shows the empty layout even if a list was shown before, and
                    // leaves mGratisClass unchanged.
                    mView.showNoCourseLayout()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })

    }

    @SuppressLint("CheckResult")
    override fun getHaveLive() {
        mModel.getHaveLive("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Any value other than "1", null included, hides the tips animation. Errors
                    // are ignored, so the animation keeps its current state.
                    if (it.is_live != null && it.is_live.equals("1")) {
                        mView.showCourseTipsAnim()
                    } else {
                        mView.hideCourseTipsAnim()
                    }
                }, Consumer {
                })


    }

    @SuppressLint("CheckResult")
    override fun addTop(item: ItemGratisClassBean) {
        // A null id throws before any request is sent. On success the whole list is reloaded
        // rather than changed locally.
        mModel.addDelClassTopOrHide(1, item.id!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getGratisClassList()
                }, Consumer {
                    mView.showError(WebManager.setThrowable(it))
                })
    }

    @SuppressLint("CheckResult")
    override fun addHide(item: ItemGratisClassBean) {
        // Same flow as addTop, but with 2 as the first argument.
        mModel.addDelClassTopOrHide(2, item.id!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getGratisClassList()
                }, Consumer {
                    mView.showError(WebManager.setThrowable(it))
                })
    }

    @SuppressLint("CheckResult")
    override fun shareSuccess() {
        mModel.shareVideoAndLiveResult("1", item!!.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The item is marked unlocked locally, the view is redrawn, and a plain string
                    // event tells other subscribers that unlocking succeeded.
                    item!!.set_unlock("1")
                    mView.refreshData()
                    EventBus.getDefault().post("liveo_share_unlock_success")
                }, Consumer {
                    mView.showError(WebManager.setThrowable(it))
                })
    }

    @SuppressLint("CheckResult")
    override fun make(item: ItemGratisClassBean?) {
        // A null item does nothing. An item already booked ("1") only shows a toast and sends no
        // request.
        if (null == item) {
            return
        }
        if (item!!.live_is_make == "1") {
            ToastUtils.showShort("已经预约")
            return
        }
        // All four ids must be non-null, or !! throws before the request.
        mModel.addLiveMake(item!!.cate_id!!,
                item!!.category_id!!,
                item!!.lesson_id!!,
                item!!.chat_id!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The flag is set on the same object the view shows, so refreshData can redraw
                    // it without a reload.
                    item!!.live_is_make = "1"
                    mView.refreshData()
                }, Consumer {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
    }

    override fun toLive(item: ItemGratisClassBean?) {
        var info = LoginInfo()
        // item may be null, in which case the room id is null too.
        info.setRoomId(item?.rooms_id)
        info.setUserId("YOUR_CC_USER_ID")
        info.setViewerName(UserUtils.getUserName())
        // Both listener callbacks close this dialog, whether the login succeeds or fails.
        mView.showWaitDialog("正在加载直播间...")
        // The listener and params are registered before startLogin, so the login result reaches
        // this listener.
        DWLive.getInstance().setDWLiveLoginParams(object : DWLiveLoginListener {
            override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
                mView.closeDialogInUi("")
                ARouter.getInstance().build("/course/LivePlayActivity").navigation()
            }

            override fun onException(e: DWLiveException) {
                mView.closeDialogInUi("登录失败")
            }
        }, info)
        DWLive.getInstance().startLogin()
    }

    @SuppressLint("CheckResult")
    override fun toDetails(item: ItemGratisClassBean?) {
        // Navigation happens every time. The red-dot request that follows is sent only when the id
        // is present and is_red_dot is "0".
        ARouter.getInstance().build("/course/CourseVideoListActivity")
                .withString("cate_name", item?.title)
                .withString("id", item?.id)
                .withString("is_chapter", item?.is_chapter)
                .withString("service_id", item?.service_id)
                .withString("from", "homePage")
                .navigation()
        if (null != item && null != item!!.id && item!!.is_red_dot.equals("0")) {
            mModel.addUserRedDot(item!!.id!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // Clearing the flag on this object changes the count only if it is the
                        // same instance held in mGratisClass. For example, three unseen items with
                        // one of them opened posts a count of 2.
                        item!!.is_red_dot = "1"
                        mView.refreshData()
                        changNoSee(mGratisClass)
                    }, Consumer { })
        }
    }

    private fun changNoSee(mGratisClass: java.util.ArrayList<ItemGratisClassBean>) {
        var count = 0
        for (bean in mGratisClass) {
            // Only an exact "0" counts as unseen, so any other value is skipped.
            if (bean.is_red_dot.equals("0")) {
                count++
            }
        }
        // The full count is posted after each load and after each red dot is cleared, 0 included.
        EventBus.getDefault().post(VideoNoSeeEvent(count))
    }


}
