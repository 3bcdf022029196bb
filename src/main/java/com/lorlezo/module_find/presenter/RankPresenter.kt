/*
 * Fetches mock-exam rankings and the user's own rank for the view's current exam. Scope is chosen
 * by which id is sent: both empty means all users, or only the college id or only the postgraduate
 * id. The ids come from UserUtils. An empty id or "0" counts as unset, so the view is asked to
 * prompt profile editing and no request is made.
 */
package com.lorlezo.module_find.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_find.contract.RankContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Mock-exam ranking: the whole list, or only the users of my college / my target postgraduate
 * school, and my own rank in the same scope. The college and postgraduate scopes need those
 * fields in the user's profile.
 */
class RankPresenter : BasePresenter<RankContract.View>(), RankContract.Presenter {

    private val mainModel: MainModel = AllModelSingleton.getMainModel()

    override fun getUserRank(colleageID: String, postGraduateID: String) {
        addDispose(mainModel.getUserRank(mView.getCurrentExamID(), colleageID, postGraduateID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // When data is null, the view is left unchanged.
                    it.data?.let { rank -> mView.setUserRank(rank) }
                }, {
                    mView.showError(WebManager.setThrowable(it))
                }))
    }

    /**
     * Reached only through getAllRank, getCollegesRank and getPostgraduateRank. Unlike
     * getUserRank, it shows a wait dialog.
     */
    private fun getRank(colleageID: String, postGraduateID: String) {
        mView.showWaitDialog("加载中")
        addDispose(mainModel.getRank(mView.getCurrentExamID(), colleageID, postGraduateID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    // A null data or list becomes an empty list, so the view always gets a
                    // non-null ArrayList.
                    mView.setRankData(ArrayList(it.data?.list ?: emptyList()))
                }, {
                    mView.hideDialog()
                    mView.showError(WebManager.setThrowable(it))
                }))
    }

    override fun getUserCollegesRank() {
        val collegesId = UserUtils.getUserCollegesId()
        // Both "" and "0" mean unset. For example, a college id of "0" shows the prompt and sends
        // nothing.
        if (collegesId.isEmpty() || collegesId == "0") {
            mView.showNeedEditUserInfo()
            return
        }
        // The postgraduate id is sent empty so the rank is scoped to the college alone.
        getUserRank(collegesId, "")
    }

    override fun getUserPostgraduateRank() {
        val postgraduateId = UserUtils.getUserPostgraduateId()
        if (postgraduateId.isEmpty() || postgraduateId == "0") {
            mView.showNeedEditUserInfo()
            return
        }
        getUserRank("", postgraduateId)
    }

    override fun getAllRank() {
        // Two empty ids request the unscoped ranking.
        getRank("", "")
    }

    override fun getCollegesRank() {
        val collegesId = UserUtils.getUserCollegesId()
        if (collegesId.isEmpty() || collegesId == "0") {
            mView.showNeedEditUserInfo()
            // The rows are also cleared here so a ranking from the previous scope is not left on
            // screen. The user-rank variants above do not clear anything.
            mView.setRankData(ArrayList())
            return
        }
        getRank(collegesId, "")
    }

    override fun getPostgraduateRank() {
        val postgraduateId = UserUtils.getUserPostgraduateId()
        if (postgraduateId.isEmpty() || postgraduateId == "0") {
            mView.showNeedEditUserInfo()
            mView.setRankData(ArrayList())
            return
        }
        // The college id is sent empty so only the postgraduate scope applies.
        getRank("", postgraduateId)
    }
}
