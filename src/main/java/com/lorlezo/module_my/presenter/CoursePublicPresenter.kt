/*
 * Presents a list of courses and turns taps on a course item into navigation, a dialog, a
 * live-room login, an unlock request or a booking request, chosen by the item's string flags.
 * getPublicCourseList loads the list from the find model on an IO thread and hands it to the view
 * on the main thread. The three click handlers branch on is_unlock, unlock_type, is_on_air and
 * live_is_make, all compared as strings. addPraiseShare and liveMakeClick call the IM model and,
 * on success, change the item in place and ask the view to redraw instead of reloading the list.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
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
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.contract.CoursePublicContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class CoursePublicPresenter : BasePresenter<CoursePublicContract.View>(), CoursePublicContract.Presenter {
    /**
     * Both models are fetched once when the presenter is built and kept for all later requests.
     */
    val mModel: FindModel = AllModelSingleton.getFindModel()
    val mImModel: IMModel = AllModelSingleton.getIMModel()
    /**
     * Refreshing reloads the whole list; the presenter keeps no paging state.
     */
    override fun refresh() {
        getPublicCourseList()
    }

    @SuppressLint("CheckResult")
    override fun getPublicCourseList() {
        // The view gets exactly one call per request, either the loaded list or, on error, an
        // empty list.
        mModel.getFreeOrBoutiqueCourse("3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showPublicCourseList(it)
                }, {
                    mView.showPublicCourseList(ArrayList<ItemFreeOrBoutiqueCourse>())
                })
    }

    @SuppressLint("CheckResult")
    override fun onItemTopClick(item: ItemFreeOrBoutiqueCourse?) {
        if (item == null) {
            return
        }else{

            // The unlock_type check must come before the plain is_unlock "0" branch. Otherwise
            // locked items of that type would go to the buy page. Example: is_unlock "0" with
            // unlock_type "40" shows the dialog, while is_unlock "0" with unlock_type "10" opens
            // the buy page. Any other is_unlock value, including null, falls through to the toast.
            if (item.is_unlock == "0" && item.unlock_type == "40") {
                mView.showUnlockingDialog(item)
            }else if (item.is_unlock == "0"){
                // The buy page receives goods_id as service_id, whereas the video-list route below
                // passes the item's own service_id.
                ARouter.getInstance().build("/course/CourseBuyActivity")
                        .withString("cate_id",item.cate_id)
                        .withString("is_chapter",item.is_chapter)
                        .withString("cate_name",item.goods_name)
                        .withString("service_id",item.goods_id)
                        .withInt("is_shop",0)
                        .navigation()
            }else if (item.is_unlock == "1"){
                ARouter.getInstance().build("/course/CourseVideoListActivity")
                        .withString("cate_name", item.goods_name)
                        .withString("id", item.cate_id)
                        .withString("is_chapter", item.is_chapter)
                        .withString("service_id", item.service_id)
                        .withString("from", "homePage")
                        .navigation()
            }else{
                ToastUtils.showShort("不知道去哪")
            }
        }
    }

    override fun onItemBottomClick(item: ItemFreeOrBoutiqueCourse?) {
        if (item == null) {
            return
        }
        // Example: is_unlock "1" with is_on_air "1" logs into the live room. is_unlock "1" with
        // is_on_air "0" or null opens the video list with action 1.
        if (item.is_unlock == "1" && item.is_on_air == "1") {
            //已解锁、且正在直播，登录并跳转直播间
            val info = LoginInfo()
            info.roomId = item.rooms_id
            info.userId = "YOUR_CC_USER_ID"
            info.viewerName = UserUtils.getUserName()
            // The wait dialog is closed in both login callbacks, so every login outcome dismisses
            // it.
            mView.showWaitDialog("正在加载直播间...")
            // The listener and login info must be registered before startLogin below. The live
            // room is opened only from onLogin.
            DWLive.getInstance().setDWLiveLoginParams(object : DWLiveLoginListener {
                override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
                    mView.closeDialogInUi("")
                    ARouter.getInstance().build("/course/LivePlayActivity").navigation()
                }
                override fun onException(e: DWLiveException) {
                    mView.closeDialogInUi("登陆失败")
                }
            }, info)
            DWLive.getInstance().startLogin()
        } else if (item.is_unlock == "1" && item.is_on_air != "1") {
            //已解锁，且不在直播
            ARouter.getInstance().build("/course/CourseVideoListActivity")
                    .withString("cate_name", item.goods_name)
                    .withString("id", item.cate_id)
                    .withString("is_chapter", item.is_chapter)
                    .withString("service_id", item.service_id)
                    .withString("from", "homePage")
                    .withInt("action", 1)
                    .navigation()
        } else if (item.is_unlock == "0" && item.unlock_type == "40") {
            mView.showUnlockingDialog(item)
        } else {
            // Unlike onItemTopClick, this fallback also catches is_unlock values other than "0"
            // and "1", so unknown states go to the buy page instead of showing a toast.
            ARouter.getInstance().build("/course/CourseBuyActivity")
                    .withString("cate_id",item.cate_id)
                    .withString("is_chapter",item.is_chapter)
                    .withString("cate_name",item.goods_name)
                    .withString("service_id",item.goods_id)
                    .withInt("is_shop",0)
                    .navigation()
        }
    }

    /**
     * The branch order mirrors onItemTopClick for locked items. Unlocked items are booked or
     * reported as already booked depending on live_is_make.
     */
    override fun onOrderBottomClick(item: ItemFreeOrBoutiqueCourse?) {
        if (item == null) {
            return
        }
        if (item.is_unlock == "0" && item.unlock_type == "40") {
            mView.showUnlockingDialog(item)
        } else if (item.is_unlock == "0"){
            ARouter.getInstance().build("/course/CourseBuyActivity")
                    .withString("cate_id",item.cate_id)
                    .withString("is_chapter",item.is_chapter)
                    .withString("cate_name",item.goods_name)
                    .withString("service_id",item.goods_id)
                    .withInt("is_shop",0)
                    .navigation()
        } else if (item.is_unlock == "1" && item.live_is_make == "1"){
            ToastUtils.showShort("已经预约")
        } else if (item.is_unlock == "1" && item.live_is_make != "1"){
            liveMakeClick(item)
        } else{
           ToastUtils.showShort("不知道去哪")
        }

    }

    @SuppressLint("CheckResult")
    override fun addPraiseShare(item: ItemFreeOrBoutiqueCourse) {
        // TextUtils.isEmpty treats null as empty, so the request and the !! below run only for a
        // non-empty cate_id.
        if (!TextUtils.isEmpty(item.cate_id)){
            mImModel.addPraiseShare(item.cate_id!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The item is marked unlocked in place and the adapter redrawn, so later
                        // clicks take the unlocked branches without a reload. The string event
                        // tells any EventBus subscribers about the unlock.
                        item.is_unlock = "1"
                        mView.adapterRefresh()
                        EventBus.getDefault().post("video_market_unlock")
                    }, {
                        ToastUtils.showShort("解锁失败,请重试")
                    })
        }
    }

    @SuppressLint("CheckResult")
    override fun liveMakeClick(item: ItemFreeOrBoutiqueCourse?) {
        if (item!= null){
                // cate_id, category_id, lesson_id and chat_id must all be non-null here, since
                // each is forced with !!.
                mImModel.addLiveMake(item.cate_id!!,item.category_id!!,item.lesson_id!!,item.chat_id!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Setting live_is_make to "1" makes onOrderBottomClick show the
                            // already-booked toast on the next tap.
                            item.live_is_make = "1"
                            mView.adapterRefresh()
                        }, {
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
        }
    }
}
