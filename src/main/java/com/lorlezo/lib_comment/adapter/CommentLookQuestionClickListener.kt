/*
 * Handles taps on the question-preview label of one comment row. Based on adapter.from_type, a tap
 * either opens another screen, shows a toast, or toggles an inline preview of the comment's source
 * material. To expand, the listener fills and shows one of several views: an option list, a web
 * lecture, exam-point text with bold answers, or a question read from the local greenDAO database.
 * It then sets item.isShowType to 1 and swaps the label text and its trailing icon. To collapse,
 * it hides every preview view and sets the flag back to 0. It reads from_type, isFromCase and
 * mPresenter from the shared adapter on every click.
 */
package com.lorlezo.lib_comment.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_model.adapter.TiKuNoteOptionsAdapter
import com.lorlezo.lib_model.bean.comment.CommentListItemBean
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.greendao.gen.OptionBeanDao
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.NightModeUtil

import kotlin.jvm.internal.Ref

/**
 * The listener is bound to one holder and one item. upImg and downImg are Ref holders that are
 * read only when the click happens, so the icon shown is whatever drawable the holder contains at
 * that moment.
 */
internal class CommentLookQuestionClickListener constructor(
    private var upImg: Ref.ObjectRef<Drawable?>,
    private var downImg: Ref.ObjectRef<Drawable?>,
    private var adapter: CommonCommentListAdapter,
    private var helper: BaseViewHolder,
    private val item: CommentListItemBean
) : View.OnClickListener {
    /**
     * Every path ends within this call except from_type 42 with no cached lecture, where the view
     * change happens later in the presenter callback.
     */
    override fun onClick(v: View?) {
        // from_type 72 and 73 skip all expand and collapse handling and go straight to the
        // experience screen in the outer else branch.
        if(adapter.from_type != 73 && adapter.from_type != 72) {
            if(adapter.from_type == 82){
                // The circle detail route gets this item's circle_id. No label or visibility state
                // changes on this path.
                ARouter.getInstance().build("/module_forum/CircleItemDetailsActivity").withString("circle_id",item.circle_id).navigation()
            }
            else if(adapter.from_type == 92 || adapter.from_type == 93){
                // For 92 and 93 only a short toast appears; nothing navigates and no view changes.
                ToastUtils.showShort("跳转答疑")
            }
            else{
                // The label text is the toggle state. Matching the collapsed text means expand,
                // and any other text means collapse. item.isShowType is written below but never
                // read in this listener.
                if (helper.getView<TextView>(R.id.adapter_user_comment_look_question).text == "查看原题") {
                    // The flag is set before any content is built, so it becomes 1 even if no
                    // branch below finds anything to show.
                    item.isShowType = 1
                    helper.getView<TextView>(R.id.adapter_user_comment_look_question).text = "收起"
                    // setCompoundDrawables draws the drawable using its own bounds, so upImg must
                    // already have bounds set or no icon will appear.
                    helper.getView<TextView>(R.id.adapter_user_comment_look_question)
                        .setCompoundDrawables(
                            null, null, upImg.element, null
                        )
                    // For type 32 the question is embedded in the item, so nothing is queried. For
                    // example, s_num "3" and aTitle "Foo" produce the title "3.Foo".
                    if (adapter.from_type == 32) {
                        helper.getView<LinearLayout>(R.id.adapter_question_info_layout).visibility =
                            View.VISIBLE
                        helper.getView<TextView>(R.id.adapter_question_info_title).text =
                            item.question_info.s_num + "." + item.question_info.aTitle
                        // The options are copied into new OptionBean objects holding only key and
                        // value. If option is null, the map result is null and that is what
                        // setNewData receives.
                        var noteOptionsAdapter = TiKuNoteOptionsAdapter<OptionBean>(item.question_info.answer)
                        var linearLayoutManager = LinearLayoutManager(helper.itemView.context)
                        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                        helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).layoutManager =
                            linearLayoutManager
                        helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).adapter =
                            noteOptionsAdapter
                        // Freezing the nested list's layout and scrolling keeps it from scrolling
                        // on its own inside the row.
                        helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).setLayoutFrozen(
                            true
                        )
                        noteOptionsAdapter.setNewData(item.question_info.option?.map { OptionBean().apply { key = it.key; value = it.value } })
                    } else if (adapter.from_type == 42) {
                        // The lecture is fetched only when it is not cached on the item. When it
                        // is already cached, wb_layout is shown again with the content it already
                        // holds. The callback stores the result before
                        // testing it, so a null result hides the web view.
                        if (item.lecture_into == null) {
                            // When mPresenter is null no request is made, so no web view is shown
                            // even though the label already reads as expanded.
                            adapter.mPresenter?.getLectureInfoById(item.lecture_id) { info ->
                                item.lecture_into = info
                                if (item.lecture_into == null) {
                                    helper.getView<RelativeLayout>(R.id.wb_layout).visibility =
                                        View.GONE
                                } else {
                                    helper.getView<RelativeLayout>(R.id.wb_layout).visibility =
                                        View.VISIBLE
                                    // textZoom 70 renders the page text at 70% of its normal size.
                                    helper.getView<WebView>(R.id.wb_content).settings.textZoom = 70
                                    // The night flag is appended with "&", so it extends an
                                    // existing query string. For example, "...?id=5" becomes
                                    // "...?id=5&is_night=1" in night mode.
                                    helper.getView<WebView>(R.id.wb_content).loadUrl(item.lecture_into?.url + if (NightModeUtil.isNightMode()) "&is_night=1" else "")
                                }
                            }
                        } else {
                            helper.getView<RelativeLayout>(R.id.wb_layout).visibility =
                                View.VISIBLE
                        }
                    } else if (adapter.from_type == 62 || adapter.from_type == 63) {
                        // answer2 holds the fill-in answers separated by "||". "a||b" becomes
                        // ["a","b"], "a" becomes ["a"], and null becomes an empty list, which
                        // leaves every blank empty.
                        var ss = if (item.point_info?.answer2 != null) {
                            if (item.point_info?.answer2!!.contains("||")) {
                                item.point_info?.answer2!!.split("||")
                            } else {
                                listOf(item.point_info?.answer2!!)
                            }
                        } else {
                            emptyList<String>()
                        }
                        // In SpanUtils, setBold applies only to the piece appended just before it,
                        // so only the inserted answers are bold.
                        var spannableStringBuilder = SpanUtils()
                        if (item.point_info != null && item.point_info!!.s_num != null) {
                            spannableStringBuilder.append(item.point_info!!.s_num!!)
                                .append(".")
                        }
                        if (item.point_info != null && item.point_info!!.new_title != null) {
                            // "&&" becomes a line break, and the title is then split at each "%s"
                            // placeholder. "A %s B %s C" with ["x","y"] gives "A x B y C", with x
                            // and y in bold. If there are fewer answers than placeholders the
                            // remaining gaps stay empty, and any extra answers are dropped.
                            var strArray =
                                item.point_info!!.new_title!!.replace("&&", "\n").split("%s")
                            strArray.forEachIndexed { index, s ->
                                if (index < ss.size) {
                                    spannableStringBuilder.append(s).append(ss[index])
                                        .setBold()
                                } else {
                                    spannableStringBuilder.append(s)
                                }
                            }
                        }
                        // Only the exam-point text view is shown here. The question info layout
                        // keeps its current visibility.
                        helper.getView<TextView>(R.id.adapter_exam_point_info_tv).text =
                            spannableStringBuilder.create()
                        helper.getView<TextView>(R.id.adapter_exam_point_info_tv).visibility =
                            View.VISIBLE
                    } else {
                        // Types 22 and 23 also use the embedded question. The title is numbered
                        // with topic_no instead of s_num, and the list shows items with
                        // right_answer passed to CommentQuestionAdapter.
                        if(adapter.from_type==22||adapter.from_type==23) {
                            helper.getView<LinearLayout>(R.id.adapter_question_info_layout).visibility =
                                View.VISIBLE
                            helper.getView<TextView>(R.id.adapter_question_info_title).text =
                                item.question_info.topic_no + "." + item.question_info.aTitle
                            var questionAdapter = CommentQuestionAdapter(item.question_info.right_answer)
                            var linearLayoutManager = LinearLayoutManager(helper.itemView.context)
                            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                            helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).layoutManager =
                                linearLayoutManager
                            helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).adapter =
                                questionAdapter
                            helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).setLayoutFrozen(
                                true
                            )
                            questionAdapter.setNewData(item.question_info.items)

                        }
                        else{
                            // The layout is shown before the query runs. If no row matches, it
                            // appears with whatever title and list the recycled row already held.
                            helper.getView<LinearLayout>(R.id.adapter_question_info_layout).visibility =
                                View.VISIBLE
                            // isFromCase selects both the database session and the type filter:
                            // caseDaoSession with historyCaseType, or daoSession with tiKuType.
                            // Both queries also match on this item's question_id.
                            var list = if (adapter.isFromCase) {
                                SqLiteHelper.getInstance().caseDaoSession.questionBeanDao
                                    .queryBuilder().where(
                                        QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.historyCaseType),
                                        QuestionBeanDao.Properties.Question_id.eq(item.question_id)
                                    ).build().list()
                            } else {
                                SqLiteHelper.getInstance().daoSession.questionBeanDao
                                    .queryBuilder().where(
                                        QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.tiKuType),
                                        QuestionBeanDao.Properties.Question_id.eq(item.question_id)
                                    ).build().list()
                            }
                            // An empty or null result leaves the title and list unchanged. When
                            // several rows match, only the first is used.
                            if(list!=null && list.size>0){
                                var questionBean = list[0]
                                // Types 3, 4, 5, 6 and 20 get a title only and no option list. Of
                                // these, 4 and 20 get the title with its blanks filled in.
                                if (questionBean.type == "3" || questionBean.type == "4" || questionBean.type == "5" || questionBean.type == "6" || questionBean.type == "20") {
                                    if (questionBean.type == "4" || questionBean.type == "20") {
                                        var s = listOf<String>()
                                        // If blanks_answer is null, s stays empty and the title
                                        // parts are appended with no answers between them.
                                        if (questionBean.blanks_answer != null) {
                                            s = if (questionBean.blanks_answer!!.contains("||")) {
                                                questionBean.blanks_answer!!.split("||")
                                            } else {
                                                listOf(questionBean.blanks_answer!!)
                                            }
                                        }
                                        var spannableStringBuilder = SpanUtils()
                                        // s_num is used unless it is blank or "0", in which case
                                        // number_number is used. On this path no "." is added
                                        // after the number.
                                        if (!questionBean.s_num.isNullOrBlank() && "0" != questionBean.s_num) {
                                            spannableStringBuilder.append(questionBean.s_num!!)
                                        } else {
                                            spannableStringBuilder.append(questionBean.number_number)
                                        }
                                        if (questionBean.title != null) {
                                            var strArray = questionBean.title!!.replace("&&", "\n")
                                                .split("%s")
                                            strArray.forEachIndexed { index, part ->
                                                if (index < s.size) {
                                                    // Each inserted answer is both bold and underlined,
                                                    // while the title pieces keep plain style.
                                                    spannableStringBuilder.append(part).append(s[index])
                                                        .setBold().setUnderline()
                                                } else {
                                                    spannableStringBuilder.append(part)
                                                }
                                            }
                                        }

                                        helper.getView<TextView>(R.id.adapter_question_info_title).text =
                                            spannableStringBuilder.create()
                                    } else {
                                        // This test uses isNullOrEmpty rather than isNullOrBlank,
                                        // so an s_num made only of spaces is still used as the
                                        // number here.
                                        if (!questionBean.s_num.isNullOrEmpty() && "0" != questionBean.s_num) {
                                            helper.getView<TextView>(R.id.adapter_question_info_title).text =
                                                questionBean.s_num + "." + questionBean.title
                                        } else {
                                            helper.setText(
                                                R.id.adapter_question_info_title,
                                                questionBean.number_number + "." + questionBean.title
                                            )
                                        }
                                    }
                                } else {
                                    if (!questionBean.s_num.isNullOrEmpty() && "0" != questionBean.s_num) {
                                        helper.getView<TextView>(R.id.adapter_question_info_title).text =
                                            questionBean.s_num + "." + questionBean.title
                                    } else {
                                        helper.setText(
                                            R.id.adapter_question_info_title,
                                            questionBean.number_number + "." + questionBean.title
                                        )
                                    }
                                    // Every other question type gets a title plus an option list.
                                    // The TiKuNoteOptionsAdapter receives the stored answer from
                                    // the question.
                                    var noteOptionsAdapter =
                                        TiKuNoteOptionsAdapter<OptionBean>(questionBean.answer)
                                    var linearLayoutManager = LinearLayoutManager(helper.itemView.context)
                                    linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                                    helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).layoutManager =
                                        linearLayoutManager
                                    helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).adapter =
                                        noteOptionsAdapter
                                    helper.getView<RecyclerView>(R.id.adapter_question_info_recycleview).setLayoutFrozen(
                                        true
                                    )
                                    // This local list shadows the outer question list. The options
                                    // come from the same session and type filter as the question,
                                    // ordered by Key ascending, so they show as A, B, C, D
                                    // whatever order they were stored in.
                                    var list =
                                        if (adapter.isFromCase) {
                                            SqLiteHelper.getInstance().caseDaoSession.optionBeanDao.queryBuilder().where(
                                                OptionBeanDao.Properties.QuestionTiType.eq(
                                                    TiKuHelper.historyCaseType
                                                ),
                                                OptionBeanDao.Properties.Question_id.eq(item.question_id)
                                            ).orderAsc(OptionBeanDao.Properties.Key).build()
                                                .list()
                                        } else {
                                            SqLiteHelper.getInstance().daoSession.optionBeanDao.queryBuilder().where(
                                                OptionBeanDao.Properties.QuestionTiType.eq(
                                                    TiKuHelper.tiKuType
                                                ),
                                                OptionBeanDao.Properties.Question_id.eq(item.question_id)
                                            ).orderAsc(OptionBeanDao.Properties.Key).build()
                                                .list()
                                        }

                                    // An empty result still replaces whatever the recycled list
                                    // showed before, leaving the options area empty.
                                    noteOptionsAdapter.setNewData(
                                        list
                                    )
                                }
                            }
                        }

                    }
                } else {
                    // Collapsing does not check which view was expanded. It hides all three
                    // preview views, so one path serves every from_type.
                    item.isShowType = 0
                    helper.getView<TextView>(R.id.adapter_user_comment_look_question).text =
                        "查看原题"
                    helper.getView<LinearLayout>(R.id.adapter_question_info_layout).visibility =
                        View.GONE
                    helper.getView<TextView>(R.id.adapter_exam_point_info_tv).visibility =
                        View.GONE
                    helper.getView<RelativeLayout>(R.id.wb_layout).visibility =
                        View.GONE
                    // downImg is read at click time. Like upImg, it needs bounds set beforehand
                    // for setCompoundDrawables to draw it.
                    helper.getView<TextView>(R.id.adapter_user_comment_look_question)
                        .setCompoundDrawables(
                            null, null, downImg.element, null
                        )
                }
            }
        }
        else{
            //查看经验
            ARouter.getInstance().build("/module_forum/ExperienceItemDetailsActivity").withString("experience_id",item.experience_id).navigation()
        }
    }
}
