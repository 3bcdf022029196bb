/*
 * Keeps a question screen's local greenDAO tables for answers, wrong answers, collections and
 * per-question counts in step with the server, and reports the results to the view. Every
 * operation picks its database session and type key from mView.isFromHistoryCase: the case session
 * with the history-case type when true, and the user session with the question-bank type
 * otherwise. Changes recorded locally wait in cache tables until commitQuestionHistory uploads
 * them, and uploaded rows are deleted once the server accepts them. Server calls run on the io
 * scheduler and switch to the main thread before they update the view. isCommentList is filled by
 * getAllIsQuestionComment, refreshed one question at a time by getSingleIsQuestionComment, and
 * read by getIsQuestionComment, which passes entries to the view.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.aliyun.utils.NetWatchdog
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionBean
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionCacheBean
import com.lorlezo.lib_model.bean.tiku.CountBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.QuestionCommentNoteBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionBeanDao
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionCacheBeanDao
import com.lorlezo.lib_model.greendao.gen.CountBeanDao
import com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao
import com.lorlezo.lib_model.greendao.gen.UserAnswerCacheBeanDao
import com.lorlezo.lib_model.greendao.gen.WrongAnswerBeanDao
import com.lorlezo.lib_model.greendao.gen.WrongAnswerCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.model.UploadModel
import com.lorlezo.lib_model.util.SharePreferencesUserUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.contract.TiKuQuestionDetailsContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

class TiKuQuestionDetailsPresenter : BasePresenter<TiKuQuestionDetailsContract.View>(), TiKuQuestionDetailsContract.Presenter {
    /**
     * Cache of comment and note status, one entry per question. It stays null until
     * getAllIsQuestionComment gets a non-empty reply, and while it is null getIsQuestionComment
     * and getSingleIsQuestionComment report nothing.
     */
    var isCommentList: MutableList<QuestionCommentNoteBean>? = null
    /**
     * Both models come from AllModelSingleton. mainModel serves every request in this class except
     * the image upload, which goes through uploadModel.
     */
    internal var uploadModel: UploadModel = AllModelSingleton.getUploadModel()
    internal var mainModel: MainModel = AllModelSingleton.getMainModel()
    /**
     * Reads the answer set stored under the "userAnswerRandom" preference key. This class only
     * reads that key and never writes it.
     */
    override fun getUserAnswerListRandom(): MutableSet<UserAnswerBean> {
        // The stored object is cast unchecked to a set of answers; nothing stored yet gives an
        // empty set. A different stored type throws here.
        return (SharePreferencesUserUtil.getInstance().getObject("userAnswerRandom") as MutableSet<UserAnswerBean>?) ?: mutableSetOf()
    }

    /**
     * Has no body, so calling it changes nothing.
     */
    override fun refresh() {
    }

    /**
     * Starts four independent uploads of locally cached progress, but only when there is a
     * connection and UserUtils.isOnlyLogin() is true; otherwise the cache rows stay in place for a
     * later call. Each upload is asynchronous, so the order of the calls here does not decide the
     * order in which they finish or delete their rows.
     */
    override fun commitQuestionHistory(sourceType: Int) {
        if (NetworkUtils.isConnected() && UserUtils.isOnlyLogin()) {
            addQuestionDoing(sourceType)
            addWrongAnswerRecord(mView.isFromHistoryCase, TiKuHelper.getTiKuType(), TiKuHelper.getHistoryCaseType())
            addCollectAnswerRecord()
            addUserAnswerRecord(mView.isFromHistoryCase, TiKuHelper.getTiKuType(), TiKuHelper.getHistoryCaseType())
        }
    }

    /**
     * Uploads every cached collection row for the current type in one request, with no batch
     * limit. On success it deletes only the entities fetched here, using deleteInTx. On failure
     * the rows stay cached and the JSON is logged. This subscription is not passed to addDispose.
     */
    @SuppressLint("CheckResult")
    private fun addCollectAnswerRecord() {
        // The session and type filter follow isFromHistoryCase, the same pair setCollection uses
        // when it writes these cache rows.
        val list = if (mView.isFromHistoryCase) {
            SqLiteHelper.getInstance()
                    .caseUserDaoSession
                    .collectionQuestionCacheBeanDao
                    .queryBuilder()
                    .where(CollectionQuestionCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getHistoryCaseType()))
                    .build()
                    .list()
        } else {
            SqLiteHelper.getInstance()
                    .userDaoSession
                    .collectionQuestionCacheBeanDao
                    .queryBuilder()
                    .where(CollectionQuestionCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()))
                    .build()
                    .list()
        }
        if (list != null && list.size > 0) {
            val s = GsonUtils.toJson(list)
            mainModel.addCollection(s, if (mView.isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Runs on the main thread because of the observeOn above. deleteInTx
                        // removes the listed rows by their keys in one transaction.
                        if (mView.isFromHistoryCase) {
                            SqLiteHelper.getInstance()
                                    .caseUserDaoSession
                                    .collectionQuestionCacheBeanDao
                                    .deleteInTx(list)
                        } else {
                            SqLiteHelper.getInstance()
                                    .userDaoSession
                                    .collectionQuestionCacheBeanDao
                                    .deleteInTx(list)
                        }
                    }, {
                        LogUtils.eTag("addCollectAnswerRecord fail $s", it)
                    })
        }
    }

    /**
     * Sends the doing-record string for this source type. On success it stores the string back
     * under its key, prefixed with the server time: server_time "123" and record "abc" give
     * "123;abc", and a blank server_time becomes "0", giving "0;abc". Errors are dropped silently.
     * There is no observeOn, so the success handler runs on an io thread.
     */
    @SuppressLint("CheckResult")
    fun addQuestionDoing(sourceType: Int) {
        val s = if (mView.isFromHistoryCase) TiKuHelper.questionCaseDoingRecord else TiKuHelper.getQuestionDoingRecord(sourceType)
        // isTrimEmpty is true for null and for text made only of whitespace, so past this line s
        // is non-null and the s!! below holds.
        if (StringUtils.isTrimEmpty(s)) return
        // sourceType is sent as its decimal string, so 3 becomes "3". mView.yearUnit and the type
        // chosen by isFromHistoryCase go with every record.
        mainModel.addQuestionRecord(
                "$sourceType", s!!, "0", "0", mView.yearUnit, if (mView.isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    var time = it.server_time
                    if (StringUtils.isTrimEmpty(time)) time = "0"
                    if (mView.isFromHistoryCase) {
                        SharePreferencesUserUtil.getInstance().putValue(TiKuHelper.historyCaseQuestionDoingKey, "$time;$s")
                    } else {
                        SharePreferencesUserUtil.getInstance().putValue(TiKuHelper.getQuestionDoingKey(sourceType), "$time;$s")
                    }
                }, {})
    }

    /**
     * Uploads cached answers in batches of at most 500 rows and calls itself after each success,
     * so the cache drains batch by batch. For example, 1,200 rows go out as 500, 500 and 200; the
     * fourth query comes back empty and the chain stops. The three parameters are passed unchanged
     * into every round, so the whole chain uses one session and type. A failure logs that batch
     * and ends the chain, leaving the remaining rows cached.
     */
    @SuppressLint("CheckResult")
    private fun addUserAnswerRecord(isFromHistoryCase: Boolean, tiKuType: String, historyCaseType: String) {
        val list =
                if (isFromHistoryCase) {
                    SqLiteHelper.getInstance()
                            .caseUserDaoSession
                            .userAnswerCacheBeanDao
                            .queryBuilder()
                            .where(UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(historyCaseType))
                            .limit(500)
                            .build()
                            .list()
                } else {
                    SqLiteHelper.getInstance()
                            .userDaoSession
                            .userAnswerCacheBeanDao
                            .queryBuilder()
                            .where(UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(tiKuType))
                            .limit(500)
                            .build()
                            .list()
                }
        if (list != null && list.size > 0) {
            val s = GsonUtils.toJson(list)
            mainModel.addUserAnswerRecord(s, if (isFromHistoryCase) historyCaseType else tiKuType)
                    .map {
                        if (isFromHistoryCase) {
                            for (answerBean in list) {
                                SqLiteHelper.getInstance()
                                        .caseUserDaoSession
                                        .userAnswerCacheBeanDao
                                        .queryBuilder()
                                        .where(
                                                UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(historyCaseType),
                                                UserAnswerCacheBeanDao.Properties.Question_id.eq(answerBean.question_id)
                                        )
                                        .buildDelete()
                                        .executeDeleteWithoutDetachingEntities()
                            }
                        } else {
                            for (answerBean in list) {
                                SqLiteHelper.getInstance()
                                        .userDaoSession
                                        .userAnswerCacheBeanDao
                                        .queryBuilder()
                                        .where(
                                                UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(tiKuType),
                                                UserAnswerCacheBeanDao.Properties.Question_id.eq(answerBean.question_id)
                                        )
                                        .buildDelete()
                                        .executeDeleteWithoutDetachingEntities()
                            }
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The recursion starts only after the deletes, so the next query cannot
                        // pick up the same rows again.
                        addUserAnswerRecord(isFromHistoryCase, tiKuType, historyCaseType)
                    }, {
                        LogUtils.eTag("addUserAnswerRecord fail $s", it)
                    })
        }
    }

    /**
     * Drains the wrong-answer cache the same way addUserAnswerRecord drains the answer cache:
     * upload a batch of up to 500, delete this type's uploaded question_ids inside map, then
     * recurse until the query comes back empty. A failure logs the batch and stops the chain. With
     * no observeOn, the recursive call and its next query run on an io thread.
     */
    @SuppressLint("CheckResult")
    private fun addWrongAnswerRecord(isFromHistoryCase: Boolean, tiKuType: String, historyCaseType: String) {
        val list = if (isFromHistoryCase) {
            SqLiteHelper.getInstance()
                    .caseUserDaoSession
                    .wrongAnswerCacheBeanDao
                    .queryBuilder()
                    .where(WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getHistoryCaseType()))
                    .limit(500)
                    .build()
                    .list()
        } else {
            SqLiteHelper.getInstance()
                    .userDaoSession
                    .wrongAnswerCacheBeanDao
                    .queryBuilder()
                    .where(WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(tiKuType))
                    .limit(500)
                    .build()
                    .list()
        }
        if (list != null && list.size > 0) {
            val s = GsonUtils.toJson(list)
            mainModel.addWrongAnswerRecord(s, if (isFromHistoryCase) historyCaseType else tiKuType)
                    .map {
                        if (isFromHistoryCase) {
                            for (wrongAnswerBean in list) {
                                SqLiteHelper.getInstance()
                                        .caseUserDaoSession
                                        .wrongAnswerCacheBeanDao
                                        .queryBuilder()
                                        .where(
                                                WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(historyCaseType),
                                                WrongAnswerCacheBeanDao.Properties.Question_id.eq(wrongAnswerBean.question_id)
                                        )
                                        .buildDelete()
                                        .executeDeleteWithoutDetachingEntities()
                            }
                        } else {
                            for (wrongAnswerBean in list) {
                                SqLiteHelper.getInstance()
                                        .userDaoSession
                                        .wrongAnswerCacheBeanDao
                                        .queryBuilder()
                                        .where(
                                                WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(tiKuType),
                                                WrongAnswerCacheBeanDao.Properties.Question_id.eq(wrongAnswerBean.question_id)
                                        )
                                        .buildDelete()
                                        .executeDeleteWithoutDetachingEntities()
                            }
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        addWrongAnswerRecord(isFromHistoryCase, tiKuType, historyCaseType)
                    }, {
                        LogUtils.eTag("addWrongAnswerRecord fail $s", it)
                    })
        }
    }

    /**
     * Asks the server to drop one wrong-answer record. It then removes the question from the
     * wrong-answer tables and the answer tables, and tells the view to remove the item at
     * position. The error handler runs the same three steps, so the local removal and the view
     * update happen whether or not the server call succeeds; only a failure is logged.
     */
    override fun clearWrongAnswerRecord(questionBean: QuestionBean, position: Int) {
        val disposable = mainModel.clearWrongAnswerRecord(
                questionBean.question_id,
                if (mView.isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    clearWrongAnswer(questionBean.question_id)
                    clearAnswer(questionBean.question_id)
                    mView.updateDelView(position)
                }, {
                    clearWrongAnswer(questionBean.question_id)
                    clearAnswer(questionBean.question_id)
                    mView.updateDelView(position)
                    LogUtils.eTag("clearWrongAnswerRecord fail ", it)
                })
        addDispose(disposable)
    }

    /**
     * Deletes the question's row from both the saved-answer table and the answer cache, so a later
     * addUserAnswerRecord batch will not pick the answer up. The session and type follow
     * isFromHistoryCase at the time of the call.
     */
    private fun clearAnswer(question_id: String) {
        if (mView.isFromHistoryCase) {
            SqLiteHelper.getInstance()
                    .caseUserDaoSession
                    .userAnswerBeanDao
                    .queryBuilder()
                    .where(
                            UserAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getHistoryCaseType()),
                            UserAnswerBeanDao.Properties.Question_id.eq(question_id)
                    )
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities()
            SqLiteHelper.getInstance()
                    .caseUserDaoSession
                    .userAnswerCacheBeanDao
                    .queryBuilder()
                    .where(
                            UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getHistoryCaseType()),
                            UserAnswerCacheBeanDao.Properties.Question_id.eq(question_id)
                    )
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities()
        } else {
            SqLiteHelper.getInstance()
                    .userDaoSession
                    .userAnswerBeanDao
                    .queryBuilder()
                    .where(
                            UserAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()),
                            UserAnswerBeanDao.Properties.Question_id.eq(question_id)
                    )
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities()
            SqLiteHelper.getInstance()
                    .userDaoSession
                    .userAnswerCacheBeanDao
                    .queryBuilder()
                    .where(
                            UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()),
                            UserAnswerCacheBeanDao.Properties.Question_id.eq(question_id)
                    )
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities()
        }
    }

    /**
     * Does the same two-table delete as clearAnswer, for the saved wrong-answer table and its
     * cache, which also removes any pending upload of that wrong answer.
     */
    private fun clearWrongAnswer(question_id: String) {
        if (mView.isFromHistoryCase) {
            SqLiteHelper.getInstance()
                    .caseUserDaoSession
                    .wrongAnswerBeanDao
                    .queryBuilder()
                    .where(
                            WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getHistoryCaseType()),
                            WrongAnswerBeanDao.Properties.Question_id.eq(question_id)
                    )
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities()
            SqLiteHelper.getInstance()
                    .caseUserDaoSession
                    .wrongAnswerCacheBeanDao
                    .queryBuilder()
                    .where(
                            WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getHistoryCaseType()),
                            WrongAnswerCacheBeanDao.Properties.Question_id.eq(question_id)
                    )
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities()
        } else {
            SqLiteHelper.getInstance()
                    .userDaoSession
                    .wrongAnswerBeanDao
                    .queryBuilder()
                    .where(
                            WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()),
                            WrongAnswerBeanDao.Properties.Question_id.eq(question_id)
                    )
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities()
            SqLiteHelper.getInstance()
                    .userDaoSession
                    .wrongAnswerCacheBeanDao
                    .queryBuilder()
                    .where(
                            WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()),
                            WrongAnswerCacheBeanDao.Properties.Question_id.eq(question_id)
                    )
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities()
        }
    }

    /**
     * Fetches statistics for the question list and saves them locally. With no network it returns
     * at once without touching the view, and a null or blank id string skips the request and only
     * refreshes the view. The request runs on io, saving runs on a new thread through map, and the
     * view is updated on the main thread. An exception while saving, such as a count that is not a
     * number, reaches the error handler and is only logged, so the view is not refreshed.
     * chapter_id and like are not used here.
     */
    override fun getCountList(chapter_id: String?, year: String?, like: String?, list: ArrayList<QuestionBean>) {
        if (!NetWatchdog.hasNet(BaseApplication.context())) return
        val question_id = getQuestion_id(list)
        if (StringUtils.isTrimEmpty(question_id)) {
            mView.updateCountList()
            return
        }
        // question_id is non-null here because isTrimEmpty treats null as empty. The ?: "" only
        // satisfies the type checker.
        val disposable = mainModel.getCountList(question_id ?: "", year, if (mView.isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map { t: ArrayList<CountBean> ->
                    saveCountListByQuestion(if (mView.isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType(), t)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // saveCountListByQuestion has already posted this same event at its end, so
                    // one successful load posts it twice.
                    EventBus.getDefault().post("update_question_comment")
                    mView.updateCountList()
                }, {
                    LogUtils.eTag("getCountList fail ", it)
                })
        addDispose(disposable)
    }

    /**
     * Stamps each server CountBean with the type and fills blank count fields with "0". For
     * self_right_count and self_wrong_count it keeps the larger of the server value and the stored
     * one, then insertOrReplace writes the bean over any existing row. For example, a server
     * self_right_count of "2" against a stored "5" saves "5", while a server "6" against a stored
     * "5" saves "6". All other counts are taken from the server as they come.
     */
    private fun saveCountListByQuestion(question_ti_type: String?, countBeanArrayList: ArrayList<CountBean>) {
        for (countBean in countBeanArrayList) {
            countBean.question_ti_type = question_ti_type
            countBean.answer = countBean.answer
            val yuans = if (mView.isFromHistoryCase) {
                SqLiteHelper.getInstance()
                        .caseUserDaoSession
                        .countBeanDao
                        .queryBuilder()
                        .where(
                                CountBeanDao.Properties.Question_ti_type.eq(question_ti_type),
                                CountBeanDao.Properties.Question_id.eq(countBean.question_id)
                        )
                        .build()
                        .list()
            } else {
                SqLiteHelper.getInstance()
                        .userDaoSession
                        .countBeanDao
                        .queryBuilder()
                        .where(
                                CountBeanDao.Properties.Question_ti_type.eq(question_ti_type),
                                CountBeanDao.Properties.Question_id.eq(countBean.question_id)
                        )
                        .build()
                        .list()
            }
            // The defaults are set before the comparison, so parseInt below never sees an empty
            // server value. The stored value is checked with TextUtils.isEmpty, but a string that
            // is not a number on either side still throws NumberFormatException.
            if (countBean.is_note.isNullOrEmpty()) countBean.is_note = "0"
            if (countBean.right_count.isNullOrEmpty()) countBean.right_count = "0"
            if (countBean.wrong_count.isNullOrEmpty()) countBean.wrong_count = "0"
            if (countBean.comment_count.isNullOrEmpty()) countBean.comment_count = "0"
            if (countBean.collect_count.isNullOrEmpty()) countBean.collect_count = "0"
            if (countBean.self_right_count.isNullOrEmpty()) countBean.self_right_count = "0"
            if (countBean.self_wrong_count.isNullOrEmpty()) countBean.self_wrong_count = "0"
            // When several stored rows share the type and question_id, only the first is compared.
            if (yuans != null && yuans.size > 0) {
                val self_right_count = yuans[0].self_right_count
                val self_wrong_count = yuans[0].self_wrong_count
                if (!TextUtils.isEmpty(self_right_count)) {
                    if (Integer.parseInt(self_right_count) > Integer.parseInt(countBean.self_right_count)) {
                        countBean.self_right_count = self_right_count
                    }
                }
                if (!TextUtils.isEmpty(self_wrong_count)) {
                    if (Integer.parseInt(self_wrong_count) > Integer.parseInt(countBean.self_wrong_count)) {
                        countBean.self_wrong_count = self_wrong_count
                    }
                }
            }
            if (mView.isFromHistoryCase) {
                SqLiteHelper.getInstance().caseUserDaoSession.countBeanDao.insertOrReplace(countBean)
            } else {
                SqLiteHelper.getInstance().userDaoSession.countBeanDao.insertOrReplace(countBean)
            }
        }
        // Posts the refresh event after the whole list is written, even when the list was empty.
        EventBus.getDefault().post("update_question_comment")
    }

    /**
     * Joins the ids with commas and no trailing comma: ids 7, 9 and 12 give "7,9,12", and a single
     * id gives just that id. A null or empty list returns null, and a null element throws at the
     * !!.
     */
    private fun getQuestion_id(list: List<QuestionBean?>?): String? {
        if (list != null && list.isNotEmpty()) {
            val question_id = StringBuffer("")
            val size = list.size
            for (i in 0 until size) {
                if (i == list.size - 1) {
                    question_id.append(list[i]!!.question_id)
                } else {
                    question_id.append(list[i]!!.question_id + ",")
                }
            }
            return question_id.toString()
        }
        return null
    }

    /**
     * Toggles the collect flag: any value other than 1 becomes collected, and 1 becomes
     * uncollected. Collecting writes the bean and a CollectionQuestionCacheBean copy, which
     * addCollectAnswerRecord later uploads, and updates the view at once. Uncollecting deletes
     * both rows, then tells the server when there is a network and updates the view once the
     * server answers, whether it succeeds or fails. Offline, the view is updated at once and
     * nothing for the server is stored here. An exception from the database steps is only printed,
     * and the view then gets no update for this call.
     */
    @SuppressLint("CheckResult")
    override fun setCollection(collectionQuestionBean: CollectionQuestionBean) {
        try {
            if (collectionQuestionBean.isCollect != 1) {
                collectionQuestionBean.isCollect = 1
                if (mView.isFromHistoryCase) {
                    SqLiteHelper.getInstance().caseUserDaoSession.collectionQuestionBeanDao.insertOrReplace(collectionQuestionBean)
                    SqLiteHelper.getInstance().caseUserDaoSession.collectionQuestionCacheBeanDao.insertOrReplace(CollectionQuestionCacheBean(collectionQuestionBean))
                } else {
                    SqLiteHelper.getInstance().userDaoSession.collectionQuestionBeanDao.insertOrReplace(collectionQuestionBean)
                    SqLiteHelper.getInstance().userDaoSession.collectionQuestionCacheBeanDao.insertOrReplace(CollectionQuestionCacheBean(collectionQuestionBean))
                }
                mView.updateCollectionView(collectionQuestionBean)
            } else {
                // The flag is changed before the deletes, so the bean passed to the view already
                // shows the new state.
                collectionQuestionBean.isCollect = 0
                if (mView.isFromHistoryCase) {
                    // The local deletes match on the bean's own question_ti_type, while the server
                    // call below sends the type chosen by isFromHistoryCase.
                    SqLiteHelper.getInstance()
                            .caseUserDaoSession
                            .collectionQuestionBeanDao
                            .queryBuilder()
                            .where(
                                    CollectionQuestionBeanDao.Properties.Question_id.eq(collectionQuestionBean.question_id),
                                    CollectionQuestionBeanDao.Properties.Question_ti_type.eq(collectionQuestionBean.question_ti_type)
                            )
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities()
                    SqLiteHelper.getInstance()
                            .caseUserDaoSession
                            .collectionQuestionCacheBeanDao
                            .queryBuilder()
                            .where(
                                    CollectionQuestionCacheBeanDao.Properties.Question_id.eq(collectionQuestionBean.question_id),
                                    CollectionQuestionCacheBeanDao.Properties.Question_ti_type.eq(collectionQuestionBean.question_ti_type)
                            )
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities()
                } else {
                    SqLiteHelper.getInstance()
                            .userDaoSession
                            .collectionQuestionBeanDao
                            .queryBuilder()
                            .where(
                                    CollectionQuestionBeanDao.Properties.Question_id.eq(collectionQuestionBean.question_id),
                                    CollectionQuestionBeanDao.Properties.Question_ti_type.eq(collectionQuestionBean.question_ti_type)
                            )
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities()
                    SqLiteHelper.getInstance()
                            .userDaoSession
                            .collectionQuestionCacheBeanDao
                            .queryBuilder()
                            .where(
                                    CollectionQuestionCacheBeanDao.Properties.Question_id.eq(collectionQuestionBean.question_id),
                                    CollectionQuestionCacheBeanDao.Properties.Question_ti_type.eq(collectionQuestionBean.question_ti_type)
                            )
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities()
                }
                if (NetWatchdog.hasNet(BaseApplication.context())) {
                    val question_id = collectionQuestionBean.question_id
                    mainModel.clearCollection(question_id, if (mView.isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                mView.updateCollectionView(collectionQuestionBean)
                                LogUtils.iTag("clearCollection success ${collectionQuestionBean.question_id}")
                            }, {
                                mView.updateCollectionView(collectionQuestionBean)
                                LogUtils.eTag("clearCollection fail ${collectionQuestionBean.question_id}", it)
                            })
                } else {
                    mView.updateCollectionView(collectionQuestionBean)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wraps the file at filePath in a one-element list holding a form-data part named "img" with
     * the file's own name. The file is not checked for existence here.
     */
    private fun filesToMultipartBody(filePath: String): MutableList<MultipartBody.Part> {
        val parts = mutableListOf<MultipartBody.Part>()
        val file = File(filePath)
        //表单类型
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        parts.add(MultipartBody.Part.createFormData("img", file.name, body))
        return parts
    }

    /**
     * Posts a comment or reply. The user_id parameter is not passed on; UserUtils.getUserID() is
     * sent in its place. On success the view updates the item at position. If a stored count row
     * exists for the question with a non-empty comment_count, that count goes up by one ("4"
     * becomes "5"), is saved, and is announced with "update_question_comment". Success and failure
     * each show a short toast.
     */
    @SuppressLint("CheckResult")
    override fun addComment(
            position: Int,
            question_id: String,
            comment_id: String,
            to_user_id: String,
            content: String,
            img_url: String,
            province: String,
            city: String,
            xian: String,
            user_id: String) {
        mainModel.addComment(
                question_id,
                comment_id,
                to_user_id,
                content,
                img_url,
                province,
                city,
                xian,
                UserUtils.getUserID(),
                if (mView.isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.updateComment(position)
                    if (!TextUtils.isEmpty(question_id)) {
                        // This lookup uses the case session and type for history-case questions,
                        // and the user session and question-bank type otherwise.
                        val countBeanDao = if (mView.isFromHistoryCase) SqLiteHelper.getInstance().caseUserDaoSession.countBeanDao else SqLiteHelper.getInstance().userDaoSession.countBeanDao
                        // unique() expects at most one row for this question and type. No row
                        // gives null, which skips the count update.
                        val countBean = countBeanDao.queryBuilder().where(
                                CountBeanDao.Properties.Question_id.eq(question_id),
                                CountBeanDao.Properties.Question_ti_type.eq(if (mView.isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType())
                        ).unique()
                        if (countBean != null && countBean.comment_count != null && !TextUtils.isEmpty(countBean.comment_count)) {
                            countBean.comment_count = "" + (Integer.valueOf(countBean.comment_count).toInt() + 1)
                            countBeanDao.insertOrReplace(countBean)
                            EventBus.getDefault().post("update_question_comment")
                        }
                    }
                    ToastUtils.showShort("发布成功")
                }, {
                    ToastUtils.showShort("发布失败")
                })
    }

    /**
     * Sends a comment with an optional picture. An empty img_url posts the comment right away.
     * Otherwise the local file at img_url is uploaded first, and the value the upload emits is
     * passed to addComment as img_url. If the upload fails, a toast is shown and no comment is
     * posted. The user_id parameter is ignored here too.
     */
    override fun uploadImg(
            position: Int,
            question_id: String,
            comment_id: String,
            to_user_id: String,
            content: String,
            img_url: String,
            province: String,
            city: String,
            xian: String,
            user_id: String) {
        if (img_url.isEmpty()) {
            addComment(position, question_id, comment_id, to_user_id, content, img_url, province, city, xian, UserUtils.getUserID())
        } else {
            uploadModel.uploadPics(
                    filesToMultipartBody(img_url))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        addComment(position, question_id, comment_id, to_user_id, content, it, province, city, xian, UserUtils.getUserID())
                    }, {
                        ToastUtils.showShort("连接失败，请稍后重试")
                    })
        }
    }

    /**
     * Passes the first cached entry whose question_id matches to the view. With no cache or no
     * match, the view gets no call.
     */
    @SuppressLint("CheckResult")
    override fun getIsQuestionComment(question_id: String) {
        if (isCommentList != null) {
            for (questionCommentNoteBean in isCommentList!!) {
                if (questionCommentNoteBean.question_id == question_id) {
                    mView.getIsQuestionComment(questionCommentNoteBean)
                    break
                }
            }
        }
    }

    /**
     * Fetches comment status again for one question. When the cache exists and holds the question,
     * the view first gets the cached entry, then the entry is replaced by the first server result,
     * and the final getIsQuestionComment call reports again with that fresh entry, so the view may
     * be called twice. A question missing from the cache is not added, errors are ignored, and
     * with a null cache nothing happens at all.
     */
    override fun getSingleIsQuestionComment(question_id: String) {
        val disposable = mainModel.getIsQuestionComment(question_id, if (mView.isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    isCommentList?.let {
                        for (questionCommentNoteBean in it) {
                            if (questionCommentNoteBean.question_id == question_id) {
                                mView.getIsQuestionComment(questionCommentNoteBean)
                                // An empty server list leaves the cached entry in place, so the
                                // second report repeats the old entry.
                                if (list != null && list.size > 0) {
                                    val indexOf = isCommentList?.indexOf(questionCommentNoteBean)
                                    isCommentList?.set(indexOf!!, list[0])
                                }
                                break
                            }
                        }
                        getIsQuestionComment(question_id)
                    }
                }, {

                })
        addDispose(disposable)
    }

    /**
     * Builds the same comma list as getQuestion_id, such as "7,9,12", and loads comment status for
     * all the questions in one request; an empty list sends nothing. A non-empty reply replaces
     * isCommentList entirely, and the current question's entry is sent to the view. A null or
     * empty reply, or an error, keeps the previous cache.
     */
    override fun getAllIsQuestionComment(questions: List<QuestionBean>) {
        if (questions.size > 0) {
            val question_id = StringBuffer("")
            val size = questions.size
            for (i in 0 until size) {
                if (i == questions.size - 1) {
                    question_id.append(questions[i].question_id)
                } else {
                    question_id.append(questions[i].question_id)
                    question_id.append(",")
                }
            }
            val disposable = mainModel.getIsQuestionComment(question_id.toString(), if (mView.isFromHistoryCase) TiKuHelper.getHistoryCaseType() else TiKuHelper.getTiKuType())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it != null && it.size > 0) {
                            isCommentList = it.toMutableList()
                            val currentQuestionId = mView.currentQuestionId
                            if (currentQuestionId != null) {
                                getIsQuestionComment(currentQuestionId)
                            }
                        }
                    }, {
                    })
            addDispose(disposable)
        }
    }
}
