/*
 * Presenter for a developer-mode screen that uploads or clears a user's answer records on the
 * server and then mirrors the change in the local greenDAO tables. The three contract actions only
 * show a toast, while commitRecord and clearRecordInner do the real work. Each builds a request
 * from a caller-supplied list and calls mainModel with the current question-bank type on an IO
 * thread. Results arrive on the main thread, where matching local rows are deleted and a toast is
 * shown. Every subscription is handed to addDispose.
 */
package com.lorlezo.module_my.presenter

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerCacheBean
import com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao
import com.lorlezo.lib_model.greendao.gen.UserAnswerCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.module_my.contract.DeveloperModeContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeveloperModePresenter : BasePresenter<DeveloperModeContract.View>(),
    DeveloperModeContract.Presenter {

    /**
     * Taken from AllModelSingleton when the presenter is built, and shared by both network calls
     * below.
     */
    var mainModel: MainModel = AllModelSingleton.getMainModel()
    override fun refresh() {

    }

    /**
     * Like makeWrong and clearRecord, this only shows a toast saying it is not allowed in the
     * production environment.
     */
    override fun makeRecord() {
        ToastUtils.showShort("禁止线上环境使用")

    }

    fun commitRecord(list: ArrayList<UserAnswerCacheBean>){
        // With an empty list nothing is serialized or sent, and no toast appears.
        if(list.size>0){
            val tempStr = GsonUtils.toJson(list)
            // The whole batch is sent as one JSON array string in a single request.
            val disposable = mainModel.addUserAnswerRecord(tempStr, TiKuHelper.getTiKuType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                        // On success this deletes only this batch's cached answers of the current type.
                        for(bean in list){
                            SqLiteHelper.getInstance().userDaoSession.userAnswerCacheBeanDao.queryBuilder().where(
                                UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()),
                                UserAnswerCacheBeanDao.Properties.Question_id.eq(bean.question_id)).buildDelete().executeDeleteWithoutDetachingEntities()
                        }
                        ToastUtils.showShort("分批次提交：${list.size}条")
                }, {
                    it.printStackTrace()
                    // The failing payload is logged with the error, and no cache rows are deleted,
                    // so the same answers stay available for another attempt.
                    LogUtils.eTag("addUserAnswerRecord fail $tempStr", it)
                    ToastUtils.showShort("提交失败")
                })
            addDispose(disposable)
        }
    }

    override fun makeWrong() {
        ToastUtils.showShort("禁止线上环境使用")
    }

    override fun clearRecord() {
        ToastUtils.showShort("禁止线上环境使用")
    }

    /**
     * 清除答题记录
     */
    fun clearRecordInner(list: ArrayList<UserAnswerBean>){
        val tempIdBuilder = StringBuffer()
        // The ids are joined with commas, with no trailing comma after the last one, for example
        // ids 3, 7 and 9 become "3,7,9".
        list.forEachIndexed { index, _ ->
            tempIdBuilder.apply {
                if(index == list.size-1){
                    append(list[index].question_id)
                }else{
                    append(list[index].question_id+",")
                }
            }
        }
        // An empty list, or ids that are only whitespace, produce a blank string, and the method
        // returns before any request is made.
        if(StringUtils.isTrimEmpty(tempIdBuilder.toString())){
            return
        }
        val disposable = mainModel.clearUserAnswerRecord("", "", tempIdBuilder.toString(),TiKuHelper.getTiKuType())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs only after the server accepts the clear. For each id, rows of the current
                // type are removed from both the answer table and the answer cache table.
                for(bean in list){
                    SqLiteHelper.getInstance().userDaoSession.userAnswerBeanDao.queryBuilder().where(
                        UserAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()),
                        UserAnswerBeanDao.Properties.Question_id.eq(bean.question_id)).buildDelete().executeDeleteWithoutDetachingEntities()
                    SqLiteHelper.getInstance().userDaoSession.userAnswerCacheBeanDao.queryBuilder().where(
                        UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()),
                        UserAnswerCacheBeanDao.Properties.Question_id.eq(bean.question_id)).buildDelete().executeDeleteWithoutDetachingEntities()

                }
                ToastUtils.showShort("分批次清除：${list.size}条")
            }, {
                // On failure no local rows are touched and the error is not logged; only the toast
                // is shown.
                ToastUtils.showShort("连接失败，请稍后重试")
            })
        addDispose(disposable)
    }
}
