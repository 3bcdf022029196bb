/*
 * Drives a single question page of a sheet exam. It reads the question at the bundle's position
 * from FindExamDataStore, finds its linked materials in the cached "materials_list", and tells the
 * view what to show in answering mode or in review mode (seeAnswer). Option taps and submit clicks
 * reach the private submitAnswer. That method grades the selection by comparing the joined option
 * keys with the stored answer. It then replaces the question's entry in the shared answer list and
 * writes it to a per-exam MMKV bucket. Helper methods build styled text: a colored label prefix,
 * tappable icons in place of "<img>" markers that open image previews, and page-reference
 * highlights. Most reads switch on TiKuHelper.getIsHealth between items/right_answer/exam_topic_id
 * and option/answer/question_id. The lateinit bean is set only in setBundle, so every other method
 * depends on that call having succeeded.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.Spannable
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
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.find.TempExamBean
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.bean.tiku.QuestionImgBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionOptionBean
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionTagBean
import com.lorlezo.lib_model.extensions.set
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.DaKaHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.SpMMKVUtil
import com.lorlezo.lib_model.widget.highlight_text.SelectData
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.bean.FindExamDataStore
import com.lorlezo.module_tiku.contract.ItemMockaoContract
import com.tencent.mmkv.MMKV

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.util.HashMap
import java.util.regex.Pattern

/**
 * Keeps the state of one question page. Every view call goes through getMView(). Network work is
 * registered with addDispose.
 */
class ItemMockaoPresenter : BasePresenter<ItemMockaoContract.View>(), ItemMockaoContract.Presenter {
    /**
     * This is the index into FindExamDataStore.itemSheetQuestionDetailsBeanList. It is also passed
     * to each MSpan as qPosition.
     */
    private var position: Int = 0
    /**
     * When true the page is in review mode. setQuestionData shows the answer layout, and
     * onOptionItemClick and the public submitAnswer return at once, so no answer can be recorded.
     */
    var seeAnswer = false
    /**
     * The "exam_id" bundle value. It is stored in each TempExamBean, names the MMKV bucket answers
     * are written to, and is sent as "sheet_id" to the comment page.
     */
    private var mExamId = ""
    var materialsBean: MaterialsBean? = null
    /**
     * The answer list taken from FindExamDataStore.tempExamBeanList in setQuestionData.
     * submitAnswer appends to it and questionIsAnswer searches it. While it is null, nothing is
     * recorded or persisted.
     */
    private var userAnswerBeanList: MutableList<TempExamBean>? = null
    internal var mainModel: MainModel = AllModelSingleton.getMainModel()
    internal var mIMModel: IMModel = AllModelSingleton.getIMModel()
    /**
     * The font scale read from the "fontSize" preference (default 1f). It is passed to the view
     * and to the option adapter.
     */
    private var fontChange = 1f
    private val questionImgBeanHashMap = HashMap<String, QuestionImgBean>()
    /**
     * Formats the rates in setData with two decimals. For example 66.666 becomes "66.67" and 0f
     * becomes "0.00".
     */
    private val df = DecimalFormat("0.00");
    /**
     * Assigned only in setBundle when the position is in range. Any other method that runs first
     * throws UninitializedPropertyAccessException.
     */
    lateinit var bean: ItemSheetQuestionDetailsBean

    /**
     * The position from the bundle (default 0) must be below the store's list size. A null bundle
     * or a too-large position only shows a toast and leaves bean and materialsBean unset.
     */
    override fun setBundle(arguments: Bundle?) {
        if (arguments != null && arguments.getInt("position", 0) <
                FindExamDataStore.instance.itemSheetQuestionDetailsBeanList.size) {
            position = arguments.getInt("position", 0)
            bean = FindExamDataStore.instance.itemSheetQuestionDetailsBeanList[position]
            seeAnswer = arguments.getBoolean("seeAnswer", false)
            mExamId = arguments.getString("exam_id", "")
            materialsBean = getMaterialsQuestion(bean)
            // The bundle is emptied once its values have been copied into fields, so later reads
            // of the same arguments find nothing.
            arguments.clear()
            // Runs last because setQuestionData reads both bean and materialsBean.
            setQuestionData()
        } else {
            ToastUtils.showShort("暂无此题信息")
        }
    }


