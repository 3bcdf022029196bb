/*
 * Builds a flat year list for notes. For each year NoteHelper reports, it counts the current bank
 * type's notes that have source type "1" and that year, and emits one YearItemBean with the count.
 * The Int input is not used.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.note.TiKuNoteBean
import com.lorlezo.lib_model.bean.tiku.YearItemBean
import com.lorlezo.lib_model.greendao.gen.TiKuNoteBeanDao

import io.reactivex.functions.Function

/**
 * 数据转换
 */
internal object YearNotesListMapper : Function<Int, ArrayList<YearItemBean>> {
    override fun apply(t: Int): ArrayList<YearItemBean> {
        // A null year list gives an empty result.
        val allNoteYearList = NoteHelper.getAllYearList() ?: ArrayList()
        val yearItemList = ArrayList<YearItemBean>()
        allNoteYearList.forEach { year ->
            val yearItemBean = YearItemBean()
            yearItemBean.year = year
            //单独查询该年份下的笔记总数
            val examTypeBeanList: List<TiKuNoteBean>? =
                    SqLiteHelper.getInstance().userDaoSession.tikuNoteBeanDao
                            .queryBuilder()
                            .where(TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                                    TiKuNoteBeanDao.Properties.Source_type.eq("1"),
                                    TiKuNoteBeanDao.Properties.Year.eq(year))
                            .list()
            // A year with no matching notes is still added, with number 0, whereas
            // YearNoteListMergerMapper skips such years.
            if (examTypeBeanList != null) {
                yearItemBean.number = examTypeBeanList.size
                yearItemList.add(yearItemBean)
            }

        }
        return yearItemList
    }
}
