/*
 * Backs one question page. setData unpacks a Bundle into a QuestionBean and looks up any earlier
 * answer, from the local greenDAO user tables or from in-memory and SharedPreferences lists,
 * depending on source_type. It then loads the options, the answer statistics and the tags, and
 * builds styled explanation texts for the view. Choosing an option records the answer locally,
 * updating the count and wrong-answer tables. Tags, explanation images and video credentials come
 * from RxJava model calls, and tags and images are cached per position. setData must run first: it
 * assigns the lateinit bean and listOptions, and it calls updateCommentNum before mCountBean is
 * read.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.source.VidSts
import com.aliyun.utils.NetWatchdog
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.CountBean
import com.lorlezo.lib_model.bean.tiku.ImgViewBean
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.QuestionImgBean
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.WrongAnswerBean
import com.lorlezo.lib_model.bean.tiku.WrongAnswerCacheBean
import com.lorlezo.lib_model.greendao.gen.CountBeanDao
import com.lorlezo.lib_model.greendao.gen.OptionBeanDao
import com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao
import com.lorlezo.lib_model.greendao.gen.WrongAnswerBeanDao
import com.lorlezo.lib_model.help.DaKaHelper
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.model.UploadModel
import com.lorlezo.lib_model.util.SharePreferencesUserUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.contract.TiKuItemWebQuestionContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Keeps per-page state in fields set by setData. Later callbacks (option clicks, tag edits, image
 * and video requests) read those fields rather than receiving them again.
 */
class TiKuItemWebQuestionPresenter : BasePresenter<TiKuItemWebQuestionContract.View>(), TiKuItemWebQuestionContract.Presenter {
    /**
     * Assigned only in setData, after the Bundle check passes, so every method that reads bean
     * depends on a successful setData.
     */
    private lateinit var bean: QuestionBean
    /**
     * Index of this page, passed in through the Bundle. It is used as the title number fallback
     * and as the string key of both caches below.
     */
    private var position: Int =0
    /**
     * Decides where an earlier answer is looked up, how the title is numbered and whether stats,
     * stars and tags appear. This class branches on the values 1 to 6.
     */
    private var source_type: Int = 0
    /**
     * Read from the Bundle key "isSee". When true, the detail layout is shown and option clicks
     * are ignored.
     */
    private var isFind = false
    /**
     * Set to true only in the source_type 2 and 5 branches of setData; the detail layout is then
     * shown even without a recorded answer.
     */
    private var isReview = false
    private lateinit var listOptions: List<OptionBean>
    /**
     * Filled from QuestionConstants only for source_type 2 or 5. getExamUserAnswerBean searches
     * it; while it is null that lookup returns null.
     */
    private var userAnswerBeanList: List<UserAnswerBean>? = null
    /**
     * Holds the title image URL only while it is shown, so getTitleImage returns null whenever the
     * image was hidden.
     */
    var titleImageUrl: String? = null
    /**
     * Text scale read from preferences (default 1.0). It is passed to the view for the question
     * text, the options and the tag list.
     */
    private var fontChange:Float=1.0f
    /**
     * Formats percentages with exactly two decimals, for example 75 becomes "75.00". setData
     * parses the result back to a float for the star display.
     */
    private val df = DecimalFormat("0.00")
    /**
     * Caches tag lists by position as a string, so setData reuses an earlier fetch. addTagList
     * removes the entry to force a refetch.
     */
    private val tagListHashMap: HashMap<String, MutableList<TiKuQuestionTagBean>> = HashMap()
    /**
     * Caches fetched explanation image lists by position. An MSpan click shows from here when
     * present and fetches otherwise.
     */
    private val questionImgBeanHashMap: java.util.HashMap<String, QuestionImgBean> = HashMap()

    /**
     * Built in getVidSts from the credential response, then attached to the media bean handed to
     * the view.
     */
    private var mVidSts: VidSts? = null
    internal var uploadModel: UploadModel = AllModelSingleton.getUploadModel()
    internal var mainModel: MainModel = AllModelSingleton.getMainModel()
    internal var mIMModel: IMModel = AllModelSingleton.getIMModel()

