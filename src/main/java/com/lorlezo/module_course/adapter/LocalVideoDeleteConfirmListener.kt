/*
 * Handles the confirm button of a HintDialog for one cached video: it deletes that record, deletes
 * the media's download folder only if no finished record for the same media_id and question-bank
 * type is left, then posts the string event "video_local_delete_success" over EventBus for
 * subscribers to refresh.
 */
package com.lorlezo.module_course.adapter

import com.blankj.utilcode.util.FileUtils
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.AppTypeUtil
import org.greenrobot.eventbus.EventBus

class LocalVideoDeleteConfirmListener constructor(private val item: VideoCacheBean) :
        HintDialog.ConfrimButtonListener {
    override fun onButtonClick() {
        SqLiteHelper.getVideoCacheBeanDao().delete(item)
        // 没有其他已下载记录引用该媒体文件时才删除目录
        val number = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                VideoCacheBeanDao.Properties.Media_id.eq(item.media_id),
                VideoCacheBeanDao.Properties.Is_done.eq("1"),
                VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType())
        ).count()
        // The count runs after the delete, so it excludes this record: if two chapters share one
        // media_id, deleting one leaves a count of 1 and the folder is kept.
        if (number <= 0) {
            FileUtils.delete(AppTypeUtil.getVideoDownLoadPath() + "/" + item.media_id)
        }
        // Posted whether or not the folder was removed.
        EventBus.getDefault().post("video_local_delete_success")
    }
}
