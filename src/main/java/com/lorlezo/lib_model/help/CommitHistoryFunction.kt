/*
 * Applies the combined results of one sync batch to the local greenDAO databases and reports
 * completion with true. The array index says which response each element is, and each element is
 * cast to the DTO type its branch expects, so the caller must combine the requests in exactly this
 * order. Upload confirmations delete the matching local cache rows. Server lists replace the
 * answer, wrong-answer and collection tables for the current type. The last two entries refresh
 * the test map and pass the notes to NoteHelper.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.note.TestMapBean
import com.lorlezo.lib_model.bean.note.TiKuNoteBean
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionBean
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionCacheBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean
import com.lorlezo.lib_model.bean.tiku.UserAnswerCacheBean
import com.lorlezo.lib_model.bean.tiku.WrongAnswerBean
import com.lorlezo.lib_model.bean.tiku.WrongAnswerCacheBean
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionBeanDao
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionCacheBeanDao
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao
import com.lorlezo.lib_model.greendao.gen.TestMapBeanDao
import com.lorlezo.lib_model.greendao.gen.UserAnswerBeanDao
import com.lorlezo.lib_model.greendao.gen.UserAnswerCacheBeanDao
import com.lorlezo.lib_model.greendao.gen.WrongAnswerBeanDao
import com.lorlezo.lib_model.greendao.gen.WrongAnswerCacheBeanDao
import com.lorlezo.lib_model.help.TiKuHelper.getIsHealth
import com.lorlezo.lib_model.help.TiKuHelper.historyCaseType
import com.lorlezo.lib_model.help.TiKuHelper.setTestMapCacheTime
import com.lorlezo.lib_model.help.TiKuHelper.testMapCacheTime
import com.lorlezo.lib_model.help.TiKuHelper.tiKuType
import io.reactivex.functions.Function

/**
 * Handles the zipped server results: 0-2 and 6-8 confirm uploaded cache entries,
 * 3-5 and 9-11 carry the server's records, 12 and 13 the test map and the notes.
 */
