package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.ChapterBean
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao

/**
 * Reads the chapter tree of the current question bank from its local chapter table.
 * chapter_type "1" rows are year papers (their children are units); other rows are subject chapters.
 * Top-level rows have parent_id "0".
 */
object ChapterHelper {

    private const val ROOT_ID = "0"
    private const val YEAR_TYPE = "1"

    private fun chapterDao(): ChapterBeanDao = SqLiteHelper.getInstance().daoSession.chapterBeanDao

    /** All chapters of the given question type, in sort order. */
    private fun chaptersOf(questionType: String): List<ChapterBean> =
            chapterDao().queryBuilder()
                    .where(ChapterBeanDao.Properties.QuestionType.eq(questionType))
                    .orderRaw("sort+0,chapter_id+0")
                    .build()
                    .list()

    /**
     * The subject (non year-paper) chapters of the given question type, each parent before its
     * children, paired with the 1-based position of its top-level chapter.
     */
    private fun subjectTree(questionType: String): List<Pair<ChapterBean, Int>> {
        val subjects = chaptersOf(questionType).filter { it.chapter_type != YEAR_TYPE }
        val children = subjects.groupBy { it.parent_id ?: ROOT_ID }
        val ids = subjects.map { it.chapter_id }.toSet()
        val result = ArrayList<Pair<ChapterBean, Int>>()
        fun visit(bean: ChapterBean, part: Int) {
            result.add(bean to part)
            children[bean.chapter_id]?.forEach { if (it !== bean) visit(it, part) }
        }
        // Rows whose parent is missing from the table are treated as top-level.
        subjects.filter { it.parent_id == null || it.parent_id == ROOT_ID || it.parent_id !in ids }
                .forEachIndexed { index, top -> visit(top, index + 1) }
        return result
    }

    private fun chapterMap(bean: ChapterBean): HashMap<String, String> = hashMapOf(
            "chapter_id" to (bean.chapter_id ?: ""),
            "parent_id" to (bean.parent_id ?: ""),
            "name" to (bean.title ?: "")
    )

    /**
     * The chapter's ancestor at each level, indexed by ChapterBean.TYPE_*_LEVEL: the top-level
     * chapter (the year paper of a unit) and the chapter one level below it. A chapter that sits
     * above a level, or is not in the table, stands for that level itself.
     */
    fun getChapterCombinationId(chapterId: String): List<String> {
        val path = ArrayList<String>()
        val dao = chapterDao()
        val tikuType = TiKuHelper.getTiKuType()
        var id: String? = chapterId
        // Walks up parent_id; the visited check stops on a cycle in bad data.
        while (!id.isNullOrEmpty() && id != ROOT_ID && id !in path) {
            path.add(0, id)
            val bean = dao.queryBuilder()
                    .where(ChapterBeanDao.Properties.QuestionType.eq(tikuType),
                            ChapterBeanDao.Properties.Chapter_id.eq(id))
                    .limit(1)
                    .build()
                    .unique() ?: break
            id = bean.parent_id
        }
        if (path.isEmpty()) path.add(chapterId)
        val levels = arrayOf(chapterId, chapterId)
        levels[ChapterBean.TYPE_YEAR_PAPER_LEVEL] = path[0]
        levels[ChapterBean.TYPE_TEST_PART_LEVEL] = path.getOrElse(1) { chapterId }
        return levels.toList()
    }

    /**
     * The subject chapters of the given question type as maps of chapter_id, parent_id, name and
     * part: the 1-based position of the chapter's top-level chapter, the exam part it belongs to.
     */
    fun getChapterQuestionFilter(questionType: String): List<Map<String, String>> =
            subjectTree(questionType).map { (bean, part) ->
                chapterMap(bean).apply { put("part", part.toString()) }
            }

    /** The subject chapter tree of the current question bank as maps of chapter_id, parent_id and name. */
    fun getKnowledgePart(): List<Map<String, String>> =
            subjectTree(TiKuHelper.getTiKuType()).map { chapterMap(it.first) }

    /**
     * One section per top-level year paper of the current question bank: section (its id),
     * section_name (its title) and sub_chapter, the comma-joined ids and years of the paper and
     * its units.
     */
    fun getTypeTestDetail(): List<Map<String, String>> {
        val years = chaptersOf(TiKuHelper.getTiKuType()).filter { it.chapter_type == YEAR_TYPE }
        return years.filter { it.parent_id == null || it.parent_id == ROOT_ID }.map { paper ->
            val sub = LinkedHashSet<String>()
            (listOf(paper) + years.filter { it.parent_id == paper.chapter_id }).forEach {
                if (!it.chapter_id.isNullOrEmpty()) sub.add(it.chapter_id)
                if (!it.year.isNullOrEmpty()) sub.add(it.year)
            }
            mapOf(
                    "section" to (paper.chapter_id ?: ""),
                    "section_name" to (paper.title ?: ""),
                    "sub_chapter" to sub.joinToString(",")
            )
        }
    }

    /** The current question bank's chapters of the given chapter_type ("1": year papers and their units). */
    fun getHomeChapterYearUnit(chapterType: String): List<ChapterBean> =
            chaptersOf(TiKuHelper.getTiKuType()).filter { it.chapter_type == chapterType }
}
