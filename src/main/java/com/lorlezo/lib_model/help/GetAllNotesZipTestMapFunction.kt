/*
 * On a "200" response, saves a downloaded test-map list for one tikuType and returns true. A
 * non-empty server time becomes the cache time. Every row gets tikuType as app_type and is written
 * with insertOrReplace.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.note.TestMapBean
import com.lorlezo.lib_model.greendao.gen.TestMapBeanDao
import io.reactivex.functions.Function

internal class GetAllNotesZipTestMapFunction(val tikuType: String, val time: String) : Function<BaseListObjectDto<TestMapBean>, Boolean> {
    override fun apply(t: BaseListObjectDto<TestMapBean>): Boolean {
        LogUtils.e("liming","o1--map")
        // Any other response code returns false and leaves both the database and the cache time
        // unchanged.
        if (t.code == "200") {
            val list = t.data
            if (!t.time.isNullOrEmpty()) {
                //保存缓存时间
                TiKuHelper.setTestMapCacheTime(tikuType, t.time)
            }
            //删除数据
            if (time == "1") {
                // When time is "1", all existing test-map rows of this type are removed first, so
                // the table ends up holding exactly the downloaded rows.
                SqLiteHelper.getInstance()
                        .getDaoSession(tikuType)
                        .testMapBeanDao
                        .queryBuilder()
                        .where(TestMapBeanDao.Properties.App_type.eq(tikuType))
                        .buildDelete().executeDeleteWithoutDetachingEntities()
            }
            for (bean in list) {
                bean.app_type = tikuType
                SqLiteHelper.getInstance().getDaoSession(tikuType).testMapBeanDao.insertOrReplace(bean)
            }
            return true
        } else {
            return false
        }
    }

}
