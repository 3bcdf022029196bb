/*
 * Builds the tabs of a notes screen from the tab entries held in
 * TiKuHelper.wrongOrCollectOrNoteTab. refresh only calls getTab, which walks the entries in order,
 * collects each value as a tab title and asks the view to add the fragment that matches the
 * entry's key.
 */
package com.lorlezo.module_tiku.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.module_tiku.contract.TiKuMyNotesContract

class TiKuMyNotesPresenter : BasePresenter<TiKuMyNotesContract.View>(), TiKuMyNotesContract.Presenter {

    override fun refresh() {
        getTab()
    }

    override fun getTab() {
        val tabList = TiKuHelper.wrongOrCollectOrNoteTab
        val tabListStr = arrayListOf<String>()
        tabList.forEach { temp ->
            tabListStr.add(temp.value)
            if (temp.key == "chapter_list"){
                getMView().addSubjectMatterFragment()
            }
            if (temp.key == "disorde_list"){
                getMView().addRandomSubjectFragment()
            }
            if (temp.key == "year_list"){
                getMView().addYearTrueSubjectFragment()
            }
            if (temp.key == "test_center"){
                getMView().addEssentialFragment()
            }
            if (temp.key == "daily_question"){
                getMView().addDailyPracticeFragment()
            }
        }
        // Titles go to the view after the loop; an entry whose key matches none of the five keys
        // still gets a title but no fragment.
        getMView().setTabData(tabListStr)

    }
}
