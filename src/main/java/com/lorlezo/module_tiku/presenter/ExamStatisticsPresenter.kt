/*
 * Builds the statistics shown by the exam statistics view. For health question banks the server's
 * precomputed result is passed through; for the rest the whole answer sheet is fetched and the
 * counts and scores are computed on the device. On the local path, getData groups the sheet's
 * questions by type key and by parent chapter. Helper pairs then turn each grouping into a
 * two-level tree of right, wrong and unanswered counts and scores. The helpers return their totals
 * through private mutable fields, so each set of fields must be read right after the call that
 * fills it and before that helper runs again.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.find.StatisticsChapter
import com.lorlezo.lib_model.bean.find.StatisticsData
import com.lorlezo.lib_model.bean.find.StatisticsQType
import com.lorlezo.lib_model.bean.find.StatisticsQuestion
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.util.SpMMKVUtil
import com.lorlezo.module_tiku.contract.ExamStatisticsContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ExamStatisticsPresenter : BasePresenter<ExamStatisticsContract.View>(), ExamStatisticsContract.Presenter {

    /**
     * Model singleton that supplies the Rx streams for both the health statistics and the full
     * answer sheet.
     */
    private var mainModel: MainModel = AllModelSingleton.getMainModel()

    /**
     * Read once at construction, so the choice between grouping by question_type and by type stays
     * fixed for this presenter's lifetime.
     */
    private var isQuestionType = TiKuHelper.isQuestionType()



    @SuppressLint("CheckResult")
    override fun getStatisticsData(exam_id: String, type: String) {
        mView.showWaitDialog("加载中")
        // Health banks get ready-made statistics from the server; all other banks take the local
        // computation branch below.
        if (TiKuHelper.getIsHealth(TiKuHelper.getTiKuType())) {
            mainModel.getHealthExamStatistics(exam_id, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The server groups questions per type, so the groups are flattened into
                        // one list to fill the shared sheet, the same way the other branch fills
                        // it.
                        val list = arrayListOf<ItemSheetQuestionDetailsBean>()
                        it.question_list.forEach { item ->
                            list.addAll(item.list)
                        }
                        // Stored in the global QuestionConstants, where other screens can read the
                        // sheet after the statistics are shown.
                        QuestionConstants.mSheetQuestionList = list
                        mView.setStatisticsData(it)
                        mView.hideDialog()
                    }, {
                        LogUtils.d(it)
                        ToastUtils.showShort(WebManager.setThrowable(it))
                        mView.hideDialog()
                    })
        } else {
            // Fetches the full sheet with fixed zero arguments; success hands the work to getData,
            // which also hides the dialog.
            mainModel.getSheetQuestionList(exam_id, 0, 0, "0", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    QuestionConstants.mSheetQuestionList = it.list
                    // The materials are kept in MMKV as JSON under "materials_list", next to the
                    // in-memory question list.
                    SpMMKVUtil.instance.putString("materials_list", GsonUtils.toJson(it.material))
                    // Runs on the main thread, because observeOn switched to it before this
                    // callback.
                    getData()
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    mView.hideDialog()
                })
        }

    }

    /**
     * Buckets every sheet question twice, by type key and by chapter_parent_id. It then builds the
     * chapter tree and the type tree, and fills the top-level totals from the type tree.
     */
    private fun getData(){
        val data = StatisticsData()
        val questionTypeList = hashMapOf<String,ArrayList<ItemSheetQuestionDetailsBean>>()
        val chapterTypeList = hashMapOf<String,ArrayList<ItemSheetQuestionDetailsBean>>()
        QuestionConstants.mSheetQuestionList.forEach {
            if (isQuestionType) {
                // A null or empty key is rewritten to "0" on the shared bean itself. Without this,
                // the !! in getTyperDetailBeans would throw. The same flag picks the field there,
                // so only the field used here needs the default.
                if (it.question_type.isNullOrEmpty()) {
                    it.question_type = "0"
                }
                if (questionTypeList.containsKey(it.question_type!!)) {
                    questionTypeList[it.question_type!!]!!.add(it)
                } else {
                    val list = arrayListOf<ItemSheetQuestionDetailsBean>()
                    list.add(it)
                    questionTypeList[it.question_type!!] = list
                }
            }else{
                if (it.type.isNullOrEmpty()) {
                    it.type = "0"
                }
                if (questionTypeList.containsKey(it.type!!)) {
                    questionTypeList[it.type!!]!!.add(it)
                } else {
                    val list = arrayListOf<ItemSheetQuestionDetailsBean>()
                    list.add(it)
                    questionTypeList[it.type!!] = list
                }
            }
            // After this default every parent id is non-empty, so the length check below admits
            // every question into a chapter bucket.
            if (it.chapter_parent_id.isNullOrEmpty()) {
                it.chapter_parent_id = "0"
            }
            //涉及到了 章节
            if (it.chapter_parent_id!!.length > 0) {
                if (chapterTypeList.containsKey(it.chapter_parent_id!!)) {
                    chapterTypeList[it.chapter_parent_id!!]!!.add(it)
                } else {
                    val list = arrayListOf<ItemSheetQuestionDetailsBean>()
                    list.add(it)
                    chapterTypeList[it.chapter_parent_id!!] = list
                }
            }
        }
        // The chapter tree is built first; its fields are separate from the typeTotal fields that
        // getQuestionList resets and fills next.
        data.chapter_list = getChapterLlist(chapterTypeList)
        LogUtils.d("统计  自己算 ----> getQuestionChildList--> ${data.chapter_list.size}")
        data.question_list = getQuestionList(questionTypeList)
        LogUtils.d("统计  自己算 ----> getQuestionChildList--> ${data.question_list.size}")
        // Unanswered equals total minus right minus wrong. For example, 10 questions with 6 right
        // and 3 wrong give "1".
        data.no_count = (typeTotalQuestionNum - typeTotalRightNum - typeTotalWrongNum).toString()
        data.question_num = typeTotalQuestionNum.toString()
        data.right_count = typeTotalRightNum.toString()
        // No accuracy percentage is computed locally; the field is left as an empty string.
        data.right_percent = ""
        data.score_number = typeTotalScore.toString()
        data.wrong_count = typeTotalWrongNum.toString()
        mView.setStatisticsData(data)
        mView.hideDialog()
    }

    /**
     * Whole-sheet totals, written only by getQuestionList and read by getData right after it
     * returns.
     */
    private var typeTotalScore = 0f
    private var typeTotalQuestionNum = 0
    private var typeTotalWrongNum = 0
    private var typeTotalRightNum = 0
    /**
     * Makes one StatisticsQuestion per type key, with per-chapter rows under each. Because the
     * source is a HashMap, the order of the types is not defined.
     */
    private fun getQuestionList(questionTypeList:HashMap<String,ArrayList<ItemSheetQuestionDetailsBean>>):ArrayList<StatisticsQuestion>{
        val questionList = arrayListOf<StatisticsQuestion>()
        typeTotalScore = 0f
        typeTotalQuestionNum = 0
        typeTotalWrongNum = 0
        typeTotalRightNum = 0
        questionTypeList.forEach {
            val mDataBean = StatisticsQuestion()
            val key = it.key
            mDataBean.type_id = key
            mDataBean.title = TiKuHelper.getTypeNameByType(key)
            // This call resets and refills the typeChild fields, so the lines below read the
            // figures for this key only.
            mDataBean.q_type = getQuestionChildList(it.value)
            mDataBean.no_count = (typeChildQuestionNum - typeChildQuestionWrongNum - typeChildQuestionRigheNum).toString()
            mDataBean.question_num = typeChildQuestionNum.toString()
            mDataBean.right_count = typeChildQuestionRigheNum.toString()
            mDataBean.wrong_count = typeChildQuestionWrongNum.toString()
            mDataBean.score_number = typeChildQuestionScore.toString()
            // The type totals add up to the whole sheet, since every question falls in exactly one
            // type bucket.
            typeTotalScore += typeChildQuestionScore
            typeTotalQuestionNum += typeChildQuestionNum
            typeTotalRightNum += typeChildQuestionRigheNum
            typeTotalWrongNum += typeChildQuestionWrongNum
            questionList.add(mDataBean)
        }
        return questionList
    }
    /**
     * Per-type results of the last getQuestionChildList call.
     */
    private var typeChildQuestionNum = 0
    private var typeChildQuestionWrongNum = 0
    private var typeChildQuestionRigheNum = 0
    private var typeChildQuestionScore = 0f
    /**
     * Splits one type's questions by parent chapter and counts answers in each chapter. It also
     * leaves the type-wide sums in the typeChild fields.
     */
    private fun getQuestionChildList(itemList:ArrayList<ItemSheetQuestionDetailsBean>):ArrayList<StatisticsQType>{
        typeChildQuestionNum = 0
        typeChildQuestionWrongNum = 0
        typeChildQuestionRigheNum = 0
        typeChildQuestionScore = 0f
        val disTypeList = arrayListOf<StatisticsQType>()
        var rightNum:Int
        var wrongNum:Int
        var score:Float
        // Here chapter_id is the parent chapter key, and the title comes from the first question
        // in the bucket.
        getChapterDetailBeans(itemList).forEach {
            val mDetailsBean = StatisticsQType()
            if (it.value.isEmpty()) {
                rightNum = 0
                wrongNum = 0
                score = 0f
                mDetailsBean.chapter_id = "0"
                mDetailsBean.title = ""
            } else {
                rightNum = 0
                wrongNum = 0
                score = 0f
                mDetailsBean.chapter_id = it.key
                mDetailsBean.title = it.value[0].chapter_parent_title
                it.value.forEach { child ->
                    if ((child.user_answer?.length ?: 0) > 0) {
                        // A question is judged only if it has a non-empty user_answer. It counts
                        // as right only when user_answer == answer holds exactly, and only right
                        // answers add their score.
                        if (child.user_answer == child.answer) {
                            rightNum++
                            score += child.score.toFloat()
                        } else {
                            wrongNum++
                        }
                    }
                }
            }
            // Every question in the bucket counts toward the total, answered or not, so n_key
            // below is the rest. For example, 5 questions with 2 right at 2.0 each and 1 wrong
            // give r_key "2", w_key "1", n_key "2" and score_num "4.0".
            typeChildQuestionNum += it.value.size
            typeChildQuestionRigheNum += rightNum
            typeChildQuestionScore += score
            typeChildQuestionWrongNum += wrongNum
            mDetailsBean.w_key = wrongNum.toString()
            mDetailsBean.score_num = score.toString()
            mDetailsBean.r_key = rightNum.toString()
            mDetailsBean.q_num = it.value.size.toString()
            mDetailsBean.n_key = (it.value.size - rightNum - wrongNum).toString()
            mDetailsBean.acc_rate = ""
            mDetailsBean.list = it.value
            disTypeList.add(mDetailsBean)
        }
        return disTypeList
    }

    /**
     * Groups by chapter_parent_id. It relies on getData having already replaced a null parent id
     * with "0", since !! throws on null.
     */
    private fun getChapterDetailBeans(itemList:ArrayList<ItemSheetQuestionDetailsBean>):HashMap<String, ArrayList<ItemSheetQuestionDetailsBean>>{
        val chapterBeans = hashMapOf<String, ArrayList<ItemSheetQuestionDetailsBean>>()
        itemList.forEach {
            if (it.chapter_parent_id!!.length > 0) {
                if (chapterBeans.containsKey(it.chapter_parent_id!!)) {
                    chapterBeans[it.chapter_parent_id!!]!!.add(it)
                } else {
                    val list = arrayListOf<ItemSheetQuestionDetailsBean>()
                    list.add(it)
                    chapterBeans[it.chapter_parent_id!!] = list
                }
            }
        }
        return chapterBeans
    }


    /**
     * Makes one StatisticsChapter per parent chapter, each split by question type beneath. Its
     * totals are read from the chapterChild fields that getChapterChildList fills.
     */
    private fun getChapterLlist(chapterTypeList:HashMap<String,ArrayList<ItemSheetQuestionDetailsBean>>):ArrayList<StatisticsChapter>{
        val disChapterList = arrayListOf<StatisticsChapter>()
        chapterTypeList.forEach {
            val mDataBean = StatisticsChapter()
            mDataBean.chapter_id = it.key
            if (it.value.isEmpty()) {
                mDataBean.chapter_title = ""
            } else {
                mDataBean.chapter_title = it.value[0].chapter_parent_title
            }
            mDataBean.q_type = getChapterChildList(it.value)
            // These fields hold only this chapter's sums, because getChapterChildList reset them
            // at its start.
            mDataBean.no_count = (chapterChildQuestionNum - chapterChildQuestionRightNum - chapterChildQuestionWrongNum).toString()
            mDataBean.question_num = chapterChildQuestionNum.toString()
            mDataBean.right_count = chapterChildQuestionRightNum.toString()
            mDataBean.wrong_count = chapterChildQuestionWrongNum.toString()
            mDataBean.score_number = chapterChildQuestionScore.toString()
            disChapterList.add(mDataBean)
        }
        return disChapterList
    }

    /**
     * Per-chapter results of the last getChapterChildList call.
     */
    private var chapterChildQuestionNum = 0
    private var chapterChildQuestionWrongNum = 0
    private var chapterChildQuestionRightNum = 0
    private var chapterChildQuestionScore = 0f

    /**
     * Mirrors getQuestionChildList with the levels swapped: it splits one chapter's questions by
     * type key and uses the same rules for right, wrong and score.
     */
    private fun getChapterChildList(itemList:ArrayList<ItemSheetQuestionDetailsBean>):ArrayList<StatisticsQType>{
        chapterChildQuestionNum = 0
        chapterChildQuestionWrongNum = 0
        chapterChildQuestionRightNum = 0
        chapterChildQuestionScore = 0f
        val disChapterTypeList = arrayListOf<StatisticsQType>()
        var rightNum:Int
        var wrongNum:Int
        var score:Float
        getTyperDetailBeans(itemList).forEach {
            val mDataBean = StatisticsQType()
            if (it.value.isEmpty()) {
                rightNum = 0
                wrongNum = 0
                score = 0f
                mDataBean.chapter_id = "0"
                mDataBean.title = ""
            } else {
                rightNum = 0
                wrongNum = 0
                score = 0f
                // Unlike the type tree, chapter_id here is the first question's own chapter_id,
                // not the parent key. The !! throws if that is null.
                mDataBean.chapter_id = it.value[0].chapter_id!!
                // The title is the display name looked up from the type key.
                mDataBean.title = TiKuHelper.getTypeNameByType(it.key)
                it.value.forEach { child ->
                    if ((child.user_answer?.length ?: 0) > 0) {
                        if (child.user_answer == child.answer) {
                            rightNum++
                            score += child.score.toFloat()
                        } else {
                            wrongNum++
                        }
                    }
                }
            }
            chapterChildQuestionNum += it.value.size
            chapterChildQuestionWrongNum += wrongNum
            chapterChildQuestionRightNum += rightNum
            chapterChildQuestionScore += score
            mDataBean.r_key = rightNum.toString()
            mDataBean.w_key = wrongNum.toString()
            mDataBean.q_num = it.value.size.toString()
            mDataBean.score_num = score.toString()
            mDataBean.acc_rate = ""
            mDataBean.n_key = (it.value.size - rightNum - wrongNum).toString()
            mDataBean.list = it.value
            disChapterTypeList.add(mDataBean)
        }
        return disChapterTypeList
    }

    /**
     * Groups by question_type or type, chosen by the same isQuestionType flag that getData used
     * when it defaulted empty values to "0".
     */
    private fun getTyperDetailBeans(itemList:ArrayList<ItemSheetQuestionDetailsBean>):HashMap<String, ArrayList<ItemSheetQuestionDetailsBean>>{
        val disChapterTypeListAll = hashMapOf<String, ArrayList<ItemSheetQuestionDetailsBean>>()
        if (isQuestionType) {
            itemList.forEach {
                if (it.question_type!!.length > 0) {
                    if (disChapterTypeListAll.containsKey(it.question_type!!)) {
                        disChapterTypeListAll[it.question_type!!]!!.add(it)
                    } else {
                        val list = arrayListOf<ItemSheetQuestionDetailsBean>()
                        list.add(it)
                        disChapterTypeListAll[it.question_type!!] = list
                    }
                }
            }
        }else{
            itemList.forEach {
                if (it.type!!.length > 0) {
                    if (disChapterTypeListAll.containsKey(it.type!!)) {
                        disChapterTypeListAll[it.type!!]!!.add(it)
                    } else {
                        val list = arrayListOf<ItemSheetQuestionDetailsBean>()
                        list.add(it)
                        disChapterTypeListAll[it.type!!] = list
                    }
                }
            }
        }
        return disChapterTypeListAll
    }

    /**
     * Does nothing; reloading means calling getStatisticsData again.
     */
    override fun refresh() {}
}
