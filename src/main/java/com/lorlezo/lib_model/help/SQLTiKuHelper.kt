/*
 * Keeps the on-device question bank and the user's study records in greenDAO databases in step
 * with the server. One path reads the cached answer, wrong-answer and collection rows of the
 * current question type, plus those of the history case type when TiKuHelper reports one, uploads
 * them as JSON, and zips the server calls with NoteHelper's note observables before handing the
 * results to combiner and consumer objects. Another path pages through a question bank from the
 * server, writes each page on an AsyncTask and reports progress through downLive while a
 * one-second ticker raises the shown percentage. The delete and update methods remove or rewrite
 * questions, their options and the matching user rows, and the download task calls their appType
 * overloads for every page. The download fields at the top are shared, so starting a new download
 * cancels and resets the one already running.
 */
package com.lorlezo.lib_model.help

import android.annotation.SuppressLint
import android.os.AsyncTask

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionBean
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionCacheBean
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.QuestionListBean
import com.lorlezo.lib_model.bean.tiku.TiKuBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.WrongAnswerBean
import com.lorlezo.lib_model.bean.tiku.WrongAnswerCacheBean
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionBeanDao
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionCacheBeanDao
import com.lorlezo.lib_model.greendao.gen.OptionBeanDao
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao
import com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao
import com.lorlezo.lib_model.greendao.gen.UserAnswerCacheBeanDao
import com.lorlezo.lib_model.greendao.gen.WrongAnswerBeanDao
import com.lorlezo.lib_model.greendao.gen.WrongAnswerCacheBeanDao
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.UserUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.functions.Function6
import io.reactivex.functions.Function8
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmField

/**
 * Holds global mutable state: the download fields below are read and written by the main-thread
 * callbacks of whichever download is running. The commit methods store no type and read the
 * current question type from TiKuHelper each time their sources are subscribed.
 */
object SQLTiKuHelper {
    /**
     * Receives the same TiKuBean object after every change to its isDown or progress fields, so
     * observers read the state from the bean itself. postValue can be called from any thread, and
     * several posts made before the main thread runs are delivered as one.
     */
    @JvmField
    var downLive: MutableLiveData<TiKuBean>? = MutableLiveData()

    /**
     * Number of questions asked for per page in getQuestionListNew. Any page with updates makes
     * the download request the next page, so if the server returned 1000, 1000 and 500 updates,
     * pages 1 to 3 each advance the download and page 4, with none, ends it.
     */
    const val PAGE_SIZE = 1000
    /**
     * Disposable of the progress ticker for the latest download; the same reference is handed to
     * the page consumers and to UpDateQuestionAsyncTask, which dispose it when the download
     * finishes or fails.
     */
    var d: Disposable? = null
    /**
     * Page number to request next; set to 1 by downTiKu(bean) and raised by one in onPostExecute
     * after each page that had updates.
     */
    var currentDownPage = 1
    /**
     * Compared by identity in onPostExecute, so a page that arrives for a bean that is no longer
     * current does not chain another request. Nothing here sets it back to null when a download
     * ends.
     */
    var currentTikuBean: TiKuBean? = null//记录当前正在下载的题库信息
    /**
     * Set back to "1" at the start of each download and overwritten with the time of every page
     * that had updates; it is written to TiKuHelper only when a page without updates arrives.
     */
    var lastTiKuTime = "1"//记录题库下载刷新时间
    /**
     * Collects the ticker and every page request of the running download; downTiKu(bean) calls
     * clear(), which disposes them all but leaves the container usable for the next download.
     */
    private val disposableList: CompositeDisposable = CompositeDisposable()

    /**
     * Entry point for syncing study records. With a network connection and UserUtils.isOnlyLogin()
     * true it starts the upload in commitUserHistory; otherwise it calls lis at once, so the
     * caller can go on without waiting.
     */
    fun commitQuestionHistory(lis: () -> Unit) {
        if (NetworkUtils.isConnected() && UserUtils.isOnlyLogin()) {
            commitUserHistory(lis)
        } else {
            lis.invoke()
        }
    }


    /**
     * Reads the cached rows through Observable.create sources, zips them, and on the main thread
     * hands the filled lists to a commitHistory overload. Each zip pairs a success consumer that
     * starts the upload with an error consumer that calls lis directly.
     */
    @SuppressLint("CheckResult")
    private fun commitUserHistory(lis: () -> Unit) {
        // These lists are shared between stages: the zip functions fill them on an io thread and
        // the success consumers later read the same objects, casting them back to their entity
        // types. They start empty, and an empty list is still passed on and sent to the server as
        // an empty JSON array.
        val listAnswer = ArrayList<Any>()
        val listWrong = ArrayList<Any>()
        val listColl = ArrayList<Any>()
        val listAnswerOb = listAnswerOb()
        // Each query source is subscribed on an io thread, so the DAO queries run off the main
        // thread and zip can run the three, or six, of them at the same time.
        val observableList = Observable.create(listAnswerOb).subscribeOn(Schedulers.io())
        val listWrongCaseOb = listWrongCaseOb()
        val observableWrong = Observable.create(listWrongCaseOb).subscribeOn(Schedulers.io())
        val listCollCaseOb = listCollCaseOb()
        val observableColl = Observable.create(listCollCaseOb).subscribeOn(Schedulers.io())
        // When TiKuHelper.isHaveHistoryCase returns true for the current type, the three cached
        // tables of caseUserDaoSession, filtered by getHistoryCaseType(), are read as well, giving
        // six sources; otherwise only the three tables of userDaoSession are used.
        val isHaveHistoryCase = TiKuHelper.isHaveHistoryCase(TiKuHelper.getTiKuType())
        if (isHaveHistoryCase) {
            val listCaseAnswer = ArrayList<Any>()
            val listCaseWrong = ArrayList<Any>()
            val listCaseColl = ArrayList<Any>()
            val listCaseAnswerOb = listCaseAnswerOb()
            val observableCaseList = Observable.create(listCaseAnswerOb)
                .subscribeOn(Schedulers.io())
            val listCaseWrongOb = listCaseWrongOb()
            val observableCaseWrong = Observable.create(listCaseWrongOb)
                .subscribeOn(Schedulers.io())
            val listCaseCollOb = listCaseCollOb()
            val observableCaseColl =
                Observable.create(listCaseCollOb).subscribeOn(Schedulers.io())
            // zip calls commitUserHistory1 once, after each of the six sources has emitted its
            // single list. If any query throws, Observable.create passes the error on, zip ends
            // with it and commitUserHistory3 runs instead, so nothing is uploaded and lis is
            // called.
            Observable.zip(
                observableList,
                observableWrong,
                observableColl,
                observableCaseList,
                observableCaseWrong,
                observableCaseColl,
                commitUserHistory1(
                    listAnswer,
                    listWrong,
                    listColl,
                    listCaseAnswer,
                    listCaseWrong,
                    listCaseColl
                )
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                commitUserHistory2(
                    listAnswer,
                    listWrong,
                    listColl,
                    listCaseAnswer,
                    listCaseWrong,
                    listCaseColl,
                    lis
                ),
                commitUserHistory3(
                    listAnswer,
                    listWrong,
                    listColl,
                    listCaseAnswer,
                    listCaseWrong,
                    listCaseColl,
                    lis
                )
            )
        } else {
            // Same shape as the six-source zip: commitUserHistory4 fills the three lists, and
            // commitUserHistory5 or commitUserHistory6 handles the outcome.
            Observable.zip(
                observableList,
                observableWrong,
                observableColl,
                commitUserHistory4(listAnswer, listWrong, listColl)
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                commitUserHistory5(
                    listAnswer,
                    listWrong,
                    listColl,
                    lis
                ),
                commitUserHistory6(
                    listAnswer,
                    listWrong,
                    listColl,
                    lis
                )
            )
        }
    }

