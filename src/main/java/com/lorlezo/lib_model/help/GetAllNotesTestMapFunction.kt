/*
 * Saves a downloaded test-map list for one tikuType and reports whether the response code was
 * "200". A non-empty server time is stored as the cache time. Each row is tagged with tikuType and
 * written with insertOrReplace.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.note.TestMapBean
import com.lorlezo.lib_model.greendao.gen.TestMapBeanDao
import io.reactivex.functions.Function

internal class GetAllNotesTestMapFunction(val tikuType: String,val time:String) : Function<BaseListObjectDto<TestMapBean>, Boolean> {
    override fun apply(t: BaseListObjectDto<TestMapBean>): Boolean {
        LogUtils.e("liming","o1--map")
        // Any other code returns false without touching the database or the cache time.
        if (t.code == "200") {
            val list = t.data
            if (!t.time.isNullOrEmpty()) {
                //保存缓存时间
                TiKuHelper.setTestMapCacheTime(tikuType, t.time)
            }
            //删除数据
            if (time == "1"){
                // A time of "1" means full replacement, so every test-map row of this type is
                // deleted first; any other value merges the rows into the existing data.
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
