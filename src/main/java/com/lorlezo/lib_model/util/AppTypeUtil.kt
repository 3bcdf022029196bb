/*
 * Builds storage path strings without creating any folders: media goes under external
 * storage/lorlezo/MEDIA_DIR_NAME/current question-bank type/video or audio, while question-bank
 * downloads go under the internal app cache.
 */
package com.lorlezo.lib_model.util

import com.blankj.utilcode.util.PathUtils
import com.lorlezo.lib_model.Constants
import com.lorlezo.lib_model.help.TiKuHelper

object AppTypeUtil {
    const val APP_FILE_PATH:String = "lorlezo"
    fun getAppRootDir():String {
        return PathUtils.getExternalStoragePath() + "/" + APP_FILE_PATH
    }
    fun getAppTypeRootDir():String {
        return getAppRootDir() + "/" + Constants.MEDIA_DIR_NAME
    }

    /**
     * Depends on TiKuHelper.getTiKuType() at call time, so video and audio paths change when that
     * type changes.
     */
    fun getMajorTypeDir():String {
        return getAppTypeRootDir() + "/" + TiKuHelper.getTiKuType()
    }

    fun getVideoDownLoadPath():String{
        return getMajorTypeDir() + "/video"
    }

    fun getAudioDownLoadPath():String{
        return getMajorTypeDir() + "/audio"
    }
    fun getTiKuDownLoadPath():String{
        return PathUtils.getInternalAppCachePath()+ "/tiku_down"
    }

}
