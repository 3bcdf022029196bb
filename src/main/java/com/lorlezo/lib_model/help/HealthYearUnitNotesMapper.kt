/*
 * Builds a two-level notes list grouped by year and unit. For each parent chapter id that has
 * notes, it looks up the top-level chapter row (parent id "0") of the current bank type in the
 * question-bank database. It then loads that chapter's notes from the user database that have
 * source type "1" and a non-empty year and unit, and groups and counts them by chapter id. Each
 * group becomes a child item titled from its matching chapter row, and the parent's number is the
 * sum of its children. The Int input is not used.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.note.TiKuNoteBean
import com.lorlezo.lib_model.bean.tiku.ChapterBean
import com.lorlezo.lib_model.bean.tiku.SubjectItemBean
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao
import com.lorlezo.lib_model.greendao.gen.TiKuNoteBeanDao

import io.reactivex.functions.Function

/**
 * 卫生资格年，单元笔记，笔记列表
 */
internal object HealthYearUnitNotesMapper : Function<Int, ArrayList<SubjectItemBean>> {
    override fun apply(t: Int): ArrayList<SubjectItemBean> {
        val subjectItemBeans = ArrayList<SubjectItemBean>()
        // A null id list from NoteHelper gives an empty result; each id serves as the parent
        // chapter id in both queries below.
        val allNoteParentChapterIds: List<String>? = NoteHelper.getHealthYearParentChapterIdFromNote()
        allNoteParentChapterIds?.forEach {
            // unique() gives null when no row matches, so ids without a top-level chapter of the
            // current bank type are skipped.
            val firstBean: ChapterBean? = SqLiteHelper.getInstance().daoSession
                    .chapterBeanDao
                    .queryBuilder()
                    .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.getTiKuType()),
                            ChapterBeanDao.Properties.Chapter_id.eq(it),
                            ChapterBeanDao.Properties.Parent_id.eq("0")
                    ).build()?.unique()
            if (firstBean != null) {
                val firstDataBean = SubjectItemBean()
                firstDataBean.title = firstBean.title
                firstDataBean.chapter_id = firstBean.chapter_id

                //将笔记按照年、单元聚合计数
                val examTypeBeanList: List<TiKuNoteBean> =
                        SqLiteHelper.getInstance().userDaoSession.tikuNoteBeanDao
                                .queryBuilder()
                                .where(TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                                        TiKuNoteBeanDao.Properties.Source_type.eq("1"),
                                        TiKuNoteBeanDao.Properties.Year.notEq(""),
                                        TiKuNoteBeanDao.Properties.Unit.notEq(""),
                                        TiKuNoteBeanDao.Properties.Chapter_parent_id.eq(it)
                                ).list()

                // A chapter id is added here only once a matching chapter row has been found for
                // it.
                val yearUnitSet = HashMap<String, ChapterBean?>()
                val yearUnitCountMap = HashMap<String, Int>()
                examTypeBeanList.forEach { examTypeBean ->
                    val unitId = examTypeBean.chapter_id
                    val chapterParentId = examTypeBean.chapter_parent_id
                    val unit = examTypeBean.unit
                    val year = examTypeBean.year
                    // The first note for a chapter id triggers one lookup. If no row matches its
                    // year, unit and parent, the id stays absent, so every later note with that id
                    // repeats the lookup and none of them is counted.
                    if (yearUnitSet[unitId] == null) {
                        val chapterBean = SqLiteHelper.getInstance().daoSession.chapterBeanDao
                                .queryBuilder()
                                .where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.getTiKuType()),
                                        ChapterBeanDao.Properties.Unit.eq(unit),
                                        ChapterBeanDao.Properties.Year.eq(year),
                                        ChapterBeanDao.Properties.Parent_id.eq(chapterParentId),
                                        ChapterBeanDao.Properties.Chapter_id.eq(unitId)).unique()
                        if (chapterBean != null) {
                            yearUnitSet[unitId] = chapterBean
                            yearUnitCountMap[unitId] = 1
                        }
                    } else {
                        // Each later note for a known id adds one, so three notes with chapter id
                        // "12" end with a count of 3.
                        yearUnitCountMap[unitId] =
                                ((yearUnitCountMap[unitId])?:0) + 1
                    }
                }
                val yearUnitList = ArrayList<SubjectItemBean>()
                var allNum = 0
                // HashMap iteration order is unspecified, so the children are not sorted.
                yearUnitSet.forEach { entry ->
                    val chapterBean = entry.value
                    val dataBean = SubjectItemBean()
                    dataBean.chapter_id = entry.key
                    dataBean.number = yearUnitCountMap[entry.key]?:0
                    dataBean.title = chapterBean?.title
                    allNum += dataBean.number
                    yearUnitList.add(dataBean)
                }
                // For example, children counted 3 and 2 give the parent a number of 5; only notes
                // whose chapter row was found are included.
                firstDataBean.number = allNum
                firstDataBean.twoList = yearUnitList
                subjectItemBeans.add(firstDataBean)
            }
        }
        return subjectItemBeans
    }

}
