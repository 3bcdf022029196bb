package com.lorlezo.module_my.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.module_course.adapter.TutorialNotesAdapter
import com.lorlezo.module_course.contract.VideoTutorialNotesContract
import com.lorlezo.module_my.R
import com.lorlezo.module_my.presenter.VideoTutorialNotesPresenter

/**
 * "讲义" tab of the video player: the lecture pictures of the current video and, when it has one,
 * a card that opens the lecture goods in the shop.
 */
class VideoTutorialNotesFragment : BasePresenterFragment<String, VideoTutorialNotesContract.View, VideoTutorialNotesContract.Presenter>(),
        VideoTutorialNotesContract.View {

    var mPresenter = VideoTutorialNotesPresenter()
    private val mAdapter = TutorialNotesAdapter()

    override fun getPresenter(): IPresenter<VideoTutorialNotesContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_video_tutorial_notes

    override fun initView() {
        super.initView()
        val recyclerView = mView.findViewById<RecyclerView>(R.id.tutorial_notes_recycler)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(showNullDataView("暂无讲义"))
        mView.findViewById<View>(R.id.tutorial_notes_shop_card).setOnClickListener {
            mPresenter.goToShop()
        }
    }

    override fun getIntent(): Intent = mActivity.intent

    override fun showShopCard(isShow: Boolean) {
        mView.findViewById<View>(R.id.tutorial_notes_shop_card).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun showImage(images: List<String>) {
        mAdapter.setNewData(ArrayList(images))
    }

    /** Shows the notes of the video now playing in the course player. */
    fun changeVideo(video: ItemVideoDetailsBean) {
        mPresenter.changeTutorialNotes(video)
    }

    /** Shows the notes of the collected video now playing. */
    fun changeVideo(video: ItemCollectVideo) {
        mPresenter.changeTutorialNotes(video)
    }
}
