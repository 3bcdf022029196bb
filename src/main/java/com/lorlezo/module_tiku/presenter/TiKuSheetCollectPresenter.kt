/*
 * Loads a sheet's content in one of two forms, chosen by the "is_level" intent extra that refresh
 * reads: "0" fetches the flat question list and anything else fetches the chapter list. Each
 * request runs on the IO scheduler and delivers to the view on the main thread. The question list
 * is also put in QuestionConstants and the material is saved to MMKV. The sheet id set by refresh
 * is shared by the loaders and navigation methods, so refresh must run first. clearAnswerRecord
 * clears answers for a list of questions, broadcasts an EventBus event and calls refresh to
 * reload.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.util.SpMMKVUtil
import com.lorlezo.module_tiku.contract.TiKuSheetCollectContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class TiKuSheetCollectPresenter : BasePresenter<TiKuSheetCollectContract.View>(), TiKuSheetCollectContract.Presenter {

    private var mainModel: MainModel = AllModelSingleton.getMainModel()
    /**
     * Set from the "sheet_id" extra by refresh and null until then; the loaders dereference it
     * with !!, so they throw a NullPointerException if called before refresh.
     */
    private var mSheetId: String?=null
     /**
      * "0" selects the flat question list in refresh; null or any other value selects the chapter
      * list.
      */
     var is_level: String?=null
    var sheetInfo: SheetInfoNewBean? = null

    override fun refresh() {
        // Extras are read again on every call, so the refresh after a clear reloads the same sheet
        // in the same mode.
        mSheetId = mView.getIntent().getStringExtra("sheet_id")
        is_level = mView.getIntent().getStringExtra("is_level")
        if ("0" == is_level) {
            getQuestionData()
        } else {
            getChapter()
        }
    }

    override fun update() {
    }

    @SuppressLint("CheckResult")
    override fun getQuestionData() {
        mainModel.getSheetQuestionList(mSheetId!!, 1, 0, "0", "0")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    // Replaces any earlier list in the shared holder, so screens that read
                    // QuestionConstants see this sheet's questions.
                    QuestionConstants.mSheetQuestionList = it.list
                    // The material is stored as a JSON string under "materials_list" and
                    // overwrites the previous value.
                    SpMMKVUtil.instance.putString("materials_list", GsonUtils.toJson(it.material))
                    mView.showOnList(it.list)
                }, Consumer<Throwable> { }
            )
    }

    @SuppressLint("CheckResult")
    override fun getData(sheet_id: String) {

    }

    /**
     * Only the sheet id and the tapped position go out as extras, not the questions themselves;
     * type 2 is also what goToAnswerCardThree sends.
     */
    override fun goToQuestionDetail(position: Int, questionList: List<ItemSheetQuestionDetailsBean>) {
        ARouter.getInstance()
            .build("/module_tiku/TiKuSheetQuestionDetailsActivity")
            .withString("sheet_id", mSheetId)
            .withInt("position", position)
            .withInt("type", 2)
            .navigation()
    }

    @SuppressLint("CheckResult")
    override fun getChapter() {
        mainModel.getSheetChapter(mSheetId!!, 1, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.showChapterList(it.chapter_list)
            }, Consumer<Throwable> { })
    }

    override fun goToAnswerCardTwo(title: String, chapter_parent_id: String, questionList: List<ItemSheetQuestionDetailsBean>) {
    }

    override fun goToAnswerCardThree(title: String, chapter_id: String, chapter_parent_id: String) {
        ARouter.getInstance().build("/module_tiku/TiKuSheetAnswerCardActivity")
            .withString("sheet_id", mSheetId)
            .withString("title", title)
            .withString("chapter_id", chapter_id)
            .withString("chapter_parent_id", chapter_parent_id)
            .withString("sheet_id", mSheetId!!)
            .withInt("type", 2)
            .navigation()
    }

    /**
     * Forwards the same arguments unchanged to goToAnswerCardThree.
     */
    override fun checkLockType(title: String, chapter_id: String, chapter_parent_id: String) {
        goToAnswerCardThree(title, chapter_id, chapter_parent_id)
    }

    @SuppressLint("CheckResult")
    override fun clearAnswerRecord(
        type: Int,
        chapter_id: String,
        chapter_parent_id: String,
        list: List<ItemSheetQuestionDetailsBean>
    ) {
        // Joins the question ids with commas and no trailing separator; ids 5, 8 and 13 give
        // "5,8,13".
        val buffer = StringBuffer("")
        for (i in 0 until list.size) {
            if (i == 0) buffer.append(list[i].question_id)
            else buffer.append(",${list[i].question_id}")
        }
        // An empty list gives an empty string, so the dialog is closed and no request is sent.
        if (StringUtils.isTrimEmpty(buffer.toString())) {
            mView.hideDialog()
            return
        }
        // Of the arguments, only the joined ids are sent; the other three values are fixed at "0".
        mainModel.clearSheetQuestionAnswer("0", "0", "0", buffer.toString())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The plain string is the event, so subscribers that take a String receive it;
                // refresh then reloads the list through the path that is_level chooses.
                EventBus.getDefault().post("sheet_clear_answer_record")
                refresh()
                mView.hideDialog()
            }, {
                // Both outcomes hide the dialog, so it never stays open after the request ends.
                ToastUtils.showShort("连接失败，请稍后重试")
                mView.hideDialog()
            })
    }

}
