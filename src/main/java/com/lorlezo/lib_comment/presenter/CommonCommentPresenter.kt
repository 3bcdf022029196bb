/*
 * Loads, pages and edits comment lists for many screens, chosen by an integer origin code
 * (mFromType) that refresh() reads from the view's Bundle. Likes, opposes, collects, reports,
 * adds, edits and deletes go through model singletons taken from AllModelSingleton. refresh() must
 * run before anything else, because it sets mFromType, the ids and the tab layout that the later
 * dispatches read. Rows are built as PinnedHeaderEntity items: a header row (kind 1) followed by
 * comment rows (kind 2). Hot rows come before newest rows in dataList, and collected rows go into
 * collList; both lists are handed to the view by cast. Paging state and the isRefresh flag are
 * shared between the loaders and read when responses arrive on the main thread. Posting flows
 * upload a local image first, then add or edit the comment, and a successful write reloads from
 * page one through refreshData().
 */
package com.lorlezo.lib_comment.presenter

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bokecc.sdk.mobile.live.message.EventMessage
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_comment.contract.CommonCommentContract
import com.lorlezo.lib_model.Event.CommentSendSuccessEvent
import com.lorlezo.lib_model.Event.TestCenterHaveMyComment
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.bean.comment.CommenetData
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.lorlezo.lib_model.bean.comment.HotAndNewComment
import com.lorlezo.lib_model.bean.comment.PinnedHeaderEntity
import com.lorlezo.lib_model.bean.comment.TempCommentData
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.ForumModel
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.model.UploadModel
import com.lorlezo.lib_model.util.FormatUtils
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.util.explosionfield.SharedPreferencesCommentMoreUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import java.io.File

class CommonCommentPresenter : BasePresenter<CommonCommentContract.View>(), CommonCommentContract.Presenter {
    /**
     * Collapses mFromType into a smaller code by group: 35 gives 5, 20–23 give 6, 30–32 give 1 and
     * 60–63 give 4. Any other value falls to 2, including the -1 left when refresh() found no
     * Bundle. For example, mFromType 61 returns 4 and 10 returns 2.
     */
    override fun getCommentType(): Int {
        return when(mFromType){
            35 -> 5
            20, 21, 22, 23 -> 6
            30, 31, 32 -> 1
            60, 61, 62, 63 -> 4
            else -> 2
        }
    }

    /**
     * Each model is fetched once from AllModelSingleton when the presenter is built, and the
     * branches below pick among them by mFromType. For example, lists for 80 and 84 go through
     * circleModel, while 70, 74, 90 and 91 go through mForumModel. Image uploads use uploadModel,
     * circleUploadModel or mImUploadModel.
     */
    private var mainModel: MainModel = AllModelSingleton.getMainModel()
    private var uploadModel: UploadModel = AllModelSingleton.getUploadModel()
    private var mImModel: IMModel = AllModelSingleton.getIMModel()
    private var circleUploadModel: UploadModel = AllModelSingleton.getCircleUploadModel()
    private var circleModel: ForumModel = AllModelSingleton.getCircleModel()
    private var mForumModel: ForumModel = AllModelSingleton.getExperienceModel()
    private var mImUploadModel: IMModel = AllModelSingleton.getImModelUpload()

    //当前页
    private var currentPage = 1
    /**
     * Kept as text because most list requests take it as a string; the typed requests call
     * pageSize.toInt(). The same 20 is the threshold that noMore and collIsNoMore are measured
     * against.
     */
    private val pageSize = "20"

    /**
     * Emptied on every refreshData() together with dataList.
     */
    private var questionCommentList = ArrayList<HotAndNewComment>()
    private var questionCollCommentList = ArrayList<HotAndNewComment>()

    /**
     * refreshData() and loadMoreData() set isRefresh and isLoadMore as a pair. Callbacks read
     * isRefresh when the response arrives, not when the request started. It decides whether
     * section headers are added and whether the view gets refreshSuccess or loadMoreSuccess.
     */
    private var isRefresh = false
    private var isLoadMore = false
    /**
     * Reset to false by every refreshData() and then recomputed from the size of the latest
     * newest-comments page.
     */
    private var noMore = false

    /**
     * The collected tab has its own paging so it pages independently of currentPage.
     * collCurrentPage returns to 1 whenever getCollCommentList(false) gets past its type and
     * history checks.
     */
    private var collIsNoMore = false
    private var collCurrentPage = 1

    /**
     * Filled by refresh(). mFromType stays -1 when the Bundle or its key is missing; refresh()
     * then just hides the tab and refreshData() starts no request.
     */
    var mIntent: Bundle? = null
    var mFromType = -1
    var questionId: String? = null
    var sheetId: String? = null
    /**
     * Taken from the Bundle's user_id, falling back to UserUtils.getUserID(). It is sent with the
     * user-specific list requests for 12–14, 22, 62, 72 and 82.
     */
    private var userId = ""

    var isFromHistoryCase = false       //是否是历史案例
    /**
     * Set inside the zip in getHotCommentList() to the number of hot rows. dataList starts with
     * one hot header, so a newest header added after them sits at index hotCommentCount + 1. For
     * example, 3 hot comments put it at index 4.
     */
    var hotCommentCount = 0 //热门评论条数

