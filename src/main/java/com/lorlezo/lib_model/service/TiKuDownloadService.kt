/*
 * Downloads question-bank zip archives, unpacks them, parses tagged text blocks into question and
 * material records, and writes those records into greenDAO databases. Callers bind through
 * LocalBinder, queue a TiKuBean with addDownLoad, and watch downLive for state and progress
 * changes. startDown turns waiting entries into TiKuDownTask instances keyed by appType, and each
 * task's callback drives the bean's state. On completion, parseZipFile runs on a new thread, fills
 * parseHashMap and parseMaterialsHashMap under the appType or case_type key, and checkList or
 * checkCaseList flush them to the database in batches of checkNumber. EventBus registration lets a
 * network-disconnect event pause every task, and onDestroy pauses them again and unregisters.
 */
package com.lorlezo.lib_model.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ZipUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.bean.tiku.MaterialsBean
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.bean.tiku.TiKuBean
import com.lorlezo.lib_model.greendao.gen.OptionBeanDao
import com.lorlezo.lib_model.help.SQLTiKuHelper
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.UserUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.Collections
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  题库下载服务
 */
class TiKuDownloadService : Service() {

        /**
         * Returned from onBind so that bound clients can reach this instance directly through
         * getService.
         */
        private val mBinder = LocalBinder()
        val TAG = "tiku-log"
        /**
         * Entries that are queued or running. addDownLoad refuses new entries once this list holds
         * mutilNum items, and the task callback removes an entry on failure, pause or completion.
         */
        val downList = arrayListOf<TiKuBean>()
        //同时下载个数
        private val mutilNum = 3
        /**
         * Running download tasks keyed by appType. startDown pauses an existing task for a key
         * before replacing it, and stopAll pauses and clears all of them.
         */
        val downloadTaskHashMap = HashMap<String, TiKuDownTask>()
        /**
         * Every state or progress change of a TiKuBean is posted here with postValue, both from
         * the download callback and from the parse threads, and observers receive it on the main
         * thread. Rapid posts may be merged, so an observer may only see the latest value.
         */
        var downLive: MutableLiveData<TiKuBean>? = MutableLiveData<TiKuBean>()
        /**
         * Parsed questions waiting to be written, keyed by appType for main banks and by case_type
         * for case banks. The map is synchronized because parseZipFile fills it from worker
         * threads, and a main parse and a case parse can run at the same time.
         */
        private val parseHashMap = Collections.synchronizedMap(hashMapOf<String, ArrayList<QuestionBean>>())
        /**
         * Uses the same keys and batching as parseHashMap, but holds material records parsed from
         * readContent blocks.
         */
        private val parseMaterialsHashMap = Collections.synchronizedMap(hashMapOf<String, ArrayList<MaterialsBean>>())
        /**
         * Batch size: once a pending list reaches this many entries, checkList or checkCaseList
         * writes it to the database and clears it, which keeps memory bounded for large banks.
         */
        private val checkNumber = 1000

        /**
         * Binder handed to clients in onBind. getService returns the outer service instance, so it
         * only works for clients in the same process.
         */
        inner class LocalBinder : Binder() {
            fun getService(): TiKuDownloadService = this@TiKuDownloadService
        }

        override fun onBind(intent: Intent): IBinder? {
            LogUtils.e(TAG, "题库下载服务绑定")
            return mBinder
        }

