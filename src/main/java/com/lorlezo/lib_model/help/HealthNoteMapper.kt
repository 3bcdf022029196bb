/*
 * Turns an AddNoteResult into a TiKuNoteBean, fills in chapter, year, unit and source type from
 * local question data, and saves it to the user database. It works as an RxJava Function: the Int
 * input is ignored, and the Boolean result says whether the save finished without an exception.
 * Note types "1" and "2" look up the question and may replace its chapter ids with those of a
 * chapter matched by year and unit. Types "3" and "4" take chapter ids from the test map. Any
 * other type keeps the empty defaults.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.note.AddNoteResult
import com.lorlezo.lib_model.bean.note.TiKuNoteBean
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao
import com.lorlezo.lib_model.greendao.gen.TestMapBeanDao
import com.lorlezo.lib_model.util.UserUtils

import io.reactivex.functions.Function

@Suppress("UNCHECKED_CAST")
internal class HealthNoteMapper(private val data: AddNoteResult?) : Function<Int, Boolean> {
    /**
     * Any exception is caught below and returned as false instead of an error in the stream. This
     * includes the NullPointerException from data!! when data is null.
     */
    override fun apply(it: Int): Boolean {
        try {
            val tiKuNoteBean = TiKuNoteBean()
            tiKuNoteBean.id = data!!.id
            tiKuNoteBean.type = data.type
            tiKuNoteBean.question_id = data.question_id
            tiKuNoteBean.user_id = UserUtils.getUserID()
            tiKuNoteBean.app_type = TiKuHelper.getTiKuType()
            tiKuNoteBean.comment_content = data.comment_content
            tiKuNoteBean.comment_id = data.comment_id
            tiKuNoteBean.comment_img = data.comment_img
            tiKuNoteBean.content = data.content
            tiKuNoteBean.ctime = data.ctime
            tiKuNoteBean.time = data.time
            // These defaults are stored whenever no lookup matches or the type is not one of the
            // listed cases.
            var chapterId = ""
            var chapterParentId = ""
            var unit = ""
            var year = ""
            var sourceType = "1"
            when (tiKuNoteBean.type) {
                "1", "2" -> {
                    // greenDAO's unique() returns null when no row matches and throws when more
                    // than one matches; a throw here ends in the catch and a false result.
                    val beanTemp = SqLiteHelper.getInstance().getDaoSession().questionBeanDao.queryBuilder()
                            .where(QuestionBeanDao.Properties.Question_id.eq(tiKuNoteBean.question_id),
                                    QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.getTiKuType()))
                            .unique()
                    if (beanTemp != null) {
                        chapterId = beanTemp.chapter_id
                        chapterParentId = beanTemp.chapter_parent_id
                        val number = beanTemp.number
                        // question number: 4-digit year, unit, index
                        val pattern2 = "^(\\d{4})(\\w\\d+-\\w)(\\d+)$".toPattern()
                        // Example: the number "2019A1-B12" gives year "2019", unit "A1-B" and
                        // index "12". find() with both anchors needs the whole string to match;
                        // otherwise year and unit stay empty.
                        val matcher2 = pattern2.matcher(number)
                        if (matcher2.find()) {
                            year = matcher2.group(1)
                            unit = matcher2.group(2)
                            val chapterBean = SqLiteHelper.getInstance().getDaoSession().chapterBeanDao.queryBuilder()
                                    .where(ChapterBeanDao.Properties.Year.eq(year),
                                            ChapterBeanDao.Properties.Unit.eq(unit))
                                    .unique()
                            // If no chapter matches year and unit, chapterBean is null and the
                            // question's own chapter ids are kept.
                            if (chapterBean != null) {
                                chapterId = chapterBean.chapter_id
                                chapterParentId = chapterBean.parent_id
                            }
                        }
                    }
                }
                "3", "4" -> {
                    val mapBean = SqLiteHelper.getInstance().getDaoSession().testMapBeanDao.queryBuilder()
                            .where(TestMapBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                                    TestMapBeanDao.Properties.Question_id.eq(tiKuNoteBean.question_id))
                            .unique()
                    if (mapBean != null) {
                        chapterId = mapBean.chapter_id
                        chapterParentId = mapBean.chapter_parent_id
                    }
                    // The source type becomes "2" even when no test map row was found.
                    sourceType = "2"
                }
                "5" -> {
                    sourceType = "3"
                }
            }
            tiKuNoteBean.chapter_id = chapterId
            tiKuNoteBean.chapter_parent_id = chapterParentId
            // The disorder chapter ids are always stored as empty strings.
            tiKuNoteBean.chapter_disorder_id = ""
            tiKuNoteBean.chapter_disorder_parent_id = ""
            tiKuNoteBean.year = year
            tiKuNoteBean.unit = unit
            tiKuNoteBean.source_type = sourceType
            // insertOrReplace overwrites any stored note with the same primary key, so saving the
            // same note twice updates it.
            SqLiteHelper.getInstance().getUserDaoSession().tikuNoteBeanDao.insertOrReplace(tiKuNoteBean)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