    /**
     * Copies the launch Bundle into mFromType, questionId, sheetId, isFromHistoryCase and userId.
     * It then sets the title, tabs, bottom layout and refresh ability for that type. It ends with
     * initRecyclerView, so the view builds its list already knowing mFromType and the history
     * flag.
     */
    override fun refresh() {
        mIntent = mView.getIntent()
        mIntent?.let {
            mFromType = it.getInt("comment_from_type", -1)
            questionId = it.getString("question_id")
            sheetId = it.getString("sheet_id")
            isFromHistoryCase = it.getBoolean("is_case", false)
            // A missing user_id key falls back to the logged-in user. The second getString is
            // asserted non-null because the first read of the same key was not null.
            userId = if (it.getString("user_id") == null) {
                UserUtils.getUserID()
            } else {
                it.getString("user_id")!!
            }
        }
        // Without a Bundle the let block is skipped, and userId would otherwise keep its empty
        // default.
        if (mIntent == null) {
            userId = UserUtils.getUserID()
        }
        // Only the listed types get a title from the presenter. Type 20, for example, gets tabs
        // below but no title here.
        when (mFromType) {
            10, 35, 90, 60, 30, 40 -> {
                mView.showTitle("评论")
            }
            11, 61, 31, 32, 41, 42 -> {
                mView.showTitle("我的评论")
            }
            else -> {
            }
        }
        // 10, 20, 60 and 90 get hot and newest tabs, plus a collected tab outside history cases.
        // Other groups hide the tab and may also hide the title bar, right icon or bottom layout.
        // Unlisted types only hide the tab.
        when (mFromType) {
            10, 20, 60, 90 -> {
                // History cases drop the collected tab, in line with getCollCommentList(), which
                // returns at once when isFromHistoryCase is set.
                titles = if (isFromHistoryCase) arrayOf("热门", "最新") else arrayOf("热门", "最新", "收藏")
                mView.showTab(titles)
            }
            12, 32, 42 -> {
                mView.hideTab()
                mView.hideRightIcon()
                mView.hideBottomLayout()
            }
            13, 14, 15, 16, 22, 23, 62, 63, 72, 73, 82, 83 -> {
                mView.hideTab()
                // For these types a history case keeps its title bar; otherwise the title bar is
                // hidden.
                if (!isFromHistoryCase) {
                    mView.hideTitleBar()
                }
                mView.hideBottomLayout()
            }
            30, 35, 40 -> {
                titles = arrayOf("热门", "最新")
                mView.showTab(titles)
            }
            50 ->{
                mView.hideTab()
                mView.hideTitleBar()
            }
            70, 74, 80, 84 -> {
                titles = arrayOf("热门", "最新")
                // hideTab() runs before showTab(), so the last tab call the view receives for
                // these types is showTab with the hot and newest titles.
                mView.hideTab()
                mView.showTab(titles)
                mView.hideTitleBar()
                mView.hideBottomLayout()
            }
            91 -> {
                titles = arrayOf("热门", "最新")
                mView.hideTab()
                mView.showTab(titles)
                mView.hideBottomLayout()
            }
            else -> {
                mView.hideTab()
            }
        }
        // On top of hiding the title bar and bottom layout above, these four types ask the view to
        // turn off refreshing.
        if(mFromType == 70
                || mFromType == 74
                || mFromType == 84
                || mFromType == 80){
            mView.canNotRefresh()
        }
        mView.initRecyclerView(mFromType,isFromHistoryCase)
    }

    /**
     * A new id reloads the list from page one through refreshData(), keeping the current mFromType
     * and its tabs.
     */
    override fun setVideoId(id: String?) {
        this.questionId = id
        refreshData()
    }

    override fun getId(): String? {
        return questionId
    }

    /**
     * Restarts paging and then dispatches by mFromType. Some types go to the combined
     * hot-and-newest loader, others to the newest-only loader. Types in neither group, such as -1
     * or 51, start no request. The loader callbacks close the wait dialog opened here.
     */
    override fun refreshData() {
        mView.showWaitDialog("加载中")
        //刷新时清空本地保存
        SharedPreferencesCommentMoreUtil.getInstance().clear()
        // isRefresh = true makes the loaders add section headers and call refreshSuccess. dataList
        // must be emptied first, because the loaders only ever append to it.
        isRefresh = true;isLoadMore = false;currentPage = 1;noMore = false;questionCommentList.clear()
        dataList.clear()
        // 35, 50, 90 and 91 also take the hot-and-newest path. In the when below, the second group
        // loads newest-only, so their list has no hot section.
        if(mFromType in listOf(35, 50, 90, 91)){
            getHotCommentList()
        } else {
            when (mFromType) {
                10, 11,
                20, 21,
                30, 31,
                40, 41,
                60, 61,
                70, 71, 74,
                80, 81, 84 -> getHotCommentList()
                12, 13, 14, 15, 16,
                22, 23,
                32,
                42,
                62, 63,
                72, 73,
                82, 83 -> getNewCommentList()
            }
        }
    }

