/*
 * Turns an AddNoteResult into a TiKuNoteBean and saves it in the user database, as an RxJava
 * mapping step. It first copies the result's fields. It then looks up the chapter, year and unit
 * the note belongs to: types "1" and "2" search the question table, and types "3" and "4" search
 * the test map table, both filtered by the current TiKuHelper type. Finally it sets source_type
 * from the type and inserts or replaces the record, returning false if any step throws.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.note.AddNoteResult
import com.lorlezo.lib_model.bean.note.TiKuNoteBean
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao
import com.lorlezo.lib_model.greendao.gen.QuestionBeanDao
import com.lorlezo.lib_model.greendao.gen.TestMapBeanDao
import com.lorlezo.lib_model.util.UserUtils

import io.reactivex.functions.Function

import java.util.regex.Pattern

/**
 * Every apply call builds its note from this same result object.
 */
class SaveNoteMapper(private val data: AddNoteResult) : Function<@JvmSuppressWildcards Int, Boolean> {

    override fun apply(it: Int): Boolean {
        try {
            val bean = TiKuNoteBean()
            bean.id = data.id
            bean.type = data.type
            bean.question_id = data.question_id
            bean.user_id = UserUtils.userID
            bean.source_type = if (bean.type == "1" || bean.type == "2") "1" else "2"
            bean.app_type = TiKuHelper.getTiKuType()
            bean.comment_content = data.comment_content
            bean.comment_id = data.comment_id
            bean.comment_img = data.comment_img
            bean.content = data.content
            bean.ctime = data.ctime
            bean.time = data.time

            // These start empty, so any other type, or a lookup that finds no row, stores empty
            // strings in the chapter, disorder, year and unit columns.
            var chapter_parent_id = ""
            var chapter_id = ""
            var chapter_disorder_id=""
            var chapter_disorder_parent_id=""
            var year = ""
            var unit = ""

            when (bean.type) {
                "1", "2" -> {
                    // unique() expects at most one question with this id and type; greenDAO throws
                    // if more match, and the catch below turns that into false.
                    val unique = SqLiteHelper.getInstance().getDaoSession().questionBeanDao.queryBuilder().where(
                        QuestionBeanDao.Properties.Question_id.eq(bean.question_id),
                        QuestionBeanDao.Properties.QuestionTiType.eq(TiKuHelper.getTiKuType())
                    ).unique()
                    if (unique != null) {
                        // Here the question's chapter ids act as a fallback, replaced only when
                        // the number parses and a matching chapter row exists; the disorder ids
                        // stay empty.
                        if (TiKuHelper.getIsHealth()){
                            chapter_id=unique.chapter_id
                            chapter_parent_id=unique.chapter_parent_id
                            // The question number holds the year and unit; use them to look up the chapter
                            val number = unique.number
                            // Group 1 is four digits, group 2 a word character, digits, a hyphen
                            // and a word character, and group 3 the trailing digits; e.g.
                            // "2020A1-B12" gives year "2020" and unit "A1-B".
                            val pattern = "^(\\d{4})(\\w\\d+-\\w)(\\d+)$"
                            val r = Pattern.compile(pattern);
                            val m = r.matcher(number);
                            // If the number does not match, year and unit stay empty while the
                            // question's own chapter ids are kept.
                            if (m.find()) {
                                year = m.group(1)
                                unit = m.group(2)
                                val chapterBean = SqLiteHelper.getInstance().getDaoSession().chapterBeanDao.queryBuilder().where(
                                    ChapterBeanDao.Properties.Year.eq(year),
                                    ChapterBeanDao.Properties.Unit.eq(unit)
                                ).unique()
                                if (chapterBean != null) {
                                    chapter_id=chapterBean.chapter_id
                                    chapter_parent_id=chapterBean.parent_id
                                }
                            }
                        }else{
                            chapter_id = unique.chapter_id
                            chapter_parent_id = unique.chapter_parent_id
                            // Nullable columns fall back to empty strings so these note fields
                            // never hold null; year is copied without a fallback.
                            chapter_disorder_id = unique.chapter_disorder_id ?: ""
                            chapter_disorder_parent_id = unique.chapter_disorder_parent_id ?: ""
                            year = unique.year
                            unit = unique.unit ?: ""
                        }
                    }
                }
                "3", "4" -> {
                    // Test-map rows supply only chapter ids, so year, unit and the disorder ids
                    // stay empty for these types.
                    val unique = SqLiteHelper.getInstance().getDaoSession().testMapBeanDao.queryBuilder().where(
                        TestMapBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                        TestMapBeanDao.Properties.Question_id.eq(bean.question_id)
                    ).unique()
                    if (unique != null) {
                        chapter_id = unique.chapter_id
                        chapter_parent_id = unique.chapter_parent_id
                    }
                }
            }

            bean.chapter_id = chapter_id
            bean.chapter_parent_id = chapter_parent_id
            bean.chapter_disorder_id=chapter_disorder_id
            bean.chapter_disorder_parent_id=chapter_disorder_parent_id
            bean.year = year
            bean.unit = unit

            // This overrides the value set earlier: types 1–2 map to "1", 3–4 to "2", 5 to "3",
            // and any other type keeps "1".
            bean.source_type = "1"
            when (bean.type) {
                "1" -> {
                    bean.source_type = "1"
                }
                "2" -> {
                    bean.source_type = "1"
                }
                "3" -> {
                    bean.source_type = "2"
                }
                "4" -> {
                    bean.source_type = "2"
                }
                "5" -> {
                    bean.source_type = "3"
                }
            }
            // insertOrReplace overwrites an existing note with the same key, so saving the same
            // result twice leaves a single row.
            SqLiteHelper.getInstance().getUserDaoSession().tikuNoteBeanDao.insertOrReplace(bean)
            return true
        } catch (e: Exception) {
            // Failures in the queries or the insert end here, so apply returns false instead of
            // passing the error into the stream.
            e.printStackTrace()
        }
        return false
    }
}