        /**
         * Only logs and defers to the default start behaviour; downloads begin through
         * addDownLoad, not through start intents.
         */
        override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
            LogUtils.e(TAG, "题库下载服务启动")
            return super.onStartCommand(intent, flags, startId)
        }

        override fun onCreate() {
            super.onCreate()
            LogUtils.e(TAG, "题库下载服务创建")
            // Registration is needed so that onEvent receives posted String events; onDestroy
            // unregisters to match.
            EventBus.getDefault().register(this)

        }

        /**
         * Queues a bank for download and starts it. Example: with three entries already in
         * downList, the call only shows a toast and returns, so the bank is neither queued nor
         * marked waiting. Otherwise the bean is marked DOWN_WAIT, added once (contains uses the
         * bean's equals), and startDown is triggered.
         */
        fun addDownLoad(data: TiKuBean) {
            if (downList.size >= mutilNum) {
                ToastUtils.showShort("请等待其它题库下载完成")
                return
            }
            data.download_state = TiKuBean.DOWN_WAIT
            if (!downList.contains(data)) {
                downList.add(data)
            }
            startDown()

        }

        /**
         * Walks downList and starts a TiKuDownTask for each entry in DOWN_WAIT state while the
         * running-task map is within the limit. The case-file URL is passed only when case_type is
         * not empty; otherwise an empty string is passed. Entries switched to DOWNLOADING here are
         * skipped by later calls while they stay in that state.
         */
        internal fun startDown() {
            downList.forEach {
                if (it.download_state == TiKuBean.DOWN_WAIT && downloadTaskHashMap.size <= mutilNum) {
                    val downTask = TiKuDownTask(
                        it.download_question_url,
                        if (StringUtils.isEmpty(it.case_type)) "" else it.download_case_question_url, it.appType
                    ) { it1, fileDownloadProcess, fileSize, url, url1 ->
                        // negative progress values are status codes reported by the download task
                        when (fileDownloadProcess) {
                            -1L -> {
                                // Failure: the task is dropped from the map and the bean from the
                                // queue, so the freed slot lets startDown launch other waiting
                                // entries. The bean itself returns to DOWN_WAIT with isDown false,
                                // so the UI can offer a retry.
                                LogUtils.e(TAG, "下载失败")
                                downloadTaskHashMap.remove(it.appType)
                                downList.remove(it)
                                startDown()
                                it.download_state = TiKuBean.DOWN_WAIT
                                it.isDown = false
                                downLive?.postValue(it)

                            }
                            -4L -> {
                                // Pause: the bean leaves the queue, but its task stays in
                                // downloadTaskHashMap under its appType.
                                it.download_state = TiKuBean.DOWN_PAUSE
                                it.isDown = false
                                downLive?.postValue(it)
                                downList.remove(it)
                            }
                            -2L -> {
                                // Main file complete: the slot is freed and the next waiting
                                // entries are started. The bean is then marked DOWN_UNZIP and the
                                // archive at the task's download path is handed to parseZipFile.
                                LogUtils.e(TAG, "下载完成")
                                downloadTaskHashMap.remove(it.appType)
                                downList.remove(it)
                                startDown()
                                it.download_state = TiKuBean.DOWN_UNZIP
                                it.isDown = false
                                downLive?.postValue(it)
                                parseZipFile(it, it1.getFileDownloadPath())
                            }
                            -3L -> {
                                // Both the main file and the case file have finished. Both
                                // archives are parsed, each on its own thread, and the second call
                                // passes isCase true so its records go to the case tables.
                                LogUtils.e(TAG, "病例病史下载完成")
                                downloadTaskHashMap.remove(it.appType)
                                downList.remove(it)
                                startDown()
                                it.download_state = TiKuBean.DOWN_UNZIP
                                it.isDown = false
                                downLive?.postValue(it)
                                parseZipFile(it, it1.getFileDownloadPath())
                                parseZipFile(it, it1.getCaseFileDownloadPath(), true)
                            }
                            else -> {
                                // Any other value is the number of bytes downloaded so far, and
                                // progress is stored as a whole percentage. Example: 3,500,000 of
                                // 10,000,000 bytes gives 100*3500000/10000000 = 35. The
                                // multiplication happens before the division, so small fractions
                                // are not truncated to zero first.
                                val pro = (100 * fileDownloadProcess / fileSize).toInt()
                                it.progress = pro
                                LogUtils.e(TAG, "下载中", it.progress)
                                it.download_state = TiKuBean.DOWNLOADING
                                it.isDown = true
                                downLive?.postValue(it)
                            }
                        }
                    }
                    // The task is started before it is recorded. If a task is already registered
                    // for this appType, it is paused and then replaced by the new one.
                    downTask.startDownLoad()
                    it.download_state = TiKuBean.DOWNLOADING
                    if (downloadTaskHashMap.containsKey(it.appType)) {
                        downloadTaskHashMap[it.appType]?.pauseDownload()
                    }
                    // Keyed by appType so that the failure and completion branches above can find
                    // and remove this task.
                    downloadTaskHashMap[it.appType] = downTask
                }
            }
        }

        /**
         * Called on the main thread for every String posted on the default EventBus. Only the
         * network-disconnected code is handled; other strings are ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(code: String) {
            when (code) {
                "NETWORK_DISCONNECTED" -> {
                    ToastUtils.showShort("网络连接异常，请稍后重试")
                    // stopAll pauses the tasks but leaves the beans in downList with their states
                    // unchanged.
                    stopAll()
                }
            }
        }

        override fun onDestroy() {
            LogUtils.e(TAG, "题库下载服务销毁")
            stopAll()
            EventBus.getDefault().unregister(this)
            super.onDestroy()
        }

        /**
         * Pauses every registered task and then clears the map; beans in downList keep their
         * current state.
         */
        private fun stopAll() {
            for (item in downloadTaskHashMap) {
                item.value.pauseDownload()
            }
            downloadTaskHashMap.clear()
        }

        /**
         * Parses the main archive and then the case archive. Each call starts its own thread, so
         * the two parses run concurrently and share the maps under different keys.
         */
        fun parseZipFile(data: TiKuBean, filePath: String, caseFilePath: String) {
            parseZipFile(data, filePath)
            parseZipFile(data, caseFilePath, true)
        }

        /**
         * Unzips filePath on a new thread and reads only the first extracted file, which must end
         * in .txt. Each <object> block becomes a question and each <readContent> block becomes a
         * material record; <newtime> and <readContentTime> blocks carry version stamps. Records
         * are buffered per key and flushed in batches, then the final flush, the version stamps
         * and the install state are written. Any exception deletes the downloaded archive, sets
         * DOWN_PAUSE and asks the user to download again.
         */
        fun parseZipFile(data: TiKuBean, filePath: String, isCase: Boolean = false) {
            LogUtils.e(TAG, "解压缩", filePath)
            thread(start = true) {
                data.download_state = TiKuBean.DOWN_UNZIP
                downLive?.postValue(data)
                // Main and case parses both extract into this same folder.
                val path = AppTypeUtil.getTiKuDownLoadPath() + "/unzip"
                try {
                    val filePaths = ZipUtils.unzipFile(filePath, path)
                    if (filePaths != null && filePaths.size > 0) {
                        // An empty unzip result and a non-text first entry both throw, so they end
                        // in the same catch handling as a read error.
                        if (filePaths[0].extension != "txt") {
                            throw IllegalStateException("unzip result is not txt")
                        }
                        val file = filePaths[0]
                        if (file.exists()) {
                            if (isCase) {
                                // Creating fresh lists under the key starts each parse from an
                                // empty batch, and parseData and parseMaterialsData only add to
                                // lists that already exist here.
                                parseHashMap[data.case_type] = arrayListOf()
                                parseMaterialsHashMap[data.case_type] = arrayListOf()
                            } else {
                                parseHashMap[data.appType] = arrayListOf()
                                parseMaterialsHashMap[data.appType] = arrayListOf()
                            }
                            val bufferedReader = BufferedReader(FileReader(file))
                            try {
                            // When ready() is false, the case is reported as a parse failure
                            // without throwing, so the archive is not deleted.
                            if (bufferedReader.ready()) {
                                // Counts finished blocks of both kinds; it is passed to the block
                                // parsers and logged at the end.
                                var index = 0
                                // type records which block is open. Each line is checked against
                                // all four tag pairs, so a line between an opening and a closing
                                // tag is collected only into the buffer matching type. Example:
                                // after "<newtime>", a line "12345" goes into rand3, and
                                // "</newtime>" clears type.
                                var type = ""
                                val rand = ArrayList<String>()
                                val rand2 = ArrayList<String>()
                                val rand3 = ArrayList<String>()
                                val rand4 = ArrayList<String>()
                                var line = bufferedReader.readLine()
                                while (line != null) {
                                    // Tag lines are compared after trim, so indentation around
                                    // tags does not matter. Content lines are added untrimmed and
                                    // are later joined without separators.
                                    if (line.trim() == "</object>") {
                                        parseData(index, data, rand, isCase)
                                        index++
                                        type = ""
                                    } else if (line.trim() == "<object>") {
                                        rand.clear()
                                        type = "object"
                                    } else if (type == "object") {
                                        rand.add(line)
                                    }
                                    if (line.trim() == "</readContent>") {
                                        parseMaterialsData(index, data, rand2, isCase)
                                        index++
                                        type = ""
                                    } else if (line.trim() == "<readContent>") {
                                        rand2.clear()
                                        type = "readContent"
                                    } else if (type == "readContent") {
                                        rand2.add(line)
                                    }
                                    if (line.trim() == "</newtime>") {
                                        type = ""
                                    } else if (line.trim() == "<newtime>") {
                                        rand3.clear()
                                        type = "newtime"
                                    } else if (type == "newtime") {
                                        rand3.add(line)
                                    }
                                    if (line.trim() == "</readContentTime>") {
                                        type = ""
                                    } else if (line.trim() == "<readContentTime>") {
                                        rand4.clear()
                                        type = "readContentTime"
                                    } else if (type == "readContentTime") {
                                        rand4.add(line)
                                    }
                                    line = bufferedReader.readLine()
                                }
                                LogUtils.e(
                                    "tiku-log-down",
                                    "插入数据完成",
                                    if (isCase) data.case_type else data.appType,
                                    "一共" + index + "条数据"
                                )
                                // The final flush passes isEnd true, so whatever is left below the
                                // batch size is still written.
                                if (isCase) {
                                    checkCaseList(data.case_type, true)
                                } else {
                                    checkList(data.appType, true)
                                }
                                // The default of "1" is saved when the file has no usable stamp.
                                var time = "1"
                                var timeMaterialsTime = "1"
                                // Keeps the last non-empty line that parses as a Long and skips
                                // non-numeric lines. Example: the lines "abc" and "42" leave time
                                // as "42".
                                rand3.forEach {
                                    if (!StringUtils.isEmpty(it)) {
                                        try {
                                            it.toLong()
                                            time = it
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                                // Unlike the newtime stamp, this takes the last non-empty line
                                // without any numeric check.
                                rand4.forEach {
                                    if (!StringUtils.isEmpty(it)) {
                                        timeMaterialsTime = it
                                    }
                                }
                                LogUtils.e(TAG, "time-->$time")
                                bufferedReader.close()
                                if (isCase) {
                                    TiKuHelper.setTimeKuHistoryCaseTime(data.case_type, time)
                                    TiKuHelper.setTimeKuHistoryCaseMaterialsTime(
                                        data.case_type,
                                        timeMaterialsTime
                                    )
                                    // The case parse and the main parse each mark their own part
                                    // done. Whichever finishes second sees the other's finish flag
                                    // and sets download_state to DOWN_PAUSE.
                                    data.case_state = TiKuBean.INSTALL_CASE_FINISH
                                    if(data.download_state == TiKuBean.INSTALL_FINISH){
                                        data.download_state = TiKuBean.DOWN_PAUSE
                                    }
                                    downLive?.postValue(data)
                                } else {
                                    TiKuHelper.setTiKuQuestionTime(data.appType, time)
                                    TiKuHelper.saveTiKuMaterialsQuestionTime(
                                        data.appType,
                                        timeMaterialsTime
                                    )
                                    data.download_state = TiKuBean.INSTALL_FINISH
                                    if(data.case_state == TiKuBean.INSTALL_CASE_FINISH){
                                        data.download_state = TiKuBean.DOWN_PAUSE
                                    }
                                    downLive?.postValue(data)
                                }
                                // After a successful parse, both the downloaded archive and the
                                // extracted text file are removed.
                                File(filePath).delete()
                                filePaths[0].delete()
                            } else {
                                LogUtils.e(TAG, "文件流暂时无法读取")
                                data.download_state = TiKuBean.DOWN_PAUSE
                                downLive?.postValue(data)
                                ToastUtils.showShort("解析失败，请重新下载")
                            }
                            } finally {
                                bufferedReader.close()
                            }
                        }
                    } else {
                        throw IllegalStateException("unzip result is empty")
                    }
                } catch (e: Exception) {
                    //异常
                    try {
                        // A cleanup failure is only printed, so the state reset and the toast
                        // below still happen.
                        FileUtils.delete(filePath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    data.download_state = TiKuBean.DOWN_PAUSE
                    downLive?.postValue(data)
                    ToastUtils.showShort("解析失败，请重新下载")
                    e.printStackTrace()
                }
            }

        }

        /**
         * Joins the collected block lines and first tries Base64 plus AES/CBC/PKCS5Padding
         * decryption with AES_KEY; if that throws, the text is treated as plain JSON. Either way,
         * Gson maps it to a QuestionBean, which is appended to the pending list for the key and
         * may trigger a batch flush. An empty block gives null from Gson and is skipped. A JSON
         * syntax error propagates to parseZipFile's catch and fails the whole parse.
         */
        private fun parseData(
            index: Int,
            data: TiKuBean,
            stringList: java.util.ArrayList<String>,
            isCase: Boolean
        ) {
            val result = stringList.joinToString("")
            var isJiami: Boolean
            var questionBean: QuestionBean? = null
            var newResult: ByteArray? = null
            try {
                newResult = EncryptUtils.decryptBase64AES(
                    result.toByteArray(),
                    AES_KEY.toByteArray(),
                    "AES/CBC/PKCS5Padding",
                    AES_KEY.toByteArray()
                )
                isJiami = true
            } catch (e: Exception) {
                isJiami = false
            }
            questionBean = if (isJiami && newResult != null) {
                Gson().fromJson(String(newResult), QuestionBean::class.java)
            } else {
                Gson().fromJson(result, QuestionBean::class.java)
            }
            questionBean?.let {
                if (isCase) {
                    // Through ?., nothing is stored unless parseZipFile has already created the
                    // list for this key.
                    parseHashMap[data.case_type]?.add(it)
                    checkCaseList(data.case_type)
                } else {
                    parseHashMap[data.appType]?.add(it)
                    checkList(data.appType)
                }

            }
            stringList.clear()
        }

        /**
         * Follows the same decrypt-or-plain flow as parseData, but produces MaterialsBean records
         * for the materials list.
         */
        private fun parseMaterialsData(
            index: Int,
            data: TiKuBean,
            stringList: java.util.ArrayList<String>,
            isCase: Boolean
        ) {
            val result = stringList.joinToString("")
            var isJiami: Boolean
            var materialsBean: MaterialsBean? = null
            var newResult: ByteArray? = null
            try {
                newResult = EncryptUtils.decryptBase64AES(
                    result.toByteArray(),
                    AES_KEY.toByteArray(),
                    "AES/CBC/PKCS5Padding",
                    AES_KEY.toByteArray()
                )
                isJiami = true
            } catch (e: Exception) {
                isJiami = false
            }
            materialsBean = if (isJiami && newResult != null) {
                Gson().fromJson(String(newResult), MaterialsBean::class.java)
            } else {
                Gson().fromJson(result, MaterialsBean::class.java)
            }
            materialsBean?.let {
                if (isCase) {
                    parseMaterialsHashMap[data.case_type]?.add(it)
                    checkCaseList(data.case_type)
                } else {
                    parseMaterialsHashMap[data.appType]?.add(it)
                    checkList(data.appType)
                }

            }
            stringList.clear()
        }

        /**
         * 分批处理
         */
        private fun checkCaseList(caseType: String, isEnd: Boolean = false) {
            // Flushes the case lists for caseType when either list reaches checkNumber, or when
            // isEnd forces the final write. Questions and materials are checked separately.
            // Example: 1000 pending questions and 40 pending materials write only the questions.
            val questions = parseHashMap[caseType]
            if (questions != null && (questions.size >= checkNumber || isEnd)) {
                updateCaseQuestionList(questions, caseType)
            }
            val materialsBeans = parseMaterialsHashMap[caseType]
            if (materialsBeans != null && (materialsBeans.size >= checkNumber || isEnd)) {
                updateCaseMaterialsQuestionList(materialsBeans, caseType)
            }
        }

        /**
         * Applies the same rule as checkCaseList, but writes through the per-appType database
         * session.
         */
        private fun checkList(appType: String, isEnd: Boolean = false) {
            val questions = parseHashMap[appType]
            if (questions != null && (questions.size >= checkNumber || isEnd)) {
                updateQuestionList(questions, appType)
            }
            val materialsBeans = parseMaterialsHashMap[appType]
            if (materialsBeans != null && (materialsBeans.size >= checkNumber || isEnd)) {
                updateMaterialsList(materialsBeans, appType)
            }
        }

        /**
         * For each question, tags it with appType, deletes its stored options by question_id and
         * type, attaches the DAO session and collects its options with the question id and type
         * copied in. For a logged-in user it also refreshes the local answer, wrong-answer and
         * collection caches, then inserts the options. The questions are then inserted or replaced
         * in one transaction and the list is cleared, which lets the caller's batch count restart
         * from zero.
         */
        fun updateQuestionList(questionBeanList: ArrayList<QuestionBean>?, appType: String) {
            var optionBeansList: java.util.ArrayList<OptionBean>? = null
            LogUtils.e("tiku-log-down", appType, "准备插入" + questionBeanList?.size + "条数据")
            questionBeanList?.forEach {
                optionBeansList = java.util.ArrayList()
                it.questionTiType = appType
                // Deleting before inserting means options that are absent from the new data do not
                // survive next to the replaced ones.
                SqLiteHelper.getInstance().getDaoSession(appType)
                    .optionBeanDao.queryBuilder()
                    .where(
                        OptionBeanDao.Properties.Question_id.eq(it.question_id),
                        OptionBeanDao.Properties.QuestionTiType.eq(appType)
                    )
                    .buildDelete().executeDeleteWithoutDetachingEntities()
                it.__setDaoSession(SqLiteHelper.getInstance().getDaoSession(appType))
                if (it.option != null) {
                    val s = it.option.size
                    for (i in 0 until s) {
                        val optionBean: OptionBean = it.option[i] as OptionBean
                        optionBean.questionTiType = appType
                        optionBean.question_id = it.question_id
                        optionBeansList?.add(optionBean)
                    }
                }
                if (UserUtils.isOnlyLogin()) {
                    SQLTiKuHelper.updateAnswerRecordCacheLocal(it)
                    SQLTiKuHelper.updateWrongAnswerRecordCacheLocal(it)
                    SQLTiKuHelper.updateCollectionCacheLocal(it)
                }
                SqLiteHelper.getInstance().getDaoSession(appType)
                    .optionBeanDao.insertOrReplaceInTx(optionBeansList)
            }

            questionBeanList?.let {
                SqLiteHelper.getInstance().getDaoSession(appType)
                    .questionBeanDao.insertOrReplaceInTx(it)
            }
            questionBeanList?.clear()
        }

        /**
         * Inserts or replaces all materials for appType in one transaction, then clears the list;
         * a null list does nothing.
         */
        fun updateMaterialsList(
            materialsBeanList: ArrayList<MaterialsBean>?,
            appType: String
        ) {
            LogUtils.e("tiku-log-down", appType, "准备插入" + materialsBeanList?.size + "条数据")
            materialsBeanList?.let {
                SqLiteHelper.getInstance().getDaoSession(appType)
                    .materialsBeanDao.insertOrReplaceInTx(it)

            }
            materialsBeanList?.clear()
        }

        /**
         * Mirrors updateQuestionList but writes to the shared case session and does not update the
         * answer, wrong-answer or collection caches.
         */
        fun updateCaseQuestionList(questionBeanList: ArrayList<QuestionBean>?, type: String) {
            var optionBeansList: java.util.ArrayList<OptionBean>? = null
            LogUtils.e("tiku-log-down", type, "准备插入" + questionBeanList?.size + "条数据")
            questionBeanList?.forEach {
                optionBeansList = java.util.ArrayList()
                it.questionTiType = type
                SqLiteHelper.getInstance().caseDaoSession
                    .optionBeanDao.queryBuilder()
                    .where(
                        OptionBeanDao.Properties.Question_id.eq(it.question_id),
                        OptionBeanDao.Properties.QuestionTiType.eq(type)
                    )
                    .buildDelete().executeDeleteWithoutDetachingEntities()
                it.__setDaoSession(SqLiteHelper.getInstance().caseDaoSession)
                if (it.option != null) {
                    val s = it.option.size
                    for (i in 0 until s) {
                        val optionBean: OptionBean = it.option[i] as OptionBean
                        optionBean.questionTiType = type
                        optionBean.question_id = it.question_id
                        optionBeansList?.add(optionBean)
                    }
                }

                SqLiteHelper.getInstance().caseDaoSession
                    .optionBeanDao.insertOrReplaceInTx(optionBeansList)
            }

            questionBeanList?.let {
                SqLiteHelper.getInstance().caseDaoSession
                    .questionBeanDao.insertOrReplaceInTx(it)
            }
            questionBeanList?.clear()
        }

        fun updateCaseMaterialsQuestionList(
            materialsBeanList: ArrayList<MaterialsBean>?,
            type: String
        ) {
            LogUtils.e("tiku-log-down", type, "准备插入" + materialsBeanList?.size + "条数据")
            materialsBeanList?.let {
                SqLiteHelper.getInstance().caseDaoSession
                    .materialsBeanDao.insertOrReplaceInTx(it)
            }
            materialsBeanList?.clear()
        }

        /**
         * Single-question version of updateQuestionList for use outside the batch path; a null
         * question does nothing.
         */
        fun updateQuestion(questionBean: QuestionBean?, appType: String) {
            var optionBeansList: java.util.ArrayList<OptionBean>? = null
            questionBean?.let {
                optionBeansList = java.util.ArrayList()
                it.questionTiType = appType
                SqLiteHelper.getInstance().getDaoSession(appType)
                    .optionBeanDao.queryBuilder()
                    .where(
                        OptionBeanDao.Properties.Question_id.eq(it.question_id),
                        OptionBeanDao.Properties.QuestionTiType.eq(appType)
                    )
                    .buildDelete().executeDeleteWithoutDetachingEntities()
                it.__setDaoSession(SqLiteHelper.getInstance().getDaoSession(appType))
                if (it.option != null) {
                    val s = it.option.size
                    for (i in 0 until s) {
                        val optionBean: OptionBean = it.option[i] as OptionBean
                        optionBean.questionTiType = appType
                        optionBean.question_id = it.question_id
                        optionBeansList?.add(optionBean)
                    }
                }
                if (UserUtils.isOnlyLogin()) {
                    SQLTiKuHelper.updateAnswerRecordCacheLocal(it)
                    SQLTiKuHelper.updateWrongAnswerRecordCacheLocal(it)
                    SQLTiKuHelper.updateCollectionCacheLocal(it)
                }

                SqLiteHelper.getInstance().getDaoSession(appType)
                    .optionBeanDao.insertOrReplaceInTx(optionBeansList)
                SqLiteHelper.getInstance().getDaoSession(appType)
                    .questionBeanDao.insertOrReplaceInTx(it)
            }
        }

        /**
         * Single-question version of updateCaseQuestionList for the case session, likewise without
         * the cache updates.
         */
        fun updateCaseQuestion(questionBean: QuestionBean?, type: String) {
            var optionBeansList: java.util.ArrayList<OptionBean>? = null
            questionBean?.let {
                optionBeansList = java.util.ArrayList()
                it.questionTiType = type
                SqLiteHelper.getInstance().caseDaoSession
                    .optionBeanDao.queryBuilder()
                    .where(
                        OptionBeanDao.Properties.Question_id.eq(it.question_id),
                        OptionBeanDao.Properties.QuestionTiType.eq(type)
                    )
                    .buildDelete().executeDeleteWithoutDetachingEntities()
                it.__setDaoSession(SqLiteHelper.getInstance().caseDaoSession)
                if (it.option != null) {
                    val s = it.option.size
                    for (i in 0 until s) {
                        val optionBean: OptionBean = it.option[i] as OptionBean
                        optionBean.questionTiType = type
                        optionBean.question_id = it.question_id
                        optionBeansList?.add(optionBean)
                    }
                }

                SqLiteHelper.getInstance().caseDaoSession
                    .optionBeanDao.insertOrReplaceInTx(optionBeansList)
                SqLiteHelper.getInstance().caseDaoSession
                    .questionBeanDao.insertOrReplaceInTx(it)
            }
        }

        companion object {
            // used as both AES key and IV for the downloaded question data
            private const val AES_KEY = "YOUR_AES_KEY_16B"
        }

    }