    @SuppressLint("CheckResult")
    override fun setData(arguments: Bundle?) {
        // Without a serialized question there is nothing to show, so a toast is posted and every
        // field stays at its default; bean remains uninitialised.
        if (arguments?.getSerializable("questionBean") == null) {
            ToastUtils.showShort("暂无此题信息")
            return
        }
        // The view's text size is set before any content so every text set afterwards uses the
        // stored scale.
        fontChange = SharedPreferencesUtil.getInstance().getValue("fontSize",1.0f) as Float
        getMView().setTextSize(fontChange)
        bean = arguments.getSerializable("questionBean") as QuestionBean
        position = arguments.getInt("position",0)
        source_type = arguments.getInt("source_type",0)
        isFind = arguments.getBoolean("isSee",  false)
        // Only these two source types fill the in-memory answer list that getExamUserAnswerBean
        // reads later.
        if (source_type == 5 ||source_type == 2) {
            userAnswerBeanList = QuestionConstants.getUserAnswerBean()
        }
        // The number prefix depends on source_type: number_number for 2 or 3, s_num for 1 or 4,
        // otherwise position + 1. For example, position 0 with type "1" and source_type 0 gives
        // "1." followed by the title. Type "2" appends a fixed suffix, and a null type always uses
        // position + 1.
        if (bean.title.isNotEmpty()){

            if(bean.type != null){
                if(bean.type == "2"){
                    when(source_type){
                        2, 3->{
                            getMView().setQuestionType(bean.number_number +  "." + bean.title+"(多选)")
                        }
                        1, 4->{
                            getMView().setQuestionType(bean.s_num +  "." + bean.title+"(多选)")
                        }
                        else->{
                            getMView().setQuestionType("${position + 1}." + bean.title + "(多选)")
                        }
                    }
                }else{
                    when(source_type){
                        2, 3->{
                            getMView().setQuestionType("${bean.number_number}." + bean.title)
                        }
                        1, 4->{
                            getMView().setQuestionType(bean.s_num + "." + bean.title)
                        }
                        else->{
                            getMView().setQuestionType("${position + 1}." + bean.title)
                        }
                    }
                }
            }else{
                getMView().setQuestionType("${position + 1}." + bean.title)
            }
        }
        // The title image is shown only with a non-empty URL and an active network; otherwise it
        // is hidden and titleImageUrl is cleared.
        if (!TextUtils.isEmpty(bean.title_img) && NetworkUtils.isConnected()) {
            titleImageUrl = bean.title_img
            getMView().showTitleImage(bean.title_img)
        } else {
            titleImageUrl = null
            getMView().hideTitleImage()
        }


        var userAnswerBean: UserAnswerBean? = null

        // detachAll clears greenDAO's cached entities for this DAO, so the query below reads
        // current rows instead of objects held from an earlier page.
        SqLiteHelper.getInstance().userDaoSession.userAnswerBeanDao.detachAll()
        // Picks the earlier answer source: source_type 1 and 3 query the answer table by bank type
        // and question id, 6 reads the SharedPreferences set, and 2 and 5 search the in-memory
        // list. Any other value leaves the answer null.
        when (source_type) {
            1 -> {
                userAnswerBean = SqLiteHelper.getInstance().userDaoSession.userAnswerBeanDao.queryBuilder()
                        .where(UserAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()),UserAnswerBeanDao.Properties.Question_id.eq(bean.question_id))
                        .build()
                        .unique()
            }
            3 -> {
                userAnswerBean = SqLiteHelper.getInstance().userDaoSession.userAnswerBeanDao.queryBuilder()
                        .where(UserAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()),UserAnswerBeanDao.Properties.Question_id.eq(bean.question_id))
                        .build()
                        .unique()
            }
            6 -> {
                userAnswerBean = getUserAnswerRandom(bean.question_id)
            }
            5 -> {
                isReview = true
                userAnswerBean = getExamUserAnswerBean(bean.question_id,position)
            }
            2 -> {
                isReview = true
                userAnswerBean = getExamUserAnswerBean(bean.question_id,position)
            }
        }
        // The detail layout stays hidden only when nothing was answered and neither the isFind nor
        // the isReview flag is set. The question type is passed so the view can adjust the hidden
        // state.
        if (userAnswerBean == null && !isFind && !isReview) {
            getMView().hideDetailLayout(bean.type)
        } else {
            getMView().showDetailLayout()
        }
        // Loads mCountBean, which the statistics block below reads; moving this call after that
        // block would show stale or missing counts.
        updateCommentNum()
        // Options are read fresh, filtered by question id and bank type, and sorted by key
        // ascending, so list index order matches the option keys.
        SqLiteHelper.getInstance().daoSession.optionBeanDao.detachAll()
        listOptions = SqLiteHelper.getInstance().daoSession.optionBeanDao.queryBuilder()
                .where(OptionBeanDao.Properties.Question_id.eq(bean.question_id),
                        OptionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.getTiKuType()))
                .orderAsc(OptionBeanDao.Properties.Key)
                .build()
                .list()
        // With no stored options the adapter is never filled, so no option clicks reach
        // setOptionClick for this page.
        if (!listOptions.isEmpty()) {
            getMView().setOptionAdapterData(userAnswerBean, bean.answer, fontChange, isFind, isReview, listOptions)
        }

        var correctPert = 0f
        // Statistics need a stored CountBean and are skipped for source_type 2, 5 and 6. Otherwise
        // the view's count text is hidden.
        if (mCountBean != null && source_type != 6 && source_type != 5 && source_type != 2) {
            // Percentages guard against a zero total. For example, self_right_count "3" and
            // self_wrong_count "1" give 100 * 3 / 4 = "75.00", and a 0 + 0 total gives "0.00".
            // Counts are strings, so a non-numeric value throws here.
            val perfect = if (mCountBean!!.self_right_count.toDouble() + mCountBean!!.self_wrong_count.toDouble() > 0) df.format((100 * mCountBean!!.self_right_count.toDouble() / (mCountBean!!.self_right_count.toDouble() + mCountBean!!.self_wrong_count.toDouble()))) else df.format(0.0)
            val allPerfect = if (mCountBean!!.right_count.toDouble() + mCountBean!!.wrong_count.toDouble() > 0) {
                df.format((100 * mCountBean!!.right_count.toDouble() / (mCountBean!!.right_count.toDouble() + mCountBean!!
                                .wrong_count.toDouble())))
            }else{
                df.format(0.0)
            }
            // The site-wide rate, not the personal one, feeds the star display; for example
            // "62.50" becomes 62.5f.
            correctPert = df.parse(allPerfect).toFloat()
            val countStr = Html.fromHtml("本人作答<font color=\"#FF6364\">${mCountBean!!.self_right_count.toInt() + mCountBean!!.self_wrong_count.toInt()}</font>次，对<font color=\"#FF6364\">${mCountBean!!.self_right_count}</font>次，" +
                    "正确率<font color=\"#FF6364\">$perfect</font>%，全站正确率${allPerfect}%，${mCountBean!!.collect_count}人收藏。")
            getMView().showTvCount(countStr)

        } else {
            getMView().hideTvCount()
        }
        // Stars and tags are hidden for source_type 2 and 5; every other type shows stars, and at
        // 0 when no stats exist.
        if(source_type == 2 || source_type == 5){
            getMView().hideStar()
        }else{
            getMView().showStar(correctPert)
        }
        if(source_type == 5 || source_type == 2){
            getMView().hideTagLayout()
        }else{
            // A cached tag list is reused and filtered through getShowList. Without a cache entry,
            // an empty list is cached when offline, or a fetch is started.
            if (tagListHashMap.containsKey("${position}")) {
                val list = getShowList(tagListHashMap["${position}"])
                if (list.isNotEmpty()) {
                    getMView().showTagList(list,fontChange)
                } else {
                    getMView().hideTagList()
                }
            } else {
                if (!NetWatchdog.hasNet(BaseApplication.context())) {
                    updateTagList(position, ArrayList())
                } else {
                    getTagList()
                }
            }
        }


        // Each explanation block (answer, syllabus, recovery, restoren, explainn) appears only
        // when its text is non-empty. The last three are built into spans with clickable image
        // markers.
        if (TextUtils.isEmpty(bean.answer)) {
            getMView().hideIvAnswer()
        } else {
            val ivAnswer = Html.fromHtml("<font color=\"#3982F7\">[正确答案]</font> ${bean.answer}")
            getMView().showIvAnswer(ivAnswer)
        }
        if(TextUtils.isEmpty( bean.syllabus)){
            getMView().hideQuestionSyllabus()
        }else{
            val ivKeyPoint = Html.fromHtml("<font color=\"#3982F7\">[考点大纲]</font> ${bean.syllabus}")
            getMView().showQuestionSyllabus(ivKeyPoint)
        }
        if (TextUtils.isEmpty(bean.recovery)) {
            getMView().hideRecovery()
        } else {
            getMView().showRecovery(getSpanBuilder9(bean,position))
        }
        if (TextUtils.isEmpty(bean.restoren)) {
            getMView().hideRestore()
        } else {
            getMView().showRestore(getSpanBuilder8(bean,position))
        }
        if (TextUtils.isEmpty(bean.explainn)) {
            getMView().hideExplain()
        } else {
            getMView().showExplain(getSpanBuilderAnswer(bean,position))
        }
        // A media id that is null, empty or "0" counts as no video.
        if (bean.media_id == null
                || bean.media_id == ""
                || bean.media_id == "0") {
            getMView().hideVideoImg()
        } else {
            getMView().showVideoImg(bean.media_img)
        }
    }

    /**
     * Returns the URL stored by setData, which is null while the title image is hidden.
     */
    override fun getTitleImage(): String? {
        return titleImageUrl
    }

    /**
     * A blank id returns null at once. Otherwise the first entry of the stored set with an equal
     * question_id is returned.
     */
    private fun getUserAnswerRandom(question_id: String?): UserAnswerBean? {
        if(StringUtils.isTrimEmpty(question_id)){
            return null
        }
        val userAnswerBeanRandom = getUserAnswerListRandom()
        if (userAnswerBeanRandom.isNotEmpty()) {
            for (item in userAnswerBeanRandom) {
                if (item.question_id == question_id) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * With no set stored under "userAnswerRandom" yet, an empty set is returned.
     */
    private fun getUserAnswerListRandom(): MutableSet<UserAnswerBean> {
        // The stored object is cast unchecked; a missing key falls back to a new empty set, so
        // callers never receive null.
        val oldUserAnswerBean =SharePreferencesUserUtil.getInstance().getObject("userAnswerRandom")
        return (oldUserAnswerBean as MutableSet<UserAnswerBean>?) ?: mutableSetOf()
    }

    /**
     * Returns the first entry of the in-memory list whose question_id matches, or null when the
     * list is null or has no match. The position argument is not used in the search.
     */
    private fun getExamUserAnswerBean(question_id: String?,position: Int): UserAnswerBean? {
        return  userAnswerBeanList?.find { return@find it.question_id == question_id }
    }

    /**
     * Acts only on an index inside the list and only when no answer is recorded and isFind is
     * false. isSelect "1" means selected, while "2" or null means not selected.
     */
    override fun setOptionClick(userAnswerBean: UserAnswerBean?, answer: String, fontChange:Float, isFind:Boolean, isReview:Boolean, listOptions:List<OptionBean>, option_position:Int) {
        if (option_position < listOptions.size) {
            if (userAnswerBean == null && !isFind) {
                // Type "1" is single choice: every option is cleared, the tapped one is marked and
                // the answer is submitted at once. Other types toggle the tapped option and only
                // refresh the list; they are submitted later through setSubmitAnswerClick.
                if (bean.type == "1"){
                    listOptions.forEach{
                        it.isSelect = "2"
                    }
                    if (listOptions[option_position] != null) {
                        listOptions[option_position].isSelect = "1"
                        submitAnswer(listOptions,bean,mCountBean)
                    }
                }else{
                    if (listOptions[option_position] != null) {
                        if (listOptions[option_position].isSelect == null || listOptions[option_position].isSelect == "2") {
                            listOptions[option_position].isSelect = "1"
                        } else {
                            listOptions[option_position].isSelect = "2"
                        }
                        getMView().optionDataSetChanged()

                    }
                }
            }
        }
    }

    /**
     * An empty option list or an empty selection shows the submit tip. Otherwise the answer is
     * recorded through addRecordLocal and the check-in counter is increased. Any exception is
     * caught and only printed.
     */
    private fun submitAnswer(listOptions: List<OptionBean>?,bean: QuestionBean,countBean: CountBean?) {
        try {
            if (listOptions != null && !listOptions.isEmpty()) {
                val answer = getAnswer(listOptions)
                if (StringUtils.isTrimEmpty(answer)) {
                    ToastUtils.showShort(BaseApplication.getInstance()!!.getApplication()!!.resources.getString(R.string.answer_submit_tip))
                } else {
                    // Counts are written first, then the answer row; setAnswerView refreshes the
                    // view only when the answer row was built.
                    val userAnswerBean = addRecordLocal(source_type, answer, bean,countBean)
                    setAnswerView(bean,userAnswerBean)
                    DaKaHelper.addAnswerNumber()
                }
            } else {
                ToastUtils.showShort(BaseApplication.getInstance()!!.getApplication()!!.resources.getString(R.string.answer_submit_tip))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records a submitted answer: the count and wrong-answer tables are updated first, then the
     * answer row is written, and that row (or null) is returned.
     */
    fun addRecordLocal(source_type: Int, answer: String,bean:QuestionBean, countBean: CountBean?): UserAnswerBean? {
        addCount(source_type, answer,bean, countBean)
        val userAnswerBean = addUserAnswerLocal(source_type, answer,bean)
        return userAnswerBean
    }
    /**
     * Returns null if building the bean throws. A bean whose database write fails is still
     * returned, since that exception is caught separately.
     */
    private fun addUserAnswerLocal(source_type: Int, answer: String, bean: QuestionBean): UserAnswerBean? {
        var ans: UserAnswerBean? = null
        try {
            // Correctness is exact string equality with bean.answer, so "A,C" matches only a
            // stored "A,C", not "C,A" or "A, C". The result is saved as "1" or "0".
            ans = UserAnswerBean(
                    null, bean.question_id, TiKuHelper.getTiKuType(), bean.question_type,
                    answer, "${if (bean.answer == answer) 1 else 0}", bean.chapter_id
                    , bean.chapter_parent_id, bean.chapter_disorder_id, bean.chapter_disorder_parent_id
                    , bean.year, bean.media_id, bean.is_case, bean.type, bean.unit, bean.number)
        } catch (e: Exception) {
            e.printStackTrace()
            return ans
        }

        try {
            SqLiteHelper.getInstance().userDaoSession.userAnswerBeanDao.insertOrReplace(ans)
            SqLiteHelper.getInstance().userDaoSession.userAnswerCacheBeanDao.insertOrReplace(UserAnswerCacheBean
                    (ans))
            // For source_type 6 and 5 the answer also goes into the SharedPreferences set that
            // getUserAnswerRandom reads back for source_type 6.
            if (source_type == 6 || source_type == 5) {
                    setUserAnswerListRandom(ans)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ans
    }
    /**
     * Read-modify-write on the "userAnswerRandom" preference: load the set, or start a new one,
     * add the bean and store the whole set again.
     */
    private fun setUserAnswerListRandom(userAnswerBean: UserAnswerBean) {
        val oldUserAnswerBean =SharePreferencesUserUtil.getInstance().getObject("userAnswerRandom")
        var userAnswerBeanRandom: HashSet<UserAnswerBean>? = (oldUserAnswerBean as HashSet<UserAnswerBean>?)
        if (userAnswerBeanRandom == null) {
            userAnswerBeanRandom = HashSet()
        }
        userAnswerBeanRandom.add(userAnswerBean)
        SharePreferencesUserUtil.getInstance().putObject("userAnswerRandom",userAnswerBeanRandom)
    }
    /**
     * Joins the keys of options marked "1" in list order. For example, selected keys A and C give
     * "A,C," and then "A,C". With nothing selected it returns "".
     */
    private fun getAnswer(listOptions: List<OptionBean>): String {
        var sb = StringBuffer("")
        try {
            for (i in listOptions.indices) {
                val mOptionBean = listOptions[i]
                if ("1" == mOptionBean.isSelect) {
                    sb.append(mOptionBean.key + ",")
                }
            }
            var answer = sb.toString()
            // Only one trailing comma can exist, so dropping the last character of the buffer is
            // enough.
            if (answer.endsWith(",")) {
                answer = answer.substring(0, sb.length - 1)
            }
            return answer
        } catch (e: Exception) {
            e.printStackTrace()
            return sb.toString()
        }

    }
    /**
     * Only a non-null answer triggers a view refresh; the bean parameter is not read.
     */
    private fun setAnswerView(bean: QuestionBean,userAnswerBean: UserAnswerBean?) {
        if (userAnswerBean != null) {
            getMView().notifyChange()
        }
    }

    /**
     * Counters are strings: blanks count as "0" and each is incremented by parsing, so "4" becomes
     * "5". A missing CountBean starts from all "0" values. The object passed in is modified in
     * place, and for setData's calls that is mCountBean.
     */
    private fun addCount(source_type: Int, answer: String, bean: QuestionBean?,countBean: CountBean?) {
        bean?.let {
            var count = if (countBean != null) countBean else CountBean(null, bean.question_id, "0", "0"
                    , "0", "0", "0", "0", "0", bean.getQuestionTiType())
            var right = if (!StringUtils.isTrimEmpty(count.right_count)) count.right_count else "0"
            var wrong = if (!StringUtils.isTrimEmpty(count.wrong_count)) count.wrong_count else "0"
            var self_right = if (!StringUtils.isTrimEmpty(count.self_right_count)) count.self_right_count else "0"
            var self_wrong = if (!StringUtils.isTrimEmpty(count.self_wrong_count)) count.self_wrong_count else "0"
            // A correct answer raises both the site and personal right counts; a wrong one raises
            // both wrong counts and also records the question in the wrong-answer tables.
            if(bean.answer == answer) {
                count.right_count = "${right.toInt() + 1}"
                count.self_right_count = "${self_right.toInt() + 1}"
            } else {
                count.wrong_count = "${wrong.toInt() + 1}"
                count.self_wrong_count = "${self_wrong.toInt() + 1}"
                addWrongLocal(answer, bean)
            }
            SqLiteHelper.getInstance().userDaoSession.countBeanDao.insertOrReplace(count)
        }
    }

    /**
     * Looks up the existing wrong-answer row by question id and bank type, creates or increments
     * it, and writes it to both the main and cache tables. Exceptions are caught and only printed.
     */
    private fun addWrongLocal(answer: String, bean: QuestionBean) {
        try {
            var wrongAnswerBean = SqLiteHelper.getInstance().userDaoSession.wrongAnswerBeanDao.queryBuilder()
                    .where(WrongAnswerBeanDao.Properties.Question_id.eq(bean.question_id),
                            WrongAnswerBeanDao.Properties.Question_ti_type.eq(bean.getQuestionTiType()))
                    .unique()
            // The only caller is addCount's wrong branch, so the correctness flag in a new row is
            // always "0".
            if(wrongAnswerBean == null){
                wrongAnswerBean = WrongAnswerBean(null, bean.question_id, TiKuHelper.getTiKuType(), bean.question_type, answer, "${if (bean.answer == answer) 1 else 0}", bean.chapter_id, bean.chapter_parent_id, bean.year
                        , bean.is_high_test, bean.s_num, bean.number_number, "1", bean.chapter_disorder_id, bean.chapter_disorder_parent_id, bean.media_id, bean.is_case, bean.type, bean.unit, bean.number)
            }else{
                // A blank wrong_count is treated as 0, so the first increment on such a row stores
                // "1".
                val wrongStr = if (StringUtils.isTrimEmpty(wrongAnswerBean.wrong_count)) "0" else wrongAnswerBean.wrong_count
                wrongAnswerBean.wrong_count = "${wrongStr.toInt() + 1}"
            }
            SqLiteHelper.getInstance().userDaoSession.wrongAnswerBeanDao.insertOrReplace((wrongAnswerBean))
            SqLiteHelper.getInstance().userDaoSession.wrongAnswerCacheBeanDao.insertOrReplace(WrongAnswerCacheBean(wrongAnswerBean))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Keeps only tags whose number parses above 2, so "3" is kept and "2" is dropped. A
     * non-numeric number ends the loop through the caught exception, and the tags collected so far
     * are returned.
     */
    private fun getShowList(tagBeanList:List<TiKuQuestionTagBean>?): MutableList<TiKuQuestionTagBean> {
        val list = ArrayList<TiKuQuestionTagBean>()
        try {
            if(tagBeanList != null){
                if(tagBeanList.isNotEmpty()){
                    tagBeanList.forEach {
                        if(!StringUtils.isTrimEmpty(it.number)&&it.number.toInt()>2){
                            list.add(it)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Builds one label per tag: the name, a space, and the number when it is above 0. For example,
     * "X" with "5" gives "X 5", and "X" with "0" gives "X ". Null or empty input returns null.
     */
    override fun getMVals(list:List<TiKuQuestionTagBean>?):Array<String>? {
        if(list != null){
            if(list.isNotEmpty()){
                val mVals = arrayOfNulls<String>(list.size)
                for(i in list.indices){
                    val bean = list[i]
                    val number = StringBuffer(" ")
                    if(!StringUtils.isTrimEmpty(bean.number)&&bean.number.toInt()>0){
                        number.append("${bean.number}")
                    }
                    mVals[i] = bean.tags_name +number.toString()
                }
                return mVals as Array<String>
            }
        }
        return null
    }

    /**
     * Returns the indices of tags whose is_choice is "1", for preselecting them in the view. Null
     * or empty input returns null rather than an empty set.
     */
    override fun getSelected(list:List<TiKuQuestionTagBean>?):MutableSet<Int>?{
        if (list != null) {
            if(list.isNotEmpty()){
                val set = HashSet<Int>()
                for (index in list.indices) {
                    if ("1" == list[index].is_choice) {
                        set.add(index)
                    }
                }
                return set
            }
        }
        return null
    }

    /**
     * Fetches on the IO thread and delivers on the main thread. Both callbacks read the position
     * field when the result arrives.
     */
    private fun getTagList() {
        mainModel.getQuestionTag(bean.question_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                   // The result is cast to ArrayList before caching; updateTagList then filters it
                   // and shows or hides the tag list.
                   updateTagList(position,it as ArrayList<TiKuQuestionTagBean>)
                },Consumer{
                    // A failed fetch caches an empty list for this position, so later setData
                    // calls for it hide the tags instead of fetching again.
                    updateTagList(position,ArrayList())
                    LogUtils.eTag("getTagList fail ",it)
                })
    }

    /**
     * Writes the view's selection back into the tags: indices in the set get "1", all others "0".
     * A null or empty set clears every tag.
     */
    override fun setSelectList(set:Set<Int>?,list:List<TiKuQuestionTagBean>) {
        if (set != null && set.isNotEmpty()) {
            list.forEachIndexed { index, tag ->
                if(set.contains(index)){
                    tag.is_choice = "1"
                }else{
                    tag.is_choice = "0"
                }
            }

        }else{
            list.forEach {
                it.is_choice = "0"
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun addTagList(position:Int,list:List<TiKuQuestionTagBean>) {
        mainModel.addQuestionTag(bean.question_id, getTags(list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    tagListHashMap.remove("${position}")
                    getTagList()
                },Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * Joins the tags_id values of tags marked "1", adding a comma after every one except the last
     * index. For example, ids 3 and 5 at indices 0 and 1 of three give "3,5,", which is trimmed to
     * "3,5".
     */
    private fun getTags(list:List<TiKuQuestionTagBean>?): String {
        if(list != null){
            if(list.isNotEmpty()){
                var sb = StringBuffer("")
                for (i in list.indices) {
                    val tagBean = list[i]
                    if ("1" == tagBean.is_choice) {
                        sb.append(tagBean.tags_id)
                        if(i < list.size-1){
                            sb.append(",")
                        }
                    }
                }
                var tagStr = sb.toString()
                if (tagStr.endsWith(",")) {
                    tagStr = tagStr.substring(0, sb.length - 1)
                }
                return tagStr
            }
        }

        return ""
    }

    /**
     * Stores the list under the position and then shows or hides the tags according to its
     * filtered version.
     */
    private fun updateTagList(position: Int,list: ArrayList<TiKuQuestionTagBean>){
        tagListHashMap.put("${position}",list)
        val tagBeanList = getShowList(tagListHashMap["${position}"])
        if (tagBeanList.isNotEmpty()) {
            getMView().showTagList(tagBeanList,fontChange)
        } else {
            getMView().hideTagList()
        }
    }

    /**
     * Builds the recovery block: a bracketed heading from the current bank, then the text. Each
     * "<img>" marker is drawn as an icon and made clickable with image type 1, and getFontSet
     * styles the result last.
     */
    private fun getSpanBuilder9(bean: QuestionBean,position:Int): SpannableStringBuilder {
        val string = "[" + TiKuHelper.getCurrentTiKu().recovery + "]" + "  " + bean.recovery
        val spanBuilder = SpannableStringBuilder(string)
        //标题设置字体颜色
        val appearanceSpan = TextAppearanceSpan(null, Typeface.NORMAL, 0, BaseApplication.getInstance()?.getApplication()!!.resources?.getColorStateList(
            R.color.color_3982f7), null)
        spanBuilder.setSpan(appearanceSpan, 0, "[回收比率]".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        //图文混编
        val pattern = Pattern.compile("<img>")
        // Matching runs on the same string the builder was made from, so match offsets are valid
        // span offsets in the builder.
        val regex = pattern.matcher(string)
        var mPosition = 0
        while (regex.find()) {
            //为绘制一个drawable() 只在默认状态下有高宽
            var d: Drawable? = BaseApplication.getInstance()?.getApplication()!!.resources?.getDrawable(R.drawable.icon_daan_default)
            d?.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight())
            // mPosition counts markers in order, so the nth icon opens the preview at image index
            // n.
            if (regex.start(0) >= 0 && regex.end(0) >= 0) {
                spanBuilder.setSpan(ImageSpan(d!!, ImageSpan.ALIGN_BASELINE), regex.start(0), regex.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanBuilder.setSpan(MSpan(position,mPosition, bean.question_id,false,1), regex.start(0), regex.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mPosition=mPosition+1
            }
        }
        return getFontSet(string, spanBuilder)
    }

    private fun getSpanBuilder8(bean: QuestionBean,position:Int): SpannableStringBuilder {
        val string = "[" + TiKuHelper.getCurrentTiKu().restoren + "]  " + bean.restoren
        val spanBuilder = SpannableStringBuilder(string)
        //标题设置字体颜色
        val appearanceSpan = TextAppearanceSpan(null, Typeface.NORMAL, 0, BaseApplication.getInstance()?.getApplication()!!.resources?.getColorStateList(
            R.color.color_3982f7), null)
        spanBuilder.setSpan(appearanceSpan, 0, "[还原选项]".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        //图文混编
        val pattern = Pattern.compile("<img>")
        val regex = pattern.matcher(string)
        var mPosition = 0
        while (regex.find()) {
            //为绘制一个drawable() 只在默认状态下有高宽
            var d: Drawable? = BaseApplication.getInstance()?.getApplication()!!.resources?.getDrawable(R.drawable.icon_daan_default)
            d?.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight())
            if (regex.start(0) >= 0 && regex.end(0) >= 0) {
                spanBuilder.setSpan(ImageSpan(d!!, ImageSpan.ALIGN_BASELINE), regex.start(0), regex.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanBuilder.setSpan(MSpan(position,mPosition, bean.question_id,false,2), regex.start(0), regex.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mPosition=mPosition+1
            }
        }
        return getFontSet(string, spanBuilder)
    }

    /**
     * Clickable span for one image marker. It carries the page position, the marker index, the
     * question id and the image type (1 recovery, 2 restore, any other value explain) that showImg
     * uses.
     */
    private inner class MSpan(private val position:Int,private val spanPosition:Int, private val questionId:String,
                              private val isExpalin:Boolean,private val image_type:Int) : ClickableSpan(),View.OnClickListener {
        override fun onClick(widget:View) {
            // Shows cached images at once. Without a cache entry, a missing network gives a toast
            // and no request is made.
            if(questionImgBeanHashMap.containsKey("${position}")){
                showImg(widget,position,spanPosition,image_type)
            }else{
                if(!NetWatchdog.hasNet(BaseApplication.context())){
                    ToastUtils.showShort("当前无网络，请检查网络设置")
                    return
                }
                getQuestionImg(widget,position,spanPosition,image_type,questionId)
            }
        }

    }

    /**
     * Picks the cached list by type: 1 for recovery_img, 2 for restore_img, any other value for
     * explain_img. An empty list or an empty converted list shows nothing.
     */
    private fun showImg(widget:View,position:Int,img_position:Int,image_type:Int){
        val simpleQuestionBean = questionImgBeanHashMap["${position}"]
        var list:MutableList<String>? = null
        if(image_type == 1 ){
            list = simpleQuestionBean!!.recovery_img
        }else if(image_type == 2){
            list = simpleQuestionBean!!.restore_img
        }else{
            list = simpleQuestionBean!!.explain_img
        }
        if(list != null){
            if(list.size>0){
                try {
                    val imgViewBeans = toImgList(widget,list)
                    if (imgViewBeans.isNotEmpty()) {
                        getMView().showImageGPreview(imgViewBeans,img_position)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Each non-blank image becomes a large-version URL with the clicked widget's on-screen rect as
     * its bounds, so every entry shares the same start rect.
     */
    private fun toImgList(widget:View,images: List<String>): ArrayList<ImgViewBean> {
        val list = ArrayList<ImgViewBean>()
        for (i in images.indices) {
            val bigPic = getBigPic(images[i])
            if (!StringUtils.isTrimEmpty(bigPic)) {
                val imageView = ImgViewBean(bigPic)
                val bounds = Rect()
                widget.getGlobalVisibleRect(bounds)
                imageView.setBounds(bounds)
                list.add(imageView)
            }
        }

        return list
    }

    /**
     * Inserts "_b" before the last dot, so "a/p.jpg" becomes "a/p_b.jpg". Without a dot,
     * substring(0, -1) throws, the exception is caught and the input is returned unchanged.
     */
    private fun getBigPic(img: String): String {
        try {
            if (!StringUtils.isTrimEmpty(img)) {
                val index = img.lastIndexOf(".")
                val imgStr = img.substring(0, index)
                return imgStr + "_b" + img.substring(img.lastIndexOf("."), img.length)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return img
    }

    @SuppressLint("CheckResult")
    override fun getQuestionImg(view:View,position:Int,img_position:Int,image_type:Int,question_id:String) {
        mainModel.getQuestionImg(question_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if(it != null){
                        questionImgBeanHashMap.put("${position}",it)
                        showImg(view,position,img_position,image_type)
                    }else{
                        ToastUtils.showShort("连接失败，请稍后重试")
                    }
                },Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * Applies color and bold spans to fixed patterns matched against the text, which must equal
     * the builder's contents for the offsets to line up. Overlapping matches get separate spans,
     * and the builder is returned.
     */
    private fun getFontSet(text:String,spanBuilder:SpannableStringBuilder):SpannableStringBuilder{
        //标注（P数字、）颜色
        var matcher: Matcher = Pattern.compile("(\\（P)(\\d+)(\\）)").matcher(text)
        while (matcher.find()){
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")), matcher.start(0),
                    matcher.end(0),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Same color for references with CJK characters before P, such as "（第P12）".
        matcher = Pattern.compile("(\\（[\\u4e00-\\u9fa5]+)(P)(\\d+)(\\）)").matcher(text)
        while (matcher.find()){
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")), matcher.start(0),
                    matcher.end(0),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Page ranges joined by a fullwidth tilde, such as "（P12～15）".
        matcher = Pattern.compile("(\\（P)(\\d+)(\\～)(\\d+)(\\）)").matcher(text)
        while (matcher.find()){
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")), matcher.start(0),
                    matcher.end(0),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Ranges written as "（P12-P15）".
        matcher = Pattern.compile("(\\（P)(\\d+)(\\-P)(\\d+)(\\）)").matcher(text)
        while (matcher.find()){
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")), matcher.start(0),
                    matcher.end(0),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Lists that continue after the first page with characters from a bracket class, such as
        // "（P12、P15）".
        matcher = Pattern.compile("(\\（P)(\\d+)[(\\、P)(\\d+)]+(\\）)").matcher(text)
        while (matcher.find()){
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")), matcher.start(0),
                    matcher.end(0),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        //标注（xxx）字体加粗
        matcher = Pattern.compile("(\\（[a-zA-Z][a-zA-Z\\u4e00-\\u9fa5,.，。[ ]]+)(\\）)").matcher(text)
        while (matcher.find()){
            spanBuilder.setSpan(StyleSpan(Typeface.BOLD), matcher.start(0),
                    matcher.end(0),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spanBuilder
    }

    /**
     * Same construction as the recovery block, but with a fixed heading and image type 3, so
     * clicks open explain_img.
     */
    private fun getSpanBuilderAnswer(bean: QuestionBean,position:Int): SpannableStringBuilder {
        val string = "[答案解析]  " + bean.explainn
        val spanBuilder = SpannableStringBuilder(string)
        //标题设置字体颜色
        val appearanceSpan = TextAppearanceSpan(null, Typeface.NORMAL, 0, BaseApplication.getInstance()?.getApplication()!!.resources?.getColorStateList(
            R.color.color_3982f7), null)
        spanBuilder.setSpan(appearanceSpan, 0, "[答案解析]".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        //图文混编
        val pattern = Pattern.compile("<img>")
        val regex = pattern.matcher(string)
        var mPosition = 0
        while (regex.find()) {
            //为绘制一个drawable() 只在默认状态下有高宽
            var d: Drawable? = BaseApplication.getInstance()?.getApplication()!!.resources?.getDrawable(R.drawable.icon_daan_default)
            d?.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight())
            if (regex.start(0) >= 0 && regex.end(0) >= 0) {
                spanBuilder.setSpan(ImageSpan(d!!, ImageSpan.ALIGN_BASELINE), regex.start(0), regex.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanBuilder.setSpan(MSpan(position,mPosition, bean.question_id,false,3), regex.start(0), regex.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mPosition=mPosition+1
            }
        }
        return getFontSet(string, spanBuilder)
    }

    /**
     * Opens the shared comment screen for this question, passing a fixed comment source code and
     * the current user id.
     */
    override fun setOnCommentClick() {
        ARouter.getInstance()
                .build("/app/CommonCommentActivity")
                .withString("question_id", bean.question_id)
                .withInt("comment_from_type", 40)
                .withString("user_id", UserUtils.getUserID())
                .navigation()
    }

    /**
     * Opens the error correction screen with only the question id.
     */
    override fun setOnErrorCorrectionClick() {
        ARouter.getInstance()
                .build("/module_tiku/ErrorCorrectionActivity")
                .withString("question_id", bean.question_id)
                .navigation()
    }

    /**
     * Submits the options loaded in setData, whose isSelect flags were changed by setOptionClick
     * for multi-choice questions.
     */
    override fun setSubmitAnswerClick() {
        submitAnswer(listOptions,bean,mCountBean)
    }

    /**
     * Passes the cached tag list for this position, or null when none is cached, to the add-tag
     * dialog.
     */
    override fun showTag() {
        getMView().showAddTagDialog(position,tagListHashMap["${position}"])
    }
    /**
     * Set by updateCommentNum; null when no count row exists. It is read by the stats block in
     * setData and by submissions.
     */
    private var mCountBean: CountBean? = null

    override fun refresh() {
    }

    /**
     * Requests the media record. A video is played only when the result has a non-empty media_id,
     * the question's media_id is not "0" and an aliyun_id exists; a null result does nothing.
     */
    @SuppressLint("CheckResult")
    override fun getQuestionMedia() {
        mainModel.getQuestionMedia(bean.chapter_parent_id,bean.chapter_id,bean.question_id,bean.media_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (it != null) {
                        if (it.media_id != "" && bean.media_id != "0") {
                            if (it.aliyun_id != "") {
                                getVidSts(it.aliyun_id, it)
                            } else {
                                ToastUtils.showShort("视频不存在")
                            }
                        }
                    }
                },Consumer<Throwable> { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun getVidSts(videoId: String,tiKuMediaBean:TiKuMediaBean) {
        mIMModel.getVidSts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // component2() is the response's second component; its credential fields are
                // copied into the VidSts.
                val sts = it.component2()
                mVidSts = VidSts()
                mVidSts?.vid = videoId
                mVidSts?.accessKeyId = sts.AccessKeyId
                mVidSts?.securityToken = sts.SecurityToken
                mVidSts?.accessKeySecret = sts.AccessKeySecret
                tiKuMediaBean.vid_sts = mVidSts
                getMView().showVideoMessage(tiKuMediaBean)
            }, Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * Reloads mCountBean for this question and bank type. A comment count is shown only when a row
     * exists, and a missing row leaves mCountBean null without touching the view.
     */
    override fun updateCommentNum() {
        mCountBean = SqLiteHelper.getInstance().userDaoSession.countBeanDao.queryBuilder()
                .where(CountBeanDao.Properties.Question_id.eq(bean.question_id),
                        CountBeanDao.Properties.Question_ti_type.eq(bean.questionTiType))
                .unique()
        if(mCountBean != null){
            getMView().showCommentCount("${mCountBean?.comment_count}条评论")
        }
    }
}
