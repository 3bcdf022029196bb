/*
 * Drives one question page of a question bank. setBundle picks a QuestionBean from the shared
 * QuestionConstants list by position, and setData then reads materials, options, saved answers,
 * counts and tags from greenDAO sessions and pushes each piece to the view. The isFromHistoryCase
 * flag chooses between the case sessions and the regular sessions for each greenDAO read and
 * write, so setBundle must set it before any other call. Submitting an answer runs addRecordLocal,
 * which updates the CountBean, the wrong-answer entry and the user-answer tables, then asks the
 * view to refresh. Tags, pictures and video details come from MainModel and IMModel through
 * RxJava, with results cached per position in two maps and each subscription handed to addDispose.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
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
import android.webkit.WebView

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.source.VidSts
import com.aliyun.utils.NetWatchdog
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.CountBean
import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.bean.tiku.MaterialsTagBean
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
import com.lorlezo.lib_model.greendao.gen.MaterialsBeanDao
import com.lorlezo.lib_model.greendao.gen.MaterialsTagBeanDao
import com.lorlezo.lib_model.greendao.gen.OptionBeanDao
import com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao
import com.lorlezo.lib_model.greendao.gen.WrongAnswerBeanDao
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.DaKaHelper
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharePreferencesUserUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.widget.highlight_text.SelectData
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.contract.TiKuItemQuestionContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.util.regex.Pattern

/**
 * Holds the state for one question page. setBundle must run before setData, setOptionClick or any
 * submit call, because bean and listOptions are lateinit and reading them earlier throws
 * UninitializedPropertyAccessException.
 */
