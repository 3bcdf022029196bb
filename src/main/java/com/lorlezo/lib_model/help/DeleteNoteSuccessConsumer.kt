/*
 * On a "200" response, deletes the local note whose Id equals noteId and reports true; otherwise
 * reports false.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.greendao.gen.TiKuNoteBeanDao
import io.reactivex.functions.Consumer

internal class DeleteNoteSuccessConsumer(private val noteId: String, val result: (Boolean) -> Unit) : Consumer<BaseObjectDto<Any>> {
    override fun accept(dto: BaseObjectDto<Any>?) {
        if (dto != null && dto.code == "200") {
            // The delete runs in the user DAO session and does not detach cached entities.
            SqLiteHelper.getInstance().userDaoSession.tikuNoteBeanDao.queryBuilder()
                    .where(TiKuNoteBeanDao.Properties.Id.eq(noteId))
                    .buildDelete().executeDeleteWithoutDetachingEntities()
            result(true)
        } else {
            result(false)
        }
    }
}
