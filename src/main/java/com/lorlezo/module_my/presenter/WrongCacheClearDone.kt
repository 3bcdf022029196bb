/*
 * Success consumer for wrong-answer generation. For any emitted value, it deletes every
 * wrong-answer cache row of the current question-bank type on the callback thread, then shows a
 * success toast.
 */
package com.lorlezo.module_my.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.greendao.gen.WrongAnswerCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import io.reactivex.functions.Consumer

internal object WrongCacheClearDone : Consumer<Any> {

    override fun accept(integer: Any) {
        SqLiteHelper.getInstance().userDaoSession.wrongAnswerCacheBeanDao.queryBuilder().where(WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType())).buildDelete().executeDeleteWithoutDetachingEntities()
        ToastUtils.showShort("生成错题成功")
    }
}
