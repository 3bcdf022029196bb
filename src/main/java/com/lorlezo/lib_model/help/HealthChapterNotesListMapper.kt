/*
 * Builds the two-level list of chapters holding the user's notes for the health question bank, as
 * an RxJava Function that ignores its Int input. Each parent id from NoteHelper is matched to a
 * chapter row with Chapter_type "0" and Parent_id "0" under the current question type. The user's
 * notes under that parent are then grouped by child chapter id and counted. Each parent item gets
 * its children in twoList, sorted by HealthChapterIdComparator, and the total of their counts in
 * number. The finished list is logged before it is returned.
 */
package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.bean.tiku.ChapterBean
import com.lorlezo.lib_model.bean.tiku.SubjectItemBean
import com.lorlezo.lib_model.greendao.gen.ChapterBeanDao
import com.lorlezo.lib_model.greendao.gen.TiKuNoteBeanDao

import io.reactivex.functions.Function

internal object HealthChapterNotesListMapper : Function<Int, ArrayList<SubjectItemBean>> {
    override fun apply(t: Int): ArrayList<SubjectItemBean> {
        val tempOneList = arrayListOf<SubjectItemBean>()
        // When NoteHelper returns null, no parents are processed and the returned list is empty.
        NoteHelper.getHealthChapterParentFromNote()?.forEach {
            val queryBuilder = SqLiteHelper.getInstance().daoSession.chapterBeanDao.queryBuilder()
            // A parent id without a matching top-level chapter row contributes nothing.
            val parent = queryBuilder.where(ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.getTiKuType()),
                    ChapterBeanDao.Properties.Chapter_id.eq(it),
                    ChapterBeanDao.Properties.Chapter_type.eq("0"),
                    ChapterBeanDao.Properties.Parent_id.eq("0")
            ).build().unique()
            if (parent != null) {
                val mSubjectItemBean = SubjectItemBean()
                mSubjectItemBean.title = parent.title
                mSubjectItemBean.chapter_id = parent.chapter_id
                var num = 0
                val query = SqLiteHelper.getInstance().userDaoSession.tikuNoteBeanDao.queryBuilder().where(
                        TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                        TiKuNoteBeanDao.Properties.Source_type.eq("1"),
                        TiKuNoteBeanDao.Properties.Chapter_parent_id.eq(it)
                ).list()
                // Group the notes by chapter and count how many each chapter holds
                val mHashMap = HashMap<String, ChapterBean?>()
                val mCountHashMap = HashMap<String, Int>()
                // Counting works per child chapter id. The first note for an id triggers one
                // chapter lookup and a count of 1, and each later note adds one. Notes in chapters
                // A, A, B give A=2 and B=1.
                query.forEach { mTiKuNote ->
                    val id = mTiKuNote.chapter_id
                    val parentId = mTiKuNote.chapter_parent_id
                    if (mHashMap[id] == null) {
                        val unique = SqLiteHelper.getInstance().daoSession.chapterBeanDao.queryBuilder().where(
                                ChapterBeanDao.Properties.QuestionType.eq(TiKuHelper.getTiKuType()),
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
                // Children whose chapter lookup returned null are dropped and their notes are left
                // out of num. Children here carry no sort value.
                mHashMap.forEach {
                    if (it.value != null) {
                        val subjectItemBean = SubjectItemBean()
                        subjectItemBean.chapter_id = it.key
                        subjectItemBean.number = mCountHashMap[it.key] ?: 0
                        subjectItemBean.title = it.value?.title
                        num += subjectItemBean.number
                        tempTwoList.add(subjectItemBean)
                    }
                }
                mSubjectItemBean.number = num
                try {
                    // An exception from the comparator is printed only, leaving the children in
                    // HashMap iteration order.
                    if (tempTwoList.size>1){
                        tempTwoList.sortWith(HealthChapterIdComparator())
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
                mSubjectItemBean.twoList = tempTwoList
                tempOneList.add(mSubjectItemBean)
            }
        }
        // The result list is logged under the tag devtag at info level.
        LogUtils.i("devtag","chapter-result",tempOneList)
        return tempOneList
    }

}
