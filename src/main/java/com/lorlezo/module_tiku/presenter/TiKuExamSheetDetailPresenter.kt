/*
 * Drives a question-sheet detail screen: it reads a sheet id and a serialized header bean from the
 * view's intent, loads data through MainModel on an IO thread and hands the results to the view on
 * the main thread. update() starts two loads in parallel, the first page of the sheet's question
 * list and the sheet info. refresh() fills the header from the intent bean and must run before
 * goToDes(), which reads that bean. Comment and answer-card screens are opened by ARouter path,
 * passing the stored mSheetId.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.utils.NetWatchdog
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionThreeBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionListBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetMoreBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.module_tiku.contract.TiKuExamSheetDetailContract
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TiKuExamSheetDetailPresenter : TiKuExamSheetDetailContract.Presenter,
    BasePresenter<TiKuExamSheetDetailContract.View>() {

    var mainModel: MainModel = AllModelSingleton.getMainModel()
    var mSheetId: String? = null
    /**
     * Set only in refresh(); reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit  var mSheetHeaderBean: TiKuQuestionSheetMoreBean
    private var is_level: String? = null
    override fun update() {
        // If the intent has no "sheet_id" extra, neither load is started.
        mSheetId = mView.getIntent().getStringExtra("sheet_id")
        mSheetId?.let {
            getData(it)
            getSheetInfo(it)
        }
    }

    override fun refresh() {
        mSheetHeaderBean = mView.getIntent().getSerializableExtra("mTiKuQuestionSheetMoreBean") as TiKuQuestionSheetMoreBean
        showContent(mSheetHeaderBean)
    }

    /**
     * 加载题单第一页（每页50条）的数据
     */
    @SuppressLint("CheckResult")
    override fun getData(sheet_id: String) {
        // Returns with only a toast, so the view receives no list callback while offline.
        if (!NetWatchdog.hasNet(BaseApplication.context())) {
            ToastUtils.showShort("当前无网络，请检查网络设置")
            return
        }
            // Errors are turned into toast text by WebManager.setThrowable instead of being passed
            // to the view.
            mainModel.getExamListSheet(mSheetId!!, 1, 50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showList(it)
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })

    }

    /**
     * Title and description are skipped when null, while the image, background and comment count
     * fall back to an empty string, so the view always gets those three calls.
     */
    private fun showContent(header: TiKuQuestionSheetMoreBean) {
        header.sheet_title?.let { mView.showTitle(it) }
        header.desc?.let { mView.showDesc(it) }
        // The null check is on img_url_1, the same field whose value is passed.
        if(header.img_url_1 != null){
            mView.showHeaderImg(header.img_url_1!!)
        }else{
            mView.showHeaderImg("")
        }
        if(header.bg_img_url != null){
            mView.showHeaderBg(header.bg_img_url!!)
        }else{
            mView.showHeaderBg("")
        }
        if(header.comment_count != null){
            mView.showCommentCount(header.comment_count!!)
        }else{
            mView.showCommentCount("")
        }
    }

    private fun showList(bean: SheetQuestionListBean) {
        // A null is_level finishes the activity. The value "2" builds the three-level list, and
        // any other value leaves the view unchanged. The Elvis branch fires only on null because
        // let returns Unit otherwise.
        is_level = bean.cate_info.is_level
        is_level?.let {
            when (it) {
                "2" -> {
                    // Re-parses the string form of cate_info.list with Gson into
                    // ItemSheetQuestionThreeBean items.
                    val threeList = Gson().fromJson<ArrayList<ItemSheetQuestionThreeBean>>(bean.cate_info.list.toString(), object : TypeToken<ArrayList<ItemSheetQuestionThreeBean>>() {}.type)
                    mView.showThreeList(threeList as ArrayList<MultiItemEntity>)
                }
            }
        }?:mView.finishActivity()
    }

    override fun goToComment() {
        ARouter.getInstance().build("/app/CommonCommentActivity")
                .withString("sheet_id", mSheetId)
                .withInt("comment_from_type", 35)
                .navigation()
    }

    override fun goToAnswerCardThree(
        title:String,
        chapter_id:String,
        questionList:MutableList<ItemSheetQuestionDetailsBean>
    ) {
        ARouter.getInstance().build("/module_tiku/TiKuSheetAnswerCardActivity")
            .withString("sheet_id", mSheetId)
            .withString("title", title)
            .withString("chapter_id", chapter_id)
            .withString("chapter_parent_id","0")
            .navigation()
    }

    override fun getSheetInfo(sheet_id: String) {
        mainModel.getSheetInfo(sheet_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).compose((mView as RxFragment).bindToLifecycle())
            .subscribe({
                mView.showSheetInfo(it)
            }, {
                // On failure a fixed message is shown rather than the error detail.
                ToastUtils.showShort("获取题单详情信息失败")
            })
    }

    override fun goToDes() {
        mView.showDes(mSheetHeaderBean)
    }

}
