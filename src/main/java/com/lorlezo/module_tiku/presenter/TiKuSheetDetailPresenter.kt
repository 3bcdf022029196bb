/*
 * Drives a question-sheet detail screen. refresh reads the sheet id, level and case flags from the
 * view's intent, fetches the sheet info on an IO thread and shows its header on the main thread.
 * It then loads one of three bodies: local history-case chapters through a background task, a flat
 * question list when is_level is "0", or a chapter list otherwise. The stored sheetInfo later
 * decides whether the navigation methods open question pages or route to a shop page or an unlock
 * prompt picked by unlock_type. mSheetId is only set in refresh, so the methods that force-unwrap
 * it depend on refresh having run with a sheet_id extra.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.utils.NetWatchdog
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.ChapterBean
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionThreeBean
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionTwoBean
import com.lorlezo.lib_model.bean.tiku.SheetChapterData
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionListBean
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.util.SpMMKVUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.contract.TiKuSheetDetailContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class TiKuSheetDetailPresenter : BasePresenter<TiKuSheetDetailContract.View>(), TiKuSheetDetailContract.Presenter {
    /**
     * Added to the server's comment count in showContent; for example 98 from the server plus 3
     * here is shown as "99+".
     */
    var addCommentCount = 0
    /**
     * Latest sheet info from refresh. It is null until the first fetch succeeds, and it is read by
     * the lock checks, the list callbacks and goToDes.
     */
    var sheetInfo: SheetInfoNewBean? = null
    val mainModel: MainModel = AllModelSingleton.mainModel
    private var mSheetId: String? = null
    /**
     * Set from the intent in refresh and overwritten by showList. "0" selects the flat question
     * list in refresh, and the value is passed on to the wrong and collect pages.
     */
    var is_level: String? = null
    /**
     * True when the intent's is_case extra is set. It switches the body to local history-case
     * chapters and changes the comment, wrong, collect and note routes.
     */
    var isFormCase = false
    /**
     * Used here only so getData can call commitCache before fetching.
     */
    val questionPresenter = TiKuSheetQuestionDetailsPresenter()
    /**
     * Once set, getQuestionData stops writing the material list to SpMMKVUtil; nothing in this
     * class sets it back to false.
     */
    override fun setIsAnswerRefresh() {
        isAnswerRefresh = true
    }

    var isAnswerRefresh = false

    override fun refresh() {
        // Intent extras are read again on each call, so clearAnswerRecord and clearLock, which
        // call refresh once more, reload the same sheet.
        is_level = mView.getIntent().getStringExtra("is_level")
        mSheetId = mView.getIntent().getStringExtra("sheet_id")
        isFormCase = mView.getIntent().getBooleanExtra("is_case", false)
        // With no sheet_id extra nothing is fetched and the view keeps its initial state.
        if (mSheetId != null) {
            val flowable = mainModel.getSheetListInfo(mSheetId!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ sheetInfoNewBean: SheetInfoNewBean ->
                        showContent(sheetInfoNewBean)
                        // Stored after showContent runs, so showContent takes its data from the
                        // argument, not from this field.
                        sheetInfo = sheetInfoNewBean
                        // In case mode the chapters come from the local database instead of the
                        // network.
                        if (isFormCase) {
                            mView.showHistoryCaseLayout()
                            HistoryCaseChapterAsyn().execute()
                        } else {
                            mView.hideHistoryCaseLayout()
                            // Any is_level other than "0", including null, takes the chapter path.
                            if ("0" == is_level) {
                                getQuestionData()
                            } else {
                                getChapter()
                            }
                        }

                    }, { throwable: Throwable -> ToastUtils.showShort(WebManager.setThrowable(throwable)) })
            addDispose(flowable)
        }
    }

    @SuppressLint("CheckResult")
    override
    fun getQuestionData() {
        mView.showWaitDialog("加载中")
        // The returned list is stored in the shared QuestionConstants.mSheetQuestionList, which
        // clearAnswerRecord later reads to build its id list.
        val flowable = mainModel.getSheetQuestionList(mSheetId!!, 0, 0, "0", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: SheetQuestionBean ->
                    QuestionConstants.mSheetQuestionList = bean.list
                    // Material JSON is saved under "materials_list" only until setIsAnswerRefresh
                    // has been called.
                    if (!isAnswerRefresh) {
                        SpMMKVUtil.instance.putString("materials_list", GsonUtils.toJson(bean.material))
                    }
                    // A missing sheetInfo is passed as "0", the same is_unlock value that the lock
                    // checks route to unlock prompts.
                    mView.showOnList(bean.list, if (sheetInfo == null) "0" else sheetInfo!!.is_unlock)
                    mView.hideDialog()
                }) { throwable: Throwable ->
                    ToastUtils.showShort(WebManager.setThrowable(throwable))
                    // The dialog is hidden on both success and failure, so a failed request does
                    // not leave it open.
                    mView.hideDialog()
                }
        addDispose(flowable)
    }

    @SuppressLint("CheckResult")
    override
    fun getChapter() {
        mView.showWaitDialog("加载中")
        // The success callback reads sheetInfo, which refresh sets before it calls this method.
        val flowable = mainModel.getSheetChapter(mSheetId!!, 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: SheetChapterData ->
                    mView.showChapterList(bean.chapter_list, sheetInfo!!.is_unlock)
                    mView.hideDialog()
                }) { throwable: Throwable ->
                    ToastUtils.showShort(WebManager.setThrowable(throwable))
                    mView.hideDialog()
                }
        addDispose(flowable)
    }

    @SuppressLint("CheckResult")
    override
    fun getData(sheet_id: String) {
        // Returns with a toast when there is no network, before commitCache, so nothing is
        // committed while offline.
        if (!NetWatchdog.hasNet(BaseApplication.context())) {
            ToastUtils.showShort("当前无网络，请检查网络设置")
            return
        }
        // commitCache on the question presenter runs before the question list is requested.
        questionPresenter.commitCache(sheet_id)
        val flowable = mainModel.getQuestionList(sheet_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: SheetQuestionListBean? ->
                    showList(bean!!)
                }) { throwable: Throwable -> ToastUtils.showShort(WebManager.setThrowable(throwable)) }
        addDispose(flowable)
    }

    /**
     * Pushes each header field to the view. A null title, description or author is skipped, while
     * a null image or background is sent as an empty string. The sheet shows as collected only
     * when is_coll is "1".
     */
    private fun showContent(bean: SheetInfoNewBean) {
        if (bean.sheet_title != null) {
            mView.showTitle(bean.sheet_title)
        }
        if (bean.desc != null) {
            mView.showDesc(bean.desc)
        }
        if (bean.nickname != null) {
            mView.showAuthor(bean.nickname)
        }
        if (bean.img_url != null) {
            mView.showHeaderImg(bean.img_url)
        } else {
            mView.showHeaderImg("")
        }
        if (bean.bg_img_url != null) {
            mView.showHeaderBg(bean.bg_img_url)
        } else {
            mView.showHeaderBg("")
        }
        if (bean.is_coll != null && "1" == bean.is_coll) {
            mView.showIsColl(true)
        } else {
            mView.showIsColl(false)
        }
        // With no server count, only addCommentCount is shown, or "0" when it is zero.
        if (bean.comment_count.isNullOrEmpty()) {
            if (addCommentCount == 0) {
                mView.showCommentCount("0")
            } else {
                mView.showCommentCount(addCommentCount.toString())
            }
        } else {
            // The shown count is the server count plus addCommentCount, capped for display: 95 + 4
            // = 99 shows "99", and 95 + 5 = 100 shows "99+".
            if (bean.comment_count.toInt() + addCommentCount > 99) {
                mView.showCommentCount("99+")
            } else {
                mView.showCommentCount((bean.comment_count.toInt() + addCommentCount).toString())
            }
        }
        // An empty or null learner count is shown as zero with the same suffix.
        if (bean.cache_user_num.isNullOrEmpty()) {
            mView.showCacheUserNum("0人已学习")
        } else {
            mView.showCacheUserNum(bean.cache_user_num + "人已学习")
        }
    }

    /**
     * Parses bean.cate_info.list by level: "0" gives a flat question list shown with "1", "1"
     * gives a two-level list, and "2" gives a three-level list. In each case the list is turned
     * into a string and parsed again with Gson into the bean type for that level.
     */
    private fun showList(bean: SheetQuestionListBean) {
        is_level = bean.cate_info.is_level
        // A null level closes the screen. A non-null value other than "0", "1" or "2" leaves the
        // view unchanged.
        if (is_level != null) {
            when (is_level) {
                "0" -> {
                    val questionList = Gson().fromJson<ArrayList<ItemSheetQuestionDetailsBean>>(bean.cate_info.list.toString(), object : TypeToken<ArrayList<ItemSheetQuestionDetailsBean>>() {

                    }.type)
                    mView.showOnList(questionList, "1")
                }
                "1" -> {
                    val twoList = Gson().fromJson<ArrayList<ItemSheetQuestionTwoBean>>(bean.cate_info.list.toString(), object : TypeToken<ArrayList<ItemSheetQuestionTwoBean>>() {

                    }.type)
                    mView.showTwoList(twoList)
                }
                "2" -> {
                    val threeList = Gson().fromJson<ArrayList<ItemSheetQuestionThreeBean>>(bean.cate_info.list.toString(), object : TypeToken<ArrayList<ItemSheetQuestionThreeBean>>() {

                    }.type)
                    // Cast to ArrayList<MultiItemEntity>, the type showThreeList takes.
                    mView.showThreeList(threeList as ArrayList<MultiItemEntity>)
                }
            }
        } else {
            mView.finishActivity()
        }
    }

    @SuppressLint("CheckResult")
    override
    /**
     * Skips the request for an empty sheet id. On success it posts "refresh_sheet_home" on
     * EventBus and shows the sheet as collected only when the reply string is "1".
     */
    fun addCollect() {
        if (StringUtils.isEmpty(mSheetId)) {
            return
        }
        val flowable = mainModel.addSheetCollection(mSheetId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s: String? ->
                    EventBus.getDefault().post("refresh_sheet_home")
                    mView.showIsColl("1" == s)
                }, { throwable: Throwable -> ToastUtils.showShort(WebManager.setThrowable(throwable)) })
        addDispose(flowable)
    }

    override
    /**
     * Case mode sends comment type 13 with the is_case flag and no sheet id; otherwise type 32
     * with the sheet id. Both routes carry the user id.
     */
    fun goToComment() {
        if (isFormCase) {
            ARouter.getInstance().build("/app/CommonCommentActivity")
                    .withInt("comment_from_type", 13)
                    .withString("user_id", UserUtils.getUserID())
                    .withBoolean("is_case", isFormCase)
                    .navigation()
        } else {
            ARouter.getInstance().build("/app/CommonCommentActivity")
                    .withString("sheet_id", mSheetId)
                    .withInt("comment_from_type", 32)
                    .withString("user_id", UserUtils.getUserID())
                    .navigation()
        }
    }

    override
    /**
     * Opens the full comment list for this sheet with comment type 35 and no user id.
     */
    fun goToAllComment() {
        ARouter.getInstance().build("/app/CommonCommentActivity")
                .withString("sheet_id", mSheetId)
                .withInt("comment_from_type", 35)
                .navigation()
    }

    override
    /**
     * The lock state comes from sheetInfo. A sheet with is_unlock "0" and is_pay "1" opens the
     * shop page for service_id; otherwise unlock_type picks one of five prompts, and any other
     * value does nothing. A null sheetInfo falls to the open branch.
     */
    fun goToQuestionDetail(position: Int, questionList: ArrayList<ItemSheetQuestionDetailsBean>, isUnlock: String) {
        if ("0" == sheetInfo?.is_unlock) {
            if ("1" == sheetInfo?.is_pay) {
                ARouter.getInstance().build("/find/ShopDetailActivity")
                        .withString("goods_id", sheetInfo?.service_id)
                        .withInt("is_shop", 1)
                        .navigation()
            } else {
                when (sheetInfo?.unlock_type) {
                    "1" -> mView.showShareDialog()
                    "30" -> mView.showShareGzhDialog()
                    "10" -> mView.showWxService(sheetInfo)
                    "40" -> mView.showUnlockingDialog()
                    "20" -> mView.showRegister(sheetInfo)
                }
            }
        } else {
            // Bumps the learner count, then puts the passed list into
            // QuestionConstants.mSheetQuestionList. The route carries only the sheet id and the
            // position, so the list reaches the detail page through this shared field.
            addSheetUserNum()
            QuestionConstants.mSheetQuestionList = questionList
            ARouter.getInstance()
                    .build("/module_tiku/TiKuSheetQuestionDetailsActivity")
                    .withString("sheet_id", mSheetId)
                    .withInt("position", position)
                    .navigation()
        }
    }

    override
    /**
     * Opens the answer card for a parent chapter with chapter_id "0", without bumping the learner
     * count.
     */
    fun goToAnswerCardTwo(title: String, chapter_parent_id: String, questionList: List<ItemSheetQuestionDetailsBean>) {
        ARouter.getInstance().build("/module_tiku/TiKuSheetAnswerCardActivity")
                .withString("sheet_id", mSheetId)
                .withString("title", title)
                .withString("chapter_parent_id", chapter_parent_id)
                .withString("chapter_id", "0")
                .navigation()
    }

    override
    /**
     * Bumps the learner count and opens the answer card for one chapter. checkLockType reaches it
     * only when the sheet is not marked locked.
     */
    fun goToAnswerCardThree(title: String, chapter_id: String, chapter_parent_id: String) {
        addSheetUserNum()
        ARouter.getInstance().build("/module_tiku/TiKuSheetAnswerCardActivity")
                .withString("sheet_id", mSheetId)
                .withString("title", title)
                .withString("chapter_id", chapter_id)
                .withString("chapter_parent_id", chapter_parent_id)
                .withString("sheet_id", mSheetId!!)
                .navigation()
    }

    override
    fun goToDes() {
        // Does nothing until sheetInfo has loaded.
        sheetInfo?.let { mView.showDes(it) }
    }

    override
    /**
     * Case mode opens the shared history-case page with type 1; otherwise the sheet's own
     * wrong-question page opens with its id and level.
     */
    fun goToWrong() {
        if (isFormCase) {
            ARouter.getInstance()
                    .build("/tiku/HistoryCaseWrongAndCollActivity")
                    .withInt("type", 1)
                    .navigation()
        } else {
            ARouter.getInstance().build("/module_tiku/TiKuSheetWrongActivity")
                    .withString("sheet_id", mSheetId)
                    .withString("is_level", is_level)
                    .navigation()
        }
    }

    override
    /**
     * Same split as goToWrong: history-case page with type 2, or the sheet's collect page.
     */
    fun goToCollect() {
        if (isFormCase) {
            ARouter.getInstance()
                    .build("/tiku/HistoryCaseWrongAndCollActivity")
                    .withInt("type", 2)
                    .navigation()
        } else {
            ARouter.getInstance().build("/module_tiku/TiKuSheetCollectActivity")
                    .withString("sheet_id", mSheetId)
                    .withString("is_level", is_level)
                    .navigation()
        }
    }

    @SuppressLint("CheckResult")
    override
    fun clearAnswerRecord() {
        // An empty sheet id only refreshes the view and stops here.
        if (StringUtils.isTrimEmpty(mSheetId)){
            mView.updateView()
            return
        }
        // Joins the question ids of QuestionConstants.mSheetQuestionList with commas and no
        // trailing comma; for example, ids 5, 8 and 9 give "5,8,9", and an empty list gives an
        // empty string.
        val bufferID = StringBuffer()
        for (i in QuestionConstants.mSheetQuestionList.indices) {
            when (i) {
                0 -> bufferID.append(QuestionConstants.mSheetQuestionList[i].question_id)
                else -> bufferID.append("," + QuestionConstants.mSheetQuestionList[i].question_id)
            }
        }
        // On success refresh reloads the whole screen. A failure shows a fixed toast rather than
        // the server's message.
        val flowable = mainModel.clearSheetQuestionAnswer("0", "0", mSheetId!!, bufferID.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: Any -> refresh() }, {
                    ToastUtils.showShort("连接失败，请稍后重试")
                })
    }

    override
    fun goToNote() {
        // Marks the notes page as opened from a sheet and passes the sheet id and case flag.
        ARouter.getInstance().build("/module_tiku/TiKuNotesActivity")
                .withBoolean("is_from_sheet", true)
                .withString("sheet_id", mSheetId)
                .withBoolean("is_case", isFormCase)
                .navigation()
    }

    override
    /**
     * Uses the same lock routing as goToQuestionDetail, but an open or not yet loaded sheet goes
     * to goToAnswerCardThree.
     */
    fun checkLockType(title: String, chapter_id: String, chapter_parent_id: String, isUnlock: String) {
        if ("0" == sheetInfo?.is_unlock) {
            if ("1" == sheetInfo?.is_pay) {
                ARouter.getInstance().build("/find/ShopDetailActivity")
                        .withString("goods_id", sheetInfo?.service_id)
                        .withInt("is_shop", 1)
                        .navigation()
            } else {
                when (sheetInfo?.unlock_type) {
                    "1" -> mView.showShareDialog()
                    "30" -> mView.showShareGzhDialog()
                    "10" -> mView.showWxService(sheetInfo)
                    "40" -> mView.showUnlockingDialog()
                    "20" -> mView.showRegister(sheetInfo)
                }
            }
        } else {
            goToAnswerCardThree(title, chapter_id, chapter_parent_id)
        }
    }

    @SuppressLint("CheckResult")
    override
    /**
     * Sends the unlock type to the server. On success refresh fetches the sheet info again, so the
     * new is_unlock value drives the reloaded body.
     */
    fun clearLock(type: String) {
        val subscribe = mainModel.clearLock(mSheetId!!, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ objects: ArrayList<Any> -> refresh() },
                        { throwable: Throwable -> ToastUtils.showShort(WebManager.setThrowable(throwable)) })
        addDispose(subscribe)
    }

    @SuppressLint("CheckResult")
    private fun addSheetUserNum() {
        val subscribe = mainModel.addSheetUserNum(mSheetId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ LogUtils.d(" 题单  答题人数加1  success") },
                        { throwable: Throwable -> LogUtils.d(" 题单  答题人数加1  fail") })
    }

    @SuppressLint("CheckResult")
    override
    /**
     * The case variant passes the history-case type.
     */
    fun addCaseSheetUserNum() {
        val subscribe = mainModel.addSheetUserNum(mSheetId!!, TiKuHelper.getHistoryCaseType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ objects: ArrayList<Any> ->
                    LogUtils.d(" 题单  答题人数加1  success")
                    // On success the locally held cache_user_num goes up by one, so empty becomes
                    // "1" and "41" becomes "42". The header is then redrawn through showContent
                    // without another fetch.
                    sheetInfo?.let {

                        if (it.cache_user_num.isNullOrEmpty()) {
                            it.cache_user_num = "1"
                        } else {
                            it.cache_user_num = (it.cache_user_num.toInt() + 1).toString()
                        }

                        showContent(it)
                    }
                    EventBus.getDefault()
                            .post("refresh_sheet_home")

                }) { throwable: Throwable? -> LogUtils.d(" 题单  答题人数加1  fail") }
    }

    override
    /**
     * Unlike the other lock checks, is_pay "1" is tested first, even for a sheet that is already
     * open. An empty service_id gives a toast instead of opening the shop page, and an open sheet
     * only logs.
     */
    fun toUnlockHistoryCase() {
        if ("1" == sheetInfo?.is_pay) {
            if (TextUtils.isEmpty(sheetInfo?.service_id)) {
                ToastUtils.showShort("获取商品id失败")
            } else {
                ARouter.getInstance().build("/find/ShopDetailActivity")
                        .withString("goods_id", sheetInfo?.service_id)
                        .withInt("is_shop", 1)
                        .navigation()
            }
        } else if ("0" == sheetInfo?.is_unlock) {
            when (sheetInfo?.unlock_type) {
                "1" -> mView.showShareDialog()
                "30" -> mView.showShareGzhDialog()
                "10" -> mView.showWxService(sheetInfo)
                "40" -> mView.showUnlockingDialog()
                "20" -> mView.showRegister(sheetInfo)
            }
        } else {
            //已经解锁
            LogUtils.d("go to answer card")
        }
    }

    /**
     * Builds a two-level chapter tree from the local case database off the main thread. The
     * top-level chapters (Parent_id "0") of the current history-case type each get their children
     * attached as chapterTwo. Both queries sort by sort and then chapter_id, and "+0" makes SQLite
     * compare those columns as numbers. Every question_num on the loaded beans is set to 0 in
     * memory and is not written back here.
     */
    inner class HistoryCaseChapterAsyn : AsyncTask<Void, Void, ArrayList<ChapterBean>>() {

        override fun doInBackground(vararg params: Void): ArrayList<ChapterBean> {
            val list = ArrayList<ChapterBean>()
            try {
                // Both reads run inside one transaction, and endTransaction runs in finally
                // whether or not they fail.
                SqLiteHelper.getInstance().db.beginTransaction()
                val chapterBeanList = SqLiteHelper.getInstance().caseDaoSession.chapterBeanDao.queryBuilder()
                        .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.getHistoryCaseType(TiKuHelper.getTiKuType())), ChapterBeanDao.Properties.Parent_id.eq("0"))
                        .orderRaw("sort+0,chapter_id+0")
                        .build().list()
                if (chapterBeanList != null && chapterBeanList.size > 0) {
                    for (bean in chapterBeanList) {
                        bean.question_num = 0
                        val list2 = SqLiteHelper.getInstance().caseDaoSession.chapterBeanDao.queryBuilder()
                                .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.getHistoryCaseType(TiKuHelper.getTiKuType())), ChapterBeanDao.Properties.Parent_id.eq(bean.chapter_id))
                                .orderRaw("sort+0,chapter_id+0")
                                .build().list()
                        if (list2 != null && list2.size > 0) {
                            for (bean2 in list2) {
                                bean2.question_num = 0
                            }
                            bean.chapterTwo = list2
                        } else {
                            // A chapter with no children gets an empty list rather than null.
                            bean.chapterTwo = ArrayList()
                        }
                        list.add(bean)
                    }
                }
                SqLiteHelper.getInstance().db.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.e("TiKuSheetDetail", "Failed to load chapters", e)
                list.clear()
            } finally {
                SqLiteHelper.getInstance().db.endTransaction()
            }
            return list
        }

        override fun onPostExecute(result: ArrayList<ChapterBean>) {
            super.onPostExecute(result)
            // Runs on the main thread. An empty or missing is_unlock is passed as "0".
            mView.showChapter(result, if (TextUtils.isEmpty(sheetInfo?.is_unlock)) "0" else sheetInfo?.is_unlock)
        }

    }

}
