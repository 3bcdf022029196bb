/*
 * Presents a vertical list of live course dates: it loads items from the IM model, filters, sorts
 * and groups them for the view, and turns item clicks into navigation or requests. Every network
 * call subscribes on the io scheduler and observes on the Android main thread, so the success and
 * error callbacks update mView on the UI thread. The click handlers branch on the string flags
 * is_unlock, unlock_type, is_on_air and is_make. Locked items open an unlock dialog or go to the
 * purchase screen through goToShop. Unlocked items either enter a live room, open the course video
 * list, or book the live session.
 */
package com.lorlezo.module_course.presenter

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
import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.contract.CourseLiveListVerticalContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Collections
import java.util.HashMap

class CourseLiveListVerticalPresenter : BasePresenter<CourseLiveListVerticalContract.View>(), CourseLiveListVerticalContract.Presenter {

    /**
     * Fetched once when the presenter is built and shared by every request below.
     */
    val mModel :IMModel = AllModelSingleton.getIMModel()

    override fun getData() {
        addDispose(mModel.getLiveDateList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    mView.hideDialog()
                    map.clear()
                    val list = it
                    val tempList = arrayListOf<ItemCourseLiveDate>()
                    val sortList = arrayListOf<ItemCourseLiveDate>()
                    // When getIsAll is false, only items whose is_unlock is exactly "1" are kept.
                    // For example, flags "1", "0", "1" leave two items in sortList.
                    if(mView.getIsAll()){
                        sortList.addAll(it)
                    }else{
                        val iterator = list.iterator()
                        while (iterator.hasNext()){
                            val next = iterator.next()
                            if(next.is_unlock == "1"){
                                sortList.add(next)
                            }
                        }
                    }
                    // Sorting is skipped for zero or one item, since there is nothing to order.
                    if(sortList.size > 1){
                        Collections.sort(sortList, ItemCourseLiveDateSortComparator())
                    }
                    // group the sorted items and collect them into tempList
                    Observable.fromIterable(sortList)
                            .groupBy(LiveDateGroupKeyFunction)
                            .subscribe(LiveDateGroupSubscriber(tempList))
                    // No scheduler is applied to the groupBy chain, so it runs synchronously on
                    // this thread and tempList is fully filled before showData receives it.
                    mView.showData(tempList)
                },{
                    mView.hideDialog()
                }))
    }
    val map = HashMap<String,Calendar>()

    override fun liveMakeClick(item: ItemCourseLiveDate?) {
        if(item == null){
            return
        }
        // The order of the branches decides the outcome. A locked item with unlock_type "40" gets
        // the dialog, and any other locked item goes to the shop. An unlocked item that is on air
        // enters the room, one already booked gets a toast, and everything else is booked. For
        // example, is_unlock "1", is_on_air "0" and is_make "0" reaches the booking branch.
        if (item.is_unlock == "0" && item.unlock_type == "40") {
            mView.showUnlockingDialog(item)
        } else if (item.is_unlock == "0" && item.unlock_type != "40") {
            // The !! operators throw a NullPointerException if is_chapter or title is null.
            goToShop(item.cate_id.toString(), item.is_chapter!!, item.title!!)
        } else if (item.is_unlock == "1" && item.is_on_air == "1") {
            val info = LoginInfo()
            info.setRoomId(item.rooms_id)
            info.setUserId("YOUR_CC_USER_ID")
            info.setViewerName(UserUtils.getUserName())
            mView.showWaitDialog("正在加载直播间...")
            // The listener is registered before startLogin so that the login result reaches it.
            // Both callbacks close the wait dialog opened above.
            DWLive.getInstance().setDWLiveLoginParams(object : DWLiveLoginListener {
                override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
                    mView.closeDialogInUi("")
                    ARouter.getInstance()
                            .build("/course/LivePlayActivity")
                            .navigation()
                }

                override fun onException(e: DWLiveException) {
                    mView.closeDialogInUi("登陆失败")
                }
            }, info)
            DWLive.getInstance().startLogin()


        } else if (item.is_make == "1"){
            ToastUtils.showShort("已经预约该直播")
        } else {
            // The !! operators require all four ids to be non-null, or this throws before any
            // request is made.
            mModel.addLiveMake(item.cate_id!!, item.category_id!!, item.lesson_id!!, item.chat_id!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Marking the item locally means a repeated click hits the "already
                        // booked" toast branch without another request.
                        item.is_make = "1"
                         mView.adapterRefresh()
                    }, {
                        it.printStackTrace()
                        mView.showError(WebManager.setThrowable(it))
                    })
        }
    }

    /**
     * Looks up service_id for the category and passes it, with the caller's values and is_shop 1,
     * to the purchase screen. The wait dialog is hidden on both success and failure.
     */
    fun goToShop(cate_id: String, is_chapter: String, cate_name: String) {
        mView.showWaitDialog("加载中")
        val disposable = mModel.getCateIdInfo(cate_id.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    ARouter.getInstance().build("/course/CourseBuyActivity")
                            .withString("cate_id", cate_id)
                            .withString("is_chapter", is_chapter)
                            .withString("cate_name", cate_name)
                            .withString("service_id", it.service_id)
                            .withInt("is_shop", 1)
                            .navigation()
                }, {
                    mView.hideDialog()
                    it.printStackTrace()
                    mView.showError(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    override fun refresh() {
    }

    /**
     * Shares its first branch with liveMakeClick. After that, any unlocked item opens the video
     * list whether or not it is on air, and every remaining case goes to the shop.
     */
    override fun goCourseClick(item: ItemCourseLiveDate?) {
        if(item == null){
            return
        }
        if (item.is_unlock == "0" && item.unlock_type == "40") {
            mView.showUnlockingDialog(item)
        } else if (item.is_unlock == "1") {
            ARouter.getInstance().build("/course/CourseVideoListActivity")
                    .withString("cate_name", item.title)
                    .withString("id", item.cate_id)
                    .withString("is_chapter", item.is_chapter)
                    .withString("service_id", item.service_id)
                    .withString("from", "homePage")
                    .navigation()
        } else {
            goToShop(item.cate_id.toString(), item.is_chapter!!, item.title!!)
        }
    }

    override fun addPraiseShare(item: ItemCourseLiveDate?) {
        // Does nothing when the item is null or cate_id is empty.
        if(item != null && !TextUtils.isEmpty(item.cate_id)){
            mModel.addPraiseShare(item.cate_id!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // On success the item is treated as unlocked locally, and the adapter is
                        // refreshed instead of reloading the list.
                        item.is_unlock = "1"
                        mView.adapterRefresh()
                    }, {
                        it.printStackTrace()
                        mView.showError(WebManager.setThrowable(it))
                    })
        }
    }

}
