/*
 * Backs the question-detail screen of the question bank: it scores a submitted paper, keeps
 * per-question right and wrong tallies in the local greenDAO CountBean table, and sends answers,
 * wrong-question removals, collections and comments to the server through MainModel and
 * UploadModel. Network calls run on the io scheduler and report back to the view on the main
 * thread; several of the subscriptions are registered with addDispose. Local rows are matched by
 * question id together with a question-bank type string. Count lists fetched from the server are
 * merged into the table on an AsyncTask, which then posts "update_question_comment" on EventBus so
 * listeners refresh.
 */
package com.lorlezo.module_tiku.presenter

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.text.TextUtils

import com.aliyun.utils.NetWatchdog
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.BaseApplication
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionBean
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionCacheBean
import com.lorlezo.lib_model.bean.tiku.CountBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.SimpleUserAnswerBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionBeanDao
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionCacheBeanDao
import com.lorlezo.lib_model.greendao.gen.CountBeanDao
import com.lorlezo.lib_model.greendao.gen.MaterialsTagBeanDao
import com.lorlezo.lib_model.greendao.gen.WrongAnswerBeanDao
import com.lorlezo.lib_model.greendao.gen.WrongAnswerCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.model.UploadModel
import com.lorlezo.lib_model.util.SharePreferencesUserUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.contract.TiKuExamQuestionDetailsContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

class TiKuExamQuestionDetailsPresenter : BasePresenter<TiKuExamQuestionDetailsContract.View>(), TiKuExamQuestionDetailsContract.Presenter {
    /**
     * Model instances come from AllModelSingleton: UploadModel is used only for comment images,
     * and MainModel for every other server call here.
     */
    internal var uploadModel: UploadModel = AllModelSingleton.getUploadModel()
    internal var mMainModel: MainModel = AllModelSingleton.getMainModel()

