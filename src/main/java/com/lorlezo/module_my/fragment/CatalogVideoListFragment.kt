/*
 * Shows a course's video catalog as a flat, two-level or three-level list, and `mPresenter.type`
 * (0, 1 or 2) picks which of the three adapters is active. The contract's init methods attach an
 * adapter and optional footer to the one RecyclerView, and the show methods then fill it, mark the
 * playing media and scroll through the shared layout manager. An item click goes to
 * `mPresenter.changePlay`, and `changePlayVideo` re-marks the playing item and passes the video to
 * the parent `NetVideoPlayFragment`. A `FileDownloadService` is bound from `onCreateView` to
 * `onDestroyView` and used by `showVideoDown` only while connected. EventBus handlers copy collect
 * and play-state changes into the active adapter.
 */
package com.lorlezo.module_my.fragment

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.Event.VideoCollectEvent
import com.lorlezo.lib_model.Event.VideoPlayStateEvent
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoThreeBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.service.FileDownloadService
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CatalogVideoOneListAdapter
import com.lorlezo.module_course.adapter.CatalogVideoThreeListAdapter
import com.lorlezo.module_course.adapter.CatalogVideoTwoListAdapter
import com.lorlezo.module_course.contract.CatalogVideoListContract
import com.lorlezo.module_course.fragment.NetVideoPlayFragment
import com.lorlezo.module_my.presenter.CatalogVideoListPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CatalogVideoListFragment: BasePresenterFragment<String, CatalogVideoListContract.View, CatalogVideoListContract.Presenter>()
    , CatalogVideoListContract.View {
    /**
     * The presenter's `type` field decides which adapter `changePlayVideo` and both event handlers
     * update: 0 is the one adapter, 1 is the two adapter and 2 is the three adapter.
     */
    var mPresenter = CatalogVideoListPresenter()
    var mThreeAdapter = CatalogVideoThreeListAdapter(ArrayList())
    var mTwoAdapter = CatalogVideoTwoListAdapter(ArrayList())
    var mOneAdapter = CatalogVideoOneListAdapter()
    /**
     * One footer view instance is created in `initView` and added to whichever adapter is set up
     * with `isShowFooter` true.
     */
    lateinit var mFooterView: View
    /**
     * Shared by all three list setups and by every scroll call, so `initView` must run before any
     * init or show method.
     */
    lateinit var mLinearLayoutManager : LinearLayoutManager
    private var intentService: Intent? = null
    /**
     * Stays null until `onServiceConnected` runs, and is reset to null on disconnect;
     * `showVideoDown` checks it before downloading.
     */
    private var mService: FileDownloadService? = null
    var mConnection =  DownServiceConnection()


    override fun getPresenter(): IPresenter<CatalogVideoListContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_catalog_video_list
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        // Inflated without a parent, so the footer layout's root layout params are not applied
        // here.
        mFooterView =  layoutInflater.inflate(R.layout.footer_catalog_video, null)
        mLinearLayoutManager = LinearLayoutManager(mActivity)
        val tvUnlock = mFooterView.findViewById<View>(R.id.tv_unlock)
        // `throttleFirst` lets only the first tap in each 300 ms window through; taps at 0, 100
        // and 350 ms call `goToShop` at 0 and 350.
        RxView.clicks(tvUnlock).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe{
            mPresenter.goToShop()
        }
    }
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        intentService = Intent(mActivity, FileDownloadService::class.java)
        // The bind completes asynchronously, so `mService` can still be null right after this
        // call. `BIND_AUTO_CREATE` starts the service if it is not already running, and the
        // matching unbind is in `onDestroyView`.
        mActivity.bindService(intentService, mConnection, Context.BIND_AUTO_CREATE)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    //启动连接
    inner class DownServiceConnection : ServiceConnection {
        override fun onServiceConnected(
            name: ComponentName,
            service: IBinder
        ) {
            // Assumes the service's `onBind` returns its `LocalBinder`; any other binder type
            // makes this cast throw.
            val binder = service as FileDownloadService.LocalBinder
            mService = binder.service
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
        }
    }

    override fun initOneRecyclerView(isShowFooter: Boolean) {
        // All three init methods replace the layout manager and adapter on the same RecyclerView,
        // so the last one called wins.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mOneAdapter
        if (isShowFooter){
            mOneAdapter.addFooterView(mFooterView)
        }
        // Clicks carry the video plus its position indexes back to the presenter, which decides
        // what plays next.
        mOneAdapter.setItemVideoClickListener { id, video, one, two ->
            mPresenter.changePlay( id, video, one, two)
        }

    }
    override fun initTwoRecyclerView(isShowFooter: Boolean) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mTwoAdapter
        if (isShowFooter){
            mTwoAdapter.addFooterView(mFooterView)
        }
        mTwoAdapter.setItemVideoClickListener { id, video, one, two ->
            mPresenter.changePlay( id, video, one, two)
        }
        // When a group is expanded, the list scrolls so that group sits at the top with zero
        // offset.
        mTwoAdapter.setExpandListener {position->
            mLinearLayoutManager.scrollToPositionWithOffset(position, 0)
        }
    }
    override fun initThreeRecyclerView(isShowFooter: Boolean) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mThreeAdapter
        if (isShowFooter){
            mThreeAdapter.addFooterView(mFooterView)
        }
        mThreeAdapter.setItemVideoClickListener { id, video, one, two ->
            mPresenter.changePlay( id, video, one, two)
        }
        mThreeAdapter.setExpandListener {position->
            mLinearLayoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    /**
     * The adapter gets the play type and playing id before its data, so rows bound by `setNewData`
     * already see them. The list then opens groups `one` and `two` before scrolling to position
     * `three`.
     */
    override fun showThreeVideo(list: ArrayList<ItemVideoThreeBean>, one: Int, two: Int,three:Int,nowMediaId: String,playType: String?) {
        mThreeAdapter.setPlayType(playType)
        mThreeAdapter.setPlayMediaId( nowMediaId)
        mThreeAdapter.setNewData(list)
        mThreeAdapter.setExpand(one,two)
        mLinearLayoutManager.scrollToPositionWithOffset(three, 0)
    }

    override fun showTwoVideo(list: ArrayList<ItemVideoTwoBean>, two: Int,position:Int,nowMediaId: String,playType: String?) {
        mTwoAdapter.setPlayType(playType)
        mTwoAdapter.setPlayMediaId( nowMediaId)
        mTwoAdapter.setNewData(list)
        // Opens group `two` before the scroll, so `position` is counted against the expanded list.
        mTwoAdapter.setExpand(two)
        mLinearLayoutManager.scrollToPositionWithOffset(position, 0)
    }

    override fun showOneVideo(list: ArrayList<ItemVideoDetailsBean>,position:Int,nowMediaId: String) {
        mOneAdapter.setPlayMediaId( nowMediaId)
        mOneAdapter.setNewData(list)
        mLinearLayoutManager.scrollToPositionWithOffset(position, 0)
    }

    /**
     * Lets the presenter read the extras of the hosting activity's intent.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }

    /**
     * Only the adapter matching `type` is refreshed; for a type outside 0–2, no list changes, but
     * the video is still passed to the parent.
     */
    override fun changePlayVideo(video: ItemVideoDetailsBean) {
        when(mPresenter.type){
            0->{
                mOneAdapter.setPlayMediaId(video.id )
                mOneAdapter.notifyDataSetChanged()
            }
            1->{
                mTwoAdapter.setPlayMediaId(video.id )
                mTwoAdapter.notifyDataSetChanged()
            }
            2->{
                mThreeAdapter.setPlayMediaId(video.id )
                mThreeAdapter.notifyDataSetChanged()
            }
        }
        // Throws if the parent fragment is missing or is not a `NetVideoPlayFragment`.
        val fragment = parentFragment as NetVideoPlayFragment
        fragment.changePlayVideo(video)
    }

    override fun showVideoDown(list: ArrayList<VideoCacheBean>) {
        // With no connected service, nothing is downloaded or stored, and only the failure toast
        // ("下载失败", download failed) is shown.
        if (mService != null ) {
            // Downloads start before the records are written, so a database failure comes after
            // the download is already queued.
            mService?.downVideoListM3u8(list)
            // 保存数据库
            SqLiteHelper.getVideoCacheBeanDao().insertOrReplaceInTx(list)
            ToastUtils.showShort("已添加下载列表")
        }else{
            ToastUtils.showShort("下载失败")
        }
    }

    override fun onDestroyView() {
        // Unbinding here pairs with the bind in `onCreateView`, so each view lifetime holds
        // exactly one binding.
        mActivity.unbindService(mConnection)
        super.onDestroyView()

    }

    /**
     * Runs on the main thread, so the adapter can update its rows directly; the event's media id
     * and collect flag go only to the active adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoCollectEvent(event: VideoCollectEvent) {
        when(mPresenter.type){
            0->{
                mOneAdapter.collectChangeEvent(event.mediaId,event.isCollect)
            }
            1->{
                mTwoAdapter.collectChangeEvent(event.mediaId,event.isCollect)
            }
            2->{
                mThreeAdapter.collectChangeEvent(event.mediaId,event.isCollect)
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoPlayStateEvent(state: VideoPlayStateEvent) {
        when(state.state){
            0->{
                when(mPresenter.type){
                    0->{
                        mOneAdapter.videoPlayAnimationChange(false)
                    }
                    1->{
                        mTwoAdapter.videoPlayAnimationChange(false)
                    }
                    2->{
                        mThreeAdapter.videoPlayAnimationChange(false)
                    }
                }
            }
            3->{
                when(mPresenter.type){
                    0->{
                        mOneAdapter.videoPlayAnimationChange(true)
                    }
                    1->{
                        mTwoAdapter.videoPlayAnimationChange(true)
                    }
                    2->{
                        mThreeAdapter.videoPlayAnimationChange(true)
                    }
                }
            }
            // Handled the same way as state 0 and state 6: the active adapter's animation is
            // stopped.
            4,5->{
                when(mPresenter.type){
                    0->{
                        mOneAdapter.videoPlayAnimationChange(false)
                    }
                    1->{
                        mTwoAdapter.videoPlayAnimationChange(false)
                    }
                    2->{
                        mThreeAdapter.videoPlayAnimationChange(false)
                    }
                }
            }
            6->{
                when(mPresenter.type){
                    0->{
                        mOneAdapter.videoPlayAnimationChange(false)
                    }
                    1->{
                        mTwoAdapter.videoPlayAnimationChange(false)
                    }
                    2->{
                        mThreeAdapter.videoPlayAnimationChange(false)
                    }
                }
            }
        }
    }

}
