/*
 * Shows a course's downloaded audios through an AudioCatalogList built on the fragment's view, and
 * drives that list from the presenter's callbacks. The presenter hands over three data levels
 * through showOneAudioData, showTwoAudioData and showThreeAudioData. It also switches edit mode
 * through showEdit and sets the action bar through showCheckSize and showNoCheckSize. Taps and
 * check changes go back to the presenter. A delete passes the checked items, and showDeleteSuccess
 * makes the presenter reload.
 */
package com.lorlezo.module_course.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemAudioThreeBean
import com.lorlezo.lib_model.bean.course.ItemAudioTwoBean
import com.lorlezo.module_course.R
import com.lorlezo.module_course.contract.CourseLocalAudioListContract
import com.lorlezo.module_my.presenter.CourseLocalAudioListPresenter

/**
 * The downloaded audios of a course: a tap plays an audio; in edit mode audios are chosen and
 * deleted.
 */
class CourseLocalAudioListFragment : BasePresenterFragment<String, CourseLocalAudioListContract.View, CourseLocalAudioListContract.Presenter>(),
    CourseLocalAudioListContract.View {

    val mPresenter = CourseLocalAudioListPresenter()
    /**
     * Set in initView. Every view callback goes through it, so none may arrive before initView.
     */
    private lateinit var list: AudioCatalogList

    override fun getPresenter(): IPresenter<CourseLocalAudioListContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_course_audio_list

    override fun initView() {
        super.initView()
        list = AudioCatalogList(mView)
        list.setOnAudioClick { position, two, one, audio -> mPresenter.goToAudioDetails(position, two, one, audio) }
        list.adapter.setCheckChangeLis { mPresenter.checkChange(it) }
        // The title comes from the "cate_name" extra; a missing extra leaves it empty.
        mView.findViewById<TextView>(R.id.tv_audio_title).text = mActivity.intent.getStringExtra("cate_name")
        mView.findViewById<View>(R.id.iv_audio_back).setOnClickListener { finishActivity() }
        mView.findViewById<TextView>(R.id.tv_audio_edit).text = "编辑"
        mView.findViewById<View>(R.id.tv_audio_edit).setOnClickListener { mPresenter.onEditClick() }
        // Select-all is handled by the list itself, without a call to the presenter.
        mView.findViewById<View>(R.id.ll_audio_all).setOnClickListener { list.checkAll() }
    }

    override fun getIntent(): Intent = mActivity.intent

    override fun showOneAudioData(list: ArrayList<ItemAudioDetailsBean>) = this.list.showOne(list)

    override fun showTwoAudioData(list: ArrayList<ItemAudioTwoBean>) = this.list.showTwo(list)

    override fun showThreeAudioData(list: ArrayList<ItemAudioThreeBean>) = this.list.showThree(list)

    /** All levels show in the one list. */
    override fun initOneRecyclerView() {}

    override fun initTwoRecyclerView() {}

    override fun initThreeRecyclerView() {}

    /** The edit bar deletes. */
    override fun initLocalClick() {
        // Starts in the same state that showNoCheckSize sets, with false, until items are checked.
        list.showAction("删除", false)
        mView.findViewById<View>(R.id.tv_audio_action).setOnClickListener {
            // Only items with is_check == 1 are sent, as a new list; with none checked, an empty
            // list is passed.
            mPresenter.deleteLocalAudio(ArrayList(list.adapter.data.filter { it.is_check == 1 }))
        }
    }

    override fun isFromLocal(fromLocal: Boolean) {
        list.adapter.isFromLocal(fromLocal)
    }

    override fun showCheckSize(text: String) = list.showAction(text, true)

    override fun showNoCheckSize(text: String) = list.showAction(text, false)

    override fun showDeleteSuccess() {
        mPresenter.refreshData()
    }

    /**
     * JSON text built by the list, handed to the presenter when it asks.
     */
    override fun getJsonArray(): String = list.json()

    override fun showEdit(isEdit: Boolean) {
        list.setEdit(isEdit)
        // The label toggles so that the same button enters and leaves edit mode through
        // onEditClick.
        mView.findViewById<TextView>(R.id.tv_audio_edit).text = if (isEdit) "取消" else "编辑"
    }
}
