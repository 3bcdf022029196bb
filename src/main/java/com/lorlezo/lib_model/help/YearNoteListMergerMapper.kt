/*
 * Merges the bank's year list from TiKuHelper with the user's notes. For each year, it counts the
 * current bank type's notes that have source type "1" and that year, and writes the count into the
 * YearBean. A YearItemBean is added only when the count is above zero. Years that have units also
 * get, as children, each unit with at least one of those notes, and the unit's question_num is
 * overwritten by its note count. The Int input is not used.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.note.TiKuNoteBean
import com.lorlezo.lib_model.bean.tiku.YearBean
import com.lorlezo.lib_model.bean.tiku.YearItemBean
import com.lorlezo.lib_model.bean.tiku.YearUnitBean
import com.lorlezo.lib_model.greendao.gen.TiKuNoteBeanDao

import io.reactivex.functions.Function

/**
 * 数据在内部处理合并，并返回笔记列表
 */
internal object YearNoteListMergerMapper : Function<Int, ArrayList<YearItemBean>> {
    override fun apply(t: Int): ArrayList<YearItemBean> {
        //原数据年份列表
        val tiKuYearList: List<YearBean>? = TiKuHelper.getYearList()
        val yearItemList = ArrayList<YearItemBean>()
        //处理两边的数据，计算出笔记数量
        tiKuYearList?.forEach { tiKuYearBean ->
            if (tiKuYearBean.chapter_list.isNullOrEmpty()) {
                val examTypeBeanList:List<TiKuNoteBean> =  SqLiteHelper.getInstance().userDaoSession
                    .tikuNoteBeanDao
                    .queryBuilder()
                    .where(TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                            TiKuNoteBeanDao.Properties.Source_type.eq("1"),
                            TiKuNoteBeanDao.Properties.Year.eq(tiKuYearBean.year))
                    .list()

                // note_num is written even when it is zero, so the YearBean from TiKuHelper is
                // modified for years without notes too.
                tiKuYearBean.note_num = examTypeBeanList.size

                if (examTypeBeanList.size > 0) {
                    val yearItemBean = YearItemBean()
                    yearItemBean.year = tiKuYearBean.year
                    yearItemBean.number = tiKuYearBean.note_num
                    yearItemList.add(yearItemBean)
                }
            } else {

                val examTypeBeanList = SqLiteHelper.getInstance().userDaoSession
                                .tikuNoteBeanDao
                                .queryBuilder()
                                .where(TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                                        TiKuNoteBeanDao.Properties.Source_type.eq("1"),
                                        TiKuNoteBeanDao.Properties.Year.eq(tiKuYearBean.year))
                                .list()

                tiKuYearBean.note_num = examTypeBeanList.size
                if (examTypeBeanList.size > 0) {
                    val yearItemBean = YearItemBean()
                    yearItemBean.year = tiKuYearBean.year
                    yearItemBean.number = tiKuYearBean.note_num
                    //二级data
                    yearItemBean.yearUnitBeans = ArrayList<YearUnitBean>()
                    tiKuYearBean.chapter_list.forEach { twoBean ->

                        //三级data
                        val threeDataList = ArrayList<TiKuNoteBean>()
                        examTypeBeanList.forEach { examTypeBean ->
                            val unit = examTypeBean.unit
                            // Notes match a unit only by an equal unit value; a note whose unit
                            // matches no unit still counts toward the year total but appears under
                            // no child.
                            if (unit == twoBean.unit) {
                                threeDataList.add(examTypeBean)
                            }
                        }
                        // question_num now holds the note count, so two matching notes set it to
                        // 2; this happens even for units that are then left out.
                        twoBean.question_num = threeDataList.size
                        if (threeDataList.size > 0) {
                            yearItemBean.yearUnitBeans.add(twoBean)
                            yearItemBean.addSubItem(twoBean)
                        }
                    }
                    yearItemList.add(yearItemBean)
                }
            }
        }
        return yearItemList
    }

}
