package com.lorlezo.module_course.presenter

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_course.fragment.CourseDownLoadingFragment
import com.lorlezo.module_course.fragment.CourseLocalVideoFragment
import com.lorlezo.module_my.contract.CourseVideoDownContract
import com.lorlezo.module_my.fragment.CourseLocalAudioFragment

/**
 * Tabs of the downloads screen: downloaded videos, downloads in progress, downloaded audios. The
 * "checkTab" extra picks the first tab shown (1 after new downloads were started); the edit button
 * works on the tab in front, whose own edit state the view shows.
 */
class CourseVideoDownPresenter : BasePresenter<CourseVideoDownContract.View>(), CourseVideoDownContract.Presenter {

    val videoFragment = CourseLocalVideoFragment()
    val downLoadingFragment = CourseDownLoadingFragment()
    val audioFragment = CourseLocalAudioFragment()
    private val fragments: ArrayList<Fragment> = arrayListOf(videoFragment, downLoadingFragment, audioFragment)

    override fun refresh() {
        mView.setTitles(arrayOf("视频", "下载中", "音频"), fragments)
        val tab = mView.getIntent().getIntExtra("checkTab", 0)
        mView.setTabSelectedPosition(tab.coerceIn(0, fragments.size - 1))
        onTabSelect(tab)
    }

    override fun onTabSelect(position: Int) {
        mView.setEditState(isEdit(position))
    }

    private fun isEdit(position: Int): Boolean = when (position) {
        0 -> videoFragment.mPresenter.isVideoEdit
        1 -> downLoadingFragment.isEdit()
        2 -> audioFragment.mPresenter.isVideoEdit
        else -> false
    }

    override fun onEditClick(currentTab: Int) {
        when (currentTab) {
            0 -> videoFragment.mPresenter.onEditClick()
            1 -> downLoadingFragment.onEditClick()
            2 -> audioFragment.mPresenter.onEditClick()
        }
        mView.setEditState(isEdit(currentTab))
    }
}
