/*
 * Applies eight server responses to the local greenDAO databases as an RxJava Function8 combiner.
 * The first three responses confirm uploads: for each one with code "200", the matching cached
 * rows from the constructor lists are deleted for the current TiKuHelper.tiKuType. The next three
 * carry the server's answer, wrong-answer and collection lists. Each non-empty list replaces the
 * local table for that type, with each item joined to its question row from the question database.
 * The last two refresh the test map and the notes together, and the function returns true whenever
 * it finishes.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.bean.note.TestMapBean
import com.lorlezo.lib_model.bean.note.TiKuNoteBean
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionBean
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionCacheBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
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
import io.reactivex.functions.Function8

/**
 * The three lists hold the cache beans that were sent upstream; apply casts their elements to
 * UserAnswerCacheBean, WrongAnswerCacheBean and CollectionQuestionCacheBean in that order, so an
 * element of another type throws ClassCastException.
 */
internal class SQLTiKuHelperCommitHistoryCombiner<T1, T2, T3, T4, T5, T6, T7, T8, R> constructor(
    private val listAnswerCase: List<*>,
    private val listWrongCase: List<*>,
    private val listCollCase: List<*>
) : Function8<BaseObjectDto<Any>, BaseObjectDto<Any>,
        BaseObjectDto<Any>, BaseListObjectDto<UserAnswerCacheBean>,
        BaseListObjectDto<WrongAnswerCacheBean>,
        BaseListObjectDto<CollectionQuestionCacheBean>,
        BaseListObjectDto<TestMapBean>,
        BaseListObjectDto<TiKuNoteBean>, Boolean> {
    /**
     * Any exception thrown here, such as a failed cast or a database error, leaves apply without
     * returning and reaches RxJava as an error rather than as a false result.
     */
    @Throws(Exception::class)
    override fun apply(
        t1: BaseObjectDto<Any>,
        t2: BaseObjectDto<Any>,
        t3: BaseObjectDto<Any>,
        t4: BaseListObjectDto<UserAnswerCacheBean>,
        t5: BaseListObjectDto<WrongAnswerCacheBean>,
        t6: BaseListObjectDto<CollectionQuestionCacheBean>,
        t7: BaseListObjectDto<TestMapBean>,
        t8: BaseListObjectDto<TiKuNoteBean>
    ): Boolean {
        // Rows are deleted one by one by type and question id, so cache rows that were not in the
        // uploaded list are kept; the delete runs in SQL without detaching already loaded entities
        // from the session.
        if (t1.code == "200") {
            listAnswerCase.forEach {
                val bean = it as UserAnswerCacheBean
                SqLiteHelper.getInstance().getUserDaoSession().userAnswerCacheBeanDao.queryBuilder()
                    .where(
                        UserAnswerCacheBeanDao.Properties.Question_ti_type.eq(
                            TiKuHelper.tiKuType
                        ),
                        UserAnswerCacheBeanDao.Properties.Question_id.eq(bean.question_id)
                    )
                    .buildDelete().executeDeleteWithoutDetachingEntities()
            }
        }
        // Same per-item cleanup as above, for the wrong-answer cache.
        if (t2.code == "200") {
            listWrongCase.forEach {
                val bean = it as WrongAnswerCacheBean
                SqLiteHelper.getInstance().getUserDaoSession().wrongAnswerCacheBeanDao.queryBuilder()
                    .where(
                        WrongAnswerCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.tiKuType),
                        WrongAnswerCacheBeanDao.Properties.Question_id.eq(bean.question_id)
                    )
                    .buildDelete().executeDeleteWithoutDetachingEntities()
            }
        }
        // Same per-item cleanup, for the collection cache.
        if (t3.code == "200") {
            listCollCase.forEach {
                val bean = it as CollectionQuestionCacheBean
                SqLiteHelper.getInstance().getUserDaoSession().collectionQuestionCacheBeanDao.queryBuilder()
                    .where(
                        CollectionQuestionCacheBeanDao.Properties.Question_ti_type.eq(TiKuHelper.tiKuType),
                        CollectionQuestionCacheBeanDao.Properties.Question_id.eq(bean.question_id)
                    )
                    .buildDelete().executeDeleteWithoutDetachingEntities()
            }
        }
        // The non-empty check means an empty server list leaves the existing local answers
        // untouched instead of clearing them. Otherwise, every answer of this type is removed
        // first and the table is rebuilt from the server data.
        if (t4.code == "200" && t4.data.isNotEmpty()) {
            SqLiteHelper.getInstance().getUserDaoSession()
                .userAnswerBeanDao
                .queryBuilder()
                .where(UserAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.tiKuType))
                .buildDelete().executeDeleteWithoutDetachingEntities()
            t4.data.forEach {
                // Questions come from the question database (getDaoSession), not the user session;
                // unique() gives null when no question matches the type and id.
                val bean =
                    SqLiteHelper.getInstance().getDaoSession().questionBeanDao.queryBuilder()
                        .where(
                            QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.tiKuType),
                            QuestionBeanDao.Properties.Question_id.eq(it.question_id)
                        ).build().unique()
                // Server answers whose question is not present locally are dropped, not stored.
                if (bean != null) {
                    // The correctness flag is exact string equality with the stored answer: "A"
                    // against "A" gives "1", while "AB" against "BA" gives "0".
                    SqLiteHelper.getInstance().getUserDaoSession()
                        .userAnswerBeanDao
                        .insertOrReplace(
                            UserAnswerBean(
                                it,
                                TiKuHelper.tiKuType,
                                bean.question_type,
                                if (it.answer == bean.answer) "1" else "0",
                                bean.chapter_parent_id,
                                bean.chapter_id,
                                bean.chapter_disorder_id,
                                bean.chapter_disorder_parent_id,
                                bean.year,
                                bean.media_id,
                                bean.is_case,
                                bean.type,
                                bean.unit,
                                bean.number
                            )
                        )
                }
            }
        }
        // Same replace-all pattern for wrong answers: clear this type only if the server list is
        // non-empty, then rebuild.
        if (t5.code == "200" && t5.data.isNotEmpty()) {
            SqLiteHelper.getInstance().getUserDaoSession()
                .wrongAnswerBeanDao
                .queryBuilder()
                .where(WrongAnswerBeanDao.Properties.Question_ti_type.eq(TiKuHelper.tiKuType))
                .buildDelete().executeDeleteWithoutDetachingEntities()
            t5.data.forEach {
                val bean =
                    SqLiteHelper.getInstance().getDaoSession().questionBeanDao.queryBuilder()
                        .where(
                            QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.tiKuType),
                            QuestionBeanDao.Properties.Question_id.eq(it.question_id)
                        ).build().unique()
                // The stored row combines the type, the server item and the local question bean.
                if (bean != null) {
                    SqLiteHelper.getInstance().getUserDaoSession()
                        .wrongAnswerBeanDao.insertOrReplace(
                            WrongAnswerBean(
                                TiKuHelper.tiKuType,
                                it,
                                bean
                            )
                        )
                }
            }
        }
        // Same replace-all pattern for collections.
        if (t6.code == "200" && t6.data.isNotEmpty()) {
            SqLiteHelper.getInstance().getUserDaoSession()
                .collectionQuestionBeanDao
                .queryBuilder()
                .where(CollectionQuestionBeanDao.Properties.Question_ti_type.eq(TiKuHelper.tiKuType))
                .buildDelete().executeDeleteWithoutDetachingEntities()
            t6.data.forEach {
                val bean =
                    SqLiteHelper.getInstance().getDaoSession().questionBeanDao.queryBuilder()
                        .where(
                            QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.tiKuType),
                            QuestionBeanDao.Properties.Question_id.eq(it.question_id)
                        ).build().unique()
                // The collection row is built from the local question bean alone; the server item
                // only supplies the question_id used for the lookup.
                if (bean != null) {
                    SqLiteHelper.getInstance().getUserDaoSession()
                        .collectionQuestionBeanDao.insertOrReplace(
                            CollectionQuestionBean(
                                bean
                            )
                        )
                }
            }
        }
        // The test map and notes are updated only when both responses succeed, so one failure
        // skips both.
        if (t7.code == "200" && t8.code == "200") {
            val list = t7.data
            val test_map_cache = TiKuHelper.getTestMapCacheTime()
            if (!t7.time.isNullOrEmpty()) {
                TiKuHelper.setTestMapCacheTime(TiKuHelper.tiKuType, t7.time)
            }
            // Only a previous marker of "1" clears the old test map rows of this type. With any
            // other value, the new rows are merged into the existing ones by insertOrReplace.
            if (test_map_cache == "1") {
                // The test map is stored in a DAO session chosen by the tiku type, not in the
                // shared question or user session.
                SqLiteHelper.getInstance().getDaoSession(TiKuHelper.tiKuType)
                    .testMapBeanDao.queryBuilder()
                    .where(TestMapBeanDao.Properties.App_type.eq(TiKuHelper.tiKuType))
                    .buildDelete().executeDeleteWithoutDetachingEntities()
            }

            list.forEach {
                // Stamping app_type with the current type makes these rows match the delete filter
                // above on a later run.
                it.app_type = TiKuHelper.tiKuType
                SqLiteHelper.getInstance().getDaoSession(TiKuHelper.tiKuType)
                    .testMapBeanDao.insertOrReplace(it)
            }
            // The health flag decides which NoteHelper routine rewrites all notes for this type
            // from t8.data.
            if (TiKuHelper.getIsHealth()) {
                NoteHelper.editHeathAllNotes(t8.data, TiKuHelper.tiKuType)
            } else {
                NoteHelper.editAllNotes(t8.data, TiKuHelper.tiKuType)
            }
        }
        // Failures surface only as thrown exceptions, never as false.
        return true
    }
}
