/*
 * Builds the test-center notes tree by matching note parent ids against the chapter data from
 * NoteHelper. Each match becomes a parent item. Its children are the sub-chapters that have at
 * least one note, each carrying its note count and sorted by numeric chapter id. The parent's
 * number comes from a separate per-parent count. The Int input is not used.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.SubjectItemBean
import com.lorlezo.lib_model.bean.tiku.TestCenterCateChapterBean

import io.reactivex.functions.Function

/**
 * 数据转换
 */
internal object TestNotesMapper : Function<Int, ArrayList<SubjectItemBean>> {
    override fun apply(t: Int): ArrayList<SubjectItemBean> {
        val allNoteParentIds: List<String>? = NoteHelper.getTestParentIdList()
        val testCenterBeans: ArrayList<TestCenterCateChapterBean>? = NoteHelper.getTestChapterData()

        //处理两边的数据，计算出笔记数量
        val firstDataList = ArrayList<SubjectItemBean>()
        // If either source is null, the result is empty.
        if (testCenterBeans != null && allNoteParentIds != null) {
            // Output follows the order of allNoteParentIds, and a parent id that matches several
            // categories yields one item per match.
            allNoteParentIds.forEach { parentId ->
                testCenterBeans.forEach { cate ->
                    if (cate.chapter_id == parentId){
                        val firstDataBean = SubjectItemBean()
                        firstDataBean.title = cate.title
                        firstDataBean.chapter_id = parentId
                        val secondDataList = ArrayList<SubjectItemBean>()
                        cate.chapter_list.forEach { two ->
                            if (NoteHelper.getTestNoteCountByChapterId(two.chapter_id).toInt() > 0){
                                val secondDataBean = SubjectItemBean()
                                secondDataBean.title = two.title
                                secondDataBean.number = NoteHelper.getTestNoteCountByChapterId(two.chapter_id).toInt()
                                secondDataBean.chapter_id = two.chapter_id
                                secondDataList.add(secondDataBean)
                            }
                        }
                        //排序
                        try {
                            if (secondDataList.size > 1) {
                                secondDataList.sortWith(TestNotesChapterIdComparator())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        firstDataBean.twoList = secondDataList
                        firstDataBean.number = NoteHelper.getTestNoteCountByParentId(parentId).toInt()
                        firstDataList.add(firstDataBean)
                    }
                }
            }
        }
        return firstDataList
    }
}
