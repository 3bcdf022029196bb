/*
 * Presenter for one exam question page. setBundle takes a QuestionBean from the shared
 * QuestionConstants list by position and calls setData, which reads the material, its saved
 * highlight tags and the options from the local greenDAO database and pushes them to the view.
 * Option taps and submit buttons change the isSelect flags of the OptionBean list in place ("1"
 * selected, "2" not). They record the joined keys as a UserAnswerBean in the answer list that
 * QuestionConstants supplies for source_type 5 or 2. Fill-in questions render as HTML in a
 * WebView, and explanations render as spannable text whose image placeholders fetch image lists on
 * click and cache them. Most methods read the lateinit bean and listOptions, so setBundle must
 * have succeeded first.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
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
import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.bean.tiku.MaterialsTagBean
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.QuestionImgBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.lib_model.greendao.gen.MaterialsBeanDao
import com.lorlezo.lib_model.greendao.gen.MaterialsTagBeanDao
import com.lorlezo.lib_model.greendao.gen.OptionBeanDao
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.highlight_text.SelectData
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.contract.TiKuItemQuestionExamContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.regex.Matcher
import java.util.regex.Pattern

class TiKuItemQuestionExamPresenter : BasePresenter<TiKuItemQuestionExamContract.View>(), TiKuItemQuestionExamContract.Presenter {
    /**
     * Required by the contract; it has no work to do here.
     */
    override fun refresh() {
    }
    /**
     * Assigned only in setBundle; setData and changeConfiguration check isInitialized, but the
     * other overrides read it directly.
     */
    private lateinit var bean: QuestionBean
    /**
     * Non-null only when the question's materials_id matched a stored material; its presence is
     * also passed to the view to choose layouts for fill-in and other types.
     */
    var materialsBean:MaterialsBean? = null
    /**
     * Loaded in setData ordered by key; the same OptionBean objects go to the option adapter, so
     * flag changes made here show up there after optionDataSetChanged.
     */
    private lateinit var listOptions: List<OptionBean>
    /**
     * Saved highlight selections for the current material, read in setData and created on first
     * change in setMaterialsTagChange.
     */
    var materialsTagBean:MaterialsTagBean? = null
    /**
     * Index into QuestionConstants.getQuestionList(); also the fallback display number (position +
     * 1) and the key of the image cache.
     */
    private var position = 0
    private var source_type = 0
    var titleImageUrl: String? = null
    /**
     * Set only for source_type 5 or 2; otherwise it stays null, the ?.add calls are skipped and
     * new answers are kept nowhere.
     */
    private var userAnswerBeanList: ArrayList<UserAnswerBean>? = null
    internal var mainModel: MainModel = AllModelSingleton.getMainModel()
    /**
     * Text scale read from the "fontSize" preference, default 1.0, and passed both to the view and
     * to the option adapter.
     */
    private var fontChange: Float = 1.0f
    override fun setBundle(arguments: Bundle?) {
        // A null bundle or a position not below the list size shows a toast and leaves bean
        // uninitialized, so later setData calls return at once.
        if (null!=arguments&&arguments.getInt("position", 0) < QuestionConstants.getQuestionList().size){
            position = arguments.getInt("position", 0)
            bean = QuestionConstants.getQuestionList()[position] as QuestionBean
            source_type = arguments.getInt("source_type", 0)
            // The bundle is emptied after its values are read.
            arguments.clear()
            setData()
        }else{
            ToastUtils.showShort("暂无此题信息")
        }
    }

    @SuppressLint("CheckResult")
    override fun setData() {
        if (!this::bean.isInitialized) {
            return
        }
        // The preference is stored as a Float, hence the cast on the returned value.
        fontChange = SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f) as Float
        getMView()?.setTextSize(fontChange)
        if (source_type == 5 || source_type == 2) {
            // The shared list is cast to ArrayList so that answers created later can be appended
            // to it.
            userAnswerBeanList = QuestionConstants.getUserAnswerBean() as ArrayList<UserAnswerBean>
        }


        // A materials_id of "0" is treated like an empty one: the question has no material and the
        // material layout is hidden.
        if (!TextUtils.isEmpty(bean.materials_id) && bean.materials_id != "0") {
            // unique() yields null when no row matches, which leads to the hidecailiaoLayout
            // branch.
            materialsBean = SqLiteHelper.getInstance().daoSession.materialsBeanDao.queryBuilder().where(MaterialsBeanDao.Properties.Materials_id.eq(bean.materials_id)).unique()
            if (materialsBean != null) {
                materialsBean?.let {
                    getMView()?.showCailiaoTitle(it.materials_title)

                    // Tags live in the user session, separate from the question data, and are
                    // scoped by material id and the current question-bank type.
                    materialsTagBean = SqLiteHelper.getInstance().userDaoSession.materialsTagBeanDao.queryBuilder().where(
                            MaterialsTagBeanDao.Properties.Materials_id.eq(it.materials_id),
                            MaterialsTagBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType())
                    ).unique()
                    if (materialsTagBean != null&&materialsTagBean?.tag!=null) {
                        // The tag column holds a JSON array of SelectData; a bean created by
                        // setMaterialsTagChange starts as "[]" and parses to an empty list.
                        val list = Gson().fromJson<MutableList<SelectData>>(
                                materialsTagBean?.tag,
                                object : TypeToken<List<SelectData>>() {}.type
                        )
                        getMView()?.showMaterialsTag(list)
                    }

                    if (TextUtils.isEmpty(it.materials_title_img_url)) {
                        getMView()?.hideCailiaoImage()
                    } else {
                        getMView()?.showCailiaoImage(it.materials_title_img_url)
                    }
                }
                getMView()?.showCailiaoLayout()
            } else {
                getMView()?.hidecailiaoLayout()
            }
        } else {
            getMView()?.hidecailiaoLayout()
        }
        // Numbering: a null type uses position + 1; source 1 or 4 uses s_num unless it is null,
        // empty or "0", then number_number; source 2 or 3 uses number_number; anything else uses
        // position + 1. Example: position 4 with source_type 0 gives "5." + title + type name. An
        // empty title sets nothing.
        if (bean.title.isNotEmpty()) {
            if (bean.type == null) {
                getMView()?.setQuestionType((position + 1).toString() + "." + bean.title + TiKuHelper.getTypeNameByType1(bean.type))
            } else if(source_type == 1 || source_type == 4){
                if (bean.s_num == null || bean.s_num.isEmpty() || "0" == bean.s_num) {
                    getMView()?.setQuestionType(bean.number_number + "." + bean.title + TiKuHelper.getTypeNameByType1(bean.type))
                } else {
                    getMView()?.setQuestionType(bean.s_num + "." + bean.title + TiKuHelper.getTypeNameByType1(bean.type))
                }
            }else if(source_type == 2 || source_type == 3){
                getMView()?.setQuestionType(bean.number_number + "." + bean.title + TiKuHelper.getTypeNameByType1(bean.type))
            }else{
                getMView()?.setQuestionType((position + 1).toString() + "." + bean.title + TiKuHelper.getTypeNameByType1(bean.type))
            }
        }

        // The title image is shown only while the network is connected; titleImageUrl mirrors that
        // choice, so getTitleImage returns null whenever the image is hidden.
        if (!TextUtils.isEmpty(bean.title_img) && NetworkUtils.isConnected()) {
            titleImageUrl = bean.title_img
            getMView()?.showTitleImage(bean.title_img)
        } else {
            titleImageUrl = null
            getMView()?.hideTitleImage()
        }
        // A previous answer is looked up only for source 5 or 2; its presence tells the fill-in
        // and other layouts that the question was already answered.
        var bean_ : UserAnswerBean? = null
        if (source_type == 5 || source_type == 2) {
            bean_ = getExamUserAnswerBean(bean.question_id)
        }
        // Types 1–3 are option based, 4 is fill-in, and every other type goes to the generic
        // layout.
        when (bean.type) {
            "1" //单选
                , "2" //多选
                , "3"
            -> {
                getMView()?.hideDetailLayout(bean.type)
            }
            "4" //填空
            -> {
                getMView()?.hideFillInTypeLayout(bean_ != null, materialsBean != null)
            }
            else -> {
                getMView()?.hideOtherTypeLayout(bean_ != null, materialsBean != null)
            }
        }

        // Only multiple choice needs an explicit submit button; the other option types submit on
        // tap in setOptionClick.
        if (bean.type == "2") {
            getMView()?.showSubmitButton(true)
        } else {
            getMView()?.showSubmitButton(false)
        }
        val instance: SqLiteHelper = SqLiteHelper.getInstance()
        // Detaching clears the DAO's identity scope, so the query below builds fresh OptionBean
        // objects instead of returning cached ones whose isSelect was changed earlier.
        instance.daoSession.optionBeanDao.detachAll()
        listOptions = SqLiteHelper.getInstance().daoSession.optionBeanDao.queryBuilder()
            .where(
                OptionBeanDao.Properties.Question_id
                    .eq(bean.question_id),
                OptionBeanDao.Properties.QuestionTiType.eq(
                    TiKuHelper.getTiKuType()
                )
            ).orderAsc(OptionBeanDao.Properties.Key).build().list()
        // Previous selections are marked before the list reaches the adapter, so a revisited
        // question opens with its answer checked.
        setUserAnswerSelect(bean_, listOptions)
        if (listOptions.isNotEmpty()) {
            getMView()?.setOptionAdapterData(bean_, bean.answer, fontChange, listOptions)
        }
        // Types 5 and 6 show the explanation at the top, without the header text, or a placeholder
        // message when explainn is empty.
        if (bean.type == "5" || bean.type == "6") {
            if (TextUtils.isEmpty(bean.explainn)) {
                getMView()?.showTopExplain(SpannableStringBuilder("暂无答案解析"))
            } else {
                getMView()?.showTopExplain(getSpanBuilderAnswer(bean, position, false))
            }
        }
    }

    /**
     * For types 4, 5 and 6, clears every option and then selects the first one whose key differs
     * from bean.answer. Example: keys A, B with answer "A" select B. The answer is recorded with
     * isSubmit false, so the view gets no onSubmitAnswer. If no key differs, nothing is selected
     * and the private submitAnswer shows a tip. Other types do nothing.
     */
    override fun submitAnswer() {
        if (bean.type == "4" || bean.type == "5" || bean.type == "6") {
            listOptions.forEach({
                it.isSelect = "2"
            })
            //选中第一个与答案不同的选项
            var i = 0
            val size: Int = listOptions.size
            while (i < size) {
                if (listOptions[i].key == bean.answer) {
                    i++
                    continue
                }
                listOptions[i].isSelect = "1"
                break
            }
            submitAnswer(listOptions, bean, false)
        }
    }

    /**
     * Ignored without a list or a loaded material. The first change creates the tag bean with an
     * empty JSON array, then the tag is overwritten with the full selection and saved with
     * insertOrReplace.
     */
    override fun setMaterialsTagChange(selectDataList: List<SelectData>?) {
        if (selectDataList != null&&materialsBean!=null) {
            if(materialsTagBean==null){
                materialsTagBean = MaterialsTagBean(materialsBean?.materials_id,
                        Gson().toJson(ArrayList<String>()),
                        TiKuHelper.getTiKuType()
                )
            }
            materialsTagBean?.tag = Gson().toJson(selectDataList)
            SqLiteHelper.getInstance().userDaoSession.materialsTagBeanDao.insertOrReplace(materialsTagBean)
        }
    }

    /**
     * user_answer is a comma-joined key list, as getAnswer produces. "A,C" marks options A and C
     * with "1"; keys with no matching option are ignored, and other options keep their current
     * flag.
     */
    private fun setUserAnswerSelect(userAnswerBean: UserAnswerBean?, listOptions: List<OptionBean>?) {
        if (userAnswerBean == null || StringUtils.isTrimEmpty(userAnswerBean.user_answer) || listOptions.isNullOrEmpty()) {
            return
        }
        val userAnswers: Array<String> = userAnswerBean.user_answer.split(",".toRegex()).toTypedArray()
        for (userAnswer in userAnswers) {
            for (optionBean in listOptions) {
                if (userAnswer == optionBean.key) {
                    optionBean.isSelect = "1"
                    break
                }
            }
        }
    }

    override fun getTitleImage(): String? {
        return titleImageUrl
    }

    /**
     * Returns the first stored answer whose question_id matches, or null when there is no list or
     * no match.
     */
    private fun getExamUserAnswerBean(question_id: String): UserAnswerBean? {
        if (userAnswerBeanList != null) {
            return userAnswerBeanList?.firstOrNull { it.question_id == question_id }
        }
        return null
    }

    /**
     * Positions past the end of the list are ignored.
     */
    override fun setOptionClick(userAnswerBean: UserAnswerBean?, answer: String, fontChange: Float, listOptions: List<OptionBean>, option_position: Int) {
        if (option_position >= listOptions.size) {
            return
        }
        // Multiple choice toggles: a null or "2" flag becomes "1", anything else becomes "2".
        // Nothing is submitted until the submit button calls setSubmitAnswerClick.
        if (bean.type == "2") {
            var isSelect = true
            if (listOptions[option_position].isSelect == null || listOptions[option_position].isSelect == "2") {
                isSelect = false
            }
            listOptions[option_position].isSelect = if (isSelect) {
                "2"
            } else {
                "1"
            }
        } else {
            // Single-answer types clear all flags, select the tapped option and submit at once
            // with isSubmit true, which tells the view through onSubmitAnswer.
            listOptions.forEach {
                it.isSelect = "2"
            }
            listOptions[option_position].isSelect = "1"
            submitAnswer(listOptions, bean, true)
        }
        getMView()?.optionDataSetChanged()
    }

    /**
     * Only fill-in questions (type 4) are rendered here; types 1–3 need nothing and all other
     * types just show the detail layout.
     */
    override fun showAnswerTitle(webView: WebView, isShow: Boolean) {
        when (bean.type) {
            "1", "2", "3" -> {
            }
            "4" -> {
                // Line breaks become <br/>, and the title is split at each "%s" blank. Kotlin's
                // split keeps trailing empty strings, so "A%sB%s" gives ["A", "B", ""]: three
                // parts and two blanks.
                val questionTitleL = bean.title.replace("\n", "<br/>")
                val questionTitle = questionTitleL.split("%s".toRegex()).toTypedArray()
                // Blank answers are separated by "||", e.g. "x||y" gives ["x", "y"]; blanks
                // without a matching entry render as empty text.
                val answerList: Array<String> = if (bean.blanks_answer.isNullOrEmpty()) {
                    arrayOf()
                } else {
                    bean.blanks_answer.split("\\|\\|".toRegex()).toTypedArray()
                }
                val buffer = StringBuffer()
                // Night mode uses a dark body background and grey text; the rest of the page
                // header is identical in both branches.
                if (NightModeUtil.isNightMode()) {
                    buffer.append(" <!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n            <html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"no-js\">\n            <head>\n                <meta charset=\"utf-8\" />\n                <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n                <meta name=\"description\" content=\"\" />\n                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n                <meta id=\"viewport\" name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n            </head>\n            <body style=\"background:#1A1A1A;color:#999999;\">\n                <div id=\"info\" style=\" line-height:2;\">")
                } else {
                    buffer.append(" <!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n            <html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"no-js\">\n            <head>\n                <meta charset=\"utf-8\" />\n                <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n                <meta name=\"description\" content=\"\" />\n                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n                <meta id=\"viewport\" name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n            </head>\n            <body>\n                <div id=\"info\" style=\" line-height:2;\">")
                }
                // Each title part is followed by a styled span; the answer text and the closing
                // tag are added only after parts that are followed by a blank (i < size - 1).
                var i = 0
                val length: Int = questionTitle.size
                while (i < length) {
                    val element = StringBuffer()
                    // With isShow, answers are drawn in bold in the normal text colour.
                    if (isShow) {
                        if (NightModeUtil.isNightMode()) {
                            element.append("<span style=\"font-weight:bold;color: #999999;margin:5px;border-bottom: 1px dashed #999999;\">")
                        } else {
                            element.append("<span style=\"font-weight:bold;color:#000;margin:5px;border-bottom: 1px dashed #000;\">")
                        }
                        if (i < questionTitle.size - 1) {
                            element.append(if (answerList.size > i) answerList[i] else "")
                            element.append("</span>")
                        }
                    } else {
                        // Precedence makes this read: blanks_answer is null, or answer is neither
                        // "1" nor "2". In that case the answer's colour matches the page
                        // background (#fff by day, #1A1A1A by night), so only the dashed underline
                        // is visible. Otherwise the answer is drawn as with isShow.
                        if ((bean.blanks_answer == null) || (bean.answer != "1") && (bean.answer != "2")) {
                            if (NightModeUtil.isNightMode()) {
                                element.append("<span style=\"font-weight:bold;color: #1A1A1A;margin:5px;border-bottom: 1px dashed #999999;\">")
                            } else {
                                element.append("<span style=\"font-weight:bold;color:#fff;margin:5px;border-bottom: 1px dashed #000;\">")
                            }
                            if (i < questionTitle.size - 1) {
                                element.append(if (answerList.size > i) answerList[i] else "")
                                element.append("</span>")
                            }
                        } else {
                            if (NightModeUtil.isNightMode()) {
                                element.append("<span style=\"font-weight:bold;color: #999999;margin:5px;border-bottom: 1px dashed #999999;\">")
                            } else {
                                element.append("<span style=\"font-weight:bold;color:#000;margin:5px;border-bottom: 1px dashed #000;\">")
                            }
                            if (i < questionTitle.size - 1) {
                                element.append(if (answerList.size > i) answerList[i] else "")
                                element.append("</span>")
                            }
                        }
                    }
                    // The number goes before the first part by the same source_type rules as
                    // setQuestionType; other source types get no number in the HTML.
                    if (i == 0&&(source_type == 2||source_type == 3)){
                        buffer.append(bean.number_number).append(".")
                    }else if(i == 0&&(source_type == 1||source_type == 4)){
                        if (bean.s_num == null || bean.s_num.isEmpty() || "0" == bean.s_num) {
                            buffer.append(bean.number_number).append(".")
                        } else {
                            buffer.append(bean.s_num).append(".")
                        }
                    }
                    buffer.append(questionTitle[i])
                    buffer.append(element.toString())
                    ++i
                }
                // The type name is appended in its own span, then the div, body and html are
                // closed; the page loads with no base URL.
                buffer.append("<span style=\"font-weight:bold;color: #999999;margin:5px;border-bottom: 1px dashed #999999;\">" + TiKuHelper.getTypeNameByType1(bean.type) + "</span>").append("</div>\n").append("</body></html>")
                webView.loadDataWithBaseURL(null, buffer.toString(), "text/html", "UTF-8", null)
            }
            else -> {
                getMView()?.showLayoutDetail()
            }
        }
    }

    /**
     * Records the current selection as the user's answer. An empty option list or no selected key
     * shows a tip. Multiple choice needs at least two keys: "A" splits into one part and is
     * rejected. An existing answer is updated in place, otherwise a new one is appended. Only
     * isSubmit true notifies the view, and exceptions are printed and swallowed.
     */
    private fun submitAnswer(listOptions: List<OptionBean>?, bean: QuestionBean, isSubmit: Boolean) {
        try {
            if (listOptions.isNullOrEmpty()) {
                ToastUtils.showShort(BaseApplication.getInstance()!!.application.resources.getString(R.string.answer_submit_tip))
                return
            }
            val answer = getAnswer(listOptions)
            if (!StringUtils.isTrimEmpty(answer)) {
                if (bean.type == "2" && answer.split(",").size <= 1) {
                    ToastUtils.showShort(BaseApplication.getInstance()!!.application.resources.getString(R.string.answer_submit_tip_2))
                    return
                }
                var userAnswerBean = getExamUserAnswerBean(bean.question_id)
                if (userAnswerBean == null) {
                    userAnswerBean = UserAnswerBean(UserUtils.getUserID(), TiKuHelper.getTiKuType(), answer, bean)
                    userAnswerBeanList?.add(userAnswerBean)
                } else {
                    userAnswerBean.user_answer = answer
                }
                if (isSubmit) {
                    getMView()?.onSubmitAnswer(position)
                }
            } else {
                ToastUtils.showShort(BaseApplication.getInstance()!!.application.resources.getString(R.string.answer_submit_tip))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Joins, in list order, the keys of options flagged "1" and drops the trailing comma. Example:
     * A and C selected gives "A,C"; nothing selected gives "".
     */
    private fun getAnswer(listOptions: List<OptionBean>): String {
        val sb = StringBuffer()
        try {
            for (optionBean in listOptions) {
                if ("1" == optionBean.isSelect) {
                    sb.append(optionBean.key + ",")
                }
            }
            return if (sb.toString().endsWith(",")) {
                sb.toString().substring(0, sb.length - 1)
            } else {
                sb.toString()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return sb.toString()
        }
    }

    /**
     * Marks each tag "1" when its index is in the set and "0" otherwise. Example: set {0, 2} over
     * three tags gives "1", "0", "1". A null or empty set clears them all.
     */
    override fun setSelectList(set: Set<Int>?, list: List<TiKuQuestionTagBean>) {
        if (set.isNullOrEmpty()){
            for (i in list.indices) {
                list[i].is_choice = "0"
            }
        }else{
            for (i in list.indices) {
                if (set.contains(i)) {
                    list[i].is_choice = "1"
                } else {
                    list[i].is_choice = "0"
                }
            }
        }


    }

    /**
     * Submit button path for multiple choice; passes isSubmit true, so a valid answer moves the
     * view on.
     */
    override fun setSubmitAnswerClick() {
        submitAnswer(listOptions, bean, true)
    }

    /**
     * Records a self-judged answer. A right answer stores bean.answer. A wrong one stores the key
     * of the first option whose value is "错", or "A" when none has it, and stays empty when there
     * are no options. The view is notified even when the key is empty.
     */
    override fun setSubmitOtherAnswerClick(isRight: Boolean) {
        var answerKey = ""
        if (isRight) {
            answerKey = bean.answer
        } else {
            if (listOptions.isNotEmpty()) {
                var i = 0
                val size: Int = listOptions.size
                while (i < size) {
                    if (listOptions[i].value == "错") {
                        answerKey = listOptions[i].key
                        break
                    }
                    i++
                }
                if (TextUtils.isEmpty(answerKey)) {
                    answerKey = "A"
                }
            }
        }
        var examUserAnswerBean = getExamUserAnswerBean(bean.question_id)
        if (examUserAnswerBean == null) {
            examUserAnswerBean = UserAnswerBean(
                UserUtils.getUserID(),
                TiKuHelper.getTiKuType(),
                answerKey,
                bean
            )
            userAnswerBeanList?.add(examUserAnswerBean)
        } else {
            examUserAnswerBean.user_answer = answerKey
        }
        getMView()?.onSubmitAnswer(position)
    }

    /**
     * Builds the explanation text. The optional header "[答案解析]" covers the first 6 characters,
     * which get the colour span.
     */
    private fun getSpanBuilderAnswer(bean: QuestionBean, position: Int, haveHeadText: Boolean): SpannableStringBuilder {
        val strAnswer = if (haveHeadText) {
            "[答案解析]  " + bean.explainn
        } else {
            bean.explainn
        }
        val spanBuilder = SpannableStringBuilder(strAnswer)
        val colorStateList: ColorStateList? = BaseApplication.getInstance()?.application!!.resources?.getColorStateList(R.color.color_3982f7)
        if (haveHeadText) {
            spanBuilder.setSpan(TextAppearanceSpan(null, 0, 0, colorStateList, null), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Each literal "<img>" is drawn as the default answer icon and made clickable. The running
        // index i tells the preview which image to open, and image_type 3 selects explain_img in
        // showImg.
        val matcher = Pattern.compile("<img>").matcher(strAnswer)
        var i = 0
        while (matcher.find()) {
            if (matcher.start(0) >= 0 && matcher.end(0) >= 0) {
                val drawable: Drawable? = BaseApplication.getInstance()?.application!!.resources?.getDrawable(R.drawable.icon_daan_default)
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                }
                spanBuilder.setSpan(ImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE), matcher.start(0), matcher.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //图片点击查看
                spanBuilder.setSpan(MSpan(position, i, bean.question_id, false, 3), matcher.start(0), matcher.end(0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                i++
            }
        }
        // getFontSet must receive the same string used to build spanBuilder, because it places
        // spans by offsets found in that string.
        return getFontSet(strAnswer, spanBuilder)
    }

    /**
     * Clickable span for an image placeholder: it opens the preview at once when images for this
     * position are cached, and otherwise needs the network to fetch them first.
     */
    private inner class MSpan( private val position: Int,
                          private val spanPosition: Int,
                         private val questionId:String,
                          private val isExpalin : Boolean,
                          private val image_type :Int,
                          ) : ClickableSpan(),View.OnClickListener{
        override fun onClick(v: View) {
            if (questionImgBeanHashMap.containsKey("$position")) {
                showImg(v, position, spanPosition, image_type)
            }else{
                if (!NetWatchdog.hasNet(BaseApplication.context())) {
                    ToastUtils.showShort("当前无网络，请检查网络设置")
                    return
                }
                getQuestionImg(v,position, spanPosition,image_type,questionId)
            }
        }
    }
    /**
     * Cache of fetched image lists keyed by the position as a string; the inner span reads it only
     * on click, after construction has filled the field.
     */
    private val questionImgBeanHashMap = HashMap<String, QuestionImgBean>()
    /**
     * Fetches on the IO scheduler and handles the result on the main thread. A non-null result is
     * cached before being shown, so later clicks skip the request; failures are only logged.
     */
    @SuppressLint("CheckResult")
    private fun getQuestionImg(view: View, position: Int, img_position: Int, image_type: Int, question_id: String) {
        mainModel.getQuestionImg(question_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    if (bean!=null) {
                        questionImgBeanHashMap["$position"] = bean
                        showImg(view,position, img_position, image_type)
                    } else {
                        ToastUtils.showShort("连接失败，请稍后重试")
                    }
                }, { t ->
                    LogUtils.eTag("getQuestionImg fail " ,t)
                })
    }

    /**
     * image_type 1 uses recovery_img, 2 uses restore_img and any other value uses explain_img.
     * img_position picks the image the preview opens on; a missing or empty list shows nothing.
     */
    private fun showImg(view: View, position: Int, img_position: Int, image_type: Int) {
        val questionImgBean = questionImgBeanHashMap["$position"]
        val mQuestionImgList : List<String>? = when (image_type) {
            1 -> {
                questionImgBean!!.recovery_img
            }
            2 -> {
                questionImgBean!!.restore_img
            }
            else -> {
                questionImgBean!!.explain_img
            }
        }
        if (null!=mQuestionImgList&&mQuestionImgList.isNotEmpty()){
            try {
                val imgBeanList = ConvertImgUtils.toImgList(view, mQuestionImgList)
                if (imgBeanList.isNotEmpty()){
                    getMView()?.showImageGPreview(imgBeanList,img_position)
                }
            }catch (ex :Exception){
                ex.printStackTrace()
            }
        }
    }

    /**
     * Colours page references blue and bolds some notes, scanning the plain text once per pattern.
     * The markers are full-width parentheses: "（P12）", CJK text before P as in "（见P12）", a
     * full-width tilde range "（P3～5）", "（P3-P5）" and comma lists such as "（P3、P5）".
     */
    @Suppress("SameParameterValue")
    private fun getFontSet(text: String, spanBuilder: SpannableStringBuilder) : SpannableStringBuilder{
        var p: Pattern = Pattern.compile("(（P)(\\d+)(）)")
        var m: Matcher = p.matcher(text)
        while (m.find()) {
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")),
                    m.start(0), m.end(0),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        p = Pattern.compile("(（[\u4e00-\u9fa5]+)(P)(\\d+)(）)")
        m = p.matcher(text)
        while (m.find()) {
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")),
                    m.start(0), m.end(0),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        p = Pattern.compile("(（P)(\\d+)(\uff5e)(\\d+)(）)")
        m = p.matcher(text)
        while (m.find()) {
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")),
                    m.start(0), m.end(0),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        p = Pattern.compile("(（P)(\\d+)(\\-P)(\\d+)(）)")
        m = p.matcher(text)
        while (m.find()) {
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")),
                    m.start(0), m.end(0),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // The bracketed part is a character class, so after "（P" and digits it accepts any run of
        // those listed characters before the closing parenthesis.
        p = Pattern.compile("(（P)(\\d+)[(\u3001P)(\\d+)]+(）)")
        m = p.matcher(text)
        while (m.find()) {
            spanBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3982f7")),
                    m.start(0), m.end(0),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // Bolds full-width parenthesised notes that begin with a Latin letter and continue with
        // letters, CJK characters, commas, periods or spaces.
        p = Pattern.compile("(（[a-zA-Z][a-zA-Z\\u4e00-\\u9fa5,.，。[ ]]+)(）)")
        m = p.matcher(text)
        while (m.find()) {
            spanBuilder.setSpan(StyleSpan(android.graphics.Typeface.BOLD),
                    m.start(0), m.end(0),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        return spanBuilder
    }

    /**
     * After a configuration change, only the material layout's visibility is restored, based on
     * materials_id alone and not on whether a material was found.
     */
    override fun changeConfiguration() {
        if (!this::bean.isInitialized) {
            return
        }
        if (!TextUtils.isEmpty(bean.materials_id) && bean.materials_id != "0") {
            getMView()?.showCailiaoLayout()
        }
    }
}
