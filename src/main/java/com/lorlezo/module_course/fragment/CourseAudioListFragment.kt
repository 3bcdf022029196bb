/*
 * Lists a course's audios through AudioCatalogList, which is built in initView; every View
 * callback that touches the list needs initView to have run first. CourseAudioListPresenter drives
 * the screen through the View methods: isFromLocal picks the mode, initLocalClick or initNetClick
 * wires the edit bar's action to delete or download, and showOne/Two/ThreeAudioData fill the one
 * shared list whatever the catalogue depth. Taps and check counts go back to the presenter, which
 * answers through showCheckSize and showNoCheckSize.
 */
package com.lorlezo.module_course.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.CateMp3Info
import com.lorlezo.lib_model.bean.course.CateMp3ListBean
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemAudioThreeBean
import com.lorlezo.lib_model.bean.course.ItemAudioTwoBean
import com.lorlezo.module_course.R
import com.lorlezo.module_course.contract.CourseAudioListContract
import com.lorlezo.module_my.presenter.CourseAudioListPresenter

/**
 * A course's audios, from the server ("homePage") or the downloads ("localAudio"): a tap plays an
 * audio; in edit mode audios are chosen to download (network) or to delete (local).
 */
class CourseAudioListFragment : BasePresenterFragment<String, CourseAudioListContract.View, CourseAudioListContract.Presenter>(),
    CourseAudioListContract.View {

    val mPresenter = CourseAudioListPresenter()
    /**
     * Reading this before initView throws UninitializedPropertyAccessException.
     */
    private lateinit var list: AudioCatalogList
    /**
     * Picks the label the edit button shows after leaving edit mode.
     */
    private var fromLocal = false

    override fun getPresenter(): IPresenter<CourseAudioListContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_course_audio_list

    override fun initView() {
        super.initView()
        list = AudioCatalogList(mView)
        // AudioCatalogList supplies the row position, the open lesson position and the open
        // chapter position, in that order.
        list.setOnAudioClick { position, two, one, audio -> mPresenter.goToAudioDetails(position, two, one, audio) }
        // The chosen count goes to the presenter.
        list.adapter.setCheckChangeLis { mPresenter.checkChange(it) }
        mView.findViewById<View>(R.id.iv_audio_back).setOnClickListener { finishActivity() }
        mView.findViewById<TextView>(R.id.tv_audio_edit).setOnClickListener {
            list.setEdit(!list.isEdit)
            // While editing, the button offers cancel; otherwise it offers edit for local audios
            // or download for server audios.
            mView.findViewById<TextView>(R.id.tv_audio_edit).text = if (list.isEdit) "取消" else if (fromLocal) "编辑" else "下载"
        }
        mView.findViewById<View>(R.id.ll_audio_all).setOnClickListener { list.checkAll() }
        mView.findViewById<View>(R.id.tv_audio_video).setOnClickListener { mPresenter.goToVideo() }
        mView.findViewById<View>(R.id.tv_audio_teacher).setOnClickListener { mPresenter.showWxTeacher() }
    }

    override fun getIntent(): Intent = mActivity.intent

    override fun showOneAudioData(list: ArrayList<ItemAudioDetailsBean>) = this.list.showOne(list)

    override fun showTwoAudioData(list: ArrayList<ItemAudioTwoBean>) = this.list.showTwo(list)

    override fun showThreeAudioData(list: ArrayList<ItemAudioThreeBean>) = this.list.showThree(list)

    /** All levels show in the one list. */
    override fun initOneRecyclerView() {}

    override fun initTwoRecyclerView() {}

    override fun initThreeRecyclerView() {}

    /** Local audios: the edit bar deletes. */
    override fun initLocalClick() {
        mView.findViewById<TextView>(R.id.tv_audio_edit).text = "编辑"
        list.showAction("删除", false)
        mView.findViewById<View>(R.id.tv_audio_action).setOnClickListener {
            // Only rows with is_check 1 are deleted, copied into a new list.
            mPresenter.deleteLocalAudio(ArrayList(list.adapter.data.filter { it.is_check == 1 }))
        }
    }

    /** Server audios: the edit bar downloads. */
    override fun initNetClick() {
        mView.findViewById<TextView>(R.id.tv_audio_edit).text = "下载"
        list.showAction("确定下载", false)
        mView.findViewById<View>(R.id.tv_audio_action).setOnClickListener {
            // A missing cate_name extra stamps an empty course name.
            mPresenter.addDownDataToDb(list.adapter.getDownLoadList(mActivity.intent.getStringExtra("cate_name") ?: ""))
        }
    }

    override fun isFromLocal(fromLocal: Boolean) {
        this.fromLocal = fromLocal
        list.adapter.isFromLocal(fromLocal)
    }

    override fun showDownSuccess() {
        ToastUtils.showShort("已加入下载")
        // Leaving edit mode also resets the select-all icon.
        list.setEdit(false)
        mView.findViewById<TextView>(R.id.tv_audio_edit).text = "下载"
    }

    override fun showTitle(title: String) {
        mView.findViewById<TextView>(R.id.tv_audio_title).text = title
    }

    override fun showCheckSize(text: String) = list.showAction(text, true)

    override fun showNoCheckSize(text: String) = list.showAction(text, false)

    override fun showDeleteSuccess() {
        list.setEdit(false)
        mView.findViewById<TextView>(R.id.tv_audio_edit).text = "编辑"
        // The local list is read again so deleted audios disappear.
        mPresenter.getLocalMp3Lis()
    }

    override fun showNowNetView() {
        // The empty view shows only while the adapter has no rows.
        list.adapter.setEmptyView(showNullNetworkView())
    }

    /** Offers the course's videos and its teacher. */
    override fun showUnlockData(cateMp3Info: CateMp3Info) {
        mView.findViewById<View>(R.id.ll_audio_links).visibility = View.VISIBLE
        // The video link stays hidden when vod_cate_id is null, empty or "0".
        mView.findViewById<View>(R.id.tv_audio_video).visibility =
            if (cateMp3Info.vod_cate_id.isNullOrEmpty() || cateMp3Info.vod_cate_id == "0") View.GONE else View.VISIBLE
    }

    override fun showWxTeacher(cateMp3ListBean: CateMp3ListBean) {
        val qq = mPresenter.getQQGroupNum()
        // A null or empty QQ group number shows the no-contact message instead.
        ToastUtils.showShort(if (qq.isNullOrEmpty()) "暂无老师联系方式" else "老师QQ群：$qq")
    }

    /**
     * Sends the catalogue in the shape it was received, so the player can rebuild the levels.
     */
    override fun getJsonArray(): String = list.json()
}