class TiKuItemQuestionPresenter : BasePresenter<TiKuItemQuestionContract.View>(),
    TiKuItemQuestionContract.Presenter {
    /**
     * Mode value from the bundle. It decides the number prefix and where the saved answer comes
     * from: 1, 3 and 7 read the database, 6 reads the userAnswerRandom preference set, and 2 and 5
     * read the exam list in QuestionConstants. Modes 5 and 6 also add new answers to the
     * preference set.
     */
    private var source_type = 0
    /**
     * Set to true by getSpanBuilder9 and getSpanBuilder8 when their text holds an <img> marker.
     * Nothing in this class sets it back to false, so once it is true it stays true for this
     * presenter.
     */
    private var isHavePictureIcon: Boolean = false

    fun getIsHavePictureIcon(): Boolean {
        return isHavePictureIcon
    }

    override fun getTitleImage(): String? = titleImageUrl

    /**
     * Null when the question has no materials row or the row has no image URL.
     */
    override fun getCailiaoImage(): String? = materialsBean?.materials_title_img_url
    /**
     * Index into QuestionConstants.getQuestionList(). As a string it is also the key into
     * tagListHashMap and questionImgBeanHashMap.
     */
    private var position: Int = 0
    /**
     * Set in setData only when the question has a title image and the network is connected.
     * Otherwise it is null, so getTitleImage reports no image while offline.
     */
    var titleImageUrl: String? = null
    private lateinit var bean: QuestionBean
    var materialsBean: MaterialsBean? = null
    var materialsTagBean: MaterialsTagBean? = null
    private lateinit var listOptions: List<OptionBean>
    /**
     * Taken from the bundle's is_case flag. It switches database work to caseDaoSession and
     * caseUserDaoSession, and the bank type to getHistoryCaseType.
     */
    private var isFromHistoryCase: Boolean = false

    internal var mainModel: MainModel = AllModelSingleton.getMainModel()

    internal var mIMModel: IMModel = AllModelSingleton.getIMModel()

    /**
     * The position must be below the list size. A bundle without a position reads 0, so an empty
     * list falls to the toast branch and leaves bean uninitialized. Example: with a list of size
     * 3, position 3 gives the toast and position 2 loads the third question.
     */
    override fun setBundle(arguments: Bundle?) {
        if (arguments != null && arguments.getInt("position", 0) < QuestionConstants.getQuestionList().size) {
            position = arguments.getInt("position", 0)
            bean = QuestionConstants.getQuestionList()[position]
            source_type = arguments.getInt("source_type", 0)
            isFind = arguments.getBoolean("isSee", false)
            isFromHistoryCase = arguments.getBoolean("is_case", false)
            // After clearing, a second call with the same Bundle finds position 0 and every flag
            // false.
            arguments.clear()
            setData()
        } else {
            ToastUtils.showShort("暂无此题信息")
        }
    }

    /**
     * Re-renders the whole page so the layouts and the option adapter pick up the new see flag.
     */
    override fun setIsSee(isSee: Boolean) {
        isFind = isSee
        setData()
    }

    /**
     * Exam answers from QuestionConstants. They are loaded only for source types 2 and 5 and
     * searched by getExamUserAnswerBean.
     */
    private var userAnswerBeanList: List<UserAnswerBean>? = null

    /**
     * Text scale read from the fontSize preference at each setData, defaulting to 1.0. It is
     * passed to the view, the option adapter and the tag list.
     */
    private var fontChange = 1.0f

    @SuppressLint("CheckResult")
    override fun setData() {
        // The cast assumes the preference holds a Float; a stored value of any other type throws
        // ClassCastException.
        fontChange = SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f) as Float
        mView?.setTextSize(fontChange)
        if (source_type == 5 || source_type == 2) {
            userAnswerBeanList = QuestionConstants.getUserAnswerBean()
        }
        // Materials are looked up only for a non-empty id other than "0". greenDAO's unique()
        // returns null when no row matches and throws when more than one matches.
        if (!bean.materials_id.isNullOrEmpty() && bean.materials_id != "0") {
            materialsBean = if (isFromHistoryCase) {
                // Question content such as materials and options comes from daoSession or
                // caseDaoSession. Per-user data such as tags, answers and counts comes from
                // userDaoSession or caseUserDaoSession.
                SqLiteHelper.getInstance().caseDaoSession
                    .materialsBeanDao.queryBuilder()
                    .where(
                        MaterialsBeanDao.Properties.Materials_id.eq(bean.materials_id)
                    ).unique()
            } else {
                SqLiteHelper.getInstance().daoSession
                    .materialsBeanDao.queryBuilder()
                    .where(
                        MaterialsBeanDao.Properties.Materials_id.eq(bean.materials_id)
                    ).unique()
            }
            if (materialsBean != null) {
                materialsBean?.apply {
                    mView?.showCailiaoTitle(materials_title)
                    // The highlight row for these materials, keyed by materials id and bank type.
                    // It is kept in a field so setMaterialsTagChange updates the same row instead
                    // of creating a second one.
                    materialsTagBean = if (isFromHistoryCase) {
                        SqLiteHelper.getInstance().caseUserDaoSession
                            .materialsTagBeanDao.queryBuilder().where(
                                MaterialsTagBeanDao.Properties.Materials_id.eq(materials_id),
                                MaterialsTagBeanDao.Properties.App_type.eq(TiKuHelper.getHistoryCaseType())
                            ).unique()
                    } else {
                        SqLiteHelper.getInstance().userDaoSession
                            .materialsTagBeanDao.queryBuilder()
                            .where(
                                MaterialsTagBeanDao.Properties.Materials_id.eq(materials_id),
                                MaterialsTagBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType())
                            ).unique()
                    }
                    materialsTagBean?.apply {
                        if (tag != null) {
                            // The tag column holds a JSON list of SelectData, the same format
                            // setMaterialsTagChange writes.
                            mView?.showMaterialsTag(Gson().fromJson(tag, object : TypeToken<ArrayList<SelectData>>() {}.type))
                        }
                    }
                    if (materials_title_img_url.isNullOrEmpty()) {
                        mView?.hideCailiaoImage()
                    } else {
                        mView?.showCailiaoImage(materials_title_img_url)
                    }
                }
                // The layout is shown only when a materials row exists; an id with no matching row
                // hides it, just like a missing id.
                mView?.showCailiaoLayout()
            } else {
                mView?.hidecailiaoLayout()
            }
        } else {
            mView?.hidecailiaoLayout()
        }
        // Number prefix: modes 2 and 3 use number_number; modes 1 and 4 use s_num unless it is
        // empty or "0"; any other mode uses position + 1. Example: position 4 in mode 6 puts "5."
        // before the title.
        if (bean.title.isNotEmpty()) {
            if (bean.type != null) {
                when (source_type) {
                    2, 3 ->
                        mView?.setQuestionType((bean.number_number + ".") + bean.title + TiKuHelper.getTypeNameByType1(bean.type))
                    1, 4 ->
                        mView?.setQuestionType(
                            if (bean.s_num.isNullOrEmpty() || "0" == bean.s_num) {
                                (bean.number_number + ".") + bean.title + TiKuHelper.getTypeNameByType1(bean.type)
                            } else {
                                (bean.s_num + ".") + bean.title + TiKuHelper.getTypeNameByType1(bean.type)
                            }
                        )
                    else -> mView?.setQuestionType((position + 1).toString() + "." + bean.title + TiKuHelper.getTypeNameByType1(bean.type))
                }
            } else {
                // Without a type, the number always comes from the position, whatever the mode.
                mView?.setQuestionType((position + 1).toString() + "." + bean.title + TiKuHelper.getTypeNameByType1(bean.type))
            }
        }
        // Whether the title image shows depends on connectivity at render time. Offline, it is
        // hidden and titleImageUrl is cleared, so getTitleImage also returns null.
        if (!bean.title_img.isNullOrEmpty() && NetworkUtils.isConnected()) {
            titleImageUrl = bean.title_img
            mView?.showTitleImage(bean.title_img)
        } else {
            titleImageUrl = null
            mView?.hideTitleImage()
        }
        // detachAll drops cached entities from greenDAO's identity scope. The query below then
        // reads the current row instead of an in-memory object from an earlier load.
        if (isFromHistoryCase) {
            SqLiteHelper.getInstance().caseUserDaoSession.userAnswerBeanDao.detachAll()
        } else {
            SqLiteHelper.getInstance().userDaoSession.userAnswerBeanDao.detachAll()
        }
        // The saved answer for this question, or null when it is unanswered. Null, together with
        // isFind and isReview both false, keeps the answer detail hidden.
        val userAnswerBean = when (source_type) {
            1, 3, 7 -> {
                if (isFromHistoryCase) {
                    SqLiteHelper.getInstance().caseUserDaoSession
                        .userAnswerBeanDao
                        .queryBuilder()
                        .where(
                            UserAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getHistoryCaseType()),
                            UserAnswerBeanDao.Properties.Question_id.eq(bean.question_id)
                        ).build().unique()
                } else {
                    SqLiteHelper.getInstance().userDaoSession
                        .userAnswerBeanDao
                        .queryBuilder()
                        .where(
                            UserAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()),
                            UserAnswerBeanDao.Properties.Question_id.eq(bean.question_id)
                        ).build().unique()
                }
            }
            6 -> {
                getUserAnswerRandom(bean.question_id)
            }
            5, 2 -> {
                // Nothing in this class sets isReview back to false, so later setData calls on
                // this presenter keep review mode.
                isReview = true
                getExamUserAnswerBean(bean.question_id, position)
            }
            else -> null
        }
        // Detail layouts stay hidden only when there is no saved answer and neither see nor review
        // mode is on. Types 1 to 3 share the choice layout, type 4 is fill-in, and every other
        // type uses the other layout.
        if (userAnswerBean == null && !isFind && !isReview) {
            if (bean.type == "1" || bean.type == "2" || bean.type == "3") {
                mView?.hideDetailLayout(bean.type)
            } else if (bean.type == "4") {
                mView?.hideFillInTypeLayout()
            } else {
                mView?.hideOtherTypeLayout()
            }
        } else {
            if (bean.type == "1" || bean.type == "2" || bean.type == "3") {
                mView?.showDetailLayout()
            } else if (bean.type == "4") {
                mView?.showFillInTypeLayout()
            } else {
                mView?.showOtherTypeLayout()
            }
        }
        // Loads mCountBean, which updateDifficulty below and the submit path both read.
        updateCommentNum()
        // Options are sorted by Key, so option_position in setOptionClick and the key order that
        // getAnswer joins both follow this sort.
        if (isFromHistoryCase) {
            SqLiteHelper.getInstance().caseDaoSession.optionBeanDao.detachAll()
            listOptions = SqLiteHelper.getInstance().caseDaoSession
                .optionBeanDao.queryBuilder().where(
                    OptionBeanDao.Properties.Question_id.eq(bean.question_id),
                    OptionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.getHistoryCaseType())
                ).orderAsc(OptionBeanDao.Properties.Key).build().list()
        } else {
            SqLiteHelper.getInstance().daoSession.optionBeanDao.detachAll()
            listOptions = SqLiteHelper.getInstance().daoSession
                .optionBeanDao.queryBuilder().where(
                    OptionBeanDao.Properties.Question_id.eq(bean.question_id),
                    OptionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.getTiKuType())
                ).orderAsc(OptionBeanDao.Properties.Key).build().list()
        }
        // With no options the adapter is not set, and submitAnswer then shows the general tip
        // toast.
        if (listOptions.isNotEmpty()) {
            mView?.setOptionAdapterData(
                userAnswerBean,
                bean.answer,
                fontChange,
                isFind,
                isReview,
                listOptions
            )
        }
        updateDifficulty()
        // Tags are cached per position. A miss starts a network load, or stores an empty list when
        // offline, so later calls hit the cache.
        if (tagListHashMap.containsKey("" + position)) {
            val showList = getShowList(tagListHashMap[("" + position)])
            if (showList.isNotEmpty()) {
                mView?.showTagList(showList, fontChange)
            } else {
                mView?.hideTagList()
            }
        } else {
            // Offline, the empty list is cached; tags for this position are not requested again
            // until addTagList removes the entry.
            if (!NetWatchdog.hasNet(BaseApplication.context())) {
                updateTagList(position, arrayListOf())
            } else {
                getTagList()
            }
        }
        // Only choice types 1 to 3 show the correct-answer line. Type 4 hides it, and other types
        // leave it as it was.
        when (bean.type) {
            "1", "2", "3" -> {
                if (bean.answer.isNullOrEmpty()) {
                    mView?.hideIvAnswer()
                } else {
                    mView?.showIvAnswer(
                        Html.fromHtml("<font color=\"#3982F7\">[正确答案]</font> " + bean.answer)
                    )
                }
            }
            "4" -> mView?.hideIvAnswer()
        }
        // Types 5 and 6 show the explanation at the top, without the label and with fallback text
        // when it is empty. Other types hide the explanation when it is empty and show it with the
        // label otherwise.
        if (bean.type == "5" || bean.type == "6") {
            if (bean.explainn.isNullOrEmpty()) {
                mView?.showTopExplain(SpannableStringBuilder("暂无答案解析"))
            } else {
                mView?.showTopExplain(getSpanBuilderAnswer(bean, position, false))
            }
        } else {
            if (bean.explainn.isNullOrEmpty()) {
                mView?.hideExplain()
            } else {
                mView?.showExplain(getSpanBuilderAnswer(bean, position, true))
            }
        }
        // Syllabus, source, recovery and restore each follow the same rule: hide when empty,
        // otherwise show the styled text.
        if (bean.syllabus.isNullOrEmpty()) {
            mView?.hideQuestionSyllabus()
        } else {
            mView?.showQuestionSyllabus(Html.fromHtml("<font color=\"#3982F7\">[考点大纲]</font> " + bean.syllabus))
        }
        if (bean.source.isNullOrEmpty()) {
            mView?.hideSource()
        } else {
            mView?.showSource(getSpanBuilderSource(bean, position))
        }
        if (bean.recovery.isNullOrEmpty()) {
            mView?.hideRecovery()
        } else {
            mView?.showRecovery(getSpanBuilder9(bean, position))
        }
        if (bean.restoren.isNullOrEmpty()) {
            mView?.hideRestore()
        } else {
            mView?.showRestore(getSpanBuilder8(bean, position))
        }
        // A video thumbnail shows only for a media id that is neither empty nor "0";
        // getQuestionMedia then loads the video itself.
        if (!bean.media_id.isNullOrEmpty() && bean.media_id != "0") {
            mView?.showVideoImg(bean.media_img)
        } else {
            mView?.hideVideoImg()
        }
    }

    /**
     * Searches the userAnswerRandom preference set one entry at a time; a blank id returns null at
     * once.
     */
    private fun getUserAnswerRandom(question_id: String): UserAnswerBean? {
        if (StringUtils.isTrimEmpty(question_id)) {
            return null
        }
        val userAnswerListRandom = getUserAnswerListRandom()
        if (userAnswerListRandom.isNotEmpty()) {
            userAnswerListRandom.forEach {
                if (it.question_id == question_id) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * The unchecked cast trusts that userAnswerRandom holds a set of UserAnswerBean, the form
     * setUserAnswerListRandom writes.
     */
    private fun getUserAnswerListRandom(): Set<UserAnswerBean> {
        return if (null == SharePreferencesUserUtil.getInstance().getObject("userAnswerRandom")) {
            emptySet()
        } else {
            SharePreferencesUserUtil.getInstance().getObject("userAnswerRandom") as Set<UserAnswerBean>
        }
    }

    /**
     * Returns the first exam answer whose question id matches. It returns null when the list was
     * never loaded or holds no match.
     */
    private fun getExamUserAnswerBean(question_id: String, position: Int): UserAnswerBean? {
        if (userAnswerBeanList != null) {
            for (answerBean in userAnswerBeanList!!) {
                if (answerBean.question_id == question_id) {
                    return answerBean
                }
            }
        }
        return null
    }

    /**
     * Selection changes only while the question is unanswered and not in see mode; an index past
     * the list end is ignored. Type 2 toggles the tapped option between "1" and "2", with null
     * counting as unselected. Other types set every option to "2" and then select only the tapped
     * one. Example: type 1 with options A, B, C and a tap on index 1 gives "2", "1", "2".
     */
    override fun setOptionClick(
        userAnswerBean: UserAnswerBean?,
        answer: String,
        fontChange: Float,
        isFind: Boolean,
        isReview: Boolean,
        listOptions: List<OptionBean>,
        option_position: Int
    ) {
        if (option_position < listOptions.size) {
            if (userAnswerBean == null && !isFind) {
                if (bean.type == "2") {
                    if (listOptions[option_position].isSelect == null || listOptions[option_position].isSelect == "2") {
                        listOptions[option_position].isSelect = "1"
                    } else {
                        listOptions[option_position].isSelect = "2"
                    }
                } else {
                    listOptions.forEach {
                        it.isSelect = "2"
                    }
                    listOptions[option_position].isSelect = "1"
                }
                // isSelect was changed in place on the option objects, so the adapter must be told
                // to redraw.
                mView?.optionDataSetChanged()
            }
        }
    }

    /**
     * Self-graded answer for types without option selection. Right records bean.answer itself, so
     * addCount counts it as correct. Wrong records the key of the option whose value matches the
     * marker text, or "A" when none does; it counts as wrong only when that key differs from
     * bean.answer.
     */
    override fun setSubmitOtherAnswerClick(isRight: Boolean) {
        if (isRight) {
            setAnswerView(addRecordLocal(source_type, bean.answer, bean, mCountBean))
        } else {
            if (listOptions.isNotEmpty()) {
                var wrongAnswer = ""
                for (index in listOptions.indices) {
                    if (listOptions[index].value == "错") {
                        wrongAnswer = listOptions[index].key
                        break
                    }
                }
                if (TextUtils.isEmpty(wrongAnswer)) {
                    wrongAnswer = "A"
                }
                // With an empty option list nothing is recorded for a wrong answer, yet the
                // DaKaHelper count below still rises.
                setAnswerView(addRecordLocal(source_type, wrongAnswer, bean, mCountBean))
            }
        }
        DaKaHelper.addAnswerNumber()
    }

    /**
     * Joins the selected option keys. Type 2 needs at least two keys, so "A" alone shows the
     * second tip and records nothing. An empty selection or an empty option list shows the general
     * tip. Any exception is printed and swallowed, leaving no record.
     */
    private fun submitAnswer(listOptions: List<OptionBean>?, bean: QuestionBean, countBean: CountBean?) {
        try {
            if (listOptions != null && listOptions.isNotEmpty()) {
                val answer = getAnswer(listOptions)
                if (!StringUtils.isTrimEmpty(answer)) {
                    // Example: "A,C" splits into 2 parts and passes, while "B" splits into 1 part
                    // and is refused.
                    if (bean.type == "2" && answer.split(",").size <= 1) {
                        ToastUtils.showShort(BaseApplication.instance!!.application.resources.getString(R.string.answer_submit_tip_2))
                        return
                    }
                    setAnswerView(addRecordLocal(source_type, answer, bean, countBean))
                    DaKaHelper.addAnswerNumber()
                } else {
                    ToastUtils.showShort(BaseApplication.instance!!.application.resources.getString(R.string.answer_submit_tip))
                }
            } else {
                ToastUtils.showShort(BaseApplication.instance!!.application.resources.getString(R.string.answer_submit_tip))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Counts and the wrong-answer entry are written before the answer record, and only the answer
     * record is returned to decide whether the view refreshes.
     */
    private fun addRecordLocal(
        source_type: Int,
        answer: String,
        bean: QuestionBean,
        countBean: CountBean?
    ): UserAnswerBean? {
        addCount(answer, bean, countBean)
        return addUserAnswerLocal(source_type, answer, bean)
    }

    /**
     * Builds a UserAnswerBean with a null key and a right flag of "1" when the answer text equals
     * bean.answer exactly. It writes the bean and a UserAnswerCacheBean copy, and for modes 5 and
     * 6 also adds the bean to the preference set.
     */
    private fun addUserAnswerLocal(
        source_type: Int,
        answer: String,
        bean: QuestionBean
    ): UserAnswerBean? {
        var userAnswerBean: UserAnswerBean? = null
        try {
            userAnswerBean = if (isFromHistoryCase) {
                UserAnswerBean(
                    null,
                    bean.question_id,
                    TiKuHelper.getHistoryCaseType(),
                    bean.question_type,
                    answer,
                    if (bean.answer == answer) "1" else "0",
                    bean.chapter_id,
                    bean.chapter_parent_id,
                    bean.chapter_disorder_id,
                    bean.chapter_disorder_parent_id,
                    bean.year,
                    bean.media_id,
                    bean.is_case,
                    bean.type,
                    bean.unit,
                    bean.number
                )
            } else {
                UserAnswerBean(
                    null,
                    bean.question_id,
                    TiKuHelper.getTiKuType(),
                    bean.question_type,
                    answer,
                    if (bean.answer == answer) "1" else "0",
                    bean.chapter_id,
                    bean.chapter_parent_id,
                    bean.chapter_disorder_id,
                    bean.chapter_disorder_parent_id,
                    bean.year,
                    bean.media_id,
                    bean.is_case,
                    bean.type,
                    bean.unit,
                    bean.number
                )
            }
            if (isFromHistoryCase) {
                SqLiteHelper.getInstance().caseUserDaoSession.userAnswerBeanDao.insertOrReplace(userAnswerBean)
                SqLiteHelper.getInstance().caseUserDaoSession.userAnswerCacheBeanDao.insertOrReplace(
                    UserAnswerCacheBean(userAnswerBean)
                )
            } else {
                SqLiteHelper.getInstance().userDaoSession.userAnswerBeanDao.insertOrReplace(userAnswerBean)
                SqLiteHelper.getInstance().userDaoSession.userAnswerCacheBeanDao.insertOrReplace(
                    UserAnswerCacheBean(userAnswerBean)
                )
            }
        } catch (e: Exception) {
            // A failed write returns whatever bean was built, which may be null, and skips the
            // preference step.
            e.printStackTrace()
            return userAnswerBean
        }
        try {
            // The preference step has its own try, so a failure there still returns the stored
            // record.
            if (source_type == 6 || source_type == 5) {
                setUserAnswerListRandom(userAnswerBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return userAnswerBean
    }

    /**
     * Reads, extends and writes back the whole set, starting a new HashSet when nothing is stored.
     * The cast fails if the stored object is of another type.
     */
    private fun setUserAnswerListRandom(userAnswerBean: UserAnswerBean?) {
        val userAnswerRandom =
            (SharePreferencesUserUtil.getInstance().getObject("userAnswerRandom")
                ?: HashSet<UserAnswerBean?>()) as HashSet<UserAnswerBean?>
        userAnswerRandom.add(userAnswerBean)
        SharePreferencesUserUtil.getInstance().putObject("userAnswerRandom", userAnswerRandom)
    }

    /**
     * Example: options A, B and C with A and C selected build "A,C,", and the trailing comma is
     * cut to give "A,C". No selection gives "", which submitAnswer treats as unanswered.
     */
    private fun getAnswer(listOptions: List<OptionBean>): String {
        val answer = StringBuffer()
        try {
            for (option in listOptions) {
                if ("1" == option.isSelect) {
                    answer.append(option.key + ",")
                }
            }
            var answerStr = answer.toString()
            if (answerStr.endsWith(",")) {
                answerStr = answerStr.substring(0, answer.length - 1)
            }
            return answerStr
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return answer.toString()
    }

    /**
     * A null record, from a failed write, leaves the view untouched.
     */
    private fun setAnswerView(userAnswerBean: UserAnswerBean?) {
        if (userAnswerBean != null) {
            mView?.notifyChange()
        }
    }

    /**
     * Starts from zeros when no CountBean exists for the question, and blank counts read as 0. A
     * right answer adds 1 to right_count and self_right_count; a wrong one adds 1 to the wrong
     * pair and updates the wrong-answer entry. Example: right_count "3" with a correct answer
     * becomes "4". Non-numeric text makes toInt throw NumberFormatException.
     */
    private fun addCount(answer: String, bean: QuestionBean?, countBean0: CountBean?) {
        if (bean != null) {
            val countBean =
                if (countBean0 == null) CountBean(
                    null,
                    bean.question_id,
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    bean.questionTiType
                ) else countBean0
            val rc = if (!StringUtils.isTrimEmpty(countBean.right_count)) countBean.right_count else "0"
            val rightCount = rc.toInt()
            val wc = if (!StringUtils.isTrimEmpty(countBean.wrong_count)) countBean.wrong_count else "0"
            val wrongCount = wc.toInt()
            val sc =
                if (!StringUtils.isTrimEmpty(countBean.self_right_count)) countBean.self_right_count else "0"
            val selfRightCount = sc.toInt()
            val ws = if (!StringUtils.isTrimEmpty(countBean.self_wrong_count)) countBean.self_wrong_count else "0"
            val selfWrongCount = ws.toInt()
            if (bean.answer == answer) {
                // Counts are stored as text, so each one is parsed, incremented and turned back
                // into a string.
                countBean.right_count = "" + (rightCount + 1)
                countBean.self_right_count = "" + (selfRightCount + 1)
            } else {
                countBean.wrong_count = "" + (wrongCount + 1)
                countBean.self_wrong_count = "" + (selfWrongCount + 1)
                addWrongLocal(answer, bean)
            }
            // insertOrReplace writes a new row when no CountBean existed; mCountBean is refreshed
            // from it only by the next updateCommentNum.
            if (isFromHistoryCase) {
                SqLiteHelper.getInstance().caseUserDaoSession.countBeanDao.insertOrReplace(countBean)
            } else {
                SqLiteHelper.getInstance().userDaoSession.countBeanDao.insertOrReplace(countBean)
            }
        }
    }

    /**
     * Creates the entry with wrong_count "1" on the first miss; after that, it adds 1 to the
     * stored count, with blank read as 0. It writes the entry and a WrongAnswerCacheBean.
     * Exceptions are printed and swallowed, so a failure here does not stop the answer record.
     */
    private fun addWrongLocal(answer: String, bean: QuestionBean) {
        try {
            var wrongAnswerBean: WrongAnswerBean? = null
            wrongAnswerBean = if (isFromHistoryCase) {
                SqLiteHelper.getInstance().caseUserDaoSession
                    .wrongAnswerBeanDao.queryBuilder().where(
                        WrongAnswerBeanDao.Properties.Question_id.eq(bean.question_id),
                        WrongAnswerBeanDao.Properties.Question_ti_type.eq(bean.questionTiType)
                    ).unique()
            } else {
                SqLiteHelper.getInstance().userDaoSession
                    .wrongAnswerBeanDao.queryBuilder().where(
                        WrongAnswerBeanDao.Properties.Question_id.eq(bean.question_id),
                        WrongAnswerBeanDao.Properties.Question_ti_type.eq(bean.questionTiType)
                    ).unique()
            }
            // The lookup is by question id and questionTiType, so the same question in another
            // bank gets its own entry.
            if (wrongAnswerBean == null) {
                wrongAnswerBean = WrongAnswerBean(
                    null,
                    bean.question_id,
                    bean.questionTiType,
                    bean.question_type,
                    answer,
                    if (bean.answer == answer) "1" else "0",
                    bean.chapter_id,
                    bean.chapter_parent_id,
                    bean.year,
                    bean.is_high_test,
                    bean.s_num,
                    bean.number_number,
                    "1",
                    bean.chapter_disorder_id,
                    bean.chapter_disorder_parent_id,
                    bean.media_id,
                    bean.is_case,
                    bean.type,
                    bean.unit,
                    bean.number
                )
            } else {
                val wrongCount = if (StringUtils.isTrimEmpty(wrongAnswerBean.wrong_count)) {
                    "0"
                } else {
                    wrongAnswerBean.wrong_count
                }
                wrongAnswerBean.wrong_count = (wrongCount.toInt() + 1).toString()
            }
            if (isFromHistoryCase) {
                SqLiteHelper.getInstance().caseUserDaoSession.wrongAnswerBeanDao.insertOrReplace(wrongAnswerBean)
                SqLiteHelper.getInstance().caseUserDaoSession.wrongAnswerCacheBeanDao.insertOrReplace(
                    WrongAnswerCacheBean(wrongAnswerBean)
                )
            } else {
                SqLiteHelper.getInstance().userDaoSession.wrongAnswerBeanDao.insertOrReplace(wrongAnswerBean)
                SqLiteHelper.getInstance().userDaoSession.wrongAnswerCacheBeanDao.insertOrReplace(
                    WrongAnswerCacheBean(wrongAnswerBean)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Statistics for the current question, loaded by updateCommentNum. Null means no row yet, and
     * addCount then builds a fresh one.
     */
    private var mCountBean: CountBean? = null
    /**
     * See mode: answers and explanations are shown without answering, and option taps are ignored.
     */
    private var isFind = false
    /**
     * Review mode, set by setData for source types 2 and 5; it shows the detail layouts like see
     * mode.
     */
    private var isReview = false

    /**
     * Reloads after detachAll so counts just written by addCount are read back. With no row it
     * shows a zero comment count and skips updateDifficulty.
     */
    override fun updateCommentNum() {
        if (isFromHistoryCase) {
            SqLiteHelper.getInstance().caseUserDaoSession.countBeanDao.detachAll()
        } else {
            SqLiteHelper.getInstance().userDaoSession.countBeanDao.detachAll()
        }
        mCountBean = if (isFromHistoryCase) {
            SqLiteHelper.getInstance().caseUserDaoSession.countBeanDao.queryBuilder().where(
                CountBeanDao.Properties.Question_id.eq(bean.question_id),
                CountBeanDao.Properties.Question_ti_type.eq(bean.questionTiType)
            ).unique()
        } else {
            SqLiteHelper.getInstance().userDaoSession.countBeanDao.queryBuilder().where(
                CountBeanDao.Properties.Question_id.eq(bean.question_id),
                CountBeanDao.Properties.Question_ti_type.eq(bean.questionTiType)
            ).unique()
        }
        if (mCountBean != null) {
            mView?.showCommentCount(mCountBean?.comment_count + "条评论")
            updateDifficulty()
        } else {
            mView?.showCommentCount("0条评论")
        }
    }

    /**
     * Personal rate is selfRight*100/(selfRight+selfWrong) and overall rate is
     * right*100/(right+wrong), both formatted with two decimals; zero totals give 0.00. Example: 3
     * right and 1 wrong gives 75.00, and 80 right of 100 overall gives 80.00 with a star value of
     * 80.0.
     */
    override fun updateDifficulty() {
        var s: String
        var all: String
        var star = 0f
        var selfWrong: String
        var selfRight: String
        var totalRight: String
        var totalWrong: String
        var selfRightN: Double
        var rightN: Double
        if (mCountBean != null) {
            totalRight = mCountBean!!.right_count?.takeIf { it.isNotBlank() } ?: "0"
            totalWrong = mCountBean!!.wrong_count?.takeIf { it.isNotBlank() } ?: "0"
            selfRight = mCountBean!!.self_right_count?.takeIf { it.isNotBlank() } ?: "0"
            selfWrong = mCountBean!!.self_wrong_count?.takeIf { it.isNotBlank() } ?: "0"
            selfRightN = (selfRight.toDouble() + selfWrong.toDouble())
            rightN = (totalRight.toDouble() + totalWrong.toDouble())
            s = if (selfRightN > 0) {
                df.format((selfRight.toDouble() * 100) / (selfRight.toDouble() + selfWrong.toDouble()))
            } else {
                df.format(0.00)
            }
            val rate = if (rightN > 0) (totalRight.toDouble() * 100) / rightN else 0.00
            all = df.format(rate)
            // The star value is the overall rate as a percentage, not the personal rate.
            star = rate.toFloat()
            mView?.showTvCount(
                Html.fromHtml(
                    ("本人作答<font color=\"#FF6364\">"
                            + (selfRight.toInt()
                            + selfWrong.toInt())
                            + "</font>次，对<font color=\"#FF6364\">"
                            + selfRight
                            + "</font>次，正确率<font color=\"#FF6364\">"
                            + s
                            + "</font>%，本题全部考生作答"
                            + (totalRight.toInt()
                            + totalWrong.toInt())
                            + "次，对"
                            + totalRight
                            + "次，正确率"
                            + all
                            + "%，"
                            + mCountBean!!.collect_count
                            + "人收藏。")
                )
            )
        } else {
            mView?.hideTvCount()
        }
        // The star is set even without a count row, and it is then 0.
        mView?.showStar(star)
    }

    /**
     * Keeps only tags whose number is above 2; example: numbers 1, 3 and 5 keep the last two. A
     * non-numeric number throws inside the try, and the list built so far is returned.
     */
    private fun getShowList(list: List<TiKuQuestionTagBean>?): List<TiKuQuestionTagBean> {
        val backList = arrayListOf<TiKuQuestionTagBean>()
        try {
            if (list != null && list.isNotEmpty()) {
                list.forEach {
                    if (!StringUtils.isTrimEmpty(it.number) && it.number.toInt() > 2) {
                        backList.add(it)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return backList
    }

    @Suppress("UNCHECKED_CAST")
    override fun getMVals(list: List<TiKuQuestionTagBean>?): Array<String>? {
        if (list != null && list.isNotEmpty()) {
            val str_array = arrayOfNulls<String>(list.size)
            for (i in list.indices) {
                val bean = list[i]
                val sb = StringBuffer(" ")
                if (!StringUtils.isTrimEmpty(bean.number) && bean.number.toInt() > 0) {
                    sb.append(bean.number)
                }
                str_array[i] = bean.tags_name + sb.toString()
            }
            // Every slot was filled in the loop, so casting the nullable array holds.
            return str_array as Array<String>
        }
        return null
    }

    /**
     * Returns the indices whose is_choice is "1", or null rather than an empty set for empty
     * input.
     */
    override fun getSelected(list: List<TiKuQuestionTagBean>?): MutableSet<Int>? {
        if (list != null && list.isNotEmpty()) {
            val selected = HashSet<Int>()
            for (i in list.indices) {
                if ("1" == list[i].is_choice) {
                    selected.add(i)
                }
            }
            return selected
        }
        return null
    }

    /**
     * Results arrive on the main thread and go through updateTagList. A failure stores an empty
     * list, so the position counts as loaded and the tag row is hidden.
     */
    private fun getTagList() {
        mainModel.getQuestionTag(
            bean.question_id,
            if (isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { t ->
                updateTagList(position, t as ArrayList<TiKuQuestionTagBean>)
            }, Consumer {
                updateTagList(position, arrayListOf())
            }).run {
                addDispose(this)
            }
    }

    /**
     * Writes is_choice in place: "1" for indices in the set and "0" for all others; a null or
     * empty set clears every tag.
     */
    override fun setSelectList(set: Set<Int>?, list: List<TiKuQuestionTagBean>) {
        if (set != null && set.isNotEmpty()) {
            for (i in list.indices) {
                if (set.contains(i)) {
                    list[i].is_choice = "1"
                } else {
                    list[i].is_choice = "0"
                }
            }
        } else {
            for (i in list.indices) {
                list[i].is_choice = "0"
            }
        }
    }

    /**
     * Sends the chosen tag ids. On success it drops the cached list for the position and reloads,
     * so counts reflect the change; a failure is only logged and the cache keeps its old list.
     */
    override fun addTagList(position: Int, list: List<TiKuQuestionTagBean>) {
        val tags = getTags(list)
        mainModel.addQuestionTag(
            bean.question_id,
            tags,
            if (isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                tagListHashMap.remove("" + position)
                getTagList()
            }, Consumer {
                LogUtils.e("addQuestionTag fail ", it)
            }).run {
                addDispose(this)
            }
    }

    /**
     * Example with four tags: choosing indices 0 and 3 gives "id0,id3". Choosing 0 and 2 appends a
     * comma after index 2 as well, and the trailing cut leaves "id0,id2". No choice gives "".
     */
    private fun getTags(list: List<TiKuQuestionTagBean>?): String {
        if (list != null && list.isNotEmpty()) {
            val sb = StringBuffer("")
            for (i in list.indices) {
                val tag = list[i]
                if ("1" == tag.is_choice) {
                    sb.append(tag.tags_id)
                    if (i < list.size - 1) {
                        sb.append(",")
                    }
                }
            }
            var tagsStr = sb.toString()
            if (tagsStr.endsWith(",")) {
                tagsStr = tagsStr.substring(0, tagsStr.length - 1)
            }
            return tagsStr
        }
        return ""
    }

    /**
     * Tag lists keyed by position as a string. A key that is present means the list was loaded,
     * even when it is empty.
     */
    private val tagListHashMap: HashMap<String, List<TiKuQuestionTagBean>> = hashMapOf()

    /**
     * Caches before drawing so that setData and showTag read the same list that is shown.
     */
    private fun updateTagList(position: Int, tagBeans: ArrayList<TiKuQuestionTagBean>) {
        tagListHashMap[""+position] = tagBeans
        val showList = getShowList(tagListHashMap[(""+position)])
        if (showList.isNotEmpty()) {
            mView?.showTagList(showList, fontChange)
        } else {
            mView?.hideTagList()
        }
    }

    /**
     * Prefixes the bank's source label in brackets and colours the first six characters. Each
     * <img> marker is covered by a placeholder icon plus an MSpan of image type 1, numbered from 0
     * in order of appearance. Example: two markers get indices 0 and 1, and the tapped index
     * becomes the start page of the image preview.
     */
    private fun getSpanBuilderSource(bean: QuestionBean, position: Int): SpannableStringBuilder {
        val source = "[" + TiKuHelper.getCurrentTiKu().source + "]  " + bean.source
        val sp = SpannableStringBuilder(source)
        val cs: ColorStateList? = BaseApplication.instance?.application!!.resources?.getColorStateList(R.color.color_3982f7)
        sp.setSpan(TextAppearanceSpan(null, 0, 0, cs, null), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Matching runs over the same string the builder was made from, so match offsets are valid
        // span offsets.
        val p = Pattern.compile("<img>")
        val m = p.matcher(source)
        var imgPosition = 0
        while (m.find()) {
            // ImageSpan draws the icon in place of the five marker characters, and the MSpan over
            // the same range makes the icon clickable.
            if (m.start(0) >= 0 && m.end(0) >= 0) {
                val drawable1 = BaseApplication.instance?.application!!.resources?.getDrawable(R.drawable.icon_daan_default)
                drawable1?.setBounds(0, 0, drawable1.intrinsicWidth, drawable1.intrinsicHeight)
                sp.setSpan(ImageSpan(drawable1!!, ImageSpan.ALIGN_BASELINE), m.start(0), m.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(
                    MSpan(
                        position,
                        imgPosition,
                        bean.question_id,
                        false,
                        1
                    ), m.start(0), m.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                imgPosition++
            }
        }
        return getFontSet(source, sp)
    }

    /**
     * Recovery field version of the source text, also with image type 1. It additionally sets
     * isHavePictureIcon when a marker is found.
     */
    private fun getSpanBuilder9(bean: QuestionBean, position: Int): SpannableStringBuilder {
        val source = "[" + TiKuHelper.getCurrentTiKu().recovery + "]  " + bean.recovery
        val sp = SpannableStringBuilder(source)
        val cs: ColorStateList? = BaseApplication.instance?.application!!.resources?.getColorStateList(R.color.color_3982f7)
        sp.setSpan(TextAppearanceSpan(null, 0, 0, cs, null), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val p = Pattern.compile("<img>")
        val m = p.matcher(source)
        var imgPosition = 0
        while (m.find()) {
            if (m.start(0) >= 0 && m.end(0) >= 0) {
                val drawable1 = BaseApplication.instance?.application!!.resources?.getDrawable(R.drawable.icon_daan_default)
                drawable1?.setBounds(0, 0, drawable1.intrinsicWidth, drawable1.intrinsicHeight)
                isHavePictureIcon = true
                sp.setSpan(ImageSpan(drawable1!!, ImageSpan.ALIGN_BASELINE), m.start(0), m.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(
                    MSpan(
                        position,
                        imgPosition,
                        bean.question_id,
                        false,
                        1
                    ), m.start(0), m.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                imgPosition++
            }
        }
        return getFontSet(source, sp)
    }

    /**
     * Restore field version; image type 2 makes showImg read restore_img.
     */
    private fun getSpanBuilder8(bean: QuestionBean, position: Int): SpannableStringBuilder {
        val source = "[" + TiKuHelper.getCurrentTiKu().restoren + "]  " + bean.restoren
        val sp = SpannableStringBuilder(source)
        val cs: ColorStateList? = BaseApplication.instance?.application!!.resources?.getColorStateList(R.color.color_3982f7)
        sp.setSpan(TextAppearanceSpan(null, 0, 0, cs, null), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val p = Pattern.compile("<img>")
        val m = p.matcher(source)
        var imgPosition = 0
        while (m.find()) {
            if (m.start(0) >= 0 && m.end(0) >= 0) {
                val drawable1 = BaseApplication.instance?.application!!.resources?.getDrawable(R.drawable.icon_daan_default)
                drawable1?.setBounds(0, 0, drawable1.intrinsicWidth, drawable1.intrinsicHeight)
                isHavePictureIcon = true
                sp.setSpan(ImageSpan(drawable1!!, ImageSpan.ALIGN_BASELINE), m.start(0), m.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(
                    MSpan(
                        position,
                        imgPosition,
                        bean.question_id,
                        false,
                        2
                    ), m.start(0), m.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                imgPosition++
            }
        }
        return getFontSet(source, sp)
    }

    /**
     * QuestionImgBean per position. getQuestionImg fills it, and showImg and MSpan read it, so a
     * second tap needs no request.
     */
    private val questionImgBeanHashMap = HashMap<String, QuestionImgBean>()

    /**
     * Type 1 maps to recovery_img, type 2 to restore_img, and anything else to explain_img. The !!
     * relies on the entry being present; MSpan checks for it and getQuestionImg has just stored
     * it.
     */
    private fun showImg(view: View, position: Int, img_position: Int, image_type: Int) {
        val list = when (image_type) {
            1 -> {
                questionImgBeanHashMap[("" + position)]!!.recovery_img
            }
            2 -> {
                questionImgBeanHashMap[("" + position)]!!.restore_img
            }
            else -> {
                questionImgBeanHashMap[("" + position)]!!.explain_img
            }
        }

        if (list!=null&&list.isNotEmpty()) {
            try {
                val beans = ConvertImgUtils.toImgList(view, list)
                if (beans.isNotEmpty()) {
                    mView?.showImageGPreview(beans, img_position)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun getQuestionImg(
        view: View,
        position: Int,
        img_position: Int,
        image_type: Int,
        question_id: String
    ) {
        mainModel.getQuestionImg(question_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { t ->
                if (t != null) {
                    // Stores before showing, so later taps on any marker of this question skip the
                    // request.
                    questionImgBeanHashMap[("" + position)] = t
                    showImg(view, position, img_position, image_type)
                } else {
                    // A null result or a failed request only shows a toast.
                    ToastUtils.showShort("连接失败，请稍后重试")
                }
            }, Consumer {
                ToastUtils.showShort("连接失败，请稍后重试")
            }).run {
                addDispose(this)
            }
    }

    // 页码引用（如（P12）、（P12～15））标蓝，括号内英文注释加粗
    private fun getFontSet(text: String, spanBuilder: SpannableStringBuilder): SpannableStringBuilder {
        // Each pass colours whole matches of one page-reference shape. Spans only add styling, so
        // overlapping matches from different passes do not change the text.
        var p = Pattern.compile("(\\（P)(\\d+)(\\）)")
        var m = p.matcher(text)
        while (m.find()) {
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")), m.start(0), m.end(0), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        p = Pattern.compile("(\\（[\u4e00-\u9fa5]+)(P)(\\d+)(\\）)")
        m = p.matcher(text)
        while (m.find()) {
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")), m.start(0), m.end(0), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        p = Pattern.compile("(\\（P)(\\d+)(\\～)(\\d+)(\\）)")
        m = p.matcher(text)
        while (m.find()) {
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")), m.start(0), m.end(0), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        p = Pattern.compile("(\\（P)(\\d+)(\\-P)(\\d+)(\\）)")
        m = p.matcher(text)
        while (m.find()) {
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")), m.start(0), m.end(0), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        p = Pattern.compile("(\\（P)(\\d+)[(\\、P)(\\d+)]+(\\）)")
        m = p.matcher(text)
        while (m.find()) {
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")), m.start(0), m.end(0), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        // A full-width bracketed run that starts with a Latin letter is bolded rather than
        // coloured.
        p = Pattern.compile("(\\（[a-zA-Z][a-zA-Z\u4e00-\u9fa5,.，。[ ]]+)(\\）)")
        m = p.matcher(text)
        while (m.find()) {
            spanBuilder.setSpan(StyleSpan(Typeface.BOLD), m.start(0), m.end(0), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        return spanBuilder
    }

    /**
     * With the head text, "[答案解析]  " is prepended and its first six characters, the brackets and
     * four characters, are coloured; without it no colour is set. Markers get MSpan type 3, so
     * showImg reads explain_img.
     */
    private fun getSpanBuilderAnswer(
        bean: QuestionBean,
        position: Int,
        haveHeadText: Boolean
    ): SpannableStringBuilder {
        val answer = if (haveHeadText) {
            "[答案解析]  ${bean.explainn}"
        } else {
            bean.explainn
        }
        val sp = SpannableStringBuilder(answer)
        val cs: ColorStateList? = BaseApplication.instance?.application!!.resources?.getColorStateList(R.color.color_3982f7)
        if (haveHeadText) {
            sp.setSpan(TextAppearanceSpan(null, 0, 0, cs, null), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val p = Pattern.compile("<img>")
        val m = p.matcher(answer)
        var imgPosition = 0
        while (m.find()) {
            if (m.start(0) >= 0 && m.end(0) >= 0) {
                val drawable1 = BaseApplication.instance?.application!!.resources?.getDrawable(R.drawable.icon_daan_default)
                drawable1?.setBounds(0, 0, drawable1.intrinsicWidth, drawable1.intrinsicHeight)
                sp.setSpan(ImageSpan(drawable1!!, ImageSpan.ALIGN_BASELINE), m.start(0), m.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(
                    MSpan(
                        position,
                        imgPosition,
                        bean.question_id,
                        false,
                        3
                    ), m.start(0), m.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                imgPosition++
            }
        }
        return getFontSet(answer, sp)
    }

    /**
     * Passes the question id, comment_from_type 10 and the case flag, so the comment screen works
     * on the same bank.
     */
    override fun setOnCommentClick() {
        ARouter.getInstance().build("/app/CommonCommentActivity")
            .withString("question_id", bean.question_id)
            .withInt("comment_from_type", 10)
            .withBoolean("is_case", isFromHistoryCase)
            .navigation()
    }

    override fun setOnErrorCorrectionClick() {
        ARouter.getInstance().build("/module_tiku/ErrorCorrectionActivity")
            .withString("question_id", bean.question_id)
            .withBoolean("is_case", isFromHistoryCase)
            .navigation()
    }

    /**
     * Uses listOptions and mCountBean as loaded by the last setData.
     */
    override fun setSubmitAnswerClick() {
        submitAnswer(listOptions, bean, mCountBean)
    }

    /**
     * The list is null when tags for this position have not been loaded yet.
     */
    override fun showTag() {
        mView?.showAddTagDialog(position, tagListHashMap[("" + position)])
    }

    /**
     * Requests media details. A result with an aliyun_id leads to getVidSts, an empty aliyun_id
     * shows a toast, and errors are ignored.
     */
    override fun getQuestionMedia() {
        mainModel.getQuestionMedia(
            bean.chapter_parent_id,
            bean.chapter_id,
            bean.question_id,
            bean.media_id
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { t ->
                if (t != null && t.media_id != "" && bean.media_id != "0") {
                    if (t.aliyun_id != "") {
                        getVidSts(t.aliyun_id, t)
                    } else {
                        ToastUtils.showShort("视频不存在")
                    }
                }
            }, Consumer {
            }).run {
                addDispose(this)
            }
    }

    /**
     * Creates the tag row on first use, then overwrites its tag column with the JSON of the new
     * selection. A null list or missing materials does nothing.
     */
    override fun setMaterialsTagChange(selectDataList: List<SelectData>?) {
        if (selectDataList != null) {
            if (materialsBean != null) {
                if (materialsTagBean == null) {
                    materialsTagBean = MaterialsTagBean(
                        materialsBean!!.materials_id,
                        Gson().toJson(arrayListOf<SelectData>()),
                        if (isFromHistoryCase) {
                            TiKuHelper.getHistoryCaseType()
                        } else {
                            TiKuHelper.getTiKuType()
                        }
                    )
                }
                // The whole list is written each time, so the stored JSON always equals the latest
                // selection.
                materialsTagBean?.tag = Gson().toJson(selectDataList)
                if (isFromHistoryCase) {
                    SqLiteHelper.getInstance().caseUserDaoSession
                        .materialsTagBeanDao.insertOrReplace(
                            materialsTagBean
                        )
                } else {
                    SqLiteHelper.getInstance().userDaoSession
                        .materialsTagBeanDao.insertOrReplace(
                            materialsTagBean
                        )
                }
            }
        }

    }

    /**
     * Returns early when a configuration change arrives before setBundle has set bean; otherwise
     * it only re-shows the materials layout.
     */
    override fun changeConfiguration() {
        if (!this::bean.isInitialized) {
            return
        }
        if (!bean.materials_id.isNullOrEmpty() && bean.materials_id != "0") {
            mView?.showCailiaoLayout()
        }
    }

    override fun refresh() {
    }

    /**
     * Two-decimal format for the rates in updateDifficulty; example: 66.666 becomes "66.67".
     */
    private val df = DecimalFormat("0.00")

    /**
     * Fills a VidSts with the video id and the temporary credentials returned by IMModel, attaches
     * it to the media bean and passes the bean to the view. Errors are ignored.
     */
    private fun getVidSts(videoId: String, tiKuMediaBean: TiKuMediaBean) {
        mIMModel.getVidSts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { t ->
                val (_, info) = t
                // A new VidSts is built on every call, so each play uses the credentials from its
                // own request.
                mVidSts = VidSts()
                mVidSts?.vid = videoId
                mVidSts?.accessKeyId = info.AccessKeyId
                mVidSts?.securityToken = info.SecurityToken
                mVidSts?.accessKeySecret = info.AccessKeySecret
                tiKuMediaBean.vid_sts = mVidSts
                mView?.showVideoMessage(tiKuMediaBean)
            }, Consumer {
            }).run {
                addDispose(this)
            }
    }

    private var mVidSts: VidSts? = null
    /**
     * Click target over one image marker. It uses the cached images when present, otherwise
     * requests them, or shows a no-network toast when offline.
     */
    private inner class MSpan(
        private val position: Int,
        private val spanPosition: Int,
        private val questionId: String,
        private val isExpalin: Boolean,
        private val image_type: Int
    ) :
        ClickableSpan(), View.OnClickListener {
        override fun onClick(view: View) {
            if (questionImgBeanHashMap.containsKey("" + position)) {
                showImg(view, position, spanPosition, image_type)
            } else {
                if (!NetWatchdog.hasNet(BaseApplication.context())) {
                    ToastUtils.showShort("当前无网络，请检查网络设置")
                } else {
                    getQuestionImg(view, position, spanPosition, image_type, questionId)
                }
            }
        }
    }

    /**
     * 填空题题干连同空格答案渲染到 WebView，其他题型显示详情布局
     */
    override fun showAnswerTitle(webView: WebView, isShow: Boolean) {
        when (bean.type) {
            "1",
            "2",
            "3" -> {
                return
            }
            "4" -> {
                val title = bean.title
                // Splits the title at each %s placeholder, so n placeholders give n+1 pieces and
                // blank i follows piece i. Example: "a%sb%sc" gives a, b and c, with blanks after
                // a and b.
                val titles = title.replace("\n", "<br/>").split("%s".toRegex()).toTypedArray()
                val stringBuffer = StringBuffer()
                // The night flag only changes the body colours; the document type and viewport are
                // the same in both branches.
                if (NightModeUtil.isNightMode()) {
                    stringBuffer.append(" <!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
                            "            <html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"no-js\">\n" +
                            "            <head>\n" +
                            "                <meta charset=\"utf-8\" />\n" +
                            "                <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                            "                <meta name=\"description\" content=\"\" />\n" +
                            "                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n" +
                            "                <meta id=\"viewport\" name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n" +
                            "            </head>\n" +
                            "            <body style=\"background:#1A1A1A;color:#999999;\">\n" +
                            "                <div id=\"info\" style=\" line-height:2;\">")
                } else {
                    stringBuffer.append(" <!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
                            "            <html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"no-js\">\n" +
                            "            <head>\n" +
                            "                <meta charset=\"utf-8\" />\n" +
                            "                <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                            "                <meta name=\"description\" content=\"\" />\n" +
                            "                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n" +
                            "                <meta id=\"viewport\" name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n" +
                            "            </head>\n" +
                            "            <body>\n" +
                            "                <div id=\"info\" style=\" line-height:2;\">")
                }
                val blankAnswer = if (bean.blanks_answer.isNullOrEmpty()) {
                    arrayOf<String>()
                } else {
                    // Blank answers are separated by "||"; a blank with no matching entry renders
                    // as empty.
                    bean.blanks_answer.split("\\|\\|".toRegex()).toTypedArray()
                }
                for (i in titles.indices) {
                    val stringBuffer1 = StringBuffer()
                    // Answers are readable when isShow or isFind is set, or when blanks_answer
                    // exists and answer is "1" or "2". Otherwise the text colour matches the night
                    // background, or is white by day, so answers cannot be read but each blank
                    // keeps its width.
                    if (isShow || isFind || bean.blanks_answer != null && (bean.answer == "1" || bean.answer == "2")) {
                        if (NightModeUtil.isNightMode()) {
                            stringBuffer1.append("<span style=\"font-weight:bold;color: #999999;margin:5px;border-bottom: 1px dashed #999999;\">")
                        } else {
                            stringBuffer1.append("<span style=\"font-weight:bold;color:#000;margin:5px;border-bottom: 1px dashed #000;\">")
                        }
                        // The last piece has no blank after it, so its span opens here and is
                        // closed only by the fixed closing tag appended after the loop.
                        if (i < titles.size - 1) {
                            val answer = if (blankAnswer.size > i) blankAnswer[i] else ""
                            stringBuffer1.append(answer)
                            stringBuffer1.append("</span>")
                        }
                    } else {
                        if (NightModeUtil.isNightMode()) {
                            stringBuffer1.append("<span style=\"font-weight:bold;color: #1A1A1A;margin:5px;border-bottom: 1px dashed #999999;\">")
                        } else {
                            stringBuffer1.append("<span style=\"font-weight:bold;color:#fff;margin:5px;border-bottom: 1px dashed #000;\">")
                        }
                        if (i < titles.size - 1) {
                            val answer = if (blankAnswer.size > i) blankAnswer[i] else ""
                            stringBuffer1.append(answer)
                            stringBuffer1.append("</span>")
                        }
                    }
                    // The number prefix is added once, before the first piece, with the same rules
                    // as setData but with no fallback to the position.
                    if (i == 0) {
                        when (source_type) {
                            2, 3 ->
                                stringBuffer.append(bean.number_number + ".")
                            1, 4 ->
                                stringBuffer.append(if (bean.s_num.isNullOrEmpty() || "0" == bean.s_num) {
                                    bean.number_number + "."
                                } else {
                                    bean.s_num + "."
                                })
                            else -> {
                            }
                        }
                    }
                    stringBuffer.append(titles[i])
                    stringBuffer.append(stringBuffer1.toString())
                }
                stringBuffer.append("</span><span style=\"font-weight:bold;color: #333333;margin:5px; \">${TiKuHelper.getTypeNameByType1(bean.type)}</span>")
                stringBuffer.append("</div>\n")
                stringBuffer.append("</body></html>")
                LogUtils.e("devtest",stringBuffer.toString())
                // A null base URL loads the built HTML as data with UTF-8 encoding.
                webView.loadDataWithBaseURL(null, stringBuffer.toString(), "text/html", "UTF-8", null)
            }
            else -> {
                mView?.showLayoutDetail()
            }
        }
    }
}
