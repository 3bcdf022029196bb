/*
 * Keeps the paged school list and the direction list in memory and feeds them to
 * SchoolListActivity. refresh and loadMore only move the page counter and call loadSchools, which
 * reads every filter from the view at request time and merges the result into schoolList.
 * goToDetail records the tapped school in lastItem, and reTestUnLock needs that record, so an
 * unlock only works after a tap.
 */
package com.lorlezo.module_fushi.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.fushi.ReTestSchoolItemData
import com.lorlezo.lib_model.bean.fushi.RetestMajorData
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.UserModel
import com.lorlezo.module_fushi.contract.SchoolListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Pages through the re-exam schools, filtered by the view's major, direction, search text and
 * sort; also loads the major's directions and unlocks a school.
 */
class SchoolListPresenter : BasePresenter<SchoolListContract.View>(), SchoolListContract.Presenter {

    private val userModel: UserModel = AllModelSingleton.getUserModel()
    private val schoolList = mutableListOf<ReTestSchoolItemData>()
    private val directions = mutableListOf<RetestMajorData>()
    private var page = 1
    private val pageSize = 20
    private var lastItem: ReTestSchoolItemData? = null

    /** The directions last loaded by getDirectionList. */
    fun getDirections(): List<RetestMajorData> = directions

    override fun refresh() {
        page = 1
        loadSchools()
    }

    override fun loadMore() {
        page++
        loadSchools()
    }

    private fun loadSchools() {
        // Captured so the reply is handled by the page it asked for, even if page changes before
        // the reply returns.
        val loadPage = page
        addDispose(userModel.getReTestSchool(loadPage, pageSize, mView.getSearchInfo(), mView.getMajorId(),
                mView.getSort(), mView.getTwoMajorID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (loadPage == 1) schoolList.clear()
                    it.list?.let { list -> schoolList.addAll(list) }
                    // A copy goes to the view, so the adapter never holds the list this presenter
                    // keeps appending to.
                    mView.showSchoolList(ArrayList(schoolList))
                    it.ad?.let { ad -> mView.showAdInfo(ad) }
                    if (loadPage == 1) mView.refreshSuccess() else mView.loadMoreSuccess()
                }, {
                    // A failed load-more steps back. If page 2 fails, page returns to 1, so the
                    // next loadMore asks for page 2 again.
                    if (loadPage > 1) page--
                    mView.showError(WebManager.setThrowable(it))
                    // The indicator is stopped on failure as well, or it would keep spinning.
                    if (loadPage == 1) mView.refreshSuccess() else mView.loadMoreSuccess()
                }))
    }

    override fun getDirectionList() {
        addDispose(userModel.getDirectionList(mView.getMajorId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    directions.clear()
                    it.list?.let { list -> directions.addAll(list) }
                    // The popup opens only after a successful load; a failure shows an error and
                    // no popup.
                    mView.showPopWindowData()
                }, {
                    mView.showError(WebManager.setThrowable(it))
                }))
    }

    /** Opens the school: for a major list its detail in that major, otherwise all its majors. */
    override fun goToDetail(item: ReTestSchoolItemData) {
        lastItem = item
        // A locked school ("0") asks for a share instead of opening; lastItem is already set for
        // the unlock that follows.
        if (item.is_unlock == "0") {
            mView.showUnlock()
            return
        }
        val byMajor = mView.getFrom() == "major_detail"
        ARouter.getInstance().build("/module_fushi/SchoolMajorDetailActivity")
                .withString("school_id", item.id)
                .withString("major_id", if (byMajor) item.major_id ?: mView.getMajorId() else "")
                .withString("where_from", if (byMajor) "major_detail" else "school_detail")
                .withBoolean("show_major_detail", !byMajor)
                .navigation()
    }

    /** Unlocks the school opened last, then opens it again. */
    override fun reTestUnLock(type: String) {
        val item = lastItem ?: return
        addDispose(userModel.reTestUnLock(item.id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The copy is marked unlocked so goToDetail opens the page instead of asking
                    // for a share again. Refresh then reloads page 1 to get the new lock state.
                    goToDetail(item.copy(is_unlock = "1"))
                    refresh()
                }, {
                    mView.showError(WebManager.setThrowable(it))
                }))
    }
}
