/*
 * Drives an answer card for a question sheet. refresh reads the sheet and chapter ids and a
 * learning type from the launching Intent, then getSheetQuestionList fetches questions on an io
 * thread and stores them in the shared QuestionConstants.mSheetQuestionList before the view
 * redraws. clearAnswerRecord wipes answers on the server, posts an EventBus string, blanks the
 * same shared list and redraws. refresh must run first, because the type it stores picks the error
 * flags for the fetch.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.SpMMKVUtil
import com.lorlezo.module_tiku.contract.TiKuSheetAnswerCardContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class TiKuSheetAnswerCardPresenter : BasePresenter<TiKuSheetAnswerCardContract.View>(), TiKuSheetAnswerCardContract.Presenter {

    private var mainModel = AllModelSingleton.getMainModel()
    private var chapter_id = ""
    private var chapter_parent_id = ""
    private var title = ""
    private var sheet_id = ""
    /**
     * Set only in refresh; getSheetQuestionList reads this field, not a parameter, to choose its
     * flags.
     */
    private var type = 0///学习的类型 //0 全部学习 1 错题重做 2 重做全部
    private var mSheetId = ""


    override fun refresh() {
        getMView().showWaitDialog("加载中")
        // The Intent must carry title, chapter_id, sheet_id and chapter_parent_id: getStringExtra
        // returns null for a missing extra, and storing null in these non-null fields throws.
        title = getMView().getIntent().getStringExtra("title")
        chapter_id = getMView().getIntent().getStringExtra("chapter_id")
        sheet_id = getMView().getIntent().getStringExtra("sheet_id")
        type = getMView().getIntent().getIntExtra("type", 0)
        chapter_parent_id = getMView().getIntent().getStringExtra("chapter_parent_id")
        mSheetId = getMView().getIntent().getStringExtra("sheet_id")
        // The wait dialog shown above is hidden in both the success and error handlers of this
        // fetch.
        getSheetQuestionList(sheet_id, chapter_parent_id, chapter_id)
    }


    @SuppressLint("CheckResult")
    override fun clearAnswerRecord(
        type: Int,
        chapter_id: String,
        chapter_parent_id: String,
        list: MutableList<ItemSheetQuestionDetailsBean>
    ) {
        // For type 1 or 2 the answers are cleared by question ids with the chapter ids sent as
        // "0"; type 0 clears by chapter and sends an empty id string.
        if (type > 0) {
            // Joins ids with commas, adding the separator only before items after the first: ids
            // 12, 15, 20 give "12,15,20".
            val questionIds = StringBuffer("")
            val size = list.size
            for (index in 0 until size) {
                if (index == 0) {
                    questionIds.append(list[index].question_id)
                }else{
                    questionIds.append(","+list[index].question_id)
                }
            }
            // An empty list gives an empty string, so no request is sent and the view only
            // redraws.
            if (StringUtils.isTrimEmpty(questionIds.toString())) {
                getMView().updateView()
                return
            }
            mainModel.clearSheetQuestionAnswer("0","0","0", questionIds.toString()).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Posted as a plain String on the default EventBus, before the local answers
                    // are blanked and the view redraws.
                    EventBus.getDefault().post("sheet_clear_answer_record")
                    clearLocalAnswer()
                    getMView().updateView()
                }, {
                    // On failure the local answers are kept, the view still redraws and a
                    // connection-failure toast is shown.
                    getMView().updateView()
                    ToastUtils.showShort("连接失败，请稍后重试")
                })
        } else {
            mainModel.clearSheetQuestionAnswer(chapter_id, chapter_parent_id, "0", "").subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    EventBus.getDefault().post("sheet_clear_answer_record")
                    clearLocalAnswer()
                    getMView().updateView()
                }, {
                    getMView().updateView()
                    ToastUtils.showShort("连接失败，请稍后重试")
                })
        }
    }

    /**
     * Blanks user_answer on every bean in the shared list in place; does nothing while that list
     * is null.
     */
    private fun clearLocalAnswer() {
        QuestionConstants.mSheetQuestionList?.let {
            for (bean in it) {
                bean.user_answer = ""
            }
        }
    }


    @SuppressLint("CheckResult")
    override fun getSheetQuestionList(
        sheet_id: String,
        chapter_parent_id: String,
        chapter_id: String
    ) {
        // Type 1 sends practice_error 0 and redo_error 1; type 2 sends 1 and 0; any other value,
        // including 0, sends 0 and 0.
        var practice_error = 0
        var redo_error = 0
        if (type == 1) {
            practice_error = 0
            redo_error = 1
        } else if (type == 2) {
            practice_error = 1
            redo_error = 0
        }
        mainModel.getSheetQuestionList(
            sheet_id, practice_error, redo_error, chapter_parent_id, chapter_id
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe({
            getMView().hideDialog()
            // Replaces the shared list that clearLocalAnswer blanks; the materials are stored as
            // JSON under "materials_list" through SpMMKVUtil.
            QuestionConstants.mSheetQuestionList = it.list
            SpMMKVUtil.instance.putString("materials_list",GsonUtils.toJson(it.material))
            getMView().updateView()
        }, {
            getMView().hideDialog()
            // WebManager.setThrowable turns the error into the toast text; the shared list keeps
            // its earlier contents.
            ToastUtils.showShort(WebManager.setThrowable(it))
        })
    }

    @SuppressLint("CheckResult")
    override fun updateData(
        type: Int,
        sheet_id: String,
        chapter_parent_id: String,
        chapter_id: String
    ) {
    }


}
