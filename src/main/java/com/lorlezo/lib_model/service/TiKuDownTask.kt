/*
 * Downloads either one file or a main file plus a companion file through OkDownload into the
 * directory given by AppTypeUtil, and reports everything through the single listener callback.
 * startDownLoad picks the mode: a non-empty caseDownUrl builds two tagged tasks and runs them as a
 * DownloadContext with multiListener, otherwise one task is enqueued with listener(). Both
 * download listeners write total lengths and file names into the shared fields when infoReady
 * fires, then pass summed offsets and sizes to the callback. The path getters depend on those
 * fields, and pauseDownload stops whichever mode was started.
 */
package com.lorlezo.lib_model.service

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.lorlezo.lib_model.net.RequestheaderUtils
import com.lorlezo.lib_model.util.AppTypeUtil
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend

import java.io.File

/**
 * listener receives (task, offset, total, fileName, caseFileName); a negative offset is a state:
 * -1 error, -2 single download completed, -3 all downloads completed, -4 cancelled.
 */
class TiKuDownTask(
    val downUrl: String,
    val caseDownUrl: String,
    val app_type: String,
    val listener: (TiKuDownTask, Long, Long, String, String) -> Unit
) {
    /**
     * Filled from the server response in infoReady, by the single task or the tag-0 task; until
     * then it is empty and getFileDownloadPath yields only the directory.
     */
    var fileName = ""
    var caseFileName = ""
    /**
     * The trailing slash lets the path getters join directory and file name by plain
     * concatenation.
     */
    var savePathDir = "${AppTypeUtil.getTiKuDownLoadPath()}/"
    var singleTask: DownloadTask? = null
    var multiDownloadContext: DownloadContext? = null
    /**
     * finishNumber and totalNumber are used only by the two-file mode to detect when every task
     * has completed.
     */
    var finishNumber = 0
    var totalNumber = 0
    val taskList = mutableListOf<DownloadTask>()
    /**
     * totalSize belongs to the single-file mode; size1 and size2 hold the lengths of the tag-0 and
     * tag-1 tasks in the two-file mode.
     */
    var totalSize = 0L
    var size1 = 0L
    var size2 = 0L
    /**
     * The latest offset of each tagged task, kept separately so progress can report their sum,
     * e.g. 300 + 200 = 500 against size1 + size2.
     */
    var offset1 = 0L
    var offset2 = 0L

    fun startDownLoad() {
        // StringUtils.isEmpty is true for null or zero length, so an empty caseDownUrl selects the
        // single-file branch.
        if (!StringUtils.isEmpty(caseDownUrl)) {
            // Clearing first keeps a repeated start from queuing stale tasks next to new ones,
            // which would also push totalNumber above two.
            taskList.clear()
            // Tag 0 marks the main file; infoReady and progress in multiListener route their
            // values by this tag. The name comes from the response, and an already finished file
            // is passed rather than downloaded again.
            taskList.add(DownloadTask.Builder(downUrl, File(savePathDir))
                .setFilenameFromResponse(true)
                .setMinIntervalMillisCallbackProcess(300)
                .setPassIfAlreadyCompleted(true)
                .setConnectionCount(1)
                .setPriority(10)
                .apply { addHeader("User-Agent", RequestheaderUtils.getUserAgent()) }
                .build().apply { tag = 0 })
            // Tag 1 marks the companion file, built with the same options as the main task.
            taskList.add(DownloadTask.Builder(caseDownUrl, File(savePathDir))
                .setFilenameFromResponse(true)
                .setMinIntervalMillisCallbackProcess(300)
                .setPassIfAlreadyCompleted(true)
                .setConnectionCount(1)
                .setPriority(10)
                .apply { addHeader("User-Agent", RequestheaderUtils.getUserAgent()) }
                .build().apply { tag = 1 })
            // The queue set gives both bound tasks the same parent directory and its own callback
            // interval.
            val builder = DownloadContext.QueueSet()
                .setParentPathFile(File(savePathDir))
                .setMinIntervalMillisCallbackProcess(500)
                .commit()
            taskList.forEach {
                builder.bindSetTask(it)
            }
            totalNumber = taskList.size
            finishNumber = 0
            multiDownloadContext = builder.build()
            // The false argument asks DownloadContext for non-serial start, so both files download
            // at the same time and their callbacks interleave.
            multiDownloadContext?.start(multiListener(), false)
        } else {
            // No connection count is set here, so the library default applies, unlike the single
            // connection used in the two-file mode.
            singleTask = DownloadTask.Builder(downUrl, File(savePathDir))
                .setFilenameFromResponse(true)
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(true)
                .setPriority(10)
                .apply { addHeader("User-Agent", RequestheaderUtils.getUserAgent()) }
                .build()
            // enqueue is asynchronous; all results arrive later through listener().
            singleTask?.enqueue(listener())
        }
    }

    /**
     * -4 is sent to the caller before anything is cancelled. Both singleTask and the multi-file
     * context are stopped here, and the context's own CANCELED end sends -4 as well.
     */
    fun pauseDownload() {
        listener.invoke(this@TiKuDownTask, -4, 0L, "", "")
        // The safe calls skip whichever mode was never started.
        singleTask?.cancel()
        multiDownloadContext?.stop()
    }

    /**
     * Each tagged task reports here. Sizes and names are stored per tag, offsets are summed, and
     * completion is announced only once every task has ended COMPLETED.
     */
    private fun multiListener(): DownloadListener4WithSpeed {
        return object : DownloadListener4WithSpeed() {
            override fun taskStart(task: DownloadTask) {
                LogUtils.e("dltask", "multiListener", "taskStart")
            }

            override fun blockEnd(
                task: DownloadTask,
                blockIndex: Int,
                info: BlockInfo?,
                blockSpeed: SpeedCalculator
            ) {
                LogUtils.e("dltask", "multiListener", "blockEnd")
            }

            override fun taskEnd(
                task: DownloadTask,
                cause: EndCause,
                realCause: Exception?,
                taskSpeed: SpeedCalculator
            ) {
                LogUtils.e(
                    "dltask",
                    "multiListener",
                    "taskEnd",
                    app_type,
                    caseDownUrl,
                    cause
                )
                if (cause == EndCause.COMPLETED) {
                    // finishNumber is reset on each start, so every run counts up to totalNumber.
                    finishNumber++
                    if (finishNumber == totalNumber) {
                        // With two tasks, the first COMPLETED makes finishNumber 1 and sends
                        // nothing; the second makes it 2, equal to totalNumber, and -3 is sent
                        // with the combined size and both names.
                        listener.invoke(
                            this@TiKuDownTask,
                            -3,
                            size1 + size2,
                            fileName,
                            caseFileName
                        )
                    }
                } else if (cause == EndCause.ERROR) {
                    realCause?.printStackTrace()
                    // Each failing task sends its own -1, so two failures give two calls.
                    listener.invoke(this@TiKuDownTask, -1, size1 + size2, fileName, caseFileName)
                }else if (cause == EndCause.CANCELED) {
                    // If realCause is null, toString on the null message logs the text "null".
                    LogUtils.e("dltask","TiKuDownTask.taskEnd",realCause?.message.toString())
                    listener.invoke(this@TiKuDownTask, -4, 0L, fileName, caseFileName)
                }
            }

            override fun progress(
                task: DownloadTask,
                currentOffset: Long,
                taskSpeed: SpeedCalculator
            ) {
                // Any tag other than 0 is treated as the companion task here, while infoReady
                // checks for exactly 1.
                if (task?.tag == 0) {
                    offset1 = currentOffset
                } else {
                    offset2 = currentOffset
                }
                LogUtils.e("dltask", "multiListener", "progress")
                // Until both infoReady calls have run, the total is partial; if only the main file
                // reported 1000 bytes, progress is shown against 1000 until size2 arrives.
                listener.invoke(
                    this@TiKuDownTask,
                    offset1 + offset2,
                    size1 + size2,
                    fileName,
                    caseFileName
                )
            }

            override fun connectEnd(
                task: DownloadTask,
                blockIndex: Int,
                responseCode: Int,
                responseHeaderFields: MutableMap<String, MutableList<String>>
            ) {
                LogUtils.e("dltask", "multiListener", "connectEnd")
            }

            override fun connectStart(
                task: DownloadTask,
                blockIndex: Int,
                requestHeaderFields: MutableMap<String, MutableList<String>>
            ) {
                LogUtils.e("dltask", "multiListener", "connectStart")
            }

            override fun infoReady(
                task: DownloadTask,
                info: BreakpointInfo,
                fromBreakpoint: Boolean,
                model: Listener4SpeedAssistExtend.Listener4SpeedModel
            ) {
                LogUtils.e("dltask", "multiListener", "infoReady", info.filename)
                // The length and name are stored before progress starts, so the callback's total
                // and the file name are in place when the first bytes are reported.
                if (task.tag == 0) {
                    size1 = info.totalLength
                    fileName = info.filename ?: ""
                } else if (task.tag == 1) {
                    size2 = info.totalLength
                    caseFileName = info.filename ?: ""
                }
            }

            override fun progressBlock(
                task: DownloadTask,
                blockIndex: Int,
                currentBlockOffset: Long,
                blockSpeed: SpeedCalculator
            ) {
                LogUtils.e("dltask", "multiListener", "progressBlock")
            }

        }
    }

    /**
     * Single-file counterpart of multiListener. It reports the raw offset against totalSize and
     * sends -2 when the one task completes.
     */
    private fun listener(): DownloadListener4WithSpeed {
        return object : DownloadListener4WithSpeed() {
            override fun taskStart(task: DownloadTask) {
                LogUtils.e("dltask", "listener", "taskStart")
            }

            override fun blockEnd(
                task: DownloadTask,
                blockIndex: Int,
                info: BlockInfo?,
                blockSpeed: SpeedCalculator
            ) {
                LogUtils.e("dltask", "listener", "blockEnd")
            }

            override fun taskEnd(
                task: DownloadTask,
                cause: EndCause,
                realCause: Exception?,
                taskSpeed: SpeedCalculator
            ) {
                // CANCELED has no branch here, so in single-file mode the -4 comes only from the
                // call in pauseDownload.
                if (cause == EndCause.COMPLETED) {
                    LogUtils.e("dltask", "COMPLETED", fileName)
                    // -2 carries totalSize as the total argument, so the caller receives the final
                    // size with the completion state.
                    listener.invoke(this@TiKuDownTask, -2, totalSize, fileName, caseFileName)
                } else if (cause == EndCause.ERROR) {
                    LogUtils.e("dltask", "ERROR", fileName)
                    realCause?.printStackTrace()
                    listener.invoke(this@TiKuDownTask, -1, totalSize, fileName, caseFileName)
                }
            }

            override fun progress(
                task: DownloadTask,
                currentOffset: Long,
                taskSpeed: SpeedCalculator
            ) {
                LogUtils.e("dltask", "listener", "progress")
                // currentOffset is the task's total downloaded bytes, reported against the length
                // recorded in infoReady.
                listener.invoke(this@TiKuDownTask, currentOffset, totalSize, fileName, caseFileName)
            }

            override fun connectEnd(
                task: DownloadTask,
                blockIndex: Int,
                responseCode: Int,
                responseHeaderFields: MutableMap<String, MutableList<String>>
            ) {
                LogUtils.e("dltask", "listener", "connectEnd")
            }

            override fun connectStart(
                task: DownloadTask,
                blockIndex: Int,
                requestHeaderFields: MutableMap<String, MutableList<String>>
            ) {
                LogUtils.e("dltask", "listener", "connectStart")
            }

            override fun infoReady(
                task: DownloadTask,
                info: BreakpointInfo,
                fromBreakpoint: Boolean,
                model: Listener4SpeedAssistExtend.Listener4SpeedModel
            ) {
                LogUtils.e("dltask", "listener", "infoReady")
                LogUtils.e("dltask", "info.filename", info.filename)
                // totalLength comes from the breakpoint info, which may be restored from an
                // earlier partial download.
                totalSize = info.totalLength
                fileName = info.filename ?: ""
            }

            override fun progressBlock(
                task: DownloadTask,
                blockIndex: Int,
                currentBlockOffset: Long,
                blockSpeed: SpeedCalculator
            ) {
                LogUtils.e("dltask", "listener", "progressBlock")
            }
        }
    }

    /**
     * Both getters are valid only after infoReady has set the file names; before that they return
     * the bare directory.
     */
    fun getFileDownloadPath(): String {
        return savePathDir + fileName
    }

    fun getCaseFileDownloadPath(): String {
        return savePathDir + caseFileName
    }

}