    /**
     * Fills the whole page from bean. Order: font size, answer list, materials block, title,
     * options, title image, then either review mode or answering mode. In answering mode the
     * layout depends on the type code: "0" single, "1" multiple, "2" indefinite, "4" fill-in.
     */
    @SuppressLint("CheckResult")
    override fun setQuestionData() {
        // The stored preference is cast to Float, and the same value feeds both setTextSize and
        // showOptionAdapter.
        fontChange =
                SharedPreferencesUtil.getInstance().getValue("fontSize", 1f) as Float
        getMView().setTextSize(fontChange)
        // Re-read on each call, so questionIsAnswer and submitAnswer work on the store's current
        // list.
        userAnswerBeanList = FindExamDataStore.instance.tempExamBeanList
        // The materials block appears only when materialsBean exists and its materials_id is
        // neither empty nor "0". Every other case hides the layout.
        if (materialsBean != null) {
            if (!materialsBean!!.materials_id.isNullOrEmpty() && materialsBean!!.materials_id != "0") {
                getMView().showCailiaoTitle(materialsBean!!.materials_title)
                if (!TextUtils.isEmpty(materialsBean!!.tag)) {
                    // tag holds a JSON array of SelectData. A TypeToken is used so that Gson can
                    // rebuild the generic MutableList type.
                    val list = Gson().fromJson<MutableList<SelectData>>(materialsBean!!.tag,
                            object :
                                    TypeToken<MutableList<SelectData>>() {}.type)
                    getMView().showMaterialsTag(list)
                }

                if (TextUtils.isEmpty(materialsBean!!.materials_title_img_url)) {
                    getMView().hideCailiaoImage()
                } else {
                    getMView().showCailiaoImage(materialsBean!!.materials_title_img_url)
                }
                getMView().showCailiaoLayout()
            } else {
                getMView().hidecailiaoLayout()
            }
        } else {
            getMView().hidecailiaoLayout()
        }
        // Health branch: numbered by exam_topic_id, with "(多选题)" for type "1", "(单选题)" for "0", or
        // the type name otherwise. Example: id "12", aTitle "X", type "1" gives "12.X(多选题)". Other
        // branch: numbered by s_num, followed by TiKuHelper.getTypeNameByType1.
        if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
            getMView().setTitle(
                    bean.exam_topic_id + ".${bean.aTitle + if ("1" == bean.type) "(多选题)" else if ("0" == bean.type) "(单选题)" else TiKuHelper.getTypeNameByType1(
                            bean.type)}"
            )
        } else {
            getMView().setTitle(
                    bean.s_num + ".${bean.aTitle + TiKuHelper.getTypeNameByType1(bean.type)}"
            )
        }

        // The adapter receives the same argument order from both sources. Health: stu_answer,
        // right_answer, items. Otherwise: user_answer, answer, option.
        if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
            getMView().showOptionAdapter(
                    bean.stu_answer,
                    seeAnswer,
                    bean.right_answer,
                    fontChange,
                    bean.type,
                    bean.items
            )
        } else {
            getMView().showOptionAdapter(
                    bean.user_answer,
                    seeAnswer,
                    bean.answer,
                    fontChange,
                    bean.type,
                    bean.option
            )

        }
        if (!TextUtils.isEmpty(bean.title_img)) {
            getMView().showTitleImage(bean.title_img!!)
        }
        // Review mode shows the answer block, fills it through setData and hides the submit
        // button, since nothing can be submitted.
        if (seeAnswer) {
            getMView().showAnswerLayout()
            setData()
            getMView().hideSubmitButton()
        } else {
            // A submit button is shown for type "2" in every case, and for type "1" only in the
            // health branch. Other choice types are graded straight from onOptionItemClick.
            when ("2" == bean.type) {
                true -> getMView().showSubmitButton()
                false -> {
                    if (TiKuHelper.getIsHealth()) {
                        when ("1" == bean.type) {
                            true -> {
                                getMView().showSubmitButton()
                            }
                            false -> {

                            }
                        }
                    }
                }
            }
            // Types "0" to "3" hide the detail layout, and "3" also hides submit. Fill-in ("4")
            // and every other type restore their own layout from questionIsAnswer(), which tells
            // whether this question already has a recorded answer.
            when (bean.type) {
                "0" -> {//单选题
                    getMView().hideDetailLayout()
                }
                "1" -> {//多选题
                    getMView().hideDetailLayout()
                }
                "2" -> {//不定向选择题
                    getMView().hideDetailLayout()
                }
                "3" -> {
                    getMView().hideSubmitButton()
                    getMView().hideDetailLayout()
                }
                "4" -> {//填空题
                    getMView().hideFillInTypeLayout(questionIsAnswer(), seeAnswer)//填空题恢复
                    getMView().hideAnswerLayout()
                }
                else -> {
                    getMView().hideOtherTypeLayout(questionIsAnswer(), seeAnswer)
                    getMView().hideAnswerLayout()
                    getMView().hideTopJC()
                }
            }
        }
    }


    /**
     * Fills the review block. It sets the comment count, the personal and all-examinee statistics,
     * a difficulty level, the correct answer by type, and the syllabus, source, recovery,
     * restoren, explanation and video parts. Each part is hidden or skipped when its field is
     * empty.
     */
    private fun setData() {
        if (TextUtils.isEmpty(bean.comment_count)) {
            getMView().setCommentNum("0条评论")
        } else {
            getMView().setCommentNum(bean.comment_count!! + "条评论")
        }
        // Empty counts become "0". A non-numeric count makes the later toInt() calls throw
        // NumberFormatException.
        val user_right_count = if (TextUtils.isEmpty(bean.user_right_count)) {
            "0"
        } else {
            bean.user_right_count!!
        }
        val user_wrong_count = if (TextUtils.isEmpty(bean.user_wrong_count)) {
            "0"
        } else {
            bean.user_wrong_count!!
        }
        // The user's own rate in percent. Example: 2 right and 1 wrong gives 2*100/3 = 66.67 after
        // formatting. With no attempts it stays 0f, so there is no division by zero.
        val allRate = if (user_right_count.toInt() + user_wrong_count.toInt() > 0) {
            (user_right_count.toFloat() * 100) / (user_right_count.toFloat() + user_wrong_count.toFloat())
        } else {
            0f
        }
        val right_countTemp = if (TextUtils.isEmpty(bean.right_count)) {
            "0"
        } else {
            bean.right_count!!
        }
        val wrong_countTemp = if (TextUtils.isEmpty(bean.wrong_count)) {
            "0"
        } else {
            bean.wrong_count!!
        }
        // The same formula over all examinees' right_count and wrong_count. Example: 30 right and
        // 70 wrong gives 30.0. This value also picks the difficulty below.
        val correct_rate = if (right_countTemp.toInt() + wrong_countTemp.toInt() > 0) {
            (right_countTemp.toFloat() * 100) / (right_countTemp.toFloat() + wrong_countTemp.toFloat())
        } else {
            0f
        }
        // allLv is the user's own rate and personalLv is the all-examinee rate. They go into
        // content in that order: the first "正确率" is the user's, the second is everyone's.
        val allLv = df.format(allRate)
        val personalLv =df.format(correct_rate)
        // An HTML string whose personal numbers are wrapped in colored font tags. Html.fromHtml
        // turns it into a Spanned with those colors. An empty collect_count is shown as 0.
        val content = "本人作答<font color=\"#FF6364\">${user_right_count.toInt() + user_wrong_count.toInt()}</font>次，对<font color=\"#FF6364\">${user_right_count}</font>次，正确率<font color=\"#FF6364\">${allLv}</font>%，本题全部考生作答${right_countTemp.toInt() + wrong_countTemp.toInt()}次，对${right_countTemp}次，正确率${personalLv}%，${if (TextUtils.isEmpty(
                        bean.collect_count
                )
        ) {
            "0"
        } else {
            bean.collect_count!!
        }}人收藏。"
        val diffDesTemp = Html.fromHtml(content)
        getMView().setDiffDes(diffDesTemp)
        // Buckets the all-examinee rate into a level string: 0–30 gives "5", above 30 to 60 gives
        // "4", above 60 to 80 gives "3", above 80 to 95 gives "2", above 95 gives "1". Example:
        // 72.5 gives "3"; a question nobody answered (rate 0f) gives "5".
        val diff = when {
            correct_rate >= 0 && correct_rate <= 30 -> {
                "5"
            }
            correct_rate > 30 && correct_rate <= 60 -> {
                "4"
            }
            correct_rate > 60 && correct_rate <= 80 -> {
                "3"
            }
            correct_rate > 80 && correct_rate <= 95 -> {
                "2"
            }
            else -> {
                "1"
            }
        }
        getMView().setDiff(diff)
        getMView().showTopHeader()
        // Choice types "0" to "3" show "[正确答案]" plus right_answer (health) or answer. When both
        // fields are empty, or the branch's field is empty, an empty Spanned is passed. Fill-in
        // gets an empty answer and its layout restored as answered. Other types show the top
        // explanation instead.
        when (bean.type) {
            "0",
            "1",
            "2",
            "3" -> {
                if (TextUtils.isEmpty(bean.answer) && TextUtils.isEmpty(bean.right_answer)) {
                    getMView().showRightAnswer(Html.fromHtml(""))
                } else if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
                    if (!TextUtils.isEmpty(bean.right_answer)) {
                        getMView().showRightAnswer(
                                Html.fromHtml("<font color=\"#3982F7\">[正确答案]</font> ${bean.right_answer}")
                        )
                    } else {
                        getMView().showRightAnswer(Html.fromHtml(""))
                    }
                } else {
                    if (!TextUtils.isEmpty(bean.answer)) {
                        getMView().showRightAnswer(
                                Html.fromHtml("<font color=\"#3982F7\">[正确答案]</font> ${bean.answer}")
                        )
                    } else {
                        getMView().showRightAnswer(Html.fromHtml(""))
                    }
                }
            }
            "4" -> {
                getMView().showRightAnswer(Html.fromHtml(""))
                getMView().hideFillInTypeLayout(true, seeAnswer)//填空题恢复
            }
            else -> {
                showTopExplain()
                getMView().hideIvAnswer()
                getMView().hideOtherTypeLayout(true, seeAnswer)
            }
        }
        // 考点大纲
        if (TextUtils.isEmpty(bean.aSyllabus)) {
            getMView().hideQuestionSyllabus()
        } else {
            // The span range 0..6 covers exactly "[考点大纲]": one bracket, four characters, one
            // bracket.
            val builder = SpannableStringBuilder("[考点大纲] ${bean.aSyllabus}")
            // ForegroundColorSpan 为文字前景色，BackgroundColorSpan 为文字背景色
            builder.setSpan(
                    TextAppearanceSpan(
                            null,
                            0,
                            0,
                            BaseApplication.instance?.application!!.resources
                                    ?.getColorStateList(R.color.color_3982f7),
                            null
                    ), 0, 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            getMView().showQuestionSyllabus(builder)
        }
        // 出处
        if (TextUtils.isEmpty(bean.source)) {
            getMView().hideSource()
        } else {
            // The source line's label and image markers are handled by getSpanBuilderSource.
            getMView().showSource(getSpanBuilderSource(bean, position))
        }
        //ra恢复答案
        if (!TextUtils.isEmpty(bean.aRecovery)) {
            getMView().showRecovery(getSpanBuilder9(bean, position))
        } else {
            getMView().hideRecovery()
        }
        //a2恢复题目
        if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
            if (!TextUtils.isEmpty(bean.aA2)) {
                getMView().showRestoren(getSpanBuilder8(bean, position))
            } else {
                getMView().hideRestoren()
            }
        } else {
            if (!TextUtils.isEmpty(bean.aRestoren)) {
                getMView().showRestoren(getSpanBuilder8(bean, position))
            } else {
                getMView().hideRestoren()
            }
        }
        //解析与答案
        when ("5" == bean.type) {
            true -> {
            }
            false -> {
                when ("6" == bean.type) {
                    true -> {

                    }
                    false -> {
                        if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
                            if (!TextUtils.isEmpty(bean.aA1)) {
                                getMView().showExplain(getSpanBuilderAnswer(bean, position, true))
                            }
                        } else {
                            if (!TextUtils.isEmpty(bean.aExplainn)) {
                                getMView().showExplain(getSpanBuilderAnswer(bean, position, true))
                            }
                        }
                    }
                }
            }
        }
        //视频
        if (bean.media_id == null || bean.media_id == "" || bean.media_id == "0") {
            getMView().hideVideoImg()
        } else {
            val img = bean.media_img
            getMView().showVideoImg(img)
        }
    }

    /**
     * Only types "4", "5" and "6" are handled, and only outside review mode. Every option is reset
     * to "2", then the first option whose key differs from bean.answer is marked "1". The result
     * is graded with isToNext false, so the page does not advance. A null option list does
     * nothing.
     */
    override fun submitAnswer() {
        if (seeAnswer) {
            return
        }
        when (bean.type) {
            "4", "5", "6" -> {
                val items = if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
                    bean.items
                } else {
                    bean.option
                }
                if (items != null) {
                    for (item in items) {
                        item.isSelect = "2"

                    }
                    for (i in 0 until items.size) {
                        val key = items[i].key
                        if (key != bean.answer) {
                            items[i].isSelect = "1"
                            break
                        }
                    }
                    submitAnswer(items, bean, false)
                }
            }
        }
    }

    /**
     * Stores the new highlight list as JSON on materialsBean. It then writes that tag into the
     * first cached "materials_list" entry with the same materials_id and re-encodes the list. A
     * null list or an empty cache leaves MMKV unchanged.
     */
    override fun setMaterialsTagChange(selectDataList: List<SelectData>?) {
        if (selectDataList != null) {
            materialsBean?.tag = Gson().toJson(selectDataList)
            val json = SpMMKVUtil.instance.getString("materials_list", "")

            if (!TextUtils.isEmpty(json)) {
                val list =
                        GsonUtils.fromJson<MutableList<MaterialsBean>>(
                                json,
                                object :
                                        TypeToken<MutableList<MaterialsBean>>() {}.type
                        )
                for (item in list) {
                    if (item.materials_id == materialsBean?.materials_id) {
                        item.tag = materialsBean?.tag
                        break
                    }
                }
                SpMMKVUtil.instance.encode("materials_list", GsonUtils.toJson(list))
            }
        }
    }

    /**
     * Builds the source line as "[label]  source", with the label from the current TiKu's source.
     * The first six characters are colored blue. Each "<img>" marker gets a tappable icon tied to
     * recovery_img_url (image_type 1).
     */
    private fun getSpanBuilderSource(
            bean: ItemSheetQuestionDetailsBean,
            qPosition: Int
    ): SpannableStringBuilder {
        var explain =
                "[${TiKuHelper.getCurrentTiKu().source}]  ${bean.source}"
        val builder = SpannableStringBuilder(explain)
        // ForegroundColorSpan 为文字前景色，BackgroundColorSpan 为文字背景色
        builder.setSpan(
                TextAppearanceSpan(
                        null,
                        0,
                        0,
                        BaseApplication.instance?.application!!.resources
                                ?.getColorStateList(R.color.color_3982f7),
                        null
                ), 0, 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Each literal "<img>" stays in the text and is covered by an ImageSpan with the default
        // icon. An MSpan over the same range carries i, the marker's order. Tapping the second
        // marker, for example, opens image index 1.
        val p = Pattern.compile("<img>")
        val m = p.matcher(explain)
        var i = 0
        while (m.find()) {
            if (m.start(0) < 0 || m.end(0) < 0) {
                continue
            }
            val drawable =
                    BaseApplication.instance?.application!!.resources?.getDrawable(R.drawable.icon_daan_default)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val span = ImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE)
            builder.setSpan(span, m.start(0), m.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val attachId = if (bean.question_id.isNullOrEmpty()) "0" else bean.question_id!!
            var clickableSpan = MSpan(qPosition, i, attachId, false, 1)
            builder.setSpan(
                    clickableSpan,
                    m.start(0),
                    m.end(0),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            i++
        }
        // The original string is passed along with the builder. Nothing was inserted or removed,
        // so the regex offsets in getFontSet line up with the builder's text.
        return getFontSet(explain, builder)
    }

    /**
     * Same construction as the source line, but for aRecovery under the current TiKu's recovery
     * label. Its icons also open recovery_img_url (image_type 1).
     */
    private fun getSpanBuilder9(
            bean: ItemSheetQuestionDetailsBean,
            qPosition: Int
    ): SpannableStringBuilder {
        var explain =
                "[${TiKuHelper.getCurrentTiKu().recovery}]  ${bean.aRecovery}"
        val builder = SpannableStringBuilder(explain)
        // ForegroundColorSpan 为文字前景色，BackgroundColorSpan 为文字背景色
        builder.setSpan(
                TextAppearanceSpan(
                        null,
                        0,
                        0,
                        BaseApplication.instance?.application!!.resources
                                ?.getColorStateList(R.color.color_3982f7),
                        null
                ), 0, 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val p = Pattern.compile("<img>")
        val m = p.matcher(explain)
        var i = 0
        while (m.find()) {
            if (m.start(0) < 0 || m.end(0) < 0) {
                continue
            }
            val drawable =
                    BaseApplication.instance?.application!!.resources?.getDrawable(R.drawable.icon_daan_default)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val span = ImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE)
            builder.setSpan(span, m.start(0), m.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val attachId = if (bean.question_id.isNullOrEmpty()) "0" else bean.question_id!!
            var clickableSpan = MSpan(qPosition, i, attachId, false, 1)
            builder.setSpan(
                    clickableSpan,
                    m.start(0),
                    m.end(0),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            i++
        }
        return getFontSet(explain, builder)
    }

    /**
     * Builds the restoren line from aA2 (health) or aRestoren, under the current TiKu's restoren
     * label. Icons open restore_img_url (image_type 2).
     */
    private fun getSpanBuilder8(
            bean: ItemSheetQuestionDetailsBean,
            qPosition: Int
    ): SpannableStringBuilder {
        val a2 = if (TiKuHelper.getIsHealth()) {
            "[${TiKuHelper.getCurrentTiKu().restoren}]  ${bean.aA2}"
        } else {
            "[${TiKuHelper.getCurrentTiKu().restoren}]  ${bean.aRestoren}"
        }
        val builder = SpannableStringBuilder(a2)
        // ForegroundColorSpan 为文字前景色，BackgroundColorSpan 为文字背景色
        builder.setSpan(
                TextAppearanceSpan(
                        null,
                        0,
                        0,
                        BaseApplication.instance?.application!!.resources
                                ?.getColorStateList(R.color.color_3982f7),
                        null
                ), 0, 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val p = Pattern.compile("<img>")
        val m = p.matcher(a2)
        var i = 0
        while (m.find()) {
            if (m.start(0) < 0 || m.end(0) < 0) {
                continue
            }
            val drawable =
                    BaseApplication.instance?.application!!.resources?.getDrawable(R.drawable.icon_daan_default)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val span = ImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE)
            builder.setSpan(span, m.start(0), m.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // In the health branch the !! requires exam_topic_id to be non-null once a marker is
            // found. Otherwise an empty question_id becomes "0".
            val questionId = if (TiKuHelper.getIsHealth()) {
                bean.exam_topic_id!!
            } else {
                if (bean.question_id.isNullOrEmpty()) "0" else bean.question_id!!
            }
            var clickableSpan = MSpan(qPosition, i, questionId, false, 2)
            builder.setSpan(
                    clickableSpan,
                    m.start(0),
                    m.end(0),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            i++
        }
        return getFontSet(a2, builder)
    }

    /**
     * Resets the title the same way setQuestionData does, then routes to the error-correction
     * page. It passes exam_topic_id (health) or question_id, and is_sheet true.
     */
    override fun setOnErrorCorrectionClick() {
        if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
            getMView().setTitle(
                    bean.exam_topic_id + ".${bean.aTitle + if ("1" == bean.type) "(多选题)" else if ("0" == bean.type) "(单选题)" else TiKuHelper.getTypeNameByType1(
                            bean.type
                    )}"
            )
        } else {
            getMView().setTitle(
                    bean.s_num + ".${bean.aTitle + TiKuHelper.getTypeNameByType1(bean.type)}"
            )
        }
        ARouter.getInstance().build("/module_tiku/ErrorCorrectionActivity")
                .withString(
                        "question_id",
                        if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
                            bean.exam_topic_id
                        } else {
                            bean.question_id
                        }
                )
                .withBoolean("is_sheet", true)
                .navigation()
    }


    /**
     * Ignored in review mode or when the branch's option list is null. A multi-select question
     * toggles the tapped option until isAnswered is set: "1" becomes "2", and "2" or empty becomes
     * "1". A single-choice question clears every option, marks the tapped one, sets isAnswered and
     * grades at once with isToNext true.
     */
    override fun onOptionItemClick(position: Int) {
        if (seeAnswer) {
            return
        }
        if (if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) bean.items == null else bean.option == null) {
            return
        }
        // This is the same condition the private submitAnswer uses for its multi-select path: type
        // "1" in the health branch, or type "2" in any branch.
        if ((TiKuHelper.getIsHealth(TiKuHelper.tiKuType) && "1" == bean.type) || "2" == bean.type) {
            // 可多选：切换当前选项的选中状态
            if (!bean.isAnswered) {
                if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
                    if (!TextUtils.isEmpty(bean.items!![position].isSelect) && "1" == bean.items!![position].isSelect
                    ) {
                        bean.items!![position].isSelect = "2"
                    } else {
                        bean.items!![position].isSelect = "1"
                    }
                } else {
                    if (!TextUtils.isEmpty(bean.option!![position].isSelect) && "1" == bean.option!![position].isSelect
                    ) {
                        bean.option!![position].isSelect = "2"
                    } else {
                        bean.option!![position].isSelect = "1"
                    }
                }
                getMView().notifiyOptionChange()
            }
        } else {
            // 单选：选中后直接提交
            if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
                for (item in bean.items!!) {
                    item.isSelect = "2"
                }
                // In single mode a position past the end of the list records nothing, after all
                // options have already been cleared.
                if (bean.items!!.size > position) {
                    bean.items!![position].isSelect = "1"
                    bean.isAnswered = true
                    submitAnswer(bean.items, bean, true)
                }
            } else {
                for (item in bean.option!!) {
                    item.isSelect = "2"
                }
                if (bean.option!!.size > position) {
                    bean.option!![position].isSelect = "1"
                    bean.isAnswered = true
                    submitAnswer(bean.option, bean, true)
                }
            }
        }
    }

    /**
     * Grades listOptions against the stored answer and records the result. answer is "1" for
     * right, "0" for wrong, and stays "2" when no single-choice option is selected. answerStr is
     * the chosen key or keys. isToNext refreshes the options and moves to the next question.
     */
    private fun submitAnswer(
            listOptions: MutableList<SheetQuestionOptionBean>?,
            bean: ItemSheetQuestionDetailsBean,
            isToNext: Boolean
    ) {
        val rightCount = if (TextUtils.isEmpty(bean.right_count)) {
            0
        } else {
            bean.right_count!!.toInt()
        }
        val wrongCount = if (TextUtils.isEmpty(bean.wrong_count)) {
            0
        } else {
            bean.wrong_count!!.toInt()
        }
        var answer = "2"
        var answerStr = ""

        // Single path. Every option marked "1" overwrites answerStr, so the last marked option in
        // list order is the one graded.
        if ((!TiKuHelper.getIsHealth(TiKuHelper.tiKuType) || "1" != bean.type) && "2" != bean.type) {
            for (i in listOptions!!.indices) {
                if ("1" == listOptions[i].isSelect) {
                    answerStr =
                            if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) listOptions[i].item_no else listOptions[i].key
                    answer = if (answerStr == if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) bean.right_answer else bean.answer) "1" else "0"
                }
            }
        } else {
            // Multi path. Marked keys are joined with commas in list order; for example A and C
            // give "A,C". The string must equal the stored answer exactly. Fewer than two marks
            // show a toast and return before anything is recorded.
            var count = 0
            var isFirst = true
            for (i in listOptions!!.indices) {
                if ("1" == listOptions[i].isSelect) {
                    count++
                    if (isFirst) {
                        answerStr =
                                if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) listOptions[i].item_no else listOptions[i].key
                        isFirst = false
                    } else {
                        answerStr += ",${if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) listOptions[i].item_no else listOptions[i].key}"
                    }
                }
            }
            answer = if (answerStr == if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) bean.right_answer else bean.answer) "1" else "0"
            if (count <= 1) {
                ToastUtils.showShort("本题为多选题")
                return
            }
        }
        // The !! makes a null exam_topic_id (health) or question_id throw before any recording.
        var questionId =
                if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
                    bean.exam_topic_id!!
                } else {
                    bean.question_id!!
                }
        // The all-examinee counts plus this attempt. Example: right_count "10" with answer "1"
        // stores "11" right and the unchanged wrong count. An answer of "2" adds to neither.
        val correctNum = if (answer == "1") rightCount + 1 else rightCount
        val errorNum = if (answer == "0") wrongCount + 1 else wrongCount
        val tempUser = TempExamBean(
                answerStr,
                questionId,
                answer,
                "0",
                correctNum.toString(),
                errorNum.toString(),
                mExamId
        )
        // The first entry matching question_id, or exam_topic_id in the health branch, is removed
        // before the new one is appended. Answering again therefore replaces the entry instead of
        // adding a second one.
        if (userAnswerBeanList != null) {
            var isContains = -1
            for (i in userAnswerBeanList!!.indices) {
                if (userAnswerBeanList!![i].question_id == bean.question_id
                        || (TiKuHelper.getIsHealth(TiKuHelper.tiKuType) && userAnswerBeanList!![i].question_id == bean.exam_topic_id)
                ) {
                    isContains = i
                    break
                }
            }
            if (isContains > -1) {
                userAnswerBeanList!!.removeAt(isContains)
            }
            userAnswerBeanList!!.add(tempUser)

            // Saves the entry as JSON in the exam's MMKV bucket under a key derived from its
            // question id. Each recorded submission also calls DaKaHelper.addAnswerNumber.
            val kv = CommonUtils.getFindMMKVBucketName(mExamId)
            val mmkv = MMKV.mmkvWithID(kv)
            mmkv.set(
                    CommonUtils.getFindAnswerMMKVKey(tempUser.question_id),
                    GsonUtils.toJson(tempUser)
            )
            DaKaHelper.addAnswerNumber()
        }
        if (isToNext) {
            getMView().notifiyOptionChange()
            getMView().nextQuestion()
        }
    }

    /**
     * True when the answer list has an entry whose question_id equals bean.question_id, or
     * bean.exam_topic_id in the health branch. A null list gives false.
     */
    private fun questionIsAnswer(): Boolean {
        if (userAnswerBeanList != null) {
            var i = 0
            while (i < userAnswerBeanList!!.size) {
                if (userAnswerBeanList!![i].question_id == bean.question_id) {
                    return true
                }
                if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
                    if (userAnswerBeanList!![i].question_id == bean.exam_topic_id) {
                        return true
                    }
                }
                i++
            }
        }
        return false
    }

    /**
     * Opens the shared comment page for this exam and question, with the id chosen by branch and
     * comment_from_type 30.
     */
    override fun goQuestionComment() {
        ARouter.getInstance().build("/app/CommonCommentActivity")
                .withString(
                        "sheet_id", mExamId
                )
                .withString(
                        "question_id",
                        if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
                            bean.exam_topic_id
                        } else {
                            bean.question_id
                        }
                )
                .withInt("comment_from_type", 30)
                .navigation()
    }

    override fun refresh() {
    }

    /**
     * Requests the question's media on the io scheduler and handles it on the main thread. A
     * result with an aliyun_id moves on to fetching play credentials; an empty aliyun_id shows a
     * toast. Errors go to an empty consumer, so nothing is shown.
     */
    override fun getQuestionMedia() {
        val disposable = mainModel.getQuestionSheetMedia(
                bean.chapter_id, if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
            bean.exam_topic_id
        } else {
            bean.question_id
        }, bean.media_id
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            // The media callback continues only when the result is non-null, its
                            // media_id is non-empty and bean.media_id is not "0".
                            if (it != null && it.media_id != "" && bean.media_id != "0") {
                                if (it.aliyun_id != "") {
                                    getVidSts(it.aliyun_id, it)
                                } else {
                                    ToastUtils.showShort("视频不存在")
                                }
                            }
                        }, Consumer { }
                )
        addDispose(disposable)
    }

    /**
     * Fetches play credentials and builds a VidSts from videoId plus the key id, token and secret
     * in component2 of the response. It attaches the VidSts to the media bean before handing that
     * bean to the view.
     */
    private fun getVidSts(videoId: String, tiKuMediaBean: TiKuMediaBean) {
        val disposable = mIMModel.getVidSts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            val credentials = it.component2()
                            mVidSts = VidSts()
                            mVidSts?.vid = videoId
                            mVidSts?.accessKeyId = credentials.AccessKeyId
                            mVidSts?.securityToken = credentials.SecurityToken
                            mVidSts?.accessKeySecret = credentials.AccessKeySecret
                            tiKuMediaBean.vid_sts = mVidSts
                            getMView().showVideoMessage(tiKuMediaBean)
                        }, Consumer { }
                )
        addDispose(disposable)
    }

    /**
     * Holds the last VidSts built by getVidSts. Nothing else assigns it.
     */
    private var mVidSts: VidSts? = null
    override fun getTitleImage(): String? {
        return bean.title_img
    }

    /**
     * After a configuration change, re-shows the materials layout under the same id check used in
     * setQuestionData.
     */
    override fun changeConfiguration() {
        if (materialsBean != null) {
            if (!materialsBean!!.materials_id.isNullOrEmpty() && materialsBean!!.materials_id != "0") {
                getMView().showCailiaoLayout()
            }
        }
    }

    override fun getCailiaoImage(): String? {
        return materialsBean?.materials_title_img_url
    }

    /**
     * Types "0" to "3" draw nothing here. Fill-in ("4") renders its title into the WebView as an
     * HTML page. Other types show the top explanation only when isShow is true.
     */
    override fun showAnswerTitle(webView: WebView, isShow: Boolean) {
        when (bean.type) {
            "0",
            "1",
            "2",
            "3" -> {

            }
            "4" -> {
                val aTitle = bean.aTitle
                // The title is split on "%s", so n blanks give n+1 segments. Newlines become <br/>
                // first. A null aTitle leaves split null and no segments are written.
                val split = aTitle?.replace("\n", "<br/>")?.split("%s")?.toTypedArray()
                val stringBuffer = StringBuffer()
                if (NightModeUtil.isNightMode()) {
                    stringBuffer.append(
                            " <!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
                                    "            <html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"no-js\">\n" +
                                    "            <head>\n" +
                                    "                <meta charset=\"utf-8\" />\n" +
                                    "                <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                                    "                <meta name=\"description\" content=\"\" />\n" +
                                    "                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n" +
                                    "                <meta id=\"viewport\" name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n" +
                                    "            </head>\n" +
                                    "            <body style=\"background:#1A1A1A;color:#999999;\">\n" +
                                    "                <div id=\"info\" style=\" line-height:2;\">"
                    )
                } else {
                    stringBuffer.append(
                            " <!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
                                    "            <html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"no-js\">\n" +
                                    "            <head>\n" +
                                    "                <meta charset=\"utf-8\" />\n" +
                                    "                <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                                    "                <meta name=\"description\" content=\"\" />\n" +
                                    "                <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n" +
                                    "                <meta id=\"viewport\" name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />\n" +
                                    "            </head>\n" +
                                    "            <body>\n" +
                                    "                <div id=\"info\" style=\" line-height:2;\">"
                    )
                }
                // Blank answers are separated by "||". Example: "x||y" gives ["x","y"], in the
                // same order as the blanks.
                val strList: Array<String> = if (bean.blanks_answer.isNullOrEmpty()) {
                    arrayOf()
                } else {
                    bean.blanks_answer!!.split("||").toTypedArray()
                }

                split?.let {
                    for (i in it.indices) {
                        val sb = StringBuffer()
                        // With isShow the blank shows its answer in dark text (day) or grey text
                        // (night). Without it the text is #fff (day) or #1A1A1A (night); in night
                        // mode that equals the body background. Both keep the dashed underline.
                        if (isShow) {
                            if (NightModeUtil.isNightMode()) {
                                sb.append(
                                        "<span style=\"font-weight:bold;color: #999999;margin:5px;border-bottom: 1px dashed #999999;\">"
                                )
                            } else {
                                sb.append(
                                        "<span style=\"font-weight:bold;color:#000;margin:5px;border-bottom: 1px dashed #000;\">"
                                )
                            }
                            // Only segments before the last are followed by a blank. A blank with
                            // no matching answer gets an empty string. Example: "A%sB%sC" with
                            // "x||y" puts x after A and y after B, and C gets no answer.
                            if (i < it.size - 1) {
                                sb.append(if (strList.size > i) strList[i] else "").append("</span>")
                            }
                        } else {
                            if (NightModeUtil.isNightMode()) {
                                sb.append(
                                        "<span style=\"font-weight:bold;color: #1A1A1A;margin:5px;border-bottom: 1px dashed #999999;\">"
                                )
                            } else {
                                sb.append(
                                        "<span style=\"font-weight:bold;color:#fff;margin:5px;border-bottom: 1px dashed #000;\">"
                                )
                            }
                            if (i < it.size - 1) {
                                sb.append(if (strList.size > i) strList[i] else "").append("</span>")

                            }
                        }

                        // The question number (exam_topic_id or s_num, plus ".") goes before the
                        // first segment only.
                        if (i == 0) {
                            stringBuffer.append(
                                    if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
                                        "${bean.exam_topic_id}."
                                    } else {
                                        "${bean.s_num}."
                                    }
                            )
                        }
                        stringBuffer.append(it[i]).append(sb.toString())
                    }
                }
                // The type name is appended as a grey styled span. The title image, when present,
                // is centered and scaled to fit the width.
                stringBuffer.append(
                        "<span style=\"font-weight:bold;color: #999999;margin:5px;border-bottom: 1px dashed #999999;\">${TiKuHelper.getTypeNameByType1(
                                bean.type
                        )}</span>"
                ).append("</div>\n")
                if (!TextUtils.isEmpty(bean.title_img)) {
                    stringBuffer.append(" <div style=\"text-align:center\"><img style=\"max-width:100%;height:auto\" src=\"${bean.title_img}\"></div>\n")
                }
                stringBuffer.append("</body></html>")
                webView.loadDataWithBaseURL(
                        null,
                        stringBuffer.toString(),
                        "text/html",
                        "UTF-8",
                        null
                )
            }
            else -> {
                if (isShow) {
                    showTopExplain()
                }
            }
        }
    }

    /**
     * Passes the explanation to the view without the "[答案解析]" prefix (isExpalin false). The when
     * block below passes it again only when aA1 or aExplainn is non-empty.
     */
    private fun showTopExplain() {
        getMView().showTopExplain(
                getSpanBuilderAnswer(
                        bean,
                        position,
                        false
                )
        )
        when (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
            true -> {
                if (!TextUtils.isEmpty(bean.aA1)) {
                    getMView().showTopExplain(
                            getSpanBuilderAnswer(
                                    bean,
                                    position,
                                    false
                            )
                    )
                }
            }
            false -> {
                if (!TextUtils.isEmpty(bean.aExplainn)) {
                    getMView().showTopExplain(
                            getSpanBuilderAnswer(
                                    bean,
                                    position,
                                    false
                            )
                    )
                }
            }
        }

    }

    private fun getSpanBuilderAnswer(
            bean: ItemSheetQuestionDetailsBean,
            qPosition: Int,
            isExpalin: Boolean
    ): SpannableStringBuilder {
        // With isExpalin the text gets a "[答案解析]  " prefix, and its first 6 characters are colored
        // below. Without it the raw explanation is used and no prefix span is set. In the health
        // branch with the prefix, aA1 is put in as is, so a null value becomes the text "null".
        val explain = if (isExpalin) {
            "[答案解析]  ${if (TiKuHelper.getIsHealth()) bean.aA1 else bean.explainn}"
        } else {
            if (TiKuHelper.getIsHealth()) {
                bean.aA1?.toString() ?: ""
            } else {
                if (bean.explainn.isNullOrEmpty()) "" else bean.explainn!!
            }
        }
        val builder = SpannableStringBuilder(explain)
        // ForegroundColorSpan 为文字前景色，BackgroundColorSpan 为文字背景色
        if (isExpalin) {
            builder.setSpan(
                    TextAppearanceSpan(
                            null,
                            0,
                            0,
                            BaseApplication.instance?.application!!.resources
                                    ?.getColorStateList(R.color.color_3982f7),
                            null
                    ), 0, 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val p = Pattern.compile("<img>")
        val m = p.matcher(explain)
        var i = 0
        while (m.find()) {
            if (m.start(0) < 0 || m.end(0) < 0) {
                continue
            }
            val drawable =
                    BaseApplication.instance?.application!!.resources?.getDrawable(R.drawable.icon_daan_default)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val span = ImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE)
            builder.setSpan(span, m.start(0), m.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Explanation icons carry image_type 3, so a tap opens explainn_img_url. In the health
            // branch exam_topic_id must be non-null for the !!.
            val attachId = if (TiKuHelper.getIsHealth())
                bean.exam_topic_id!!
            else
                if (bean.question_id.isNullOrEmpty()) "0" else bean.question_id!!
            var clickableSpan = MSpan(qPosition, i, attachId, false, 3)
            builder.setSpan(
                    clickableSpan,
                    m.start(0),
                    m.end(0),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            i++
        }
        return getFontSet(explain, builder)
    }

    /**
     * A tappable span laid over each "<img>" marker. It stores the page position, the marker's
     * order (spanPosition) and the image_type that picks the image list.
     */
    private inner class MSpan(
            private val position: Int,
            private val spanPosition: Int,
            private val questionId: String,
            private val isExpalin: Boolean,
            private val image_type: Int
    ) : ClickableSpan(), View.OnClickListener {

        /**
         * Without a network connection only a toast is shown. Otherwise the tap opens the list
         * picked by image_type at spanPosition.
         */
        override fun onClick(widget: View) {
            if (!NetWatchdog.hasNet(BaseApplication.context())) {
                ToastUtils.showShort("当前无网络，请检查网络设置")
                return
            }
            showImg(widget, position, spanPosition, image_type)
        }
    }

    /**
     * image_type 1 picks recovery_img_url, 2 picks restore_img_url, and any other value picks
     * explainn_img_url. imgPosition is the tapped marker's order and becomes the preview's
     * starting index. A null or empty list, or a converted list that comes back empty, shows
     * nothing. Conversion exceptions are printed and dropped.
     */
    private fun showImg(widget: View, position: Int, imgPosition: Int, image_type: Int) {
        var recovery_img_url = when (image_type) {
            1 -> {
                bean.recovery_img_url as MutableList<String>?
            }
            2 -> {
                bean.restore_img_url as MutableList<String>?
            }
            else -> {
                bean.explainn_img_url as MutableList<String>?
            }
        }
        if (recovery_img_url != null && recovery_img_url.isNotEmpty()) {
            try {
                val imgList = ConvertImgUtils.toImgList(widget, recovery_img_url)

                if (imgList.isNotEmpty()) {
                    getMView().showImageGPreview(imgList, imgPosition)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Writes is_choice from a set of selected indices: "1" when the index is in the set, otherwise
     * "0". Example: {0, 2} over four tags gives 1, 0, 1, 0. A null or empty set clears every tag.
     */
    override fun setSelectList(position: Set<Int>?, list: MutableList<out TiKuQuestionTagBean>) {
        if (position != null && position.isNotEmpty()) {
            for (i in list.indices) {
                if (position.contains(i)) {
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
     * Grades the current marks from the branch's option list and advances. For multi-select
     * questions, fewer than two marks stop at the toast in submitAnswer.
     */
    override fun setSubmitAnswerClick() {
        if (TiKuHelper.getIsHealth(TiKuHelper.tiKuType)) {
            submitAnswer(bean.items, bean, true)
        } else {
            submitAnswer(bean.option, bean, true)
        }
    }

    /**
     * Searches the cached "materials_list" JSON for the first entry with the question's
     * materials_id. It returns null when the id is empty or "0", when the cache is empty, or when
     * no entry matches.
     */
    private fun getMaterialsQuestion(item: ItemSheetQuestionDetailsBean): MaterialsBean? {
        var materials: MaterialsBean? = null
        val json = SpMMKVUtil.instance.getString("materials_list", "")
        if (!TextUtils.isEmpty(item.materials_id) && item.materials_id != "0" && !TextUtils.isEmpty(json)) {
            val list =
                    GsonUtils.fromJson<MutableList<MaterialsBean>>(
                            json,
                            object :
                                    TypeToken<MutableList<MaterialsBean>>() {}.type
                    )
            for (materialsItem in list) {
                if (!TextUtils.isEmpty(item.materials_id) && materialsItem.materials_id == item.materials_id) {
                    materials = materialsItem
                    break
                }
            }
        }
        return materials
    }

    /**
     * Highlights page references in text, which must equal the builder's text so the match offsets
     * line up. The references use full-width parentheses. Each pattern sets blue spans on its own,
     * so overlapping matches just stack. Example: in "见（P23）" the first pattern colors indices 1
     * to 6.
     */
    private fun getFontSet(text: String, spanBuilder: SpannableStringBuilder): SpannableStringBuilder {
        //（P1）（P23）
        var p = Pattern.compile("(\\（P)(\\d+)(\\）)")
        var matcher = p.matcher(text)
        while (matcher.find()) {
            spanBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#3982f7")),
                    matcher.start(0),
                    matcher.end(0),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        //（某P34）
        p = Pattern.compile("(\\（[\u4e00-\u9fa5]+)(P)(\\d+)(\\）)")
        // This pattern matches references that start with one or more Chinese characters before
        // "P". Example: "（某P34）".
        matcher = p.matcher(text)
        while (matcher.find()) {
            spanBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#3982f7")),
                    matcher.start(0),
                    matcher.end(0),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        //（P38～39）
        p = Pattern.compile("(\\（P)(\\d+)(\\～)(\\d+)(\\）)")
        // This pattern matches a page range joined by "～". Example: "（P38～39）". The first pattern
        // does not match it, because "～" follows the digits where it expects "）".
        matcher = p.matcher(text)
        while (matcher.find()) {
            spanBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#3982f7")),
                    matcher.start(0),
                    matcher.end(0),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        //（P38-P39）
        p = Pattern.compile("(\\（P)(\\d+)(\\-P)(\\d+)(\\）)")
        // This pattern matches a range written as "（P38-P39）", where both ends repeat the "P".
        matcher = p.matcher(text)
        while (matcher.find()) {
            spanBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#3982f7")),
                    matcher.start(0),
                    matcher.end(0),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        //（P186、P187）
        p = Pattern.compile("(\\（P)(\\d+)[(\\、P)(\\d+)]+(\\）)")
        matcher = p.matcher(text)
        while (matcher.find()) {
            spanBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#3982f7")),
                    matcher.start(0),
                    matcher.end(0),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        //（Abc,1984,p15）
        p = Pattern.compile("(\\（[a-zA-Z][a-zA-Z\u4e00-\u9fa5,.，。[ ]]+)(\\）)")
        // Parenthesized text that starts with a Latin letter gets bold instead of a color. The
        // "（Abc,1984,p15）" form in the comment above is the intended target.
        matcher = p.matcher(text)
        while (matcher.find()) {
            spanBuilder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    matcher.start(0),
                    matcher.end(0),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        return spanBuilder
    }

}
