/*
 * Presenter for a wrong-question sheet screen. It reads the sheet id and a level flag from the
 * view's intent, then loads either a chapter list or a flat question list through the shared main
 * model and hands the result to the view. Network calls run on the io scheduler and deliver on the
 * main thread, where a failure becomes a short toast and the loading dialog is hidden. Loaded
 * questions go into the static QuestionConstants.mSheetQuestionList, which the navigation methods
 * also read or overwrite. refresh must run before the other calls, because it is what sets
 * mSheetId.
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
import com.lorlezo.lib_model.bean.tiku.SheetChapterData
import com.lorlezo.lib_model.bean.tiku.SheetQuestionBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.util.SpMMKVUtil
import com.lorlezo.module_tiku.contract.TiKuSheetWrongContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class TiKuSheetWrongPresenter : BasePresenter<TiKuSheetWrongContract.View>(), TiKuSheetWrongContract.Presenter {

    /**
     * Set by refresh from the intent extra. Any value other than "0", including null, selects the
     * chapter path.
     */
    var is_level:String? = null
    /**
     * Null until refresh runs. The loaders and goToAnswerCardThree use !! on it, so calling them
     * earlier throws.
     */
    private  var mSheetId:String? = null
    private val mainModel: MainModel
    init {
        mainModel = AllModelSingleton.getMainModel()
    }
    override fun refresh() {
        mSheetId = mView.getIntent().getStringExtra("sheet_id")
        is_level = mView.getIntent().getStringExtra("is_level")
        // "0" means the sheet has no chapter level, so the questions are listed directly
        if (is_level == "0"){
            getQuestionData()
        }else{
            getChapter()
        }
    }

    @SuppressLint("CheckResult")
    override fun getChapter() {
        // Requests chapters with fixed arguments 0 and 1. The dialog is hidden on both success and
        // failure.
        mainModel.getSheetChapter(mSheetId!!, 0,1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : Consumer<SheetChapterData> {
                    override fun accept(data: SheetChapterData) {
                        mView.showChapterList(data.chapter_list)
                        mView.hideDialog()
                    }
                },
                object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        ToastUtils.showShort(WebManager.setThrowable(e))
                        mView.hideDialog()
                    }

                })

    }

    @SuppressLint("CheckResult")
    override fun getQuestionData() {
        // On success, the list is stored globally and the material list is saved as JSON under
        // "materials_list" in MMKV, before the view shows the questions.
        mainModel.getSheetQuestionList(mSheetId!!, 0,1,"0","0").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : Consumer<SheetQuestionBean> {
                    override fun accept(bean: SheetQuestionBean) {
                        QuestionConstants.mSheetQuestionList = bean.list
                        SpMMKVUtil.instance
                                .putString("materials_list", GsonUtils.toJson(bean.material))
                        mView.showOnList(bean.list)
                    }
                },
                object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        ToastUtils.showShort(WebManager.setThrowable(e))
                        mView.hideDialog()
                    }

                })

    }


    @SuppressLint("CheckResult")
    override fun getData(sheet_id: String) {

    }

    override fun goToQuestionDetail(position:Int,questionList: ArrayList<ItemSheetQuestionDetailsBean>) {
        // The route carries only the sheet id and position, so the detail screen gets the list
        // itself through this static field.
        QuestionConstants.mSheetQuestionList = questionList
        ARouter.getInstance().build("/module_tiku/TiKuSheetQuestionDetailsActivity")
                .withString("sheet_id", mSheetId)
                .withInt("position", position)
                .withInt("type",1)
                .navigation()
    }

    override fun goToAnswerCardThree(title: String,chapter_id:String,chapter_parent_id:String) {
        // Opens the answer card for one chapter, marking it with type 1 alongside the chapter ids
        // and title.
        ARouter.getInstance().build("/module_tiku/TiKuSheetAnswerCardActivity")
                .withString("sheet_id", mSheetId)
                .withString("title", title)
                .withString("chapter_id", chapter_id)
                .withInt("type",1)
                .withString("chapter_parent_id", chapter_parent_id).withString("sheet_id",mSheetId!!).navigation()
    }

    /**
     * No lock check is made here. The call always goes straight to the answer card.
     */
    override fun checkLockType(title: String,chapter_id:String,chapter_parent_id:String) {
        goToAnswerCardThree(title,chapter_id,chapter_parent_id)
    }

    override fun update() {
    }

    override fun goToAnswerCardTwo(title:String,chapter_id:String,questionList: List<ItemSheetQuestionDetailsBean>) {

    }

    @SuppressLint("CheckResult")
    override fun clearAnswerRecord(type: Int, chapter_id: String, chapter_parent_id: String,list: List<ItemSheetQuestionDetailsBean>) {
        // Joins the question ids with commas and no trailing separator. For example, ids 5, 8 and
        // 9 become "5,8,9".
        val buffer = StringBuffer("")
        val size = list.size
        for (index in 0 until size){
            if (index == 0){
                buffer.append(list[index].question_id)
            }else{
                buffer.append(","+list[index].question_id)
            }
        }
        // An empty list gives an empty string, so no request is sent and only the dialog is
        // closed.
        if (StringUtils.isTrimEmpty(buffer.toString())){
            mView.hideDialog()
            return
        }
        // Sends the joined ids with fixed "0" values for the other arguments.
        mainModel.clearSheetQuestionAnswer("0","0","0",buffer.toString()).subscribeOn(
                Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The string event lets other subscribers react to the cleared answers. refresh then
            // re-reads the intent and reloads whichever list this screen shows.
            EventBus.getDefault().post("sheet_clear_answer_record")
            refresh()
            mView.hideDialog()
        },{
            // Failure shows a fixed message rather than the WebManager text used by the loaders.
            ToastUtils.showShort("连接失败，请稍后重试")
            mView.hideDialog()
        })

    }
}
