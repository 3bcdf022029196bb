/*
 * Builds a two-level note summary for the current tiku type. It makes one item per year, and each
 * year holds its units with the number of source type "1" notes in each. Unit titles come from
 * YearUnitBean rows in the main database, while the notes come from the user database. The Int
 * input is ignored, so this runs as a map step.
 */
package com.lorlezo.lib_model.help

import com.lorlezo.lib_model.bean.tiku.SubjectItemBean
import com.lorlezo.lib_model.bean.tiku.YearUnitBean
import com.lorlezo.lib_model.greendao.gen.TiKuNoteBeanDao
import com.lorlezo.lib_model.greendao.gen.YearUnitBeanDao

import io.reactivex.functions.Function

import java.util.Collections

@Suppress("UNCHECKED_CAST")
internal object YearUnitNotesMapper : Function<Int, ArrayList<SubjectItemBean>> {
    override fun apply(it: Int): ArrayList<SubjectItemBean> {
        val list = arrayListOf<SubjectItemBean>()
        // A null year collection yields an empty list; each year string serves as both the title
        // and the id of its top item.
        NoteHelper.getYearParentChapterIdFromNote()?.forEach {
            val item = SubjectItemBean()
            item.title = it
            item.chapter_id = it
            val noteList = SqLiteHelper.getInstance().getUserDaoSession().tikuNoteBeanDao.queryBuilder()
                    .where(TiKuNoteBeanDao.Properties.App_type.eq(TiKuHelper.getTiKuType()),
                            TiKuNoteBeanDao.Properties.Source_type.eq("1"),
                            TiKuNoteBeanDao.Properties.Unit.notEq(""),
                            TiKuNoteBeanDao.Properties.Year.eq(it))
                    .list()
            val map = hashMapOf<String, YearUnitBean>()
            val mapNumber = hashMapOf<String, Int>()
            noteList.forEach { tikuNote ->
                val unit = tikuNote.unit
                // Example: year "2019" and unit "A1-B" give the key "2019A1-B", which also becomes
                // the child's chapter_id.
                val key = tikuNote.year + unit
                // The first note for a key loads its unit row. When no row exists, that note is
                // not counted, and the next note with the same key looks the row up again.
                if (map[key] == null) {
                    val yearUnit = SqLiteHelper.getInstance().daoSession.yearUnitBeanDao.queryBuilder()
                            .where(YearUnitBeanDao.Properties.Question_ti_type.eq(TiKuHelper.getTiKuType()),
                                    YearUnitBeanDao.Properties.Unit.eq(unit),
                                    YearUnitBeanDao.Properties.Year.eq(it))
                            .unique()
                    if (yearUnit != null) {
                        map[key] = yearUnit
                        mapNumber[key] = 1
                    }
                } else {
                    mapNumber[key] = (mapNumber[key] ?: 0) + 1
                }
            }
            val twoList = arrayListOf<SubjectItemBean>()
            var yearNumber = 0
            map.entries.forEach { entry ->
                val unitItem = entry.value
                val item2 = SubjectItemBean()
                item2.chapter_id = entry.key
                item2.number = mapNumber[entry.key] ?: 0
                item2.title = unitItem.unit_title
                // The year total is the sum of its unit counts, so notes whose unit has no row
                // don't count toward it.
                yearNumber += item2.number
                twoList.add(item2)
            }
            item.number = yearNumber
            try {
                // HashMap order is not fixed, so the children are sorted by key; if the sort
                // fails, the error is printed and the list is kept as it stands.
                if (twoList.size > 1)
                    Collections.sort(twoList, SubjectChapterIdComparator())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            item.twoList = twoList
            list.add(item)
        }
        return list
    }

}
