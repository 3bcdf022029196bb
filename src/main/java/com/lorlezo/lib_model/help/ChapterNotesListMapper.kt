/*
 * Builds a two-level list of chapters that hold the user's notes, returning it from an RxJava
 * Function whose Int input is never read. For each parent chapter id from NoteHelper, the parent
 * chapter is read from the question database, the user's notes under it are read from the user
 * database, and those notes are grouped and counted per child chapter. Each parent item carries
 * its children in twoList and the sum of their counts in number. The isDisorder flag picks the
 * random-order question type and the disorder chapter id columns instead of the regular ones.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.ChapterBean
import com.lorlezo.lib_model.bean.tiku.SubjectItemBean
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao
import com.lorlezo.lib_model.greendao.gen.TiKuNoteBeanDao

import io.reactivex.functions.Function

internal class ChapterNotesListMapper<T, R>(private val isDisorder: Boolean) : Function<Int, ArrayList<SubjectItemBean>> {
    override fun apply(t: Int): ArrayList<SubjectItemBean> {
        val tempOneList = arrayListOf<SubjectItemBean>()
        // A null result from NoteHelper skips the loop, so an empty list is returned.
        NoteHelper.getChapterParentFromNote(isDisorder)?.forEach {
            val queryBuilder = SqLiteHelper.getInstance().daoSession.chapterBeanDao.queryBuilder()
            // A parent id with no matching chapter row adds nothing to the result.
            val parent = queryBuilder.where(ChapterBeanDao.Properties.QuestionType.eq(if (isDisorder) TiKuHelper.getRandomTiKuType() else TiKuHelper.getTiKuType()),
                    ChapterBeanDao.Properties.Chapter_id.eq(it)).build().unique()
            if (parent != null) {
                val mSubjectItemBean = SubjectItemBean()
                mSubjectItemBean.title = parent.title
                mSubjectItemBean.chapter_id = parent.chapter_id
                var num = 0
                // Notes are filtered by the regular question type in both modes; only the parent
                // id column follows isDisorder.
                val query = SqLiteHelper.getInstance().userDaoSession.tikuNoteBeanDao.queryBuilder().where(
                        TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                        TiKuNoteBeanDao.Properties.Source_type.eq("1"),
                        if (isDisorder) TiKuNoteBeanDao.Properties.Chapter_disorder_parent_id.eq(it) else TiKuNoteBeanDao.Properties.Chapter_parent_id.eq(it)
                ).list()
                // Group the notes by chapter and count how many each chapter holds
                val mHashMap = HashMap<String, ChapterBean?>()
                val mCountHashMap = HashMap<String, Int>()
                // The first note for a chapter id looks up that chapter and sets its count to 1,
                // and later notes with the same id add one each. For example, notes in chapters A,
                // A, B give A=2 and B=1.
                query?.forEach { mTiKuNote ->
                    val id = if (isDisorder) mTiKuNote.chapter_disorder_id else mTiKuNote.chapter_id
                    val parentId = if (isDisorder) mTiKuNote.chapter_disorder_parent_id else mTiKuNote.chapter_parent_id
                    if (mHashMap[id] == null) {
                        val unique = SqLiteHelper.getInstance().daoSession.chapterBeanDao.queryBuilder().where(
                                ChapterBeanDao.Properties.QuestionType.eq(if (isDisorder) TiKuHelper.getRandomTiKuType() else TiKuHelper.getTiKuType()),
                                ChapterBeanDao.Properties.Chapter_id.eq(id),
                                ChapterBeanDao.Properties.Parent_id.eq(parentId)
                        ).unique()
                        mHashMap[id] = unique
                        mCountHashMap[id] = 1
                    } else {
                        val mCount = (mCountHashMap[id] ?: 0) + 1
                        mCountHashMap[id] = mCount
                    }
                }
                val tempTwoList = arrayListOf<SubjectItemBean>()
                // Only chapters whose lookup found a row become children, and num sums their
                // counts; with A=2 and B=1 the parent's number is 3.
                mHashMap.forEach {
                    if (it.value != null){
                        val subjectItemBean = SubjectItemBean()
                        subjectItemBean.chapter_id = it.key
                        subjectItemBean.number = mCountHashMap[it.key] ?: 0
                        subjectItemBean.title = it.value?.title
                        // Without a stored sort value the child gets "0".
                        subjectItemBean.sort = it.value?.sort ?: "0"
                        num += subjectItemBean.number
                        tempTwoList.add(subjectItemBean)
                    }
                }
                mSubjectItemBean.number = num
                try {
                    // If the comparator throws, the exception is only printed and the children
                    // stay in the HashMap's iteration order.
                    if (tempTwoList.size>1){
                        tempTwoList.sortWith(ChapterIdComparator())
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
                mSubjectItemBean.twoList = tempTwoList
                tempOneList.add(mSubjectItemBean)
            }
        }
        return tempOneList
    }

}