    /**
     * On a refresh, picks the hot request (list type "2") for mFromType and zips it with the
     * newest request from getNewCommentObservable(), so both pages arrive before dataList is
     * filled. When isRefresh is false, each branch calls getNewCommentList() instead and
     * observable stays null, so the zip is skipped. The zip is also skipped for types without a
     * branch here, and when the newest request is null.
     */
    @SuppressLint("CheckResult")
    override fun getHotCommentList() {
        var observable: Observable<CommenetData>? = null
        // In this method the type is sent only by the 10 and 11 requests. History cases use the
        // history-case type instead of the current bank type.
        val type = if (isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
        when (mFromType) {
            10-> if(isRefresh){
                observable = mainModel.getCommentList(questionId, currentPage.toString(), pageSize, "2",type)
            } else getNewCommentList()
            11-> if(isRefresh){
                observable = mainModel.getMyQuestionCommenet(questionId, currentPage.toString(), pageSize, "2",type)
            } else getNewCommentList()
            20-> if(isRefresh){
                observable = mainModel.getDailyPracticeQuestionComment(currentPage,pageSize,questionId,"2")
            } else getNewCommentList()
            21-> if(isRefresh){
                observable = mainModel.getMyDailyPracticeQuestionComment(currentPage,pageSize,questionId,"2")
            } else getNewCommentList()
            30 -> if(isRefresh){
                observable = mainModel.getQuestionCommentListInfo(questionId, "", currentPage.toString(), pageSize, "2")
            } else getNewCommentList()
            31 -> if(isRefresh){
                observable = mainModel.getQuestionCommentInfo(questionId, currentPage.toString(), pageSize, "2")
            } else getNewCommentList()
            35-> if(isRefresh){
                observable = mainModel.getSheetCommentList(sheetId, currentPage.toString(), pageSize, "2")
            } else getNewCommentList()
            50-> if(isRefresh){
                observable = mImModel.getMediaCommentListInfo(questionId,"2",currentPage,pageSize.toInt())
            } else getNewCommentList()
            70-> if(isRefresh){
                observable = mForumModel.getExperienceCommentListInfo("",questionId, currentPage, pageSize.toInt(), "2")
            } else getNewCommentList()
            74-> if(isRefresh){
                observable = mForumModel.getExperienceCommentListInfo(sheetId,questionId, currentPage, pageSize.toInt(), "2")
            } else getNewCommentList()
            80-> if(isRefresh){
                observable = circleModel.getCircleDetailCommentList(questionId,currentPage,pageSize.toInt(),"2","")
            } else getNewCommentList()
            84-> if(isRefresh){
                observable = circleModel.getCircleDetailCommentList(questionId,currentPage,pageSize.toInt(),"2",sheetId)
            } else getNewCommentList()
            60-> if(isRefresh){
                observable = mainModel.getExaminationPointCommentList(questionId, currentPage.toString(), pageSize, "2")
            } else getNewCommentList()
            61-> if(isRefresh){
                observable = mainModel.getMyExamPointComment(questionId, currentPage.toString(), pageSize, "2")
            } else getNewCommentList()
            90-> if(isRefresh){
                observable = mForumModel.getFaqCommentListInfo(questionId,currentPage,pageSize.toInt(),"2")
            } else getNewCommentList()
            91-> if(isRefresh){
                observable = mForumModel.getFaqCommentInfoMe(currentPage,pageSize.toInt(),"1","2")
            } else getNewCommentList()
            40 -> if(isRefresh){
                observable = mImModel.getQuestionCommentListInfo(questionId,"2",currentPage.toString(),pageSize)
            } else getNewCommentList()
            41 -> if(isRefresh){
                observable = mImModel.getMyLectureComment(questionId,"0","2",currentPage.toString(),pageSize)
            } else getNewCommentList()
            42 -> if(isRefresh){
                observable = mImModel.getMyLectureComment("","0","2",currentPage.toString(),pageSize)
            } else getNewCommentList()
        }
        // Built with the same currentPage, which refreshData() has just set to 1.
        val newCommentObservable = getNewCommentObservable()
        if (observable != null && newCommentObservable != null) {
            // Both requests run on the io scheduler, and the zip function runs there too. So
            // dataList is filled off the main thread and only handed to the view in the
            // main-thread callback. If either request fails, the zip fails and the error callback
            // runs instead.
            Observable.zip(observable.subscribeOn(Schedulers.io()), newCommentObservable.subscribeOn(Schedulers.io()),
                    BiFunction<CommenetData, CommenetData, Boolean> { t1, t2 ->
                        dataList.add(
                                PinnedHeaderEntity(CommentListItemBean(), 1, "热门评论")
                                )
                        // After the hot header, each hot comment becomes a kind-2 row labelled
                        // with the hot section title.
                        t1.list.forEach {
                            dataList.add(
                                    PinnedHeaderEntity(it, 2, "热门评论")
                            )
                        }
                        hotCommentCount = t1.list.size
                        // setNewCommentData() sees isRefresh true here and adds the newest header
                        // before the newest rows. For example, 3 hot and 20 newest give 1 + 3 + 1
                        // + 20 = 25 rows.
                        setNewCommentData(t2)
                        // The Boolean carries no data; the subscriber relies on the rows already
                        // written into dataList.
                        true
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                // The view receives the shared dataList itself by cast, so later load-more appends
                // change the same list object.
                mView.showCommentList(dataList as MutableList<PinnedHeaderEntity<CommentListItemBean>>)
                // With no comments, dataList holds just the two header rows. So size > 2 means at
                // least one hot or newest row came back, and TestCenterHaveMyComment is posted
                // with true.
                if(mFromType == 61){
                    if(dataList.size > 2){
                        EventBus.getDefault().post(TestCenterHaveMyComment(questionId ,true))
                    }else {
                        EventBus.getDefault().post(TestCenterHaveMyComment(questionId ,false))
                    }
                }
                if (isRefresh) {
                    mView.refreshSuccess()
                } else {
                    mView.loadMoreSuccess()
                }
                mView.hideDialog()
            }, {
                // On failure the view shows empty sections: a hot header and a newest header. For
                // 42, 32, 13 and 14 only the hot header is added and showCommentList is not
                // called.
                dataList.add(PinnedHeaderEntity(CommentListItemBean(), 1, "热门评论"))
                if(mFromType != 42
                    && mFromType != 32
                    && mFromType != 13
                    && mFromType != 14) {
                    dataList.add(PinnedHeaderEntity(CommentListItemBean(), 1, "最新评论"))
                    mView.showCommentList(dataList as MutableList<PinnedHeaderEntity<CommentListItemBean>>)
                }
                if (isRefresh) {
                    mView.refreshSuccess()
                } else {
                    mView.loadMoreSuccess()
                }
                mView.hideDialog()
            }).apply {
                addDispose(this)
            }
        }
    }

    /**
     * Builds the newest-comments request for mFromType at currentPage without subscribing to it.
     * Most shared lists send list type "1" here. It returns null for types without a branch, such
     * as 71 or 81, and callers then skip the request.
     */
    private fun getNewCommentObservable() : Observable<CommenetData>? {
        var observable: Observable<CommenetData>? = null
        val type = if (isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
        when (mFromType) {
            35 -> {
                observable =  mainModel.getSheetCommentList(sheetId, currentPage.toString(), pageSize, "1")
            }
            50 -> {
                observable =  mImModel.getMediaCommentListInfo(questionId,"1",currentPage,pageSize.toInt())
            }
            70-> {
                observable =  mForumModel.getExperienceCommentListInfo("",questionId, currentPage, pageSize.toInt(), "1")
            }
            80-> {
                observable =  circleModel.getCircleDetailCommentList(questionId,currentPage,pageSize.toInt(),"1","")
            }
            82-> {
                observable =  circleModel.getMyCircleDetailCommentList(userId,"1" ,currentPage.toString(), pageSize)
            }
            84-> {
                observable =  circleModel.getCircleDetailCommentList(questionId,currentPage,pageSize.toInt(),"1",sheetId)
            }
            90-> {
                observable =  mForumModel.getFaqCommentListInfo(questionId,currentPage,pageSize.toInt(),"1")
            }
            91-> {
                observable =  mForumModel.getFaqCommentInfoMe(currentPage,pageSize.toInt(),"1" ,"1")
            }
            10 -> {
                observable =  mainModel.getCommentList(questionId, currentPage.toString(), pageSize, "1",type)
            }
            11 -> {
                observable =  mainModel.getMyQuestionCommenet(questionId, currentPage.toString(), pageSize, "1",type)
            }
            // 12 and 13 send the same request; 14 differs only in its last argument.
            12 -> {
                observable =  mainModel.getMyOperationComment(currentPage.toString(), pageSize,userId, type,"0")
            }
            13 -> {
                observable =  mainModel.getMyOperationComment(currentPage.toString(), pageSize,userId, type,"0")
            }
            14 -> {
                observable =  mainModel.getMyOperationComment(currentPage.toString(), pageSize,userId, type,"1")
            }
            15 -> {
                // 15 and 16 pass the logged-in user's id rather than the Bundle's userId, as 73
                // does below; 72 uses userId.
                observable =  mainModel.myCollectionList(currentPage,pageSize.toInt(),UserUtils.getUserID(),type,"0")
            }
            16 -> {
                observable =  mainModel.myCollectionList(currentPage,pageSize.toInt(),UserUtils.getUserID(),type,"1")
            }
            20 -> {
                observable =  mainModel.getDailyPracticeQuestionComment(currentPage,pageSize,questionId,"1")
            }
            21 -> {
                observable =  mainModel.getMyDailyPracticeQuestionComment(currentPage,pageSize,questionId,"1")
            }
            22 -> {
                observable =  mainModel.getMyDailyPracticeComment(currentPage,pageSize,"",userId)
            }
            23 -> {
                observable =  mainModel.getMyCollDailyPracticeComment("",currentPage,pageSize)
            }
            30 -> {
                observable =  mainModel.getQuestionCommentListInfo(questionId, "", currentPage.toString(), pageSize, "1")
            }
            31 -> {
                observable =  mainModel.getQuestionCommentInfo(questionId, currentPage.toString(), pageSize,"1")
            }
            32 -> {
                observable =  mainModel.getSheetMyQuestionCommentListInfo(sheetId, currentPage.toString(), pageSize, "0",type)
            }
            40 -> {
                observable =  mImModel.getQuestionCommentListInfo(questionId,"1",currentPage.toString(),pageSize)
            }
            41 -> {
                observable =  mImModel.getMyLectureComment(questionId,"0", "1",currentPage.toString(),pageSize)
            }
            42 -> {
                observable =  mImModel.getMyLectureComment("","0","1",currentPage.toString(),pageSize)
            }
            60 -> {
                observable =  mainModel.getExaminationPointCommentList(questionId, currentPage.toString(), pageSize, "1")
            }
            61 -> {
                observable =  mainModel.getMyExamPointComment(questionId, currentPage.toString(), pageSize, "1")
            }
            62 -> {
                observable =  mainModel.getMyExaminationPointComment(currentPage.toString(), pageSize, userId)
            }
            63 -> {
                observable =  mainModel.getExamPointCommentCollection(currentPage.toString(), pageSize)
            }
            72 -> {
                observable =  mainModel.getMyExpericenceComment(userId, currentPage.toString(), pageSize, "1")
            }
            73-> {
                observable =  mainModel.getMyExpericenceComment(UserUtils.getUserID(), currentPage.toString(), pageSize, "2")
            }
            74-> {
                observable =  mForumModel.getExperienceCommentListInfo(sheetId,questionId, currentPage, pageSize.toInt(), "1")
            }
        }
        return observable
    }

    /**
     * Fetches one page of newest comments and appends it to dataList through setNewCommentData().
     * It runs for refreshes of the newest-only types, for each load-more, and from
     * getHotCommentList() when isRefresh is false.
     */
    @SuppressLint("CheckResult")
    override fun getNewCommentList() {
        getNewCommentObservable()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe({
                setNewCommentData(it)
                mView.showCommentList(dataList as MutableList<PinnedHeaderEntity<CommentListItemBean>>)
                if (isRefresh) {
                    mView.refreshSuccess()
                } else {
                    mView.loadMoreSuccess()
                }
                // Type 50 also posts a count label built from it.num. An empty or non-positive
                // value gives "评论", up to 10000 gives the raw number, and above 10000 gives tens
                // of thousands with one decimal. For example, "12345" gives 1.2345, shown as
                // "评论(1.2w)", while "10000" stays "评论(10000)". String.format uses the default
                // locale, so the decimal separator follows the device.
                if (mFromType == 50) {
                    val commentText: String
                    if (it.num.isNotEmpty()) {
                        commentText = if (it.num.toInt() > 0) {
                            if (it.num.toInt() > 10000) {
                                "评论(${String.format("%.1f", it.num.toDouble() / 10000)}w)"
                            } else {
                                "评论(${it.num})"
                            }
                        } else {
                            "评论"
                        }

                    }else{
                        commentText = "评论"
                    }
                    EventBus.getDefault().post(EventMessage(10001,commentText))
                }
                mView.hideDialog()
            }, {
            // On a failed refresh, types outside this list still get an empty newest header so the
            // section appears. The excluded thirteen types are the same ones that
            // setNewCommentData() gives no newest header.
            if(isRefresh && mFromType != 42
                    && mFromType != 32
                    && mFromType != 13
                && mFromType != 14
                && mFromType != 62
                && mFromType != 22
                && mFromType != 15
                && mFromType != 16
                && mFromType != 23
                && mFromType != 63
                && mFromType != 72
                && mFromType != 73
                && mFromType != 82){
                dataList.add(PinnedHeaderEntity(CommentListItemBean(), 1, "最新评论"))
                mView.showCommentList(dataList as MutableList<PinnedHeaderEntity<CommentListItemBean>>)
            }
            if (isRefresh) {
                mView.refreshSuccess()
            } else {
                currentPage--
                mView.loadMoreSuccess()
            }
            mView.hideDialog()
        })?.apply {
            addDispose(this)
        }
    }

    /**
     * Appends one page of newest comments to dataList. The newest header is added only on a
     * refresh, so load-more pages continue under the existing header. The thirteen listed types
     * get rows with no newest header at all. For example, a 13-row page sets noMore to true. A
     * full page of 20 leaves it false, so the next load-more requests another page even if that
     * page turns out empty.
     */
    private fun setNewCommentData(it: CommenetData) {
        if (isRefresh) {
            if (mFromType != 42
                    && mFromType != 32
                    && mFromType != 13
                    && mFromType != 14
                    && mFromType != 62
                    && mFromType != 22
                    && mFromType != 23
                    && mFromType != 15
                    && mFromType != 16
                    && mFromType != 63
                    && mFromType != 72
                    && mFromType != 73
                    && mFromType != 82
            ) {
                dataList.add(PinnedHeaderEntity(CommentListItemBean(), 1, "最新评论"))
            }
        }
        // A page shorter than pageSize means there is no more data.
        noMore = it.list.size < pageSize.toInt()
        it.list.forEach {
            dataList.add(
                    PinnedHeaderEntity(it, 2, "最新评论")
            )
        }
    }

    /**
     * 加载更多
     */
    override fun loadMoreData() {
        // Load-more mode is set before the request, so the callbacks skip headers and call
        // loadMoreSuccess.
        isLoadMore = true;isRefresh = false
        // noMore is set when the last page received was shorter than pageSize.
        if (noMore) {
            ToastUtils.showShort("没有更多数据")
            mView.loadMoreSuccess()
        } else {
            // currentPage is raised before the request and is rolled back if the request
            // fails.
            currentPage++
            getNewCommentList()
        }
    }

    /**
     * Loads the collected tab (list type "3") into collList, separately from dataList. It does
     * nothing for the listed types and for history cases. Of the remaining types, only 10, 20, 60
     * and 90 build a request; others move collCurrentPage but subscribe to nothing. isCollloadMore
     * true appends the next page; false restarts at page 1 and replaces collList.
     */
    @SuppressLint("CheckResult")
    override fun getCollCommentList(isCollloadMore: Boolean) {
        if(mFromType !in listOf(40, 41, 42, 11, 12, 31, 32, 61, 13, 14, 21, 22,
                        15, 16, 63, 23, 72, 73, 70, 80, 84, 82)){
            if(isFromHistoryCase) return
            // The no-more check applies only to load-more; a reload always restarts at page 1.
            if (isCollloadMore && collIsNoMore) {
                ToastUtils.showShort("没有更多数据了")
                mView.loadMoreSuccess()
            } else {
                if (isCollloadMore) {
                    collCurrentPage++
                } else {
                    collCurrentPage = 1
                }
                var observable: Observable<CommenetData>? = null
                when (mFromType) {
                    10 -> {
                        observable = mainModel.getCommentList(questionId, collCurrentPage.toString(), pageSize, "3" ,if(isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType())
                    }
                    20-> {
                        observable = mainModel.getDailyPracticeQuestionComment(collCurrentPage,pageSize,questionId, "3")
                    }
                    60-> {
                        observable = mainModel.getExaminationPointCommentList(questionId, collCurrentPage.toString(), pageSize, "3")
                    }
                    90-> {
                        observable = mForumModel.getFaqCommentListInfo(questionId,collCurrentPage,pageSize.toInt(), "3")
                    }
                }
                observable?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({
                            // For example, pages of 20 and then 5 rows: after the second page
                            // collIsNoMore is true, and the next load-more only shows the toast.
                            collIsNoMore = it.list.size < pageSize.toInt()

                            if (isCollloadMore) {
                                mView.loadMoreSuccess()
                            } else {
                                // On a reload the old rows are dropped and the header is re-added
                                // before new rows are appended. refreshSuccess() runs before the
                                // rows are appended, within this same main-thread callback.
                                collList.clear()
                                collList.add(PinnedHeaderEntity(CommentListItemBean(), 1, "收藏评论"))
                                mView.refreshSuccess()
                            }

                            it.list.forEach {
                                collList.add(
                                        PinnedHeaderEntity(it, 2, "收藏评论")
                                )
                            }
                            mView.showCollCommetnList(collList as MutableList<PinnedHeaderEntity<CommentListItemBean>>)
                        }, {
                            if (isCollloadMore) {
                                mView.loadMoreSuccess()
                            } else {
                                // On failure the collected list is reset to just its empty header.
                                collList.clear()
                                collList.add(PinnedHeaderEntity(CommentListItemBean(), 1, "收藏评论"))
                                mView.showCollCommetnList(collList as MutableList<PinnedHeaderEntity<CommentListItemBean>>)
                            }
                        })?.apply {
                            addDispose(this)
                        }
            }
        }
    }

    /**
     * Routes a composed comment by replyType. 2 posts a new comment on questionId. 1 posts a reply
     * using ids and location from tempCommentData. Any other value edits or deletes
     * tempCommentData.comment_id through the three-argument uploadImg().
     */
    override fun replyComment( content: String, img_url: String, replyType: Int , tempCommentData: TempCommentData) {
        var cContent = content.trim()
        // Removes mentions of the current user. With user name abc, "@abc hello" becomes "hello".
        // replace drops every "@abc " including the trailing space, so a mention without that
        // space is kept.
        if(!TextUtils.isEmpty(cContent) && cContent.contains("@"+UserUtils.getUserName()+" ")){
            cContent = cContent.replace("@"+UserUtils.getUserName()+" ", "")
        }
        when(replyType){
            2 -> uploadImg(questionId, "","", cContent,img_url,"","","","")
            // The reply carries the target's question, comment and user ids plus province, city
            // and xian from tempCommentData. The empty final user_id is not passed on by that
            // uploadImg().
            1 -> uploadImg(tempCommentData.question_id , tempCommentData.comment_id,tempCommentData.user_id , cContent,img_url,
                    tempCommentData.province,tempCommentData.city,tempCommentData.xian,"")
            else -> {
                // Empty text with no image leads to deletion further down, so the dialog uses the
                // delete hint; anything else uses the edit hint.
                val mViewString = if(TextUtils.isEmpty(cContent) && TextUtils.isEmpty(img_url)){
                    BaseApplication.context().resources.getString(R.string.delete_comment_hint_info)
                }else{
                    BaseApplication.context().resources.getString(R.string.edit_comment_hint_info)
                }
                mView.showWaitDialog(mViewString)
                // The dialog is closed by the failure paths of editComment() or
                // deleteOperationComment(), or by the reload that their success triggers.
                uploadImg(tempCommentData.comment_id ,cContent,img_url)
            }
        }
    }

    /**
     * Sends a like through the model for mFromType; success is ignored and errors become a toast.
     * 30 and 31 call sheetQuestionDiggComment without a type, while 32 passes the bank or
     * history-case type. Types with no branch, such as 51, send nothing.
     */
    @SuppressLint("CheckResult")
    override fun diggComment(commentID: String) {
        val type = if (isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
        when (mFromType) {
            35 ->{
                mainModel.sheetDiggComment(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            }
            50->{
                mImModel.diggCourseComment(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            }
            10, 11, 12, 13, 14, 15, 16->
                mainModel.diggComment(commentID,type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            20, 21, 22, 23 ->
                mainModel.diggDailyPracticeComment(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            30, 31 ->{
                mainModel.sheetQuestionDiggComment(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            }
            32 ->{
                mainModel.sheetQuestionDiggComment(commentID,type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            }
            40, 41, 42 -> mImModel.diggLectureComment(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            60, 61, 62, 63 -> mainModel.diggExaminationPointComment(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            70, 71, 72, 73, 74 -> mainModel.diggExperienceComment(commentID,UserUtils.getUserID()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            80, 81, 82, 84-> circleModel.digg(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            90, 91, 92, 93, 94->{
                mForumModel.diggAnswerQuestionComment(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            }
        }
    }
    /**
     * Mirrors diggComment() with the oppose requests. This method has no branch for 80–84, so
     * those types send nothing.
     */
    @SuppressLint("CheckResult")
    override fun opposComment(commentID: String) {
        val type = if (isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()

        when (mFromType) {
            35 ->{
                mainModel.sheetOpposComment(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            }
            50->{
                mImModel.opposCourseComment(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            }
            10, 11, 12, 13, 14, 15, 16-> mainModel.opposComment(commentID,type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            20, 21, 22, 23 ->mainModel.opposDailyPracticeComment(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            30, 31  -> mainModel.sheetQuestionOpposComment(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            32 ->{
                mainModel.sheetQuestionOpposComment(commentID,type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            }
            40, 41, 42 -> mImModel.opposLectureComment(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            60, 61, 62, 63 -> mainModel.opposExaminationPointComment(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            70, 71, 72, 73, 74 -> mainModel.opposExperienceComment(commentID,UserUtils.getUserID()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            90, 91, 92, 93, 94->{
                mForumModel.opposAnswerQuestionComment(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            }
        }
    }
    /**
     * Collects a comment and, on success, reloads the collected tab through
     * getCollCommentList(false). That reload issues a request only for 10, 20, 60 and 90 outside
     * history cases, so for types such as 11 nothing further is fetched. 30–32 use the same
     * collComment request as 10–16. 35, 50 and 80–84 have no branch.
     */
    @SuppressLint("CheckResult")
    override fun collComment(commentID: String,user_id:String) {
        val type = if (isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()

        when (mFromType) {
            10, 11, 12, 13, 14, 15, 16-> {
                mainModel.collComment(commentID,user_id,type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    getCollCommentList(false)
                }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            }

            20, 21, 22, 23 ->mainModel.collDailyPracticeComment(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                getCollCommentList(false)
            }, { ToastUtils.showShort(WebManager.setThrowable(it)) })

            30, 31, 32->{
                mainModel.collComment(commentID,user_id,type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    getCollCommentList(false)
                }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            }
            40, 41, 42 -> mImModel.collLectureComment(commentID,user_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                getCollCommentList(false)
            }, { ToastUtils.showShort(WebManager.setThrowable(it)) })

            60, 61, 62, 63 -> mainModel.collExaminationPointComment(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                getCollCommentList(false)
            }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            70, 71, 72, 73, 74 -> mainModel.collExperienceComment(commentID,UserUtils.getUserID()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                getCollCommentList(false)
            }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            90, 91, 92, 93, 94->{
                mForumModel.collAnswerQuestionComment(commentID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    getCollCommentList(false)
                }, { ToastUtils.showShort(WebManager.setThrowable(it)) })
            }
        }
    }

    /**
     * Fetches report reasons for the bank or history-case type and passes them to
     * setReportLableData. The response's data is asserted non-null.
     */
    @SuppressLint("CheckResult")
    override fun getReportTagList() {
        mainModel.getReportTagList(if(isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            mView.setReportLableData(it.data!!.list.toMutableList())
        },{ ToastUtils.showShort(WebManager.setThrowable(it)) })
    }

    /**
     * Maps mFromType groups to the courseType string sent with the report. For example, 61 gives
     * "5", 50 gives "2", and unlisted types such as 10 or 35 give "1". The type parameter is not
     * passed on; the last argument is the bank or history-case type.
     */
    @SuppressLint("CheckResult")
    override fun addCommentReport(comment_id: String, content: String, type: String, tags_id: String) {
        val courseType = when(mFromType){
            50 -> "2"
            30, 31, 32-> "8"
            60, 61, 62, 63 -> "5"
            20, 21, 22, 23 -> "9"
            70, 71, 72, 73, 74 -> "3"
            90, 91, 92, 93, 94 -> "4"
            80, 81, 82, 84-> "6"
            else -> "1"
        }
        mainModel.addCommentReport(comment_id,content,courseType,tags_id,if(isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(AddCommentReportSuccessConsumer, AddCommentReportErrorConsumer)
    }

    /**
     * Posts a comment or reply for mFromType, with img_url already uploaded or empty. The
     * nine-argument uploadImg() calls it after any upload. The dialog opened here is closed in
     * both callbacks.
     */
    @SuppressLint("CheckResult")
    override fun addComment(question_id: String?, comment_id: String, to_user_id: String, content: String, img_url: String, province: String, city: String, xian: String,user_id:String) {
        mView.showWaitDialog("发布中...")
        val type = if (isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()

        var observable : Observable<*>? = null
        when (mFromType) {
            35->{
                observable = mainModel.addSheetComment(sheetId,comment_id,to_user_id,content,img_url,province,city,xian,UserUtils.getUserID())
            }
            // For 50, and likewise for 60–63 below, a non-empty comment_id selects the reply
            // request; an empty one adds a top-level comment.
            50->{
                observable = if(comment_id.isNotEmpty()){
                    mImModel.replyComment(question_id,content,comment_id,img_url,province,city,xian)
                }else {
                    mImModel.addComment(question_id,"2",content,"","","",img_url,"2")
                }
            }

            10, 11, 12, 13, 14, 15, 16->{
                observable = mainModel.addComment(question_id,comment_id,to_user_id,content,img_url,province,city,xian,UserUtils.getUserID(),type)
            }
            // Only 20–23 pass on the user_id argument. The other branches send
            // UserUtils.getUserID() or no user id.
            20, 21, 22, 23-> {
                observable =mainModel.addDailyPracticeComment(question_id, comment_id, to_user_id, content, img_url, province, city, xian, user_id)

            }
            30, 31, 32-> {
                observable = mainModel.addSheetQuestionComment(question_id, sheetId, comment_id, to_user_id, content, img_url, province, city, xian, UserUtils.getUserID())
            }
            40, 41, 42 -> observable = mImModel.addLectureComment(question_id,comment_id,to_user_id,content,img_url,province,city,xian,UserUtils.getUserID())

            60, 61, 62, 63 -> {
                observable = if(comment_id.isNotEmpty()){
                    mainModel.replyExaminationPointComment(question_id,comment_id,to_user_id,content,province,city,xian,img_url)
                }else {
                    mainModel.addExaminationPointComment(question_id,img_url,content,province,city,xian)
                }
            }
            70, 71, 72, 73, 74-> {
                observable = mainModel.addExperienceComment(UserUtils.getUserID(),question_id,content,comment_id,to_user_id,img_url)
            }
            90, 91, 92, 93, 94-> {
                observable = mForumModel.addAnswerQuestionComment(UserUtils.getUserID(),comment_id,to_user_id,content,province,city,xian,img_url,question_id)
            }
            80, 81, 82, 84 -> observable = circleModel.circleCommentPush(question_id,content,comment_id,to_user_id,img_url)
        }
        // The branches return different Observable types, so the result is cast unchecked to
        // BaseListObjectDto<Any> to read code and message. A null observable, from a type with no
        // branch, subscribes to nothing.
        @Suppress("UNCHECKED_CAST")
        (observable as Observable<BaseListObjectDto<Any>>?)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer<BaseListObjectDto<Any>> {
            mView.hideDialog()
            // On a "200" code, a type-specific EventBus notice is posted and the view switches to
            // the newest tab. Then refreshData() reopens the wait dialog and reloads from page 1.
            // Any other code shows the server message.
            if (it.code == "200") {
                when (mFromType) {
                    60->{
                        EventBus.getDefault().post(CommentSendSuccessEvent(question_id))
                    }
                    80, 84->{
                        EventBus.getDefault().post("refresh_circle_detail_add")
                    }
                    20, 21, 22, 23->{
                        EventBus.getDefault().post("update_daily_practice_question_comment")
                    }
                }
                mView.showNewCommentTab()
                refreshData()
            }else{
                ToastUtils.showShort(it.message)
            }
        },{
            mView.hideDialog()
            ToastUtils.showShort(WebManager.setThrowable(it))
        })
    }

    /**
     * Deletes comment_id through the model for mFromType. On success it reloads both the main list
     * (refreshData) and the collected tab (getCollCommentList(false)). 30 and 31 pass
     * TiKuHelper.getTiKuType() even in history cases, while 32 passes the history-aware type.
     */
    @SuppressLint("CheckResult")
    override fun deleteOperationComment(comment_id: String) {
        val type = if (isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
        var observable: Observable<*>? = null
        when(mFromType){
            35->{
                observable = mainModel.deleteSheetComment(comment_id)
            }
            50->{
                observable = mImModel.deleteComment(comment_id)
            }
            10, 11, 12, 13, 14, 15, 16-> {
                observable = mainModel.deleteOperationComment(comment_id,type)
            }
            20, 21, 22, 23-> {
                observable = mainModel.deleteDailyPracticeComment(comment_id)
            }
            30, 31-> {
                observable = mainModel.deleteSheetQuestionComment(comment_id,TiKuHelper.getTiKuType())
            }
            32->{
                observable = mainModel.deleteSheetQuestionComment(comment_id,type)
            }
            40, 41, 42 -> observable = mImModel.deleteLectureComment(comment_id)
            60, 61, 62, 63 -> {
                observable = mainModel.deleteExaminationPointComment(comment_id)
            }
            70, 71, 72, 73, 74 -> {
                observable = mainModel.deleteExperienceComment(comment_id)
            }
            90, 91, 92, 93, 94-> {
                observable = mForumModel.deleteAnswerQuestionComment(comment_id)
            }
            80, 81, 82, 84 -> {
                observable = circleModel.delCircleComment(comment_id)
            }
        }
        // The cast lets one Consumer serve every branch. The response body is not inspected, so
        // any emission counts as a successful delete.
        @Suppress("UNCHECKED_CAST")
        (observable as Observable<BaseObjectDto<Any>>?)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer<BaseObjectDto<Any>> {
            when(mFromType){
                80, 84->{
                    EventBus.getDefault().post("refresh_circle_detail_del")
                }
            }
            refreshData()
            getCollCommentList(false)
        },{
            ToastUtils.showShort(WebManager.setThrowable(it))
            mView.hideDialog()
        })
    }
    /**
     * Saves new text and an image URL for comment_id. As with deletion, success reloads the main
     * list and the collected tab, while failure shows a toast and closes the wait dialog. Argument
     * order differs by model: mImModel.editComment and editExaminationPointComment take content
     * before comment_id.
     */
    @SuppressLint("CheckResult")
    override fun editComment(comment_id: String,content: String, img_url: String) {
        val type = if (isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
        var observable: Observable<*>? = null
        when(mFromType){
            35->{
                observable = mainModel.editSheetComment(comment_id,content,img_url)
            }
            50->{
                observable = mImModel.editComment(content, comment_id, img_url)
            }
            10, 11, 12, 13, 14, 15, 16-> {
                observable = mainModel.edieOperationCommen(comment_id,content,img_url,type)
            }
            20, 21, 22, 23-> {

                observable = mainModel.editDailyPracticeComment(comment_id,content,img_url)
            }
            30, 31-> {
                observable = mainModel.editSheetQuestionComment(comment_id,content,img_url)
            }
            32->{
                observable = mainModel.editSheetQuestionComment(comment_id,content,img_url,type)
            }

            40, 41, 42 -> observable = mImModel.editLectureComment(comment_id,content,img_url)
            60, 61, 62, 63 -> {
                observable = mainModel.editExaminationPointComment(content,comment_id,img_url)
            }
            70, 71, 72, 73, 74 -> {
                observable = mainModel.editExperienceComment(UserUtils.getUserID(),content,comment_id,img_url)
            }
            90, 91, 92, 93, 94->{
                observable = mForumModel.editAnswerQuestionComment(comment_id,content,img_url)
            }
            80, 81, 82, 84 -> {
                observable = circleModel.editCircleComment(comment_id,content,img_url)
            }
        }
        observable?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer<Any> {
            refreshData()
            getCollCommentList(false)
        },{
            ToastUtils.showShort(WebManager.setThrowable(it))
            mView.hideDialog()
        })
    }

    /**
     * Edit or delete path used by replyComment() when replyType is neither 1 nor 2. An empty
     * img_url with empty content deletes the comment. An empty img_url with content edits it
     * without an image. An http URL is passed through FormatUtils.formatCommentImgUrl and then
     * edited. Anything else is treated as a local file path: it is uploaded first, and the
     * returned URL string goes to editComment().
     */
    @SuppressLint("CheckResult")
    override fun uploadImg(comment_id: String, content: String,img_url: String){
        LogUtils.d("------------->评论的 imgurl :" + img_url)
        if(TextUtils.isEmpty(img_url)){
            //图片为空 删除或者修改
            if(TextUtils.isEmpty(content)){
                deleteOperationComment(comment_id)
            }else{
                editComment(comment_id,content,img_url)
            }
        }else if(img_url.startsWith("http")){
            editComment(comment_id,content,FormatUtils.formatCommentImgUrl(img_url ))
        }else {
            // The upload model is chosen by mFromType: 50 and 51 use mImUploadModel, 80–84 and
            // 90–94 use circleUploadModel, and the rest use uploadModel. Upload failures here only
            // show a toast.
            when(mFromType){

                50, 51->{
                    mImUploadModel.uploadPics(filesToMultipartBody(img_url)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                        editComment(comment_id,content,it)
                    },{ ToastUtils.showShort(WebManager.setThrowable(it)) })

                }

                80, 81, 82, 84,
                90, 91, 92, 93, 94->{
                    circleUploadModel.uploadCirclePics(filesToMultipartBody(img_url))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                editComment(comment_id,content,it)
                            },{ ToastUtils.showShort(WebManager.setThrowable(it)) })
                }
                else -> {
                    uploadModel.uploadPics(filesToMultipartBody(img_url)).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                                editComment(comment_id,content,it)
                            },{ ToastUtils.showShort(WebManager.setThrowable(it)) })
                }
            }
        }
    }


    /**
     * Add path. An empty img_url adds the comment without an image. A value not starting with http
     * is uploaded as a local file under a "上传图片..." dialog, and the returned URL is added. An http
     * URL is passed through FormatUtils.formatCommentImgUrl and added directly. The user_id
     * argument is not passed on; addComment() receives UserUtils.getUserID().
     */
    @SuppressLint("CheckResult")
    override fun uploadImg(question_id: String?, comment_id: String, to_user_id: String, content: String,img_url: String, province: String, city: String, xian: String,user_id:String) {
        if(TextUtils.isEmpty(img_url) || !img_url.startsWith("http")){
            if(TextUtils.isEmpty(img_url)){
                addComment(question_id,comment_id,to_user_id,content,img_url,province,city,xian, UserUtils.getUserID())
            }else{
                mView.showWaitDialog("上传图片...")
                when(mFromType){
                    // 40–42 use uploadLecturePic here, whereas the edit path in the other
                    // uploadImg() sends them through uploadModel.
                    40, 41, 42->{
                        mImUploadModel.uploadLecturePic(filesToMultipartBody(img_url)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                            addComment(question_id,comment_id,to_user_id,content,it,province,city,xian,UserUtils.getUserID())
                        },{
                            mView.hideDialog()
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
                    }

                    50, 51 ->{
                        mImUploadModel.uploadPics(filesToMultipartBody(img_url)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                            addComment(question_id,comment_id,to_user_id,content,it,province,city,xian,UserUtils.getUserID())
                        },{
                            mView.hideDialog()
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
                    }

                    80, 81, 82, 84,
                    90, 91, 92, 93, 94
                         ->{
                        circleUploadModel.uploadCirclePics(filesToMultipartBody(img_url))
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    addComment(question_id,comment_id,to_user_id,content,it,province,city,xian,UserUtils.getUserID())
                                },{
                                    mView.hideDialog()
                                    ToastUtils.showShort(WebManager.setThrowable(it))
                                })
                    }
                    else ->{
                        uploadModel.uploadPics(filesToMultipartBody(img_url)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                            addComment(question_id,comment_id,to_user_id,content,it,province,city,xian,UserUtils.getUserID())
                        },{
                            mView.hideDialog()
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
                    }
                }
            }
        }else{
            addComment(question_id,comment_id,to_user_id,content,FormatUtils.formatCommentImgUrl(img_url ),province,city,xian,UserUtils.getUserID())

        }
    }

    /**
     * 文件转为MultipartBody
     */
    fun filesToMultipartBody(filePath: String): List<MultipartBody.Part> {
        // Wraps one file as a single form part named "img" under the file's own name. OkHttp reads
        // the file only when the body is written during the request, so a bad path fails at upload
        // time, not here.
        val list : ArrayList<MultipartBody.Part> = ArrayList()
        val file = File(filePath)
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val part = MultipartBody.Part.createFormData("img", file.name, requestBody)
        list.add(part)
        return list
    }

    /**
     * Row lists shared with the view. collList holds the collected tab and dataList the hot and
     * newest tab. Loaders append to them; they are emptied only by refreshData() and by a
     * collected-tab reload.
     */
    val collList = ArrayList<PinnedHeaderEntity<CommentListItemBean>>()
    val dataList = ArrayList<PinnedHeaderEntity<CommentListItemBean>>()
    /**
     * The last tab titles sent to showTab() in refresh().
     */
    private var titles: Array<String> = arrayOf()

    /**
     * success receives the lecture on success and null on failure, so callers must handle null.
     * The dialog closes either way.
     */
    override fun getLectureInfoById(lecture_id: String?,success:(dto: ItemTextBooksChildBean?)->Unit) {
        mView.showWaitDialog("加载中")
        mImModel.getLectureInfo(lecture_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<ItemTextBooksChildBean?> {
            success.invoke(it)
            mView.hideDialog()
        }, Consumer<Throwable?> {
            success.invoke(null)
            mView.hideDialog()
        }).apply {
            addDispose(this)
        }
    }

    /**
     * Returns false for the listed types and true otherwise; for example, 41 gives false and 10
     * gives true.
     */
    override fun showWriteNote(): Boolean {
        return mFromType !in listOf(40, 41, 42, 50, 70, 71, 73, 72, 81, 82,
                84, 80, 90, 92, 91, 93, 94, 35)
    }

    /**
     * The night flag sent is read from the isNightMode preference, not from the isNight argument;
     * the default false gives "0". Results go to PointInfoConsumer and errors to
     * CommonCommentPresenterGetPointInfo2.
     */
    override fun getPointInfo(isNight: String, pointId: String) {
        val nightModel = SharedPreferencesUtil.getInstance().getValue("isNightMode",false) as Boolean
        var isNightValue = if(nightModel){
            "1"
        }else{
            "0"
        }
        LogUtils.d("----------_>"+isNightValue)
        mainModel.getPointInfo(isNightValue,pointId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(PointInfoConsumer, CommonCommentPresenterGetPointInfo2).apply {
            addDispose(this)
        }
    }

    override fun getDailyDetailInfo(questionID: String) {
        // The result goes to DailyDetailInfoConsumer; errors become a toast. The subscription is
        // tracked by addDispose.
        mainModel.getDailyDetailInfo(questionID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(DailyDetailInfoConsumer, { ToastUtils.showShort(WebManager.setThrowable(it)) }).apply {
            addDispose(this)
        }
    }

    /**
     * details is called only when data is non-null and the code is "200". A non-200 response shows
     * its message and a failure shows the error; neither calls details. getLectureInfoById(), by
     * contrast, reports null.
     */
    override fun getCircleDetail(id: String, details: (CircleBean.ListBean?) -> Unit) {
        mView.showWaitDialog("加载中")
        mForumModel.getCircleDetail(id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    mView.hideDialog()
                    if(it?.data != null && it.code == "200"){
                        details.invoke(it.data)
                    }else{
                        if (it != null) {
                            ToastUtils.showShort(it.message)
                        }
                    }
                },{
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }).apply {
                    addDispose(this)
                }
    }


}