    /**
     * For each question with a materials_id that is neither empty nor "0", deletes the
     * MaterialsTagBean rows for that material under the current bank type. Questions sharing one
     * material cause repeated deletes, and the later ones find nothing.
     */
    override fun clearAllMaterialsTag(list: MutableList<QuestionBean>) {
        list.forEach {
            if (!TextUtils.isEmpty(it.materials_id) && it.materials_id != "0") {
                SqLiteHelper.getInstance().userDaoSession.materialsTagBeanDao.queryBuilder()
                        .where(MaterialsTagBeanDao.Properties.Materials_id.eq(it.materials_id),
                                MaterialsTagBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType())).buildDelete().executeDeleteWithoutDetachingEntities()
            }
        }
    }

    /**
     * Reads the saved random-practice answers from SharePreferencesUserUtil, and
     * getUserAnswerRandom searches them.
     */
    override fun getUserAnswerListRandom(): Set<UserAnswerBean> {
        var list = SharePreferencesUserUtil.getInstance().getObject("userAnswerRandom")
        // With nothing stored under "userAnswerRandom" yet, an empty set is returned. This
        // unchecked cast throws if the stored object is not a Set.
        return (list as Set<UserAnswerBean>?) ?: emptySet()
    }

    /**
     * A linear scan that returns the first saved answer whose question id matches. A blank or
     * whitespace-only id returns null without reading storage.
     */
    override fun getUserAnswerRandom(question_id: String): UserAnswerBean? {
        if (StringUtils.isTrimEmpty(question_id)) {
            return null
        }
        var list = getUserAnswerListRandom()
        if (list.isNotEmpty()) {
            list.forEach {
                if (it.getQuestion_id() == question_id) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Only asks the view to show its submit-confirmation dialog; nothing is scored or sent here.
     */
    override fun commitPaper() {
        mView.showCommitDialog()
    }

    override fun showCommitButtonDialog() {
        mView.showCommitButtonDialog()
    }

    /**
     * A source_type of 5 takes the random-paper route, which ignores year and unit. Any other
     * value takes the year route, and a null year then submits nothing and never calls back to the
     * view.
     */
    override fun commitPaperServer(source_type: Int, year: String?, questionBeans: List<QuestionBean>, answerRecordBeanList: List<UserAnswerBean>, unit: String?) {
        if (source_type == 5) {
            commitPaperRandom(questionBeans, answerRecordBeanList)
        }else{
            year?.let {
                commitPaperYear(it,questionBeans,answerRecordBeanList,unit)
            }
        }
    }

    /**
     * A question scores only when the trimmed user answer is non-blank, equals the stored answer
     * exactly, and the question has a non-blank score.
     */
    private fun isRight(questionBean: QuestionBean, answerRecordBean: UserAnswerBean): Boolean {
        return !StringUtils.isTrimEmpty(answerRecordBean.getUser_answer()) && questionBean.answer == answerRecordBean.getUser_answer() && !StringUtils.isTrimEmpty(questionBean.score)
    }

    /**
     * Scores a random paper, marks correct records with is_right "1", updates the local tallies,
     * and uploads the answers. Any exception is caught and printed, so the view then gets no
     * toScore call. This includes a null list reaching the else branch, or a score or count string
     * that is not numeric.
     */
    @SuppressLint("CheckResult")
    private fun commitPaperRandom(questionBeans: List<QuestionBean>?, answerRecordBeanList: List<UserAnswerBean>?) {
        try {
            var totleScore = 0.0
            var answerList = ArrayList<UserAnswerBean>()
            // When every question has an answer record, the records are taken as they are, with no
            // blanks to add, and each one is marked and scored by the same rule as in the else
            // branch.
            if (questionBeans != null && answerRecordBeanList != null && !questionBeans.isEmpty() && questionBeans.size == answerRecordBeanList.size) {
                // In this branch answerList keeps the order of answerRecordBeanList, not the
                // question order.
                answerList.addAll(answerRecordBeanList)
                for (questionBean in questionBeans) {
                    // firstOrNull means that when one question has duplicate records, only the
                    // first of them is marked and scored.
                    val answerRecordBean = answerRecordBeanList.firstOrNull { it.getQuestion_id() == questionBean.getQuestion_id() }
                    if (answerRecordBean != null && isRight(questionBean, answerRecordBean)) {
                        answerRecordBean.setIs_right("1")
                        totleScore += questionBean.score.toDouble()
                    }
                }
            } else {
                // The !! operators throw when either list is null. The outer catch ends the whole
                // submission.
                var mSize = questionBeans!!.size
                for (i in 0 until mSize) {
                    val questionBean = questionBeans[i]
                    // Takes the first record for this question and stops. Each question
                    // contributes at most one record to answerList.
                    for (answerRecordBean in answerRecordBeanList!!) {
                        if (questionBean.getQuestion_id() == answerRecordBean.getQuestion_id()) {
                            // For example, answers matching on questions scored "2" and "1.5"
                            // give totleScore 3.5.
                            if (isRight(questionBean, answerRecordBean)) {
                                answerRecordBean.setIs_right("1")
                                val score = questionBean.score.toDouble()
                                totleScore += score
                            }
                            answerList.add(answerRecordBean)
                            break
                        }
                    }
                    // Pads answerList so it stays index-aligned with questionBeans. For example,
                    // with three questions and only the second answered: i=0 finds no record, and
                    // 0-1<0 adds a blank (size 1). i=1 adds the record (size 2). i=2 finds none,
                    // and 2-1<2 adds a blank (size 3).
                    if (answerList.size - 1 < i) {
                        answerList.add(UserAnswerBean(UserUtils.getUserID(), TiKuHelper.getTiKuType(), "", questionBean))
                    }
                }
            }
            // Looks up the tally row for this question under the current bank type.
            for (answerRecordBean in answerList) {
                val list = SqLiteHelper.getInstance().userDaoSession.countBeanDao
                        .queryBuilder().where(CountBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()),
                                CountBeanDao.Properties.Question_id.eq(answerRecordBean.getQuestion_id()))
                        .build().list()
                // Blank answers, including the padding entries, are skipped, so an unanswered
                // question counts neither right nor wrong.
                if (!TextUtils.isEmpty(answerRecordBean.getUser_answer())) {
                    // An existing row has its personal count and its overall count raised
                    // together. An empty count string restarts at "1", so "4" becomes "5" and ""
                    // becomes "1". The row's other fields are left as stored.
                    if (list != null && list.size > 0) {
                        val countBean = list[0]
                        val self_right_count = countBean.self_right_count
                        val self_wrong_count = countBean.self_wrong_count
                        val right_count = countBean.right_count
                        val wrong_count = countBean.wrong_count
                        if ("1" == answerRecordBean.getIs_right()) {
                            if (!TextUtils.isEmpty(self_right_count)) {
                                countBean.self_right_count = (self_right_count.toInt() + 1).toString()
                            } else {
                                countBean.self_right_count = "1"
                            }
                            if (!TextUtils.isEmpty(right_count)) {
                                countBean.right_count = (right_count.toInt() + 1).toString()
                            } else {
                                countBean.right_count = "1"
                            }
                        } else {
                            if (!TextUtils.isEmpty(self_wrong_count)) {
                                countBean.self_wrong_count = (self_wrong_count.toInt() + 1).toString()
                            } else {
                                countBean.self_wrong_count = "1"
                            }
                            if (!TextUtils.isEmpty(wrong_count)) {
                                countBean.wrong_count = (wrong_count.toInt() + 1).toString()
                            } else {
                                countBean.wrong_count = "1"
                            }
                        }
                        SqLiteHelper.getInstance().userDaoSession.countBeanDao.insertOrReplace(countBean)
                    } else {
                        // With no row yet, a new CountBean is stored with only the matching pair
                        // of counts set to "1". Every other field keeps the bean's defaults.
                        val countBean = CountBean()
                        if ("1" == answerRecordBean.getIs_right()) {
                            countBean.self_right_count = "1"
                            countBean.right_count = "1"
                        } else {
                            countBean.self_wrong_count = "1"
                            countBean.wrong_count = "1"
                        }
                        countBean.question_id = answerRecordBean.getQuestion_id()
                        countBean.question_ti_type = TiKuHelper.getTiKuType()
                        SqLiteHelper.getInstance().userDaoSession.countBeanDao.insertOrReplace(countBean)
                    }
                }
            }
            // The JSON includes the blank padding entries. The EventBus post happens before the
            // upload, so screens refresh from the local tallies whether or not the server call
            // succeeds.
            var json = GsonUtils.toJson(answerList)
            EventBus.getDefault().post("update_question_comment")
            // The score travels as the text of a Double, so 3.5 gives "3.5" and no correct answers
            // gives "0.0".
            var s = "" + totleScore
            mMainModel.addRandQuestionRecord(json).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        //更新要刷新界面
                        EventBus.getDefault().post("random_exam_update")
                        //交卷后查看上报成绩
                        mView.toScore(answerList, "" + s)
                    }, {
                        // On failure the view still gets toScore, with an empty list and "0". The
                        // local tallies written above stay in place.
                        mView.toScore(ArrayList<UserAnswerBean>(), "0")
                        ToastUtils.showLong("连接失败，请稍后重试")
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For year papers only the total score is computed. Records are not marked is_right and no
     * CountBean is touched. The server receives the year, the score string, the unit and the
     * answers as SimpleUserAnswerBean JSON.
     */
    private fun commitPaperYear(year: String, questionBeans: List<QuestionBean>, answerRecordBeanList: List<UserAnswerBean>, unit: String?) {
        var totleScore = 0.0
        try {
            val simpleAnswerList = arrayListOf<SimpleUserAnswerBean>()
            for (i in 0 until questionBeans.size) {
                val questionBean = questionBeans[i]
                for (answerRecordBean in answerRecordBeanList) {
                    if (questionBean.getQuestion_id() == answerRecordBean.getQuestion_id()) {
                        if (isRight(questionBean, answerRecordBean)) {
                            val score = questionBean.score
                            totleScore += score.toDouble()
                        }
                        break
                    }
                }
            }
            // Every record is converted, including any whose question is not in questionBeans.
            // Those records still add nothing to the score.
            answerRecordBeanList.forEach {
                simpleAnswerList.add(SimpleUserAnswerBean(it))
            }
            val s = totleScore.toString() + ""
            val json = GsonUtils.toJson(simpleAnswerList)
            val disposable = mMainModel.addYearAnswerInfo(year,s,json,unit)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The view receives the original records unchanged, with the score string,
                        // for example "5.0".
                        mView.toScore(answerRecordBeanList, "" + s)
                    }, {
                        mView.toScore(ArrayList<UserAnswerBean>(), "0")
                        ToastUtils.showLong("连接失败，请稍后重试")
                    })
            addDispose(disposable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Intentionally does nothing for this screen.
     */
    override fun refresh() {
    }

    /**
     * Saves a year exam record with the fixed first argument "2". A null or empty year_unit uses
     * the overload without unit and bank type. On success both branches close the dialog and
     * finish the activity. On failure they close the dialog, show a toast and stay on the screen.
     */
    fun addYearExamQuestionRecord(answerRecord: String, year: String, answer_time: String, year_unit: String?) {
        if (TextUtils.isEmpty(year_unit)) {
            val disposable = mMainModel.addQuestionRecord("2",
                    answerRecord, year, answer_time).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<BaseObjectDto<Any>> {
                        mView.hideDialog()
                        mView.finishActivity()
                    }) {
                        mView.hideDialog()
                        ToastUtils.showShort("连接失败，请稍后重试")
                    }
            addDispose(disposable)
        } else {
            // TextUtils.isEmpty returned false, so year_unit is non-null here.
            val disposable = mMainModel.addQuestionRecord("2",
                    answerRecord, year, answer_time, year_unit!!, TiKuHelper.getTiKuType()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<BaseObjectDto<Any>> {
                        mView.hideDialog()
                        mView.finishActivity()

                    }) {
                        mView.hideDialog()
                        ToastUtils.showShort("连接失败，请稍后重试")
                    }
            addDispose(disposable)
        }
    }

    /**
     * The server is asked first. Only on success are the matching rows deleted from both the
     * wrong-answer table and its cache table. On failure the view still removes the item at
     * position, but the local rows are kept.
     */
    override fun clearWrongAnswerRecord(questionBean: QuestionBean, position: Int) {
        val question_id = questionBean.getQuestion_id()
        val disposable = mMainModel.clearWrongAnswerRecord(question_id, TiKuHelper.getTiKuType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> {
                    //隐藏错题
                    SqLiteHelper.getInstance().userDaoSession.wrongAnswerBeanDao.queryBuilder()
                            .where(WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()),
                                    WrongAnswerBeanDao.Properties.Question_id.eq(questionBean.getQuestion_id())).buildDelete()
                            .executeDeleteWithoutDetachingEntities()
                    SqLiteHelper.getInstance().userDaoSession.wrongAnswerCacheBeanDao.queryBuilder()
                            .where(WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()),
                                    WrongAnswerCacheBeanDao.Properties.Question_id.eq(questionBean.getQuestion_id())).buildDelete()
                            .executeDeleteWithoutDetachingEntities()
                    mView.updateDelView(position)
                }, Consumer<Throwable> {
                    mView.updateDelView(position)
                    LogUtils.eTag("clearWrongAnswerRecord fail ", it)
                })
        addDispose(disposable)
    }

    /**
     * Without a network connection this returns without calling back to the view.
     */
    override fun getCountList(chapter_id: String?, year: String?, like: String?, list: MutableList<QuestionBean>) {
        if (!NetWatchdog.hasNet(BaseApplication.context())) {
            return
        }
        // Ids are sent only when year is blank and either chapter_id is blank or both chapter_id
        // and like are set. For example, year "" with chapter_id "12" and like "" sends an empty
        // id string instead. An empty question list in the id case just tells the view to refresh
        // its counts.
        val question_id: String?
        if (StringUtils.isTrimEmpty(year) && (StringUtils.isTrimEmpty(chapter_id)
                        || !StringUtils.isTrimEmpty(chapter_id) && !StringUtils.isTrimEmpty(like))) {
            question_id = getQuestion_id(list)
            if (StringUtils.isTrimEmpty(question_id)) {
                mView.updateCountList()
                return
            }
        }else{
            question_id = ""
        }
        // The bank type is captured at request time, so the response is saved under the type that
        // was current when it was asked for.
        val question_ti_type = TiKuHelper.getTiKuType()
        val disposable = mMainModel.getCountList(question_id ?: "", year,
                TiKuHelper.getTiKuType()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<java.util.ArrayList<com.lorlezo.lib_model.bean.tiku.CountBean>> {
                    saveCountListByQuestion(question_ti_type, it)
                }, Consumer<Throwable>{
                    LogUtils.eTag("getCountList fail ", it)
                })
        addDispose(disposable)
    }


    /**
     * Moves the database merge off the main thread via MyAsyncTask.
     */
    private fun saveCountListByQuestion(question_ti_type: String, countBeanArrayList: ArrayList<CountBean>) {
        MyAsyncTask(this, question_ti_type, countBeanArrayList).execute()
    }

    /**
     * Runs on the AsyncTask's background thread. It fills blank count fields with "0", then writes
     * each server bean over the local row with insertOrReplace.
     */
    private fun saveCountList(question_ti_type: String, countBeanArrayList: java.util.ArrayList<CountBean>) {
        countBeanArrayList.forEach { countBean ->
            countBean.question_ti_type = question_ti_type
            countBean.setAnswer(countBean.getAnswer())
            val list = SqLiteHelper.getInstance().userDaoSession.countBeanDao.queryBuilder()
                    .where(CountBeanDao.Properties.Question_ti_type.eq(question_ti_type),
                            CountBeanDao.Properties.Question_id.eq(countBean.getQuestion_id())).build().list()
            if (countBean.is_note == null || countBean.is_note == "")
                countBean.is_note = "0"
            if (countBean.right_count == null || countBean.right_count == "")
                countBean.right_count = "0"
            if (countBean.wrong_count == null || countBean.wrong_count == "")
                countBean.wrong_count = "0"
            if (countBean.comment_count == null || countBean.comment_count == "")
                countBean.comment_count = "0"
            if (countBean.collect_count == null || countBean.collect_count == "")
                countBean.collect_count = "0"
            if (countBean.self_right_count == null || countBean.self_right_count == "")
                countBean.self_right_count = "0"
            if (countBean.self_wrong_count == null || countBean.self_wrong_count == "")
                countBean.self_wrong_count = "0"
            // The personal counts keep the larger of the local and server values, so local
            // increments from commitPaperRandom survive a server copy that lags behind. For
            // example, local self_right_count "4" against server "2" stays "4". All other counts
            // take the server value.
            if (list != null && list.size > 0) {
                val self_right_count1 = list[0].self_right_count
                val self_wrong_count1 = list[0].self_wrong_count
                if (!TextUtils.isEmpty(self_right_count1)) {
                    if (self_right_count1.toInt() > countBean.self_right_count.toInt()) {
                        countBean.self_right_count = self_right_count1
                    }
                }
                if (!TextUtils.isEmpty(self_wrong_count1)) {
                    if (self_wrong_count1.toInt() > countBean.self_wrong_count.toInt()) {
                        countBean.self_wrong_count = self_wrong_count1
                    }
                }
            }
            SqLiteHelper.getInstance().userDaoSession.countBeanDao.insertOrReplace(countBean)
        }
        // A single event is posted after the whole list is written, not one per bean.
        EventBus.getDefault().post("update_question_comment")
    }

    /**
     * Joins the question ids with commas and no trailing comma, for example "11,12,13". A null or
     * empty list gives null, which getCountList treats as nothing to fetch.
     */
    private fun getQuestion_id(list: List<QuestionBean>?): String? {
        if (list == null || list.isEmpty()) {
            return null
        }
        val mStringBuffers = StringBuffer("")
        for (i in list.indices) {
            if (i == list.size - 1) {
                mStringBuffers.append(list[i].question_id)
            } else {
                mStringBuffers.append(list[i].question_id + ",")
            }
        }
        return mStringBuffers.toString()
    }

    /**
     * Pure delegation to the view.
     */
    override fun showNext(position: Int) {
        mView.showNext(position)
    }

    /**
     * Toggles collection by isCollect. From 0, it sets 1, stores the bean in both collection
     * tables and updates the view, with no server call. Otherwise it sets 0, deletes the local
     * rows first and then, if online, clears the server copy. The view is updated after success,
     * after failure or straight away when offline, so the local rows are already gone whatever the
     * server answers.
     */
    @SuppressLint("CheckResult")
    override fun setCollection(collectionQuestionBean: CollectionQuestionBean) {
        try {
            if (collectionQuestionBean.getIsCollect() == 0) {
                // 保存到数据库
                collectionQuestionBean.setIsCollect(1)
                SqLiteHelper.getInstance().userDaoSession.collectionQuestionBeanDao.insertOrReplace(collectionQuestionBean)
                val collectionQuestionCacheBean = CollectionQuestionCacheBean(collectionQuestionBean)
                SqLiteHelper.getInstance().userDaoSession.collectionQuestionCacheBeanDao.insertOrReplace(collectionQuestionCacheBean)
                mView.updateCollectionView(collectionQuestionBean)
            } else {
                collectionQuestionBean.setIsCollect(0)
                // The deletes match on the bean's own question_ti_type, while the server call
                // below uses TiKuHelper.getTiKuType().
                SqLiteHelper.getInstance().userDaoSession.collectionQuestionBeanDao.queryBuilder()
                        .where(CollectionQuestionBeanDao.Properties.Question_id.eq(collectionQuestionBean.getQuestion_id()),
                                CollectionQuestionBeanDao.Properties.Question_ti_type.eq(collectionQuestionBean.getQuestion_ti_type()))
                        .buildDelete().executeDeleteWithoutDetachingEntities()
                SqLiteHelper.getInstance().userDaoSession.collectionQuestionCacheBeanDao.queryBuilder()
                        .where(CollectionQuestionCacheBeanDao.Properties.Question_id.eq(collectionQuestionBean.getQuestion_id()),
                                CollectionQuestionCacheBeanDao.Properties.Question_ti_type.eq(collectionQuestionBean.getQuestion_ti_type()))
                        .buildDelete().executeDeleteWithoutDetachingEntities()
                if (NetWatchdog.hasNet(BaseApplication.context())) {
                    val question_id = collectionQuestionBean.getQuestion_id()
                    mMainModel.clearCollection(question_id, TiKuHelper.getTiKuType())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ _ ->
                                mView.updateCollectionView(collectionQuestionBean)
                                LogUtils.iTag("clearCollection success " + collectionQuestionBean.getQuestion_id())
                            }, {
                                mView.updateCollectionView(collectionQuestionBean)
                                LogUtils.eTag("clearCollection fail " + collectionQuestionBean.getQuestion_id(), it)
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
     * Always returns a single-part list. The part is named "img", carries the file's name and is
     * typed multipart/form-data. Nothing here checks that the file exists.
     */
    private fun filesToMultipartBody(filePath: String): MutableList<MultipartBody.Part> {
        val partList = mutableListOf<MultipartBody.Part>()
        val file = File(filePath)
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val part = MultipartBody.Part.createFormData("img", file.name, requestBody)
        partList.add(part)
        return partList
    }

    /**
     * Posts a comment and sends UserUtils.getUserID() in place of the user_id parameter. On
     * success the view updates the item at position. The local comment_count is raised only when a
     * row exists with a non-empty count, for example "7" to "8", and only then is the refresh
     * event posted.
     */
    @SuppressLint("CheckResult")
    override fun addComment(position: Int, question_id: String, comment_id: String,
                            to_user_id: String, content: String, img_url: String, province: String, city: String, xian: String, user_id: String) {
        mMainModel.addComment(question_id, comment_id, to_user_id,
                content, img_url, province, city, xian, UserUtils.getUserID(), TiKuHelper.getTiKuType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseListObjectDto<Any>> {
                    val (code, message, data, extra) = it
                    mView.updateComment(position)
                    if (!TextUtils.isEmpty(question_id)) {
                        // greenDAO's unique() returns null when no row matches and throws when
                        // more than one does.
                        val countBean = SqLiteHelper.getInstance().userDaoSession.countBeanDao.queryBuilder()
                                .where(CountBeanDao.Properties.Question_id.eq(question_id),
                                        CountBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()))
                                .unique()
                        if (countBean != null && countBean.comment_count != null && !TextUtils.isEmpty(countBean.comment_count)) {
                            val i = countBean.comment_count.toInt() + 1
                            countBean.comment_count = i.toString() + ""
                            SqLiteHelper.getInstance().userDaoSession.countBeanDao.insertOrReplace(countBean)
                            EventBus.getDefault().post("update_question_comment")
                        }
                    }
                    ToastUtils.showShort("发布成功")
                }, Consumer<Throwable> {
                    ToastUtils.showShort("发布失败")
                })
    }

    /**
     * With an empty img_url, the comment is posted at once without an image. Otherwise the file at
     * img_url is uploaded first, and the string the upload returns becomes the comment's img_url.
     * If the upload fails, only a toast is shown and no comment is sent.
     */
    override fun uploadImg(position: Int, question_id: String, comment_id: String,
                           to_user_id: String, content: String, img_url: String, province: String, city: String, xian: String, user_id: String) {
        if (img_url.isEmpty()) {
            addComment(position, question_id, comment_id, to_user_id,
                    content, img_url, province, city, xian, UserUtils.getUserID())
        } else {
            uploadModel.uploadPics(filesToMultipartBody(img_url))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<String> {
                        addComment(position, question_id, comment_id, to_user_id,
                                content, it, province, city, xian, UserUtils.getUserID())
                    }, Consumer<Throwable> {
                        ToastUtils.showShort("连接失败，请稍后重试")
                    })
        }
    }


    /**
     * Merges a fetched count list into the database off the main thread. pre is resolved once,
     * when the task is created. If it is null then, both steps do nothing.
     */
    class MyAsyncTask(presenter: TiKuExamQuestionDetailsPresenter, var question_ti_type: String, var countBeanArrayList: ArrayList<CountBean>) : AsyncTask<Void, Void, Boolean>() {
        val pre: TiKuExamQuestionDetailsPresenter? = WeakReference(presenter).get()

        /**
         * Always reports true. There is no onPostExecute, so completion reaches other code only
         * through the EventBus post in saveCountList.
         */
        override fun doInBackground(vararg params: Void?): Boolean {
            pre?.saveCountList(question_ti_type, countBeanArrayList)
            return true
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Runs on the main thread before the merge starts, so the view refreshes from the rows
            // as they were. The fresh counts arrive later through the "update_question_comment"
            // event.
            pre?.mView?.updateCountList()
        }
    }
}
