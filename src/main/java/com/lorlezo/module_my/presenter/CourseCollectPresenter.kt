/*
 * Builds the two collection tabs, video then audio, and routes tab and edit events to the matching
 * child fragment's presenter. The fragments are created once with this presenter and refresh hands
 * that same list to the view with the titles, so indexes 0 and 1 must keep this order.
 */
package com.lorlezo.module_my.presenter

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_my.contract.CourseCollectContract
import com.lorlezo.module_my.fragment.CourseAudioCollectFragment
import com.lorlezo.module_my.fragment.CourseVideoCollectFragment

import java.util.ArrayList

class CourseCollectPresenter : BasePresenter<CourseCollectContract.View>(), CourseCollectContract.Presenter {

    override fun refresh() {
        val titles = arrayOf("视频", "音频")
        mView.setTitles(titles, fragments)
    }

    val videoFragment: CourseVideoCollectFragment = CourseVideoCollectFragment()
    val audioFragment: CourseAudioCollectFragment = CourseAudioCollectFragment()
    val fragments: ArrayList<Fragment> = arrayListOf()

    init {
        fragments.add(videoFragment)
        fragments.add(audioFragment)
    }

    /**
     * Shows the edit state already held by the selected tab's presenter; positions other than 0
     * and 1 do nothing.
     */
    override fun onTabSelect(position: Int) {
        when (position) {
            0 -> {
                mView.setEditState(videoFragment.mPresenter.isVideoEdit)
            }
            1 -> {
                mView.setEditState(audioFragment.mPresenter.isAudioEdit)
            }
        }
    }

    override fun onEditClick(currentTab: Int) {
        when (currentTab) {
            0 -> {
                // The child toggles first so the state read back for the view is the new one.
                videoFragment.mPresenter.onEditClick()
                mView.setEditState(videoFragment.mPresenter.isVideoEdit)
            }
            1 -> {
                audioFragment.mPresenter.onEditClick()
                mView.setEditState(audioFragment.mPresenter.isAudioEdit)
            }
        }
    }
}
