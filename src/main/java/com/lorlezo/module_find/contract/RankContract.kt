/*
 * Ranking contract. The presenter can fetch overall, colleges and postgraduate rankings, plus the
 * user's own rank. The view returns the current exam id, receives rank lists and the user's rank,
 * and can ask for user info to be edited.
 */
package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.RankItemData
import com.lorlezo.lib_model.bean.find.UserRankData

/**
 * 榜单契约类
 */
interface RankContract {
    interface Presenter : IPresenter<View> {
        /**
         * This is the only rank call that takes arguments: a college id and a postgraduate id.
         */
        fun getUserRank(colleageID: String, postGraduateID: String)
        fun getUserCollegesRank()
        fun getUserPostgraduateRank()
        fun getAllRank()
        fun getCollegesRank()
        fun getPostgraduateRank()
    }

    interface View : IBaseView {
        fun showNeedEditUserInfo()
        fun getCurrentExamID(): String
        fun setRankData(rankDataList: ArrayList<RankItemData>)
        fun setUserRank(userRank: UserRankData)
    }
}
