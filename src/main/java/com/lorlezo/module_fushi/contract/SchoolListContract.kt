/*
 * Declares a paged school list screen. The view offers getters for major ids, origin, search text
 * and sort. It also offers display callbacks for the list, paging results, a popup, an ad and an
 * unlock prompt. The presenter adds load-more, a direction list, detail navigation and unlocking.
 */
package com.lorlezo.module_fushi.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.ReTestAdData
import com.lorlezo.lib_model.bean.fushi.ReTestSchoolItemData

interface SchoolListContract {
    interface Presenter : IPresenter<View>{
        fun loadMore()
        fun getDirectionList()
        fun goToDetail(item : ReTestSchoolItemData)
        fun reTestUnLock(type : String)
    }

    interface View : IBaseView{
        fun getMajorId() : String
        fun getFrom() : String
        fun getTwoMajorID() : String
        fun getSearchInfo() : String
        fun getSort() : String
        fun showSchoolList(schoolList : MutableList<ReTestSchoolItemData>)
        /**
         * Separate callbacks let the view close out a load-more and a refresh on their own.
         */
        fun loadMoreSuccess()
        fun refreshSuccess()
        fun showPopWindowData()
        fun showAdInfo(adInfo : ReTestAdData)
        /**
         * Asks the user to unlock the school just opened (the answer comes back as reTestUnLock).
         */
        fun showUnlock()
    }
}