    /**
     * Builds a source that, when subscribed, queries the collection cache of userDaoSession for
     * the current question type, emits the rows as one list and completes. getTiKuType() is read
     * inside the lambda, so the type in effect at subscription is the one used.
     */
    private fun listCollCaseOb(): ObservableOnSubscribe<List<CollectionQuestionCacheBean>> {
        return ObservableOnSubscribe { emitter ->
            emitter.onNext(
                SqLiteHelper.getInstance().userDaoSession.collectionQuestionCacheBeanDao
                    .queryBuilder().where(
                        CollectionQuestionCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType())
                    )
                    .list()
            )
            // Completing after the single onNext lets zip finish once every source has delivered
            // its one list.
            emitter.onComplete()
        }
    }

    /**
     * Same pattern as listCollCaseOb, reading the wrong-answer cache of userDaoSession for the
     * current type.
     */
    private fun listWrongCaseOb(): ObservableOnSubscribe<List<WrongAnswerCacheBean>> {
        return ObservableOnSubscribe { emitter ->
            emitter.onNext(
                SqLiteHelper.getInstance().userDaoSession.wrongAnswerCacheBeanDao.queryBuilder()
                    .where(
                        WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType())
                    ).list()
            )
            emitter.onComplete()
        }
    }

    /**
     * Same pattern, reading the answer cache of userDaoSession; its list is the first item zip
     * receives.
     */
    private fun listAnswerOb(): ObservableOnSubscribe<List<UserAnswerCacheBean>> {
        return ObservableOnSubscribe { emitter ->
            emitter.onNext(
                SqLiteHelper.getInstance().userDaoSession.userAnswerCacheBeanDao.queryBuilder().where(
                    UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(
                        TiKuHelper.getTiKuType()
                    )
                )
                    .list()
            )
            emitter.onComplete()
        }
    }

    /**
     * Error consumer for the six-source zip: it ignores the throwable and the lists and calls lis,
     * so the caller continues even when a query failed.
     */
    private fun commitUserHistory3(
        listAnswer: List<Any>,
        listWrong: List<Any>,
        listColl: List<Any>,
        listAnswerCase: List<Any>,
        listWrongCase: List<Any>,
        listCollCase: List<Any>,
        lis: () -> Unit
    ): Consumer<Throwable> {
        return object : Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                lis.invoke()
            }

        }
    }

    /**
     * Success consumer for the six-source zip. It ignores the combined list it receives and sends
     * the six typed lists captured here to the internal commitHistory overload, together with lis.
     */
    private fun commitUserHistory2(
        listAnswer: List<Any>,
        listWrong: List<Any>,
        listColl: List<Any>,
        listAnswerCase: List<Any>,
        listWrongCase: List<Any>,
        listCollCase: List<Any>,
        lis: () -> Unit
    ): Consumer<List<Any>> {
        return object : Consumer<List<Any>> {
            /**
             * The casts are unchecked; they hold because commitUserHistory1 fills each list only
             * from the source of that entity type.
             */
            override fun accept(t: List<Any>?) {
                // upload the locally cached records of both question banks
                commitHistory(
                    listAnswer as List<UserAnswerCacheBean>,
                    listWrong as List<WrongAnswerCacheBean>,
                    listColl as List<CollectionQuestionCacheBean>,
                    listAnswerCase as List<UserAnswerCacheBean>,
                    listWrongCase as List<WrongAnswerCacheBean>,
                    listCollCase as List<CollectionQuestionCacheBean>,
                    lis
                )
            }

        }
    }

    /**
     * Zip function for six sources. It appends each non-empty query result to the list captured
     * for it, then returns one flat list in the order answers, wrong answers, collections, then
     * the three case lists. Example: 3 cached answers, no wrong answers, 2 collections and empty
     * case tables give a result of 5 items, while listWrong stays empty.
     */
    private fun commitUserHistory1(
        listAnswer: MutableList<Any>,
        listWrong: MutableList<Any>,
        listColl: MutableList<Any>,
        listAnswerCase: MutableList<Any>,
        listWrongCase: MutableList<Any>,
        listCollCase: MutableList<Any>
    ): Function6<List<UserAnswerCacheBean>, List<WrongAnswerCacheBean>, List<CollectionQuestionCacheBean>, List<UserAnswerCacheBean>, List<WrongAnswerCacheBean>, List<CollectionQuestionCacheBean>, List<Any>> {
        // The null and size checks only skip empty input; a list whose source returned nothing
        // stays as it was created, empty.
        return Function6 { t1, t2, t3, t4, t5, t6 ->
            if (t1 != null && t1.size > 0) {
                listAnswer.addAll(t1)
            }
            if (t2 != null && t2.size > 0) {
                listWrong.addAll(t2)
            }
            if (t3 != null && t3.size > 0) {
                listColl.addAll(t3)
            }

            if (t4 != null && t4.size > 0) {
                listAnswerCase.addAll(t4)
            }
            if (t5 != null && t5.size > 0) {
                listWrongCase.addAll(t5)

            }
            if (t6 != null && t6.size > 0) {
                listCollCase.addAll(t6)
            }


            // This flat copy is what the success consumer receives, but the consumers read the
            // captured lists instead; it still has to be non-null, since RxJava fails when a
            // zipper returns null.
            val result = ArrayList<Any>()
            result.addAll(listAnswer)
            result.addAll(listWrong)
            result.addAll(listColl)
            result.addAll(listAnswerCase)
            result.addAll(listWrongCase)
            result.addAll(listCollCase)
            result
        }
    }

    /**
     * Error consumer for the three-source zip; like commitUserHistory3, it only calls lis.
     */
    private fun commitUserHistory6(
        listAnswer: List<Any>,
        listWrong: List<Any>,
        listColl: List<Any>,
        lis: () -> Unit
    ): Consumer<Throwable> {
        return object : Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                lis.invoke()
            }

        }
    }

    /**
     * Success consumer for the three-source zip: it casts the captured lists back to their entity
     * types and sends them to the four-argument commitHistory, which passes lis on.
     */
    private fun commitUserHistory5(
        listAnswer: List<Any>,
        listWrong: List<Any>,
        listColl: List<Any>,
        lis: () -> Unit
    ): Consumer<List<Any>> {
        return object : Consumer<List<Any>> {
            override fun accept(t: List<Any>?) {
                // upload the locally cached records
                commitHistory(
                    listAnswer as List<UserAnswerCacheBean>,
                    listWrong as List<WrongAnswerCacheBean>,
                    listColl as List<CollectionQuestionCacheBean>,
                    lis
                )
            }
        }
    }

    /**
     * Three-source counterpart of commitUserHistory1: it appends non-empty results to the captured
     * lists and returns them joined as answers, wrong answers, collections.
     */
    private fun commitUserHistory4(
        listAnswer: MutableList<Any>,
        listWrong: MutableList<Any>,
        listColl: MutableList<Any>
    ): Function3<List<UserAnswerCacheBean>, List<WrongAnswerCacheBean>, List<CollectionQuestionCacheBean>, List<Any>> {
        return object : Function3<List<UserAnswerCacheBean>, List<WrongAnswerCacheBean>, List<CollectionQuestionCacheBean>, List<Any>> {
            override fun apply(
                t1: List<UserAnswerCacheBean>,
                t2: List<WrongAnswerCacheBean>,
                t3: List<CollectionQuestionCacheBean>
            ): List<Any> {
                if (t1.size > 0) {
                    listAnswer.addAll(t1)
                }
                if (t2.size > 0) {
                    listWrong.addAll(t2)
                }
                if (t3.size > 0) {
                    listColl.addAll(t3)
                }
                val result = ArrayList<Any>()
                result.addAll(listAnswer)
                result.addAll(listWrong)
                result.addAll(listColl)
                return result
            }

        }
    }

    /**
     * Source over the collection cache of caseUserDaoSession; its rows are matched on
     * getHistoryCaseType(), not getTiKuType(), so they belong to the case bank's type.
     */
    private fun listCaseCollOb(): ObservableOnSubscribe<List<CollectionQuestionCacheBean>> {
        return ObservableOnSubscribe { emitter ->
            emitter.onNext(
                SqLiteHelper.getInstance().caseUserDaoSession.collectionQuestionCacheBeanDao
                    .queryBuilder().where(
                        CollectionQuestionCacheBeanDao.Properties.Question_ti_type.eq(
                            TiKuHelper.getHistoryCaseType()
                        )
                    )
                    .list()
            )
            emitter.onComplete()
        }
    }

    /**
     * Same pattern for the wrong-answer cache of caseUserDaoSession, filtered by
     * getHistoryCaseType().
     */
    private fun listCaseWrongOb(): ObservableOnSubscribe<List<WrongAnswerCacheBean>> {
        return ObservableOnSubscribe { emitter ->
            emitter.onNext(
                SqLiteHelper.getInstance().caseUserDaoSession.wrongAnswerCacheBeanDao.queryBuilder()
                    .where(
                        WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(
                            TiKuHelper.getHistoryCaseType()
                        )
                    ).list()
            )
            emitter.onComplete()
        }
    }

    /**
     * Same pattern for the answer cache of caseUserDaoSession, filtered by getHistoryCaseType().
     */
    private fun listCaseAnswerOb(): ObservableOnSubscribe<List<UserAnswerCacheBean>> {
        return ObservableOnSubscribe { emitter ->
            emitter.onNext(
                SqLiteHelper.getInstance().caseUserDaoSession.userAnswerCacheBeanDao.queryBuilder()
                    .where(
                        UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(
                            TiKuHelper.getHistoryCaseType()
                        )
                    )
                    .list()
            )
            emitter.onComplete()
        }
    }


    /**
     * Uploads the three cached lists of the current type as JSON and requests that type's server
     * records, plus two note observables from NoteHelper. zip waits for all eight sources, then
     * calls the combiner, which is also given the three cached lists. The results reach lis
     * through the success or failure consumer objects.
     */
    @SuppressLint("CheckResult")
    private fun commitHistory(
        listAnswerCase: List<UserAnswerCacheBean>,
        listWrongCase: List<WrongAnswerCacheBean>,
        listCollCase: List<CollectionQuestionCacheBean>,
        lis: () -> Unit
    ) {
        // Each upload sends its whole list as a JSON array with the current question type, so an
        // empty list is sent as an empty array rather than skipped.
        val addUserAnswerRecord = AllModelSingleton.getMainModel()
            .addUserAnswerRecord1(GsonUtils.toJson(listAnswerCase), TiKuHelper.getTiKuType())
        val addUserAnswerRecordOb = addUserAnswerRecord.subscribeOn(Schedulers.io())
        val addWrongAnswerRecord = AllModelSingleton.getMainModel()
            .addWrongAnswerRecord1(GsonUtils.toJson(listWrongCase), TiKuHelper.getTiKuType())
        val addWrongAnswerRecordOb = addWrongAnswerRecord.subscribeOn(Schedulers.io())
        val addCollection = AllModelSingleton.getMainModel()
            .addCollection1(GsonUtils.toJson(listCollCase), TiKuHelper.getTiKuType())
        val addCollectionOb = addCollection.subscribeOn(Schedulers.io())

        // The download calls take only the type. zip subscribes to all eight sources together,
        // each on an io thread.
        val getUserAnswerRecord =
            AllModelSingleton.getMainModel().getUserAnswerRecord1(TiKuHelper.getTiKuType())
        val getUserAnswerRecordOb = getUserAnswerRecord.subscribeOn(Schedulers.io())
        val getWrongAnswerRecord =
            AllModelSingleton.getMainModel().getWrongAnswerRecord1(TiKuHelper.getTiKuType())
        val getWrongAnswerRecordOb = getWrongAnswerRecord.subscribeOn(Schedulers.io())
        val getCollection =
            AllModelSingleton.getMainModel().getCollection1(TiKuHelper.getTiKuType())
        val getCollectionOb = getCollection.subscribeOn(Schedulers.io())


        // With this zip, a failing source ends the chain with its error and the failure consumer
        // receives it; the combiner runs only if all eight sources emit.
        Observable.zip(
            addUserAnswerRecordOb,
            addWrongAnswerRecordOb,
            addCollectionOb,
            getUserAnswerRecordOb,
            getWrongAnswerRecordOb,
            getCollectionOb,
            NoteHelper.getNoteMapObservable(),
            NoteHelper.getAllNoteObservable(),
            // the first commit's combiner: drops the confirmed caches and takes the server's records in
            SQLTiKuHelperCommitHistoryCombiner<Any, Any, Any, Any, Any, Any, Any, Any, Boolean>(listAnswerCase, listWrongCase, listCollCase)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            SQLTiKuHelperCommitHistorySuccess<Boolean>(lis),
            SQLTiKuHelperCommitHistoryFailure<Any>(lis)
        )
    }

    /**
     * Error consumer that ignores the throwable and calls lis.
     */
    private fun commitHistory3(lis: () -> Unit): Consumer<Throwable> {
        return object : Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                lis.invoke()
            }
        }
    }

    /**
     * Two-bank version of commitHistory, called from commitUserHistory2. It uploads and downloads
     * the records of the current type and of the history case type in one zipArray of 14 sources.
     * The six lists are copied with toMutableList before they reach CommitHistoryFunction, so
     * changes that function makes to its lists do not reach the caller's lists, nor the reverse.
     */
    @SuppressLint("CheckResult")
    internal fun commitHistory(
        listAnswerCase: List<UserAnswerCacheBean>,
        listWrongCase: List<WrongAnswerCacheBean>,
        listCollCase: List<CollectionQuestionCacheBean>,
        listCaseAnswerCase: List<UserAnswerCacheBean>,
        listCaseWrongCase: List<WrongAnswerCacheBean>,
        listCaseCollCase: List<CollectionQuestionCacheBean>,
        lis: () -> Unit
    ) {
        val addUserAnswerRecord = AllModelSingleton.getMainModel()
            .addUserAnswerRecord1(GsonUtils.toJson(listAnswerCase), TiKuHelper.getTiKuType())
        val addUserAnswerRecordOb = addUserAnswerRecord.subscribeOn(Schedulers.io())
        val addWrongAnswerRecord = AllModelSingleton.getMainModel()
            .addWrongAnswerRecord1(GsonUtils.toJson(listWrongCase), TiKuHelper.getTiKuType())
        val addWrongAnswerRecordOb = addWrongAnswerRecord.subscribeOn(Schedulers.io())
        val addCollection = AllModelSingleton.getMainModel()
            .addCollection1(GsonUtils.toJson(listCollCase), TiKuHelper.getTiKuType())
        val addCollectionOb = addCollection.subscribeOn(Schedulers.io())

        val getUserAnswerRecord =
            AllModelSingleton.getMainModel().getUserAnswerRecord1(TiKuHelper.getTiKuType())
        val getUserAnswerRecordOb = getUserAnswerRecord.subscribeOn(Schedulers.io())
        val getWrongAnswerRecord =
            AllModelSingleton.getMainModel().getWrongAnswerRecord1(TiKuHelper.getTiKuType())
        val getWrongAnswerRecordOb = getWrongAnswerRecord.subscribeOn(Schedulers.io())
        val getCollection =
            AllModelSingleton.getMainModel().getCollection1(TiKuHelper.getTiKuType())
        val getCollectionOb = getCollection.subscribeOn(Schedulers.io())


        // The case uploads use the same model calls as above, with the case lists and
        // getHistoryCaseType() in place of getTiKuType(), so the server receives them under the
        // case type.
        val addUserAnswerRecordCase = AllModelSingleton.getMainModel()
            .addUserAnswerRecord1(
                GsonUtils.toJson(listCaseAnswerCase),
                TiKuHelper.getHistoryCaseType()
            )
        val addUserAnswerRecordObCase = addUserAnswerRecordCase.subscribeOn(Schedulers.io())
        val addWrongAnswerRecordCase = AllModelSingleton.getMainModel()
            .addWrongAnswerRecord1(
                GsonUtils.toJson(listCaseWrongCase),
                TiKuHelper.getHistoryCaseType()
            )
        val addWrongAnswerRecordObCase = addWrongAnswerRecordCase.subscribeOn(Schedulers.io())
        val addCollectionCase = AllModelSingleton.getMainModel()
            .addCollection1(
                GsonUtils.toJson(listCaseCollCase),
                TiKuHelper.getHistoryCaseType()
            )
        val addCollectionObCase = addCollectionCase.subscribeOn(Schedulers.io())

        // Case downloads, also keyed by getHistoryCaseType(); in the zip array they sit at indices
        // 9 to 11, after the six current-type sources and the three case uploads.
        val getUserAnswerRecordCase =
            AllModelSingleton.getMainModel().getUserAnswerRecord1(TiKuHelper.getHistoryCaseType())
        val getUserAnswerRecordObCase = getUserAnswerRecordCase.subscribeOn(Schedulers.io())
        val getWrongAnswerRecordCase =
            AllModelSingleton.getMainModel().getWrongAnswerRecord1(TiKuHelper.getHistoryCaseType())
        val getWrongAnswerRecordObCase =
            getWrongAnswerRecordCase.subscribeOn(Schedulers.io())
        val getCollectionCase =
            AllModelSingleton.getMainModel().getCollection1(TiKuHelper.getHistoryCaseType())
        val getCollectionObCase = getCollectionCase.subscribeOn(Schedulers.io())





        // The zipper gets the 14 results as an array in the order listed below. The first commit's
        // CommitHistoryFunction reads them by index (0 to 13), so inserting or reordering a source
        // shifts the indices it reads. The false means errors are not delayed: the first failing source ends
        // the whole zip, and the failure consumer runs. The 14 is the prefetch buffer size per
        // source.
        Observable.zipArray(
            CommitHistoryFunction(
                listAnswerCase.toMutableList(),
                listWrongCase.toMutableList(),
                listCollCase.toMutableList(),
                listCaseAnswerCase.toMutableList(),
                listCaseWrongCase.toMutableList(),
                listCaseCollCase.toMutableList()
            ),
            false,
            14,
            addUserAnswerRecordOb,//上传数据
            addWrongAnswerRecordOb,//上传数据
            addCollectionOb,//上传数据
            getUserAnswerRecordOb,//下载全量数据
            getWrongAnswerRecordOb,//下载全量数据
            getCollectionOb,//下载全量数据
            addUserAnswerRecordObCase,//上传数据
            addWrongAnswerRecordObCase,//上传数据
            addCollectionObCase,//上传数据
            getUserAnswerRecordObCase,//下载全量数据
            getWrongAnswerRecordObCase,//下载全量数据
            getCollectionObCase,//下载全量数据
            NoteHelper.getNoteMapObservable(),
            NoteHelper.getAllNoteObservable()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            SQLTiKuHelperCommitHistorySuccess<Boolean>(lis),
            SQLTiKuHelperCommitHistoryFailureDone<Any>(lis)
        )
    }

    /**
     * Error consumer that ignores the throwable and calls lis.
     */
    private fun commitHistory6(lis: () -> Unit): Consumer<Throwable> {
        return Consumer {
            lis.invoke()
        }
    }

    /**
     * Success consumer that ignores the list it receives and calls lis.
     */
    private fun commitHistory5(lis: () -> Unit): Consumer<List<Any>> {
        return Consumer {
            lis.invoke()
        }
    }

    /**
     * Array-based zip function matching the 14-source order. It first deletes every cached row
     * that was sent, one transaction per table, then returns only the six download results. Empty
     * lists are skipped, so a table with nothing cached is not touched.
     */
    private fun commitHistory4(
        listAnswerCase: List<UserAnswerCacheBean>,
        listWrongCase: List<WrongAnswerCacheBean>,
        listCollCase: List<CollectionQuestionCacheBean>,
        listCaseAnswerCase: List<UserAnswerCacheBean>,
        listCaseWrongCase: List<WrongAnswerCacheBean>,
        listCaseCollCase: List<CollectionQuestionCacheBean>
    ): Function<Array<Any>, List<Any>> {
        return object : Function<Array<Any>, List<Any>> {
            override fun apply(t: Array<Any>): List<Any> {
                // the uploaded records no longer need to stay in the local caches
                if (listAnswerCase.isNotEmpty()) {
                    // deleteInTx removes the given entity objects by their keys, so only the rows
                    // read earlier by the query sources are deleted; rows cached after those
                    // queries stay for the next sync.
                    SqLiteHelper.getInstance().userDaoSession.userAnswerCacheBeanDao.deleteInTx(
                        listAnswerCase
                    )
                }
                if (listWrongCase.isNotEmpty()) {
                    SqLiteHelper.getInstance().userDaoSession.wrongAnswerCacheBeanDao.deleteInTx(
                        listWrongCase
                    )
                }
                if (listCollCase.isNotEmpty()) {
                    SqLiteHelper.getInstance().userDaoSession.collectionQuestionCacheBeanDao.deleteInTx(
                        listCollCase
                    )
                }
                if (listCaseAnswerCase.isNotEmpty()) {
                    SqLiteHelper.getInstance().caseUserDaoSession.userAnswerCacheBeanDao.deleteInTx(
                        listCaseAnswerCase
                    )
                }
                if (listCaseWrongCase.isNotEmpty()) {
                    SqLiteHelper.getInstance().caseUserDaoSession.wrongAnswerCacheBeanDao.deleteInTx(
                        listCaseWrongCase
                    )
                }
                if (listCaseCollCase.isNotEmpty()) {
                    SqLiteHelper.getInstance().caseUserDaoSession.collectionQuestionCacheBeanDao.deleteInTx(
                        listCaseCollCase
                    )
                }
                // The indices follow the zipArray order: 3, 4 and 5 are the current-type downloads
                // of answers, wrong answers and collections, and 9, 10 and 11 are the case
                // downloads. The uploads at 0 to 2 and 6 to 8 and the note results at 12 and 13
                // are dropped.
                val result = ArrayList<Any>()
                result.add(t[3])
                result.add(t[4])
                result.add(t[5])
                result.add(t[9])
                result.add(t[10])
                result.add(t[11])
                return result
            }
        }
    }

    /**
     * Removes one question of the current type from the question database and, for a logged-in
     * user, every synced and cached answer, wrong-answer and collection row for it. A null id does
     * nothing. The rows are deleted in the database only; entity objects already loaded stay in
     * the session's identity scope.
     */
    fun deleteQuestionByQuestionId(questionId: String?) {
        if (questionId == null) {
            return
        }
        // Options, and then the question, are matched on both the current question type and the
        // id, so the same id under another type is left alone.
        SqLiteHelper.getInstance().daoSession.optionBeanDao.queryBuilder().where(
            OptionBeanDao.Properties.QuestionTiType.eq(
                TiKuHelper.getTiKuType()
            ), OptionBeanDao.Properties.Question_id.eq(
                questionId
            )
        ).buildDelete().executeDeleteWithoutDetachingEntities()
        SqLiteHelper.getInstance().daoSession.questionBeanDao.queryBuilder().where(
            QuestionBeanDao.Properties.QuestionTiType.eq(
                TiKuHelper.getTiKuType()
            ), QuestionBeanDao.Properties.Question_id.eq(
                questionId
            )
        ).buildDelete().executeDeleteWithoutDetachingEntities()
        // Without a login only the question and its options are removed; the user tables are not
        // touched.
        if (!UserUtils.isOnlyLogin()) {
            return
        }
        // Both the synced table and its cache table are cleared for each kind of record, so no
        // cached row for the question is left for commitUserHistory to upload.
        SqLiteHelper.getInstance().userDaoSession.userAnswerBeanDao.queryBuilder().where(
            UserAnswerBeanDao.Properties.Question_ti_type.eq(
                TiKuHelper.getTiKuType()
            ), UserAnswerBeanDao.Properties.Question_id.eq(
                questionId
            )
        ).buildDelete().executeDeleteWithoutDetachingEntities()
        SqLiteHelper.getInstance().userDaoSession.userAnswerCacheBeanDao.queryBuilder().where(
            UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(
                TiKuHelper.getTiKuType()
            ), UserAnswerCacheBeanDao.Properties.Question_id.eq(
                questionId
            )
        ).buildDelete().executeDeleteWithoutDetachingEntities()
        SqLiteHelper.getInstance().userDaoSession.wrongAnswerBeanDao.queryBuilder().where(
            WrongAnswerBeanDao.Properties.Question_ti_type.eq(
                TiKuHelper.getTiKuType()
            ), WrongAnswerBeanDao.Properties.Question_id.eq(
                questionId
            )
        ).buildDelete().executeDeleteWithoutDetachingEntities()
        SqLiteHelper.getInstance().userDaoSession.wrongAnswerCacheBeanDao.queryBuilder().where(
            WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(
                TiKuHelper.getTiKuType()
            ), WrongAnswerCacheBeanDao.Properties.Question_id.eq(
                questionId
            )
        ).buildDelete().executeDeleteWithoutDetachingEntities()
        SqLiteHelper.getInstance().userDaoSession.collectionQuestionBeanDao.queryBuilder()
            .where(
                CollectionQuestionBeanDao.Properties.Question_ti_type.eq(
                    TiKuHelper.getTiKuType()
                ), CollectionQuestionBeanDao.Properties.Question_id.eq(
                    questionId
                )
            ).buildDelete().executeDeleteWithoutDetachingEntities()
        SqLiteHelper.getInstance().userDaoSession.collectionQuestionCacheBeanDao.queryBuilder()
            .where(
                CollectionQuestionCacheBeanDao.Properties.Question_ti_type.eq(
                    TiKuHelper.getTiKuType()
                ), CollectionQuestionCacheBeanDao.Properties.Question_id.eq(
                    questionId
                )
            ).buildDelete().executeDeleteWithoutDetachingEntities()
    }

    /**
     * Same deletion, but the sessions come from getDaoSession(appType) and
     * getUserDaoSession(appType), and rows are matched on appType rather than the current type.
     * UpDateQuestionAsyncTask calls it for every question a page lists under delete.
     */
    fun deleteQuestionByQuestionId(questionId: String?, appType: String) {
        if (questionId == null) {
            return
        }
        SqLiteHelper.getInstance().getDaoSession(appType).optionBeanDao.queryBuilder().where(
            OptionBeanDao.Properties.QuestionTiType.eq(
                appType
            ), OptionBeanDao.Properties.Question_id.eq(
                questionId
            )
        ).buildDelete().executeDeleteWithoutDetachingEntities()
        SqLiteHelper.getInstance().getDaoSession(appType).questionBeanDao.queryBuilder().where(
            QuestionBeanDao.Properties.QuestionTiType.eq(
                appType
            ), QuestionBeanDao.Properties.Question_id.eq(
                questionId
            )
        ).buildDelete().executeDeleteWithoutDetachingEntities()
        // The login check comes after the question rows are gone, so a download without a login
        // still removes deleted questions but leaves every user table as it is.
        if (!UserUtils.isOnlyLogin()) {
            return
        }
        SqLiteHelper.getInstance().getUserDaoSession(appType).userAnswerBeanDao.queryBuilder()
            .where(
                UserAnswerBeanDao.Properties.Question_ti_type.eq(
                    appType
                ), UserAnswerBeanDao.Properties.Question_id.eq(
                    questionId
                )
            ).buildDelete().executeDeleteWithoutDetachingEntities()
        SqLiteHelper.getInstance().getUserDaoSession(appType).userAnswerCacheBeanDao.queryBuilder()
            .where(
                UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(
                    appType
                ), UserAnswerCacheBeanDao.Properties.Question_id.eq(
                    questionId
                )
            ).buildDelete().executeDeleteWithoutDetachingEntities()
        SqLiteHelper.getInstance().getUserDaoSession(appType).wrongAnswerBeanDao.queryBuilder()
            .where(
                WrongAnswerBeanDao.Properties.Question_ti_type.eq(
                    appType
                ), WrongAnswerBeanDao.Properties.Question_id.eq(
                    questionId
                )
            ).buildDelete().executeDeleteWithoutDetachingEntities()
        SqLiteHelper.getInstance().getUserDaoSession(appType).wrongAnswerCacheBeanDao.queryBuilder()
            .where(
                WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(
                    appType
                ), WrongAnswerCacheBeanDao.Properties.Question_id.eq(
                    questionId
                )
            ).buildDelete().executeDeleteWithoutDetachingEntities()
        SqLiteHelper.getInstance().getUserDaoSession(appType).collectionQuestionBeanDao.queryBuilder()
            .where(
                CollectionQuestionBeanDao.Properties.Question_ti_type.eq(
                    appType
                ), CollectionQuestionBeanDao.Properties.Question_id.eq(
                    questionId
                )
            ).buildDelete().executeDeleteWithoutDetachingEntities()
        SqLiteHelper.getInstance().getUserDaoSession(appType).collectionQuestionCacheBeanDao.queryBuilder()
            .where(
                CollectionQuestionCacheBeanDao.Properties.Question_ti_type.eq(
                    appType
                ), CollectionQuestionCacheBeanDao.Properties.Question_id.eq(
                    questionId
                )
            ).buildDelete().executeDeleteWithoutDetachingEntities()
    }

    /**
     * Writes server questions of the current type. For each non-null bean it stamps the type,
     * clears that question's stored options, gathers its new options and, for a logged-in user,
     * refreshes the user rows that depend on the answer. All gathered options and then the
     * questions are written with insertOrReplaceInTx. A null list does nothing, and null entries
     * are skipped in the loop.
     */
    fun updateQuestion(questionList: List<QuestionBean>?) {
        if (questionList != null) {
            val listOption = ArrayList<OptionBean>()
            for (i in questionList.indices) {
                val bean = questionList.get(i)
                if (bean != null) {
                    // The type has to be set before the user-record helpers run, because they
                    // choose the user session and filter their queries by bean.questionTiType.
                    bean.questionTiType = TiKuHelper.getTiKuType()
                    // Deleting the stored options first means only the options in the new list
                    // remain: a question that had 4 options and now has 3 ends up with those 3.
                    SqLiteHelper.getInstance().daoSession.optionBeanDao.queryBuilder().where(
                        OptionBeanDao.Properties.Question_id.eq(
                            bean.question_id
                        ), OptionBeanDao.Properties.QuestionTiType.eq(
                            TiKuHelper.getTiKuType()
                        )
                    ).buildDelete().executeDeleteWithoutDetachingEntities()
                    // Each option is stamped with the type and its question's id, the two fields
                    // the delete above matches on; a question with no options just loses its old
                    // ones.
                    if (!bean.option.isNullOrEmpty()) {
                        for (j in bean.option.indices) {
                            val optionBean = bean.option.get(j)
                            optionBean.questionTiType = TiKuHelper.getTiKuType()
                            optionBean.question_id = bean.question_id
                            listOption.add(optionBean)
                        }
                    }
                    // Skipped without a login, leaving the user tables as they are.
                    if (UserUtils.isOnlyLogin()) {
                        updateAnswerRecordCacheLocal(bean)
                        updateWrongAnswerRecordCacheLocal(bean)
                        updateCollectionCacheLocal(bean)
                    }
                }
            }
            // Options are written before questions, and each call writes its whole list in one
            // transaction.
            SqLiteHelper.getInstance().daoSession.optionBeanDao.insertOrReplaceInTx(listOption)
            SqLiteHelper.getInstance().daoSession.questionBeanDao.insertOrReplaceInTx(questionList)
        }
    }

    /**
     * appType version used by the download task: the same steps run against
     * getDaoSession(appType), and each bean is also attached to that session.
     */
    fun updateQuestion(questionList: List<QuestionBean>?, appType: String) {
        if (questionList != null) {
            val listOption = ArrayList<OptionBean>()
            for (i in questionList.indices) {
                val bean = questionList.get(i)
                if (bean != null) {
                    bean.questionTiType = appType
                    SqLiteHelper.getInstance().getDaoSession(appType).optionBeanDao.queryBuilder()
                        .where(
                            OptionBeanDao.Properties.Question_id.eq(
                                bean.question_id
                            ), OptionBeanDao.Properties.QuestionTiType.eq(
                                appType
                            )
                        ).buildDelete().executeDeleteWithoutDetachingEntities()
                    // __setDaoSession is greenDAO's generated hook that binds the entity to a
                    // session, here the appType session the question is written to.
                    bean.__setDaoSession(SqLiteHelper.getInstance().getDaoSession(appType))
                    if (!bean.option.isNullOrEmpty()) {
                        for (j in bean.option.indices) {
                            val optionBean = bean.option.get(j)
                            optionBean.questionTiType = appType
                            optionBean.question_id = bean.question_id
                            listOption.add(optionBean)
                        }
                    }
                    if (UserUtils.isOnlyLogin()) {
                        updateAnswerRecordCacheLocal(bean)
                        updateWrongAnswerRecordCacheLocal(bean)
                        updateCollectionCacheLocal(bean)
                    }
                }
            }
            // This list holds the options of every question on the page, so a page of 1000
            // questions with four options each is written as one transaction of 4000 rows.
            SqLiteHelper.getInstance().getDaoSession(appType).optionBeanDao.insertOrReplaceInTx(
                listOption
            )
            SqLiteHelper.getInstance().getDaoSession(appType).questionBeanDao.insertOrReplaceInTx(
                questionList
            )
        }
    }

    /**
     * 更新缓存的用户答题记录
     *
     * @param bean 题目
     */
    fun updateAnswerRecordCacheLocal(bean: QuestionBean) {
        // Brings the user's stored answer for this question in line with the question's current
        // answer, in the user session for bean.questionTiType: the cache row's is_right is
        // recomputed, and the synced UserAnswerBean row is rebuilt from the question's fields.
        // unique() returns null when no row matches, and greenDAO throws if more than one does.
        val cacheBean = SqLiteHelper.getInstance().getUserDaoSession(bean.questionTiType).userAnswerCacheBeanDao
            .queryBuilder()
            .where(
                UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(
                    bean.questionTiType
                ),
                UserAnswerCacheBeanDao.Properties.Question_id.eq(bean.question_id)
            )
            .unique()
        if (cacheBean != null) {
            // Example: the server changes the answer from "A" to "B", so a cached answer "A"
            // marked "1" becomes "0" and is written back. If the flag already matches, nothing is
            // written.
            val isRight = if (bean.answer == cacheBean.answer) "1" else "0"
            if (cacheBean.is_right != isRight) {
                cacheBean.is_right = isRight
                SqLiteHelper.getInstance().getUserDaoSession(bean.questionTiType).userAnswerCacheBeanDao
                    .insertOrReplace(cacheBean)
            }
        }
        // The synced answer row is found the same way, by type and question id.
        val old = SqLiteHelper.getInstance().getUserDaoSession(bean.questionTiType).userAnswerBeanDao
            .queryBuilder()
            .where(
                UserAnswerBeanDao.Properties.Question_ti_type.eq(
                    bean.questionTiType
                ),
                UserAnswerBeanDao.Properties.Question_id.eq(bean.question_id)
            )
            .unique()
        if (old != null) {
            val isRight = if (bean.answer == old.user_answer) "1" else "0"
            // The rebuilt row keeps only old.user_answer from the stored row; every other field
            // comes from the updated question, and the first constructor argument is null.
            val answerBean = UserAnswerBean(
                null,
                bean.question_id,
                bean.questionTiType,
                bean.question_type,
                old.user_answer,
                isRight,
                bean.chapter_id,
                bean.chapter_parent_id,
                bean.chapter_disorder_id,
                bean.chapter_disorder_parent_id,
                bean.year,
                bean.media_id,
                bean.is_case,
                bean.type,
                bean.unit,
                bean.number
            )
            // insertOrReplace writes the rebuilt row to the synced answer table of the same user
            // session.
            SqLiteHelper.getInstance().getUserDaoSession(bean.questionTiType).userAnswerBeanDao
                .insertOrReplace(answerBean)
        }
    }

    /**
     * 更新缓存的用户错题本的记录
     *
     * @param bean 数据库类
     */
    fun updateWrongAnswerRecordCacheLocal(bean: QuestionBean) {
        //错题缓存
        val old = SqLiteHelper.getInstance().getUserDaoSession(bean.questionTiType).wrongAnswerCacheBeanDao
            .queryBuilder()
            .where(
                WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(
                    bean.questionTiType
                ),
                WrongAnswerCacheBeanDao.Properties.Question_id.eq(
                    bean.question_id
                )
            )
            .unique()
        // For a cached wrong-answer row, an answer that now matches the user's answer lowers
        // wrong_count by one, but not below 1: "3" becomes "2", while "1" stays "1" and nothing is
        // written. An answer that still differs leaves the count alone.
        if (old != null) {
            val isRight = if (bean.answer == old.answer) "1" else "0"
            // wrong_count is stored as text; Integer.valueOf throws NumberFormatException if it is
            // null or not a decimal number.
            val wrongCount = Integer.valueOf(old.wrong_count)
            if (isRight == "1" && wrongCount > 1) {
                old.wrong_count = (wrongCount - 1).toString() + ""
                SqLiteHelper.getInstance().getUserDaoSession(bean.questionTiType).wrongAnswerCacheBeanDao
                    .insertOrReplace(old)
            }
        }
        //错题
        val wrongAnswerBean =
            SqLiteHelper.getInstance().getUserDaoSession(bean.questionTiType).wrongAnswerBeanDao
                .queryBuilder()
                .where(
                    WrongAnswerBeanDao.Properties.Question_ti_type.eq(
                        bean.questionTiType
                    ),
                    WrongAnswerBeanDao.Properties.Question_id.eq(bean.question_id)
                )
                .unique()
        // The wrong-answer book row is rebuilt from the updated question, keeping the user's
        // answer and wrong_count from the stored row and recomputing is_right.
        if (wrongAnswerBean != null) {
            val isRight = if (bean.answer == wrongAnswerBean.answer) "1" else "0"
            val wrongBe = WrongAnswerBean(
                null,
                bean.question_id,
                bean.questionTiType,
                bean.question_type,
                wrongAnswerBean.answer,
                isRight,
                bean.chapter_id,
                bean.chapter_parent_id,
                bean.year,
                bean.is_high_test,
                bean.s_num,
                bean.number_number,
                wrongAnswerBean.wrong_count,
                bean.chapter_disorder_id,
                bean.chapter_disorder_parent_id,
                bean.media_id,
                bean.is_case,
                bean.type,
                bean.unit,
                bean.number
            )
            // The rebuilt row is written with insertOrReplace in the same user session.
            SqLiteHelper.getInstance().getUserDaoSession(bean.questionTiType).wrongAnswerBeanDao
                .insertOrReplace(wrongBe)
        }
    }

    /**
     * 更新缓存的用户收藏记录
     *
     * @param bean 题目
     */
    fun updateCollectionCacheLocal(bean: QuestionBean) {
        // If the question is in the user's collection table, its row is replaced by a fresh
        // CollectionQuestionBean built from the updated question; questions that are not collected
        // are left alone. Only the synced collection table is read here, not the collection cache.
        val cacheBean = SqLiteHelper.getInstance().getUserDaoSession(bean.questionTiType).collectionQuestionBeanDao
            .queryBuilder()
            .where(
                CollectionQuestionBeanDao.Properties.Question_ti_type.eq(
                    bean.questionTiType
                ),
                CollectionQuestionBeanDao.Properties.Question_id.eq(bean.question_id)
            )
            .unique()
        if (cacheBean != null) {
            val questionBean = CollectionQuestionBean(bean)
            SqLiteHelper.getInstance().getUserDaoSession(bean.questionTiType).collectionQuestionBeanDao.insertOrReplace(
                questionBean
            )
        }
    }


    /**
     * 下载题库
     */
    @SuppressLint("CheckResult")
    fun downTiKu(bean: TiKuBean) {
        //停止上次下载的题库
        if (currentTikuBean != null) {
            // clear() disposes the previous download's ticker and page request, so their callbacks
            // stop; the previous bean is then shown as stopped with progress 0.
            disposableList.clear()
            // This runs whenever currentTikuBean is set, which stays the case after a download
            // ends, so a bean that finished at 100 is also set back to 0 and posted here.
            currentTikuBean!!.isDown = false
            currentTikuBean!!.progress = 0
            downLive?.postValue(currentTikuBean)
        }
        //重置变量
        currentDownPage = 1
        // currentDownPage and lastTiKuTime are reset before the first request, so the new download
        // starts at page 1 and, if no page has updates, saves "1" as its time.
        lastTiKuTime = "1"
        // The new bean becomes current before any request, so onPostExecute's identity check
        // accepts its pages.
        currentTikuBean = bean
        bean.isDown = true
        bean.progress = 0
        // Ticker: the first tick comes after one second, then one per second, nine in all. Each
        // tick adds 5 while progress is under 70, so from 0 the shown progress reaches at most 45
        // after about nine seconds; the ticker is disposed earlier if the download ends first.
        d = Observable.interval(1, 1, TimeUnit.SECONDS)
            .take(9)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(downTiKu1(bean))
        // Adding the ticker to disposableList lets the next downTiKu call stop it with clear().
        d?.let {
            disposableList.add(it)
        }
        // Starts the page chain at page 1; every later page is requested from onPostExecute.
        downTiKu(bean, currentDownPage, d)
    }

    /**
     * Writes one downloaded page into the appType question database off the main thread and then,
     * on the main thread, either asks for the next page or ends the download. The bean and the
     * ticker disposable are fixed per task, while the page number and time come from the shared
     * fields.
     */
    class UpDateQuestionAsyncTask(
        private val bean: TiKuBean,
        private val d: Disposable?
    ) : AsyncTask<QuestionListBean, Int, Int>() {

        /**
         * Kept from doInBackground so onPostExecute can read the page's time.
         */
        private var questionListBean: QuestionListBean? = null

        // result: 1 = page stored, fetch the next one; 2 = download finished; 3 = failed
        override fun doInBackground(vararg questionListBeans: QuestionListBean): Int? {
            // Starts as finished, so a null page ends the download without saving any time.
            var type = 2
            questionListBean = questionListBeans.get(0)
            if (questionListBean == null) {
                return type
            }

            try {
                // All deletes and updates of one page run between beginTransaction and
                // endTransaction on the appType database.
                SqLiteHelper.getInstance().getDb(bean.appType).beginTransaction()
                // Deletions are applied before updates, so a question listed in both ends up
                // stored with its new data.
                if (questionListBean?.delete != null && questionListBean?.delete!!.size > 0) {

                    for (question in questionListBean?.delete!!) {
                        if (question != null) {
                            deleteQuestionByQuestionId(question.question_id, bean.appType)
                        }
                    }
                }

                // A page with updates returns 1, and onPostExecute then moves currentDownPage
                // forward by one and records its time.
                // Only a page with no updates marks the end, and lastTiKuTime is saved then. That
                // saved value is the time of the last page that had updates, or "1" if none had.
                if (questionListBean?.update != null && questionListBean?.update!!.size > 0) {
                    // This is the appType overload of updateQuestion, which also rewrites each
                    // question's user rows when logged in.
                    updateQuestion(questionListBean?.update, bean.appType)
                    type = 1
                } else {
                    TiKuHelper.setTiKuQuestionTime(bean.appType, lastTiKuTime)
                }
            } catch (e: Exception) {
                // On any exception, every question and option in the appType database is deleted
                // and the result is 3, so the main thread reports a failure and stops the ticker.
                e.printStackTrace()
                //出现异常，删除当前新任所有题目
                SqLiteHelper.getInstance().getDaoSession(bean.appType).questionBeanDao.deleteAll()
                SqLiteHelper.getInstance().getDaoSession(bean.appType).optionBeanDao.deleteAll()
                type = 3
            } finally {
                // setTransactionSuccessful runs in finally, so the transaction is committed on
                // every path, including the deleteAll after an exception.
                SqLiteHelper.getInstance().getDb(bean.appType).setTransactionSuccessful()
                SqLiteHelper.getInstance().getDb(bean.appType).endTransaction()
            }
            return type
        }

        /**
         * This runs on the main thread. Result 1 advances the currentDownPage field and chains
         * the next request, only while this bean is still the current download.
         */
        override fun onPostExecute(type: Int?) {
            super.onPostExecute(type)
            when (type) {
                1 -> {
                    // When another download has started, bean differs from currentTikuBean and the
                    // chain stops here; that download's clear() has already disposed this task's
                    // ticker.
                    if (bean === currentTikuBean) {
                        currentDownPage++
                        lastTiKuTime = questionListBean!!.time
                        // The next page is requested with the same ticker disposable, so one
                        // ticker spans the whole download.
                        downTiKu(bean, currentDownPage, d)
                    }
                }
                // Finished: the bean is marked as not downloading at 100 and posted, and the
                // ticker stops.
                2 -> {
                    bean.isDown = false
                    bean.progress = 100
                    downLive?.postValue(bean)
                    d?.dispose()
                }
                else -> {
                    // Result 3, or any other value, counts as a failure: progress goes back to 0,
                    // the ticker stops and a toast asks the user to retry.
                    bean.isDown = false
                    bean.progress = 0
                    downLive?.postValue(bean)
                    d?.dispose()
                    ToastUtils.showShort("题库下载失败，请稍后重试")
                }
            }
        }
    }

    /**
     * Requests one page and adds the request to disposableList. Trace with pages 1 and 2 carrying
     * updates and page 3 none: page 1 is written, the result is 1, currentDownPage becomes 2 and
     * lastTiKuTime takes page 1's time; page 2 goes the same way and the page becomes 3; page 3
     * has no updates, so page 2's time is saved for appType, the result is 2 and progress goes to
     * 100.
     */
    private fun downTiKu(
        bean: TiKuBean,
        currentDownPage: Int,
        d: Disposable?
    ) {
        // Each response that arrives is wrapped in a BaseModel built with 200, and errors from the
        // request go to downTiKu4. observeOn(mainThread) matters because downTiKu3 starts an
        // AsyncTask, which Android requires to be executed on the main thread.
        disposableList.add(
            AllModelSingleton
                .getMainModel(bean.baseUrl)
                .getQuestionListNew(
                    "1",
                    bean.appId,
                    bean.appType,
                    bean.sign,
                    currentDownPage,
                    PAGE_SIZE
                )
                .map { BaseModel(200, it, null) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    downTiKu3(bean, d),
                    downTiKu4(d, bean)
                )
        )
    }

    /**
     * Error consumer for a page request: it stops the ticker, marks the bean stopped at 0, posts
     * it and shows the retry toast. Pages already written stay in the database.
     */
    private fun downTiKu4(
        d: Disposable?,
        bean: TiKuBean
    ): Consumer<Throwable> {
        return object : Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                //下载异常，取消下载
                d?.dispose()
                bean.isDown = false
                bean.progress = 0
                downLive?.postValue(bean)
                ToastUtils.showShort("题库下载失败，请稍后重试")
            }
        }
    }

    /**
     * Success consumer for a page request: it runs on the main thread and hands the page to a new
     * UpDateQuestionAsyncTask; a code other than 200 ends the download as a failure, the same way
     * downTiKu4 does.
     */
    private fun downTiKu3(
        bean: TiKuBean,
        d: Disposable?
    ): Consumer<BaseModel<QuestionListBean>> {
        return object : Consumer<BaseModel<QuestionListBean>> {
            override fun accept(t: BaseModel<QuestionListBean>) {
                //获取数据后，创建线程写入本地数据库
                if (t.code == 200) {
                    // A new task is created for every page, since an AsyncTask can only be
                    // executed once.
                    UpDateQuestionAsyncTask(
                        bean = bean,
                        d = d
                    ).execute(t.data)
                } else {
                    //取消下载
                    d?.dispose()
                    bean.isDown = false
                    bean.progress = 0
                    downLive?.postValue(bean)
                    ToastUtils.showShort("题库下载失败，请稍后重试")
                }
            }
        }
    }

    // advances the shown progress while the pages are loading
    private fun downTiKu1(bean: TiKuBean): Consumer<Long> {
        // Progress consumer for the ticker: the bean is changed in place and posted, so observers
        // see the same object that downTiKu and onPostExecute update.
        return object : Consumer<Long> {

            override fun accept(t: Long?) {
                // Example: progress 65 becomes 70 on the next tick and then stays at 70; a null
                // progress counts as 0.
                if ((bean.progress ?: 0) < 70) {
                    bean.progress = (bean.progress ?: 0) + 5
                    downLive?.postValue(bean)
                }
            }
        }
    }


    /**
     * Case-bank version of the deletion: it uses caseDaoSession and caseUserDaoSession whatever
     * appType is, and matches rows on appType and the id. A null id does nothing.
     */
    fun deleteCaseQuestionByQuestionId(questionId: String?, appType: String) {
        if (questionId == null) {
            return
        }
        SqLiteHelper.getInstance().caseDaoSession.optionBeanDao.queryBuilder().where(
            OptionBeanDao.Properties.QuestionTiType.eq(
                appType
            ), OptionBeanDao.Properties.Question_id.eq(
                questionId
            )
        ).buildDelete().executeDeleteWithoutDetachingEntities()
        SqLiteHelper.getInstance().caseDaoSession.questionBeanDao.queryBuilder().where(
            QuestionBeanDao.Properties.QuestionTiType.eq(
                appType
            ), QuestionBeanDao.Properties.Question_id.eq(
                questionId
            )
        ).buildDelete().executeDeleteWithoutDetachingEntities()
        // Without a login only the question and its options are removed.
        if (!UserUtils.isOnlyLogin()) {
            return
        }
        // For a logged-in user, all six user tables, synced and cached, lose their rows for this
        // question, so nothing for it is left to upload.
        SqLiteHelper.getInstance().caseUserDaoSession.userAnswerBeanDao.queryBuilder().where(
            UserAnswerBeanDao.Properties.Question_ti_type.eq(
                appType
            ), UserAnswerBeanDao.Properties.Question_id.eq(
                questionId
            )
        ).buildDelete().executeDeleteWithoutDetachingEntities()
        SqLiteHelper.getInstance().caseUserDaoSession.userAnswerCacheBeanDao.queryBuilder().where(
            UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(
                appType
            ), UserAnswerCacheBeanDao.Properties.Question_id.eq(
                questionId
            )
        ).buildDelete().executeDeleteWithoutDetachingEntities()
        SqLiteHelper.getInstance().caseUserDaoSession.wrongAnswerBeanDao.queryBuilder().where(
            WrongAnswerBeanDao.Properties.Question_ti_type.eq(
                appType
            ), WrongAnswerBeanDao.Properties.Question_id.eq(
                questionId
            )
        ).buildDelete().executeDeleteWithoutDetachingEntities()

        SqLiteHelper.getInstance().caseUserDaoSession.wrongAnswerCacheBeanDao.queryBuilder()
            .where(
                WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(
                    appType
                ), WrongAnswerCacheBeanDao.Properties.Question_id.eq(
                    questionId
                )
            ).buildDelete().executeDeleteWithoutDetachingEntities()

        SqLiteHelper.getInstance().caseUserDaoSession.collectionQuestionBeanDao.queryBuilder()
            .where(
                CollectionQuestionBeanDao.Properties.Question_ti_type.eq(
                    appType
                ), CollectionQuestionBeanDao.Properties.Question_id.eq(
                    questionId
                )
            ).buildDelete().executeDeleteWithoutDetachingEntities()

        SqLiteHelper.getInstance().caseUserDaoSession.collectionQuestionCacheBeanDao.queryBuilder()
            .where(
                CollectionQuestionCacheBeanDao.Properties.Question_ti_type.eq(
                    appType
                ), CollectionQuestionCacheBeanDao.Properties.Question_id.eq(
                    questionId
                )
            ).buildDelete().executeDeleteWithoutDetachingEntities()

    }

    /**
     * Case-bank version of updateQuestion: it stamps each non-null bean with type, replaces its
     * options in caseDaoSession, binds it to that session, refreshes the case user rows when
     * logged in, then writes options and questions in one transaction each. A null list does
     * nothing.
     */
    fun updateCaseQuestion(questionList: List<QuestionBean>?, type: String) {
        if (questionList != null) {
            val listOption = ArrayList<OptionBean>()
            for (i in questionList.indices) {
                val bean = questionList.get(i)
                if (bean != null) {
                    bean.questionTiType = type
                    SqLiteHelper.getInstance().caseDaoSession.optionBeanDao.queryBuilder().where(
                        OptionBeanDao.Properties.Question_id.eq(
                            bean.question_id
                        ), OptionBeanDao.Properties.QuestionTiType.eq(
                            type
                        )
                    ).buildDelete().executeDeleteWithoutDetachingEntities()
                    bean.__setDaoSession(SqLiteHelper.getInstance().caseDaoSession)
                    if (!bean.option.isNullOrEmpty()) {
                        for (j in bean.option.indices) {
                            val optionBean = bean.option.get(j)
                            optionBean.questionTiType = type
                            optionBean.question_id = bean.question_id
                            listOption.add(optionBean)
                        }
                    }
                    // The case helpers take type as an argument and always use caseUserDaoSession,
                    // whereas updateQuestion's helpers pick the session from bean.questionTiType.
                    if (UserUtils.isOnlyLogin()) {
                        updateCaseAnswerRecordCacheLocal(bean, type)
                        updateCaseWrongAnswerRecordCacheLocal(bean, type)
                        updateCaseCollectionCacheLocal(bean, type)
                    }
                }
            }
            // Options are written before their questions, as in updateQuestion.
            SqLiteHelper.getInstance().caseDaoSession.optionBeanDao.insertOrReplaceInTx(listOption)
            SqLiteHelper.getInstance().caseDaoSession.questionBeanDao.insertOrReplaceInTx(
                questionList
            )
        }
    }

    /**
     * 更新缓存的用户答题记录
     *
     * @param bean 题目
     */
    private fun updateCaseAnswerRecordCacheLocal(bean: QuestionBean, type: String) {
        // Same steps as updateAnswerRecordCacheLocal, but rows are looked up in caseUserDaoSession
        // by type: the cache row's is_right is recomputed and written back only when it changes,
        // then the synced row is rebuilt around the user's answer.
        val cacheBean =
            SqLiteHelper.getInstance().caseUserDaoSession.userAnswerCacheBeanDao
                .queryBuilder()
                .where(
                    UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(
                        type
                    ),
                    UserAnswerCacheBeanDao.Properties.Question_id.eq(bean.question_id)
                )
                .unique()
        if (cacheBean != null) {
            val isRight = if (bean.answer == cacheBean.answer) "1" else "0"
            if (cacheBean.is_right != isRight) {
                cacheBean.is_right = isRight
                SqLiteHelper.getInstance().caseUserDaoSession.userAnswerCacheBeanDao
                    .insertOrReplace(cacheBean)
            }
        }
        val old =
            SqLiteHelper.getInstance().caseUserDaoSession.userAnswerBeanDao
                .queryBuilder()
                .where(
                    UserAnswerBeanDao.Properties.Question_ti_type.eq(
                        type
                    ),
                    UserAnswerBeanDao.Properties.Question_id.eq(bean.question_id)
                )
                .unique()
        if (old != null) {
            val isRight = if (bean.answer == old.user_answer) "1" else "0"
            // Built like the current-type row, with type in place of bean.questionTiType and null
            // as the first argument.
            val answerBean = UserAnswerBean(
                null,
                bean.question_id,
                type,
                bean.question_type,
                old.user_answer,
                isRight,
                bean.chapter_id,
                bean.chapter_parent_id,
                bean.chapter_disorder_id,
                bean.chapter_disorder_parent_id,
                bean.year,
                bean.media_id,
                bean.is_case,
                bean.type,
                bean.unit,
                bean.number
            )
            SqLiteHelper.getInstance().caseUserDaoSession.userAnswerBeanDao
                .insertOrReplace(answerBean)
        }
    }

    /**
     * 更新缓存的用户错题本的记录
     *
     * @param bean 数据库类
     */
    private fun updateCaseWrongAnswerRecordCacheLocal(bean: QuestionBean, type: String) {
        //错题缓存
        val old =
            SqLiteHelper.getInstance().caseUserDaoSession.wrongAnswerCacheBeanDao
                .queryBuilder()
                .where(
                    WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(
                        type
                    ),
                    WrongAnswerCacheBeanDao.Properties.Question_id.eq(
                        bean.question_id
                    )
                )
                .unique()
        // Same rule as the current-type version: an answer that now matches lowers wrong_count by
        // one, only while it is above 1; for example "2" becomes "1".
        if (old != null) {
            val isRight = if (bean.answer == old.answer) "1" else "0"
            // Integer.valueOf throws NumberFormatException when wrong_count is null or not a
            // decimal number.
            val wrongCount = Integer.valueOf(old.wrong_count)
            if (isRight == "1" && wrongCount > 1) {
                old.wrong_count = (wrongCount - 1).toString() + ""
                SqLiteHelper.getInstance().caseUserDaoSession.wrongAnswerCacheBeanDao
                    .insertOrReplace(old)
            }
        }
        //错题
        val wrongAnswerBean =
            SqLiteHelper.getInstance().caseUserDaoSession.wrongAnswerBeanDao
                .queryBuilder()
                .where(
                    WrongAnswerBeanDao.Properties.Question_ti_type.eq(
                        type
                    ),
                    WrongAnswerBeanDao.Properties.Question_id.eq(bean.question_id)
                )
                .unique()
        if (wrongAnswerBean != null) {
            //不需要覆盖错题数
            val isRight = if (bean.answer == wrongAnswerBean.answer) "1" else "0"
            // Rebuilt from the question under type, keeping the stored answer and wrong_count and
            // recomputing is_right.
            val wrongBe = WrongAnswerBean(
                null,
                bean.question_id,
                type,
                bean.question_type,
                wrongAnswerBean.answer,
                isRight,
                bean.chapter_id,
                bean.chapter_parent_id,
                bean.year,
                bean.is_high_test,
                bean.s_num,
                bean.number_number,
                wrongAnswerBean.wrong_count,
                bean.chapter_disorder_id,
                bean.chapter_disorder_parent_id,
                bean.media_id,
                bean.is_case,
                bean.type,
                bean.unit,
                bean.number
            )
            SqLiteHelper.getInstance().caseUserDaoSession.wrongAnswerBeanDao.insertOrReplace(wrongBe)
        }
    }

    /**
     * 更新缓存的用户收藏记录
     *
     * @param bean 题目
     */
    private fun updateCaseCollectionCacheLocal(bean: QuestionBean, type: String) {
        // Replaces a collected question's row in caseUserDaoSession with one built from the
        // updated question; a question that is not collected is left as it is.
        val cacheBean = SqLiteHelper.getInstance().caseUserDaoSession.collectionQuestionBeanDao
            .queryBuilder()
            .where(
                CollectionQuestionBeanDao.Properties.Question_ti_type.eq(
                    type
                ),
                CollectionQuestionBeanDao.Properties.Question_id.eq(bean.question_id)
            )
            .unique()
        if (cacheBean != null) {
            val questionBean = CollectionQuestionBean(bean)
            SqLiteHelper.getInstance().caseUserDaoSession.collectionQuestionBeanDao.insertOrReplace(
                questionBean
            )
        }
    }


}