internal class CommitHistoryFunction(
    private val listAnswerCase: MutableList<UserAnswerCacheBean>,
    private val listWrongCase: MutableList<WrongAnswerCacheBean>,
    private val listCollCase: MutableList<CollectionQuestionCacheBean>,
    private val listCaseAnswerCase: MutableList<UserAnswerCacheBean>,
    private val listCaseWrongCase: MutableList<WrongAnswerCacheBean>,
    private val listCaseCollCase: MutableList<CollectionQuestionCacheBean>
) : Function<Array<Any>, Boolean> {
    /**
     * Nothing is caught here, so a failed cast or database error goes to the Rx chain instead of a
     * return value. tiKuType and historyCaseType are read from TiKuHelper when apply runs, not
     * when the function is built, so they must still name the types the constructor lists were
     * taken from.
     */
    override fun apply(it: Array<Any>): Boolean {
        // Elements are handled in index order, and each branch acts only on a "200" code, so a
        // failed request leaves its tables as they were.
        it.forEachIndexed { index, objectDto ->
            when (index) {
                0 -> {
                    // The six constructor lists hold the cache entries that were sent. They are
                    // used only to choose which cache rows to delete once the server confirms the
                    // upload.
                    val dto = objectDto as BaseObjectDto<*>
                    if (dto.code == "200") {
                        // Deletes one question_id at a time within the current type, so cache rows
                        // added after the upload list was taken stay queued for the next sync. An
                        // empty list deletes nothing. executeDeleteWithoutDetachingEntities
                        // removes the rows in SQL but leaves any entity objects already loaded in
                        // the session's identity scope.
                        listAnswerCase.forEach { it1 ->
                            SqLiteHelper.getInstance().userDaoSession
                                    .userAnswerCacheBeanDao.queryBuilder()
                                    .where(UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(tiKuType),
                                            UserAnswerCacheBeanDao.Properties.Question_id.eq(it1.question_id)).buildDelete().executeDeleteWithoutDetachingEntities()
                        }
                    }
                }
                // Same per-question cache cleanup as index 0, for the wrong-answer cache.
                1 -> {
                    val dto = objectDto as BaseObjectDto<*>
                    if (dto.code == "200") {
                        listWrongCase.forEach { it1 ->
                            SqLiteHelper.getInstance().userDaoSession
                                    .wrongAnswerCacheBeanDao.queryBuilder()
                                    .where(WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(tiKuType),
                                            WrongAnswerCacheBeanDao.Properties.Question_id.eq(it1.question_id)).buildDelete().executeDeleteWithoutDetachingEntities()
                        }
                    }
                }
                // Same per-question cache cleanup as index 0, for the collection cache.
                2 -> {
                    val dto = objectDto as BaseObjectDto<*>
                    if (dto.code == "200") {
                        listCollCase.forEach { it1 ->
                            SqLiteHelper.getInstance().userDaoSession
                                    .collectionQuestionCacheBeanDao.queryBuilder()
                                    .where(CollectionQuestionCacheBeanDao.Properties.Question_ti_type.eq(tiKuType),
                                            CollectionQuestionCacheBeanDao.Properties.Question_id.eq(it1.question_id)).buildDelete().executeDeleteWithoutDetachingEntities()
                        }
                    }
                }
                3 -> {
                    // The generic element type is not checked by this cast, so a mismatch only
                    // shows when an element is used as UserAnswerCacheBean.
                    val dto = objectDto as BaseListObjectDto<UserAnswerCacheBean>
                    // An empty list counts as no data: the existing table is kept rather than
                    // wiped, so the server cannot empty the table through this path.
                    if (dto.code == "200" && dto.data.isNotEmpty()) {
                        // Clears every answer row of this type before the loop, so afterwards the
                        // table holds only rows rebuilt from the server list.
                        SqLiteHelper.getInstance().userDaoSession
                                .userAnswerBeanDao.queryBuilder().where(UserAnswerBeanDao.Properties.Question_ti_type.eq(tiKuType)).buildDelete().executeDeleteWithoutDetachingEntities()
                        // Each server record is joined to its question in the bank database
                        // through daoSession. unique() returns null when nothing matches and
                        // throws if more than one row does.
                        dto.data.forEach { it1 ->
                            val questionBean = SqLiteHelper.getInstance().daoSession
                                    .questionBeanDao.queryBuilder()
                                    .where(QuestionBeanDao.Properties.QuestionTiType.eq(tiKuType),
                                            QuestionBeanDao.Properties.Question_id.eq(it1.question_id)).build().unique()
                            // Records whose question is missing from the local bank are skipped,
                            // and because the table was already wiped, they are not kept locally.
                            if (questionBean != null) {
                                // Correctness is worked out locally: "1" only when the server
                                // answer string equals the bank answer exactly, otherwise "0". For
                                // example "AB" against "AB" gives "1", and "BA" against "AB" gives
                                // "0". Chapter, year, media, case and unit fields are copied from
                                // the question row, not taken from the server record.
                                SqLiteHelper.getInstance().userDaoSession.userAnswerBeanDao.insertOrReplace(UserAnswerBean(it1, tiKuType,
                                        questionBean.question_type, if (it1.answer == questionBean.answer) "1" else "0", questionBean.chapter_parent_id,
                                        questionBean.chapter_id, questionBean.chapter_disorder_id, questionBean.chapter_disorder_parent_id,
                                        questionBean.year, questionBean.media_id,
                                        questionBean.is_case, questionBean.type, questionBean.unit, questionBean.number
                                ))
                            }
                        }
                    }
                }
                // Same wipe-then-rebuild as index 3, for wrong answers. WrongAnswerBean is built
                // from the type, the server record and the matched question together.
                4 -> {
                    val dto = objectDto as BaseListObjectDto<WrongAnswerCacheBean>
                    // A non-200 code or an empty list leaves the wrong-answer table untouched.
                    if (dto.code == "200"  && dto.data.isNotEmpty()) {
                        SqLiteHelper.getInstance().userDaoSession
                                .wrongAnswerBeanDao.queryBuilder().where(WrongAnswerBeanDao.Properties.Question_ti_type.eq(tiKuType)).buildDelete().executeDeleteWithoutDetachingEntities()
                        dto.data.forEach { it1 ->
                            val questionBean = SqLiteHelper.getInstance().daoSession
                                    .questionBeanDao.queryBuilder()
                                    .where(QuestionBeanDao.Properties.QuestionTiType.eq(tiKuType),
                                            QuestionBeanDao.Properties.Question_id.eq(it1.question_id)).build().unique()
                            if (questionBean != null) {
                                SqLiteHelper.getInstance().userDaoSession.wrongAnswerBeanDao.insertOrReplace(WrongAnswerBean(tiKuType, it1, questionBean))
                            }
                        }
                    }
                }
                // Same wipe-then-rebuild as index 3, for collections.
                5 -> {
                    val dto = objectDto as BaseListObjectDto<CollectionQuestionCacheBean>
                    if (dto.code == "200" && dto.data.isNotEmpty()) {
                        SqLiteHelper.getInstance().userDaoSession
                                .collectionQuestionBeanDao.queryBuilder().where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(tiKuType)).buildDelete().executeDeleteWithoutDetachingEntities()
                        dto.data.forEach { it1 ->
                            val questionBean = SqLiteHelper.getInstance().daoSession
                                    .questionBeanDao.queryBuilder()
                                    .where(QuestionBeanDao.Properties.QuestionTiType.eq(tiKuType),
                                            QuestionBeanDao.Properties.Question_id.eq(it1.question_id)).build().unique()
                            if (questionBean != null) {
                                // Only the question row is passed to CollectionQuestionBean, so of
                                // the server record only its question_id is used, as the lookup
                                // key.
                                SqLiteHelper.getInstance().userDaoSession.collectionQuestionBeanDao.insertOrReplace(CollectionQuestionBean(questionBean))
                            }
                        }
                    }
                }
                // Indices 6 to 8 do what 0 to 2 do, but on caseUserDaoSession with historyCaseType
                // and the listCase lists.
                6 -> {
                    val dto = objectDto as BaseObjectDto<*>
                    if (dto.code == "200") {
                        listCaseAnswerCase.forEach { it1 ->
                            SqLiteHelper.getInstance().caseUserDaoSession
                                    .userAnswerCacheBeanDao.queryBuilder()
                                    .where(UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(historyCaseType),
                                            UserAnswerCacheBeanDao.Properties.Question_id.eq(it1.question_id)).buildDelete().executeDeleteWithoutDetachingEntities()
                        }
                    }
                }
                7 -> {
                    val dto = objectDto as BaseObjectDto<*>
                    if (dto.code == "200") {
                        listCaseWrongCase.forEach { it1 ->
                            SqLiteHelper.getInstance().caseUserDaoSession
                                    .wrongAnswerCacheBeanDao.queryBuilder()
                                    .where(WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(historyCaseType),
                                            WrongAnswerCacheBeanDao.Properties.Question_id.eq(it1.question_id)).buildDelete().executeDeleteWithoutDetachingEntities()
                        }
                    }
                }
                8 -> {
                    val dto = objectDto as BaseObjectDto<*>
                    if (dto.code == "200") {
                        listCaseCollCase.forEach { it1 ->
                            SqLiteHelper.getInstance().caseUserDaoSession
                                    .collectionQuestionCacheBeanDao.queryBuilder()
                                    .where(CollectionQuestionCacheBeanDao.Properties.Question_ti_type.eq(historyCaseType),
                                            CollectionQuestionCacheBeanDao.Properties.Question_id.eq(it1.question_id)).buildDelete().executeDeleteWithoutDetachingEntities()
                        }
                    }
                }
                // Indices 9 to 11 do what 3 to 5 do for case questions. Rows are stored in
                // caseUserDaoSession, and question lookups go to caseDaoSession.
                9 -> {
                    val dto = objectDto as BaseListObjectDto<UserAnswerCacheBean>
                    if (dto.code == "200" && dto.data.isNotEmpty()) {
                        // The delete here is filtered by historyCaseType, like the inserts below,
                        // which are tagged historyCaseType and looked up in caseDaoSession by it.
                        SqLiteHelper.getInstance().caseUserDaoSession
                                .userAnswerBeanDao.queryBuilder().where(UserAnswerBeanDao.Properties.Question_ti_type.eq(historyCaseType)).buildDelete().executeDeleteWithoutDetachingEntities()
                        dto.data.forEach { it1 ->
                            val questionBean = SqLiteHelper.getInstance().caseDaoSession
                                    .questionBeanDao.queryBuilder()
                                    .where(QuestionBeanDao.Properties.QuestionTiType.eq(historyCaseType),
                                            QuestionBeanDao.Properties.Question_id.eq(it1.question_id)).build().unique()
                            if (questionBean != null) {
                                // Same exact-match correctness rule as index 3: equal answer
                                // strings give "1", anything else gives "0".
                                SqLiteHelper.getInstance().caseUserDaoSession.userAnswerBeanDao.insertOrReplace(UserAnswerBean(it1, historyCaseType,
                                        questionBean.question_type, if (it1.answer == questionBean.answer) "1" else "0", questionBean.chapter_parent_id,
                                        questionBean.chapter_id, questionBean.chapter_disorder_id, questionBean.chapter_disorder_parent_id,
                                        questionBean.year, questionBean.media_id,
                                        questionBean.is_case, questionBean.type, questionBean.unit, questionBean.number))
                            }
                        }
                    }
                }
                10 -> {
                    val dto = objectDto as BaseListObjectDto<WrongAnswerCacheBean>
                    if (dto.code == "200" && dto.data.isNotEmpty()) {
                        // Like index 9, this delete filters by historyCaseType, and so does the
                        // delete at index 11.
                        SqLiteHelper.getInstance().caseUserDaoSession
                                .wrongAnswerBeanDao.queryBuilder().where(WrongAnswerBeanDao.Properties.Question_ti_type.eq(historyCaseType)).buildDelete().executeDeleteWithoutDetachingEntities()
                        dto.data.forEach { it1 ->
                            val questionBean = SqLiteHelper.getInstance().caseDaoSession
                                    .questionBeanDao.queryBuilder()
                                    .where(QuestionBeanDao.Properties.QuestionTiType.eq(historyCaseType),
                                            QuestionBeanDao.Properties.Question_id.eq(it1.question_id)).build().unique()
                            if (questionBean != null) {
                                SqLiteHelper.getInstance().caseUserDaoSession.wrongAnswerBeanDao.insertOrReplace(WrongAnswerBean(historyCaseType, it1, questionBean))
                            }
                        }
                    }
                }
                // Collection rebuild for case questions. Records without a matching case question
                // are skipped after the wipe.
                11 -> {
                    val dto = objectDto as BaseListObjectDto<CollectionQuestionCacheBean>
                    if (dto.code == "200" && dto.data.isNotEmpty()) {
                        SqLiteHelper.getInstance().caseUserDaoSession
                                .collectionQuestionBeanDao.queryBuilder().where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(historyCaseType)).buildDelete().executeDeleteWithoutDetachingEntities()
                        dto.data.forEach { it1 ->
                            val questionBean = SqLiteHelper.getInstance().caseDaoSession
                                    .questionBeanDao.queryBuilder()
                                    .where(QuestionBeanDao.Properties.QuestionTiType.eq(historyCaseType),
                                            QuestionBeanDao.Properties.Question_id.eq(it1.question_id)).build().unique()
                            if (questionBean != null) {
                                SqLiteHelper.getInstance().caseUserDaoSession.collectionQuestionBeanDao.insertOrReplace(CollectionQuestionBean(questionBean))
                            }
                        }
                    }
                }
                // Both DTOs are read by fixed position from the array rather than from objectDto,
                // so the array needs at least 14 entries.
                12, 13 -> {
                    val dto1 = it[12] as BaseListObjectDto<TestMapBean>
                    val dto2 = it[13] as BaseListObjectDto<TiKuNoteBean>
                    // Nothing changes unless both requests returned "200", so a failed notes
                    // request also stops the test map update.
                    if (dto1.code == "200" && dto2.code == "200") {
                        val list = dto1.data
                        // The stored cache time is read before the next lines overwrite it, so the
                        // "1" check below uses the value from the earlier sync, not the one just
                        // received.
                        val time = testMapCacheTime
                        // A null or empty time from the server leaves the stored value unchanged.
                        if (!dto1.time.isNullOrEmpty()) {
                            setTestMapCacheTime(tiKuType, dto1.time)
                        }
                        // Only when the earlier stored time equals "1" is the whole test map for
                        // this type cleared first. Otherwise the new items are merged over the
                        // existing rows by insertOrReplace.
                        if (time == "1") {
                            // getDaoSession(tiKuType) chooses the session by type, unlike the
                            // fixed sessions used for the answer tables.
                            SqLiteHelper.getInstance().getDaoSession(tiKuType).testMapBeanDao.queryBuilder().where(TestMapBeanDao.Properties.App_type.eq(tiKuType)).buildDelete()
                                    .executeDeleteWithoutDetachingEntities()
                        }
                        // An empty test map list inserts nothing but still passes on to the note
                        // update below.
                        list.forEach { it1 ->
                            it1.app_type = tiKuType
                            // Setting app_type before the insert makes every stored row match the
                            // App_type filter that the delete above uses on a later run.
                            SqLiteHelper.getInstance().getDaoSession(tiKuType).testMapBeanDao.insertOrReplace(it1)
                        }
                        // getIsHealth decides which NoteHelper routine gets the note list. Both
                        // get the same data and type.
                        if (getIsHealth()) {
                            NoteHelper.editHeathAllNotes(dto2.data, tiKuType)
                        } else {
                            NoteHelper.editAllNotes(dto2.data, tiKuType)
                        }
                    }
                }
            }
        }
        // Returned whenever the loop finishes. Errors surface as exceptions, never as false.
        return true
    }

}
