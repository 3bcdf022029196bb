/*
 * Loads the live-course schedule from the model and groups it by calendar day, so the view can
 * mark days and list each day's lessons. getLiveDateList filters the items by the view's
 * all/unlocked toggle on the io thread. On the main thread it rebuilds map (day markers) and
 * mapLive (items per day). findLiveList only reads mapLive, so it returns entries only after a
 * load has finished. The click handlers choose among an unlocking dialog, the shop, a live-room
 * login or a reservation, using is_unlock, unlock_type, is_on_air and is_make.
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
import com.haibin.calendarview.Calendar
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.contract.CourseLiveListContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The subscriptions in liveMakeClick and addPraiseShare are not passed to addDispose, and this
 * annotation keeps lint from flagging their unused results.
 */
@SuppressLint("CheckResult")
class CourseLiveListPresenter : BasePresenter<CourseLiveListContract.View>(),
    CourseLiveListContract.Presenter {
    val mModel = AllModelSingleton.getIMModel()
    /**
     * Keys are the toString() of a day-only Calendar, and values are the marker passed to
     * showCalendarDate, one per day however many lessons fall on it.
     */
    val map = HashMap<String, Calendar>()
    /**
     * Uses the same keys as map and holds every lesson that starts on that day, in the order the
     * model returned them.
     */
    val mapLive = HashMap<String, ArrayList<ItemCourseLiveDate>>()
    override fun refresh() {
        // getLiveDateList hides this dialog on both success and error.
        mView.showWaitDialog("加载中")
        getLiveDateList()
    }


    override fun getLiveDateList() {
        val disposable = mModel.getLiveDateList()
            .subscribeOn(Schedulers.io())
            .map {
                val list = ArrayList<ItemCourseLiveDate>()
                for (item in it) {
                    // When getIsAll() is false, only items with is_unlock "1" are kept; when it is
                    // true, every item is kept. This runs on the io thread and calls the view from
                    // there.
                    if (!mView.getIsAll() && item.is_unlock == "1") {
                        list.add(item)
                    } else if (mView.getIsAll()) {
                        list.add(item)
                    }
                }

                list
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.hideDialog()
                // Both maps are cleared before rebuilding, so days from an earlier load or filter
                // setting do not stay marked.
                map.clear()
                mapLive.clear()
                for (item in it) {
                    // Items with a null or empty started value appear neither on the calendar nor
                    // in any day list.
                    if (!item.started.isNullOrEmpty()) {
                        map[getSchemeCalendar(item.started!!).toString()] =
                            getSchemeCalendar(item.started!!)
                        // Two lessons on the same day produce the same key, so map keeps one
                        // marker while the day's list grows to two items.
                        if (mapLive.containsKey(getSchemeCalendar(item.started!!).toString())) {
                            mapLive[getSchemeCalendar(item.started!!).toString()]?.add(item)
                        } else {
                            val dayLives = ArrayList<ItemCourseLiveDate>()
                            dayLives.add(item)
                            mapLive[getSchemeCalendar(item.started!!).toString()] = dayLives
                        }
                    }
                }
                mView.showCalendarDate(map)
            }, {
                mView.hideDialog()
            })
        addDispose(disposable)
    }

    /**
     * Any null argument, or a day with no lessons, gives the view an empty list. month is 1-based,
     * matching the key built from timestamps.
     */
    override fun findLiveList(year: Int?, month: Int?, day: Int?) {
        if (year != null && month != null && day != null
            && mapLive.containsKey(getSchemeCalendar(year, month, day).toString())
        ) {
            // Passes the list stored in mapLive itself, so later changes to that list show through
            // this reference.
            mView.showLiveList(mapLive[getSchemeCalendar(year, month, day).toString()]!!)
        } else {
            val list = ArrayList<ItemCourseLiveDate>()
            mView.showLiveList(list)
        }

    }

    override fun liveMakeClick(item: ItemCourseLiveDate?) {
        item?.let {
            // Locked with unlock_type "40" opens the unlocking dialog, whose path leads to
            // addPraiseShare. Any other locked item goes to the shop, where a null is_chapter or
            // title throws at the !!.
            if (item.is_unlock == "0" && item.unlock_type == "40") {
                mView.showUnlockingDialog(item)
            } else if (item.is_unlock == "0" && item.unlock_type != "40") {
                goToShop(
                    item.cate_id.toString(),
                    item.is_chapter!!, item.title!!
                )
            } else if (item.is_unlock == "1" && item.is_on_air == "1") {
                var info = LoginInfo()
                info.roomId = item.rooms_id
                info.userId = "YOUR_CC_LIVE_USER_ID"
                info.viewerName = UserUtils.Static.getUserName()

                mView.showWaitDialog("正在加载直播间...")
                // The listener and room info must be set before startLogin is called below. Each
                // callback closes the wait dialog, and only onLogin navigates.
                DWLive.getInstance()
                    .setDWLiveLoginParams(object : DWLiveLoginListener {
                        override fun onLogin(
                            templateInfo: TemplateInfo,
                            viewer: Viewer,
                            roomInfo: RoomInfo,
                            publishInfo: PublishInfo
                        ) {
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
            } else {
                // Reached when the item is unlocked but not on air, or when is_unlock is neither
                // "0" nor "1". It reserves the lesson unless it is already reserved.
                if (it.is_make != "1") {
                    mModel.addLiveMake(
                        it.cate_id!!,
                        it.category_id!!,
                        it.lesson_id!!,
                        it.chat_id!!
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Marking the item locally makes a second tap show the "already
                            // reserved" toast without sending another request.
                            item.is_make = "1"
                            mView.adapterRefresh()
                        }, {
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
                } else {
                    ToastUtils.showShort("已经预约该直播")
                }
            }
        }
    }

    /**
     * Fetches the category's service_id first, because the purchase screen needs it along with the
     * given ids. is_shop is always 1 on this route.
     */
    fun goToShop(cate_id: String, is_chapter: String, cate_name: String) {
        mView.showWaitDialog("加载中")
        val disposable = mModel.getCateIdInfo(cate_id.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.hideDialog()
                ARouter.getInstance()
                    .build("/course/CourseBuyActivity")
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

    override fun goCourseClick(item: ItemCourseLiveDate?) {
        item?.let {
            // Any item that matches neither of the first two branches opens the shop, including
            // one whose is_unlock value is missing or unexpected.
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
                goToShop(
                    item.cate_id.toString(),
                    item.is_chapter!!, item.title!!
                )
            }
        }


    }

    override fun addPraiseShare(item: ItemCourseLiveDate?) {
        // Does nothing for a null item or an empty cate_id.
        if (item != null && !TextUtils.isEmpty(item.cate_id)) {
            mModel.addPraiseShare(item.cate_id!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Flipping is_unlock locally lets the next click on this item take the
                    // unlocked branch without reloading the list.
                    item.is_unlock = "1"
                    mView.adapterRefresh()
                }, {
                    ToastUtils.showShort("解锁失败,请重试")
                })
        }
    }

    /**
     * started is parsed as whole seconds since the epoch and multiplied by 1000 for milliseconds.
     * The day is taken in the device's default time zone.
     */
    private fun getSchemeCalendar(startTime: String): Calendar {
        val calendar = java.util.Calendar
            .getInstance()
        calendar.timeInMillis = startTime.toLong() * 1000
        val startTimeCalendar = Calendar()
        startTimeCalendar.setYear(calendar.get(java.util.Calendar.YEAR))
        // java.util.Calendar months run from 0 to 11, so adding 1 gives the 1–12 month used by the
        // other builder and by findLiveList.
        startTimeCalendar.setMonth(calendar.get(java.util.Calendar.MONTH) + 1)
        startTimeCalendar.setDay(calendar.get(java.util.Calendar.DAY_OF_MONTH))
        return startTimeCalendar
    }

    /**
     * Lookups compare toString() keys, so they depend on this builder setting the same year, month
     * and day fields as the timestamp version.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int): Calendar {
        val startTimeCalendar = Calendar()
        startTimeCalendar.setYear(year)
        startTimeCalendar.setMonth(month)
        startTimeCalendar.setDay(day)
        return startTimeCalendar
    }

}
