/*
 * Runs the catalogue tab of the collected-video player. On creation the fragment binds
 * FileDownloadService, and the binding is released in onDestroyView. The presenter fills the list
 * through showOneVideo, which also carries the id of the playing video. A row tap goes to the
 * presenter's changePlay. The presenter answers with changePlayVideo, which moves the highlight
 * and hands the video to the parent CollectVideoPlayFragment to play. Download requests arrive in
 * showVideoDown and only succeed while the service connection is up.
 */
package com.lorlezo.module_my.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.service.FileDownloadService
import com.lorlezo.module_course.contract.CollectCatalogVideoListContract
import com.lorlezo.module_my.R
import com.lorlezo.module_my.presenter.CollectCatalogVideoListPresenter

/**
 * "目录" tab of the collected-video player: the collected videos in one list, the playing one
 * marked; a tap plays that video in the host player.
 */
class CollectCatalogVideoListFragment : BasePresenterFragment<String, CollectCatalogVideoListContract.View, CollectCatalogVideoListContract.Presenter>(),
        CollectCatalogVideoListContract.View {

    var mPresenter = CollectCatalogVideoListPresenter()
    private val mAdapter = CatalogAdapter()
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Stays null until onServiceConnected runs, which happens asynchronously after bindService. It
     * is null again after a disconnect.
     */
    private var mService: FileDownloadService? = null
    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The binder is cast to FileDownloadService.LocalBinder, so this connection only works
            // with a service that hands out that binder type.
            mService = (service as FileDownloadService.LocalBinder).getService()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
        }
    }

    override fun getPresenter(): IPresenter<CollectCatalogVideoListContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_collect_catalog_video_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The bind is requested before the layout is built, so the connection can be in place by
        // the time a download request arrives. BIND_AUTO_CREATE starts the service if it is not
        // running.
        mActivity.bindService(Intent(mActivity, FileDownloadService::class.java), mConnection, Context.BIND_AUTO_CREATE)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        super.initView()
        mLayoutManager = LinearLayoutManager(mActivity)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.collect_catalog_recycler)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter
        // Taps are routed through the presenter instead of straight to the player. getItem yields
        // null for a position outside the data, and such a tap is ignored.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position)?.let { mPresenter.changePlay(position, it) }
        }
    }

    override fun getIntent(): Intent = mActivity.intent

    override fun showOneVideo(list: ArrayList<ItemCollectVideo>, position: Int, nowMediaId: String) {
        // playMediaId is set before setNewData, so the first bind already marks the playing row.
        mAdapter.playMediaId = nowMediaId
        mAdapter.setNewData(list)
        // Offset 0 puts the playing video's row at the top of the list; for example, position 5
        // scrolls rows 0 to 4 out of view.
        mLayoutManager.scrollToPositionWithOffset(position, 0)
    }

    /**
     * Only a parent of type CollectVideoPlayFragment switches playback. Under any other parent the
     * as? cast yields null and only the highlight changes.
     */
    override fun changePlayVideo(video: ItemCollectVideo) {
        mAdapter.playMediaId = video.id ?: ""
        // The whole list is redrawn because two rows change colour: the one that was playing and
        // the new one.
        mAdapter.notifyDataSetChanged()
        (parentFragment as? CollectVideoPlayFragment)?.changePlayVideo(video)
    }

    override fun showVideoDown(list: ArrayList<VideoCacheBean>) {
        // Without a connected service nothing is queued or stored, and the user only sees the
        // failure toast.
        if (mService != null) {
            mService?.downVideoListM3u8(list)
            // The same beans are written to the video cache table. insertOrReplaceInTx replaces a
            // row that is already stored instead of adding a second one.
            SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(list)
            ToastUtils.showShort("已添加下载列表")
        } else {
            ToastUtils.showShort("下载失败")
        }
    }

    override fun onDestroyView() {
        // This unbind mirrors the bind in onCreateView, so each view lifetime opens and closes one
        // binding.
        mActivity.unbindService(mConnection)
        super.onDestroyView()
    }

    /** One row per collected video; the playing one is drawn in the highlight colour. */
    private class CatalogAdapter : BaseQuickAdapter<ItemCollectVideo, BaseViewHolder>(R.layout.item_collect_catalog_video) {
        /**
         * Id of the playing video, compared with each row's id in convert.
         */
        var playMediaId = ""

        override fun convert(helper: BaseViewHolder, item: ItemCollectVideo?) {
            helper.setText(R.id.collect_catalog_title, item?.title ?: "")
            helper.setText(R.id.collect_catalog_time, item?.duration ?: "")
            // A null item has a null id, which never equals this String, so such a row is never
            // marked as playing.
            val playing = item?.id == playMediaId
            // The playing marker is visible only on the matching row and gone on all others.
            helper.setGone(R.id.collect_catalog_playing, playing)
            helper.getView<TextView>(R.id.collect_catalog_title).setTextColor(
                    mContext.resources.getColor(if (playing) R.color.blue_3982f7 else R.color.text_333333))
        }
    }
}
