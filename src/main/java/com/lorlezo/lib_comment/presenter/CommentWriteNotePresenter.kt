/*
 * Validates the note text from its view, wraps it with the given IDs into a TempNoteData whose
 * type depends on fromType, and submits it by one of three routes. Single notes go to
 * NoteHelper.saveNote. List-shaped submissions are serialized to JSON and posted through
 * MainModel, running on the io scheduler and observed on the main thread. Each success ends in the
 * view's addSuccess, and Rx failures show a toast built by WebManager.
 */
package com.lorlezo.lib_comment.presenter

import android.annotation.SuppressLint

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lorlezo.lib_comment.contract.CommentWriteNoteContract
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.NoteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class CommentWriteNotePresenter : BasePresenter<CommentWriteNoteContract.View>(),
    CommentWriteNoteContract.Presenter {
    private var mainModel: MainModel = AllModelSingleton.getMainModel()
    private var note = ""
    private var mList = arrayListOf<TempNoteData>()


    override fun writeNote(fromType: Int, id: String, comment_id: String) {
        // Empty text shows a toast and submits nothing.
        if (mView.getContent().isEmpty()) {
            ToastUtils.showShort("\u8bf7\u8f93\u5165\u7b14\u8bb0\u5185\u5bb9")
        } else {
            // mList is a reused field, so it is cleared to keep notes from a previous call out of
            // this request; fromType values other than 1, 2, 4 and 6 send nothing.
            mList.clear()
            when (fromType) {
                1 -> {
                    // fromType 1 also sends type "2", but it carries the view's sheet ID and uses
                    // the sheet endpoint.
                    mList.add(TempNoteData(id, mView.getContent(), comment_id, "2", mView.getSheetID() ))
                    addSheetCommentNote(mList)
                }
                2 -> {
                    addNote(TempNoteData(id, mView.getContent(), comment_id, "2", ""))
                }
                4 -> {
                    addNote(TempNoteData(id, mView.getContent(), comment_id, "4", ""))
                }
                6-> {
                    mList.add(TempNoteData(id, mView.getContent(), comment_id, "6", ""))
                    addNoteOperationOrExamPoint(mList)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun addNote(tempNoteData: TempNoteData) {
       NoteHelper.saveNote(tempNoteData.type,tempNoteData.question_id,tempNoteData.comment_id,"",tempNoteData.content
           ,if (mView.getIsFromHistoryCase()) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType(),{
            if (it){
                addSuccess()
            }
       })
    }

    @SuppressLint("CheckResult")
    private fun addNoteOperationOrExamPoint(dataList: ArrayList<TempNoteData>) {

        // Gson serializes the list right away, so clearing mList later does not change this
        // request.
        mainModel.addCommentNote(Gson().toJson(dataList))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                addSuccess()
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
    }

    @SuppressLint("CheckResult")
    private fun addSheetCommentNote(datList: ArrayList<TempNoteData>) {

        mainModel.addSheetCommentNote(Gson().toJson(datList))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                addSuccess()
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
    }

    private fun addSuccess() {
        mView.addSuccess()
    }

    private fun addNoteAnswerQuestion() {

    }

    private fun addNoteCircle() {

    }

    private fun addNoteExperience() {

    }

    override fun refresh() {


    }

    /**
     * Property names become JSON keys in the list requests, so renaming them changes the payload
     * sent to MainModel.
     */
    private data class TempNoteData(var question_id:String,var content:String,var comment_id:String,var type:String,var sheet_id:String)

}
