/*
 * Drives a textbook chapter screen that shows either the full chapter list, with its count and a
 * learning-progress percentage, or a collected-only view filtered from the same data. refresh
 * reads the intent extras, sets up the view, loads chapters on the io scheduler and delivers them
 * on the main thread. mSheetId is set there and later read by goMyCollect, addCollection and
 * addPraiseShare, so refresh has to run before them. The unlock flow runs from toLock to
 * UnlockHelper, whose success callbacks call addPraiseShare. That method clears the lock and then
 * calls refresh again. Every Rx subscription is registered with addDispose.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksBean
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.SharePreferencesUserUtil
import com.lorlezo.module_tiku.contract.CustomsClearanceTextbooksContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CustomsClearanceTextbooksPresenter : BasePresenter<CustomsClearanceTextbooksContract.View>(), CustomsClearanceTextbooksContract.Presenter {
    val mImModel = AllModelSingleton.getIMModel()
    val mainModel = AllModelSingleton.getMainModel()
    private var unlockHelper: UnlockHelper? = null
    private var isFromCollect: Boolean = false
    var totalCount = "0"
    private var mSheetId = ""

    override fun refresh() {
        isFromCollect = mView.getIntent().getBooleanExtra("isCollect", false)
        // The intent must carry sheet_id; when it is absent, the !! throws a NullPointerException
        // before any loading starts.
        mSheetId = mView.getIntent().getStringExtra("sheet_id")!!
        mView.initRecyclerView(isFromCollect)
        addDispose(mImModel.getLectureChapter().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer {
                    if (isFromCollect()) {
                        // Collect mode only shows the filtered chapters, so the count, totalCount
                        // and the progress bar stay unchanged.
                        mView.showTextBooksList(getCollectList(it.list as MutableList<MultiItemEntity>))
                    } else {
                        mView.showNum(it.count)
                        mView.showTextBooksList(it.list)
                        // The `!!` throws if the response has no count. That exception is raised
                        // inside the success consumer, after the list is already shown.
                        totalCount = it.count!!
                        getLearningProgress(it.count!!)

                    }
                },Consumer{
            // When the load fails, the list shows empty and progress is forced to 0.
            mView.showTextBooksList(ArrayList<ItemTextBooksBean>())
            getLearningProgress("0")
        }))
    }


    override fun goMyComment() {
        ARouter.getInstance()
                .build("/app/CommonCommentActivity")
                .withInt("comment_from_type", 42)
                .withString("is_coll", mView.isCollection())
                .navigation()
    }


    /**
     * Opens this same screen again with isCollect true and the current sheet id, so its own
     * refresh takes the filtered branch.
     */
    override fun goMyCollect() {
        ARouter.getInstance().build("/tiku/CustomsClearanceTextbooksActivity")
                .withBoolean("isCollect", true).withString("sheet_id", mSheetId).withString("is_coll",mView.isCollection())
                .navigation()
    }

    fun isFromCollect(): Boolean {
        return isFromCollect
    }

    fun setFromCollect(fromCollect: Boolean) {
        isFromCollect = fromCollect
    }


    /**
     * Keeps only ItemTextBooksBean entries that have at least one child whose is_collection is
     * "1". Their lectureSection is replaced in place with just those children. For example, a
     * chapter with children flagged "1","0","1" is kept with two children, while one with only "0"
     * is dropped. Other entry types, and empty or null input, give an empty list.
     */
    override fun getCollectList(list: MutableList<MultiItemEntity>?): MutableList<ItemTextBooksBean> {
        val listSaveData: MutableList<ItemTextBooksBean> = ArrayList()
        if (!list.isNullOrEmpty()) {
            for (item in list) {
                if (item is ItemTextBooksBean) {
                    if (item.lectureSection != null) {
                        if (item.lectureSection!!.size > 0) {
                            val listDemo: MutableList<ItemTextBooksChildBean> = ArrayList()
                            for (data in item.lectureSection!!) {
                                if (data.is_collection == "1") {
                                    listDemo.add(data)
                                }
                            }
                            if (listDemo.size > 0) {
                                item.lectureSection = listDemo
                                listSaveData.add(item)
                            }
                        }
                    }
                }
            }
        }
        return listSaveData
    }

    // 计算学习进度
    override fun getLearningProgress(totalCount:String) {

        // The finished count comes from stored preferences, not from the server response.
        val finishCount = SharePreferencesUserUtil.getInstance().learningProgress
        // Progress is finishCount * 100 / totalCount, so 3 of 12 gives 25.0. An empty total or "0"
        // shows 0.0 instead of dividing by zero.
        if (!TextUtils.isEmpty(totalCount) && "0" != totalCount) {
            LogUtils.d("通关教材学习进度2------->${finishCount * 100.0f / totalCount.toInt()}")
            mView.showLearningProgress(finishCount * 100.0f / totalCount.toInt())
        } else {
            mView.showLearningProgress(0.0f)
            LogUtils.d("通关教材学习进度1------->0")

        }
    }

    @SuppressLint("CheckResult")
    override fun addCollection() {
        // Nothing is sent until refresh has supplied a sheet id.
        if (StringUtils.isEmpty(mSheetId)) {
            return
        }
        // Added to the disposables, so the callback does not reach the view after it is gone.
        addDispose(mainModel.addSheetCollection(mSheetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The response string "1" means the sheet is now collected; any other value
                    // shows it as not collected.
                    mView.showIsColl("1" == it)
                }, Consumer {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }
    fun getUnlockHelper(): UnlockHelper? {
        return unlockHelper
    }

    fun setUnlockHelper(unlockHelper: UnlockHelper?) {
        this.unlockHelper = unlockHelper
    }

    override fun toLock(item: ItemTextBooksBean, context: Context, fragment: Fragment) {
        // A new helper is built on each call and replaces any earlier one held in unlockHelper.
        unlockHelper = UnlockHelper(context, item.is_unlock, item.unlock_type, item.service_id, item.unlock_title, item.unlock_img, item.unlock_head
                ,item.unlock_share_url,item.invite_url,item.invite_num,item.praise_title_a,item.praise_title_b,item.unlock_invite_num
                ,item.down_time,item.wx_num,null,object : UnlockHelper.Callback{
            // A failed market action is ignored, so the item stays locked and no toast is shown.
            override fun onMarketFailed() {
            }

            override fun onMarketSuccess() {
                addPraiseShare(item)
            }

            override fun onShareSuccess() {
                addPraiseShare(item)
            }
        })
        unlockHelper?.showUnlock()
    }


    @SuppressLint("CheckResult")
    fun addPraiseShare(item: ItemTextBooksBean) {
        var apply_type = ""
        // Unlock type "1" maps to apply_type "1" and "40" maps to "2". Any other type fails at
        // once, with no request made.
        if (item.unlock_type == "1") apply_type = "1" else if (item.unlock_type == "40") apply_type = "2"
        if (TextUtils.isEmpty(apply_type)) {
            ToastUtils.showShort("解锁失败")
            return
        }
        addDispose(mainModel.clearLock(mSheetId,apply_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Reloading re-fetches the chapters so that the newly unlocked state appears
                    // in the list.
                    refresh()
                }, Consumer {
                    ToastUtils.showShort("解锁失败")
                }))

    }
}
