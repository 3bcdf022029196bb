/*
 * Replaces every saved note of one question-bank type with a freshly supplied list, as an RxJava
 * mapping step that emits true when done. The stored notes whose app type matches are deleted
 * first. Each incoming note is then stamped with the type and current user ID, and given chapter,
 * year and unit values looked up from the question or test-map tables according to its type code.
 * Finally it is written back with insertOrReplace. The user DAO session holds the notes, while the
 * question, chapter and test-map lookups read the content DAO sessions.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.bean.note.TiKuNoteBean
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao
import com.lorlezo.lib_model.greendao.gen.TestMapBeanDao
import com.lorlezo.lib_model.greendao.gen.TiKuNoteBeanDao
import com.lorlezo.lib_model.util.UserUtils
import io.reactivex.functions.Function
import java.util.regex.Pattern

/**
 * Holds only the bank type string; every query and every note written by apply is scoped to it.
 */
internal class GetAllNotesNoteListFunction(val tikuType: String) : Function<List<TiKuNoteBean>, Boolean> {
    /**
     * Mutates the beans in t in place before saving them, so callers see the filled-in fields
     * afterwards.
     */
    override fun apply(t: List<TiKuNoteBean>): Boolean {
        LogUtils.e("liming","o2--map--"+t.size)
        val daoSession = SqLiteHelper.getInstance().getUserDaoSession(tikuType)
        // Collects the existing notes of this bank type so they can be cleared before the new set
        // is stored.
        val mBeans = daoSession.tikuNoteBeanDao.queryBuilder()
                .where(TiKuNoteBeanDao.Properties.App_type.eq(tikuType))
                .list()
        // When this is null the whole block, including saving t, is skipped, yet apply still
        // returns true.
        if (mBeans != null) {
            // Deletes row by row; notes of other bank types in the same session are left
            // untouched.
            for (bean in mBeans) {
                SqLiteHelper.getInstance().getUserDaoSession(tikuType).tikuNoteBeanDao.delete(bean)
            }
            for (bean in t) {
                bean.app_type = tikuType
                bean.user_id = UserUtils.getUserID()
                val questionId = bean.question_id
                // Defaults apply to any note whose type matches no branch below: source type "1"
                // and empty chapter, year and unit fields.
                var source_type = "1"
                var chapterId = ""
                var chapterParentId = ""
                var chapterDisorderId = ""
                var chapterDisorderParentId = ""
                var year = ""
                var unit = ""
                // Type codes "1" and "2" read from the question table, "3" and "4" from the
                // test-map table, and "5" from the test-map table of the no-argument session.
                when (bean.type) {
                    "1" -> {
                        // In greenDAO, unique() returns null when no row matches and throws if
                        // more than one matches, so duplicate question IDs under one type would
                        // fail this call.
                        val mQBean = SqLiteHelper.getInstance().getDaoSession(tikuType).questionBeanDao.queryBuilder().where(
                                QuestionBeanDao.Properties.Question_id.eq(questionId),
                                QuestionBeanDao.Properties.QuestionTiType.eq(tikuType)
                        ).unique()
                        if (mQBean != null) {
                            // In the health branch the disorder fields stay empty, and year and
                            // unit come only from parsing the question number.
                            if (TiKuHelper.getIsHealth(tikuType)) {
                                chapterId = mQBean.chapter_id
                                chapterParentId = mQBean.chapter_parent_id
                                val number = mQBean.number
                                // For example "2019A12-B3" gives group 1 "2019" and group 2
                                // "A12-B"; the trailing "3" is matched but not kept.
                                val pattern = Pattern.compile("^(\\d{4})(\\w\\d+-\\w)(\\d+)$")
                                val matcher = pattern.matcher(number)
                                // If the number does not match, year and unit stay empty and the
                                // chapter stays as read from the question.
                                if (matcher.find()) {
                                    year = matcher.group(1)
                                    unit = matcher.group(2)
                                    // Looked up in the no-argument session, not the one for
                                    // tikuType; a matching chapter row overrides the question's
                                    // own chapter IDs.
                                    val cBean = SqLiteHelper.getInstance().getDaoSession().chapterBeanDao.queryBuilder().where(
                                            ChapterBeanDao.Properties.Year.eq(year),
                                            ChapterBeanDao.Properties.Unit.eq(unit)
                                    ).unique()
                                    if (cBean != null) {
                                        chapterId = cBean.chapter_id
                                        chapterParentId = cBean.parent_id
                                    }
                                }
                            } else {
                                // Copies all six placement fields straight from the question; a
                                // null unit is stored as an empty string.
                                chapterId = mQBean.chapter_id
                                chapterParentId = mQBean.chapter_parent_id
                                chapterDisorderId = mQBean.chapter_disorder_id
                                chapterDisorderParentId = mQBean.chapter_disorder_parent_id
                                year = mQBean.year
                                unit = mQBean.unit ?: ""
                            }
                        }
                        source_type = "1"
                    }
                    "2" -> {
                        // Same lookup and field mapping as type "1".
                        val mQBean = SqLiteHelper.getInstance().getDaoSession(tikuType).questionBeanDao.queryBuilder().where(
                                QuestionBeanDao.Properties.Question_id.eq(questionId),
                                QuestionBeanDao.Properties.QuestionTiType.eq(tikuType)
                        ).unique()
                        if (mQBean != null) {
                            if (TiKuHelper.getIsHealth(tikuType)) {
                                chapterId = mQBean.chapter_id
                                chapterParentId = mQBean.chapter_parent_id
                                val number = mQBean.number
                                val pattern = Pattern.compile("^(\\d{4})(\\w\\d+-\\w)(\\d+)$")
                                val matcher = pattern.matcher(number)
                                if (matcher.find()) {
                                    year = matcher.group(1)
                                    unit = matcher.group(2)
                                    val cBean = SqLiteHelper.getInstance().getDaoSession().chapterBeanDao.queryBuilder().where(
                                            ChapterBeanDao.Properties.Year.eq(year),
                                            ChapterBeanDao.Properties.Unit.eq(unit)
                                    ).unique()
                                    if (cBean != null) {
                                        chapterId = cBean.chapter_id
                                        chapterParentId = cBean.parent_id
                                    }
                                }
                            } else {
                                chapterId = mQBean.chapter_id
                                chapterParentId = mQBean.chapter_parent_id
                                chapterDisorderId = mQBean.chapter_disorder_id
                                chapterDisorderParentId = mQBean.chapter_disorder_parent_id
                                year = mQBean.year
                                unit = mQBean.unit ?: ""
                            }
                        }
                        source_type = "1"
                    }
                    "3" -> {
                        // Only the chapter pair is filled from the test-map row; disorder, year
                        // and unit stay empty.
                        val tbBean = SqLiteHelper.getInstance().getDaoSession(tikuType).testMapBeanDao.queryBuilder().where(
                                TestMapBeanDao.Properties.App_type.eq(tikuType),
                                TestMapBeanDao.Properties.Question_id.eq(questionId)
                        ).unique()
                        if (tbBean != null) {
                            chapterId = tbBean.chapter_id
                            chapterParentId = tbBean.chapter_parent_id
                        }
                        // Types "3" and "4" share source type "2".
                        source_type = "2"
                    }
                    "4" -> {
                        val xcBean = SqLiteHelper.getInstance().getDaoSession(tikuType).testMapBeanDao.queryBuilder().where(
                                TestMapBeanDao.Properties.App_type.eq(tikuType),
                                TestMapBeanDao.Properties.Question_id.eq(questionId)
                        ).unique()
                        if (xcBean != null) {
                            chapterId = xcBean.chapter_id
                            chapterParentId = xcBean.chapter_parent_id
                        }
                        source_type = "2"
                    }
                    "5" -> {
                        // Unlike types "3" and "4", this reads the no-argument session while still
                        // filtering on tikuType.
                        val bBean = SqLiteHelper.getInstance().getDaoSession().testMapBeanDao.queryBuilder().where(
                                TestMapBeanDao.Properties.App_type.eq(tikuType),
                                TestMapBeanDao.Properties.Question_id.eq(questionId)
                        ).unique()
                        if (bBean != null) {
                            chapterId = bBean.chapter_id
                            chapterParentId = bBean.chapter_parent_id
                        }
                        source_type = "3"
                    }
                }
                // Every field is assigned even when no lookup matched, so stale values carried in
                // by the incoming bean are overwritten with the empty defaults.
                bean.source_type = source_type
                bean.chapter_id = chapterId
                bean.chapter_parent_id = chapterParentId
                bean.chapter_disorder_id = chapterDisorderId
                bean.chapter_disorder_parent_id = chapterDisorderParentId
                bean.year = year
                bean.unit = unit
                //全部存起来
                SqLiteHelper.getInstance().getUserDaoSession(tikuType).tikuNoteBeanDao.insertOrReplace(bean)
            }
        }
        // True is returned on every path that completes; a failing query throws instead of
        // returning false.
        return true
    }

}
