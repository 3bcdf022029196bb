/*
 * Lists the unfinished downloads of the current question bank and lets rows be paused, resumed or
 * removed. initView first stores the videos handed over in the intent, then reads the list from
 * the database, then binds FileDownloadService. Because of that order, the rows are present when
 * the connection queues every row not paused ("0"). Each state change is written to the database
 * before the service is asked to resume, so a reload or reconnect sees the same states. Deletions
 * and finished downloads arrive as string events, which make the list be read again. The binding
 * is released in onDestroyView.
 */
package com.lorlezo.module_course.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.service.FileDownloadService
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseDownLoadingAdapter
import com.lorlezo.module_course.contract.CourseDownLocalContract
import com.wind.me.xskinloader.SkinManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * "Downloading" tab of the downloads: the unfinished downloads of the current question bank. The
 * videos handed over as "cacheListJson" are stored and queued to FileDownloadService; a row's
 * button starts ("1") or pauses ("0") it; in edit mode rows are chosen and removed.
 */
class CourseDownLoadingFragment : BasePresenterFragment<String, CourseDownLocalContract.View, CourseDownLocalContract.Presenter>(),
    CourseDownLocalContract.View {

    /** The list is read from the local database; there is nothing to load remotely. */
    private val mPresenter = object : BasePresenter<CourseDownLocalContract.View>(), CourseDownLocalContract.Presenter {}
    private val mAdapter = CourseDownLoadingAdapter()
    /**
     * Null until connected, so a row resumed before then is only stored and gets queued at
     * connection.
     */
    private var service: FileDownloadService? = null
    /**
     * Edit mode lives here; showEdit pushes it to the adapter and the edit bar.
     */
    private var editing = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // Any other binder leaves service null.
            service = (binder as? FileDownloadService.LocalBinder)?.getService()
            // Rows in "0" are paused and are not queued.
            service?.downVideoListM3u8(mAdapter.data.filter { it.download_state != "0" })
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    override fun getPresenter(): IPresenter<CourseDownLocalContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_course_down_list

    override fun initView() {
        super.initView()
        val recyclerView = mView.findViewById<RecyclerView>(R.id.rv_down)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(showNullDataView("暂无下载任务"))
        mAdapter.setCheckChangeLis { showCheckCount(it) }
        mAdapter.setDownStateListener { action, item ->
            item.download_state = if (action == "state_stop") "0" else "1"
            SqLiteHelper.getVideoCacheBeanDao().update(item)
            if (item.download_state == "1") {
                // Pausing only changes the stored state; only a resume calls the service.
                service?.downVideoListM3u8(listOf(item))
            }
            mAdapter.notifyDataSetChanged()
        }
        mView.findViewById<View>(R.id.ll_down_all).setOnClickListener {
            mAdapter.setCheckAll()
            // The icon follows the adapter's select-all state after the toggle.
            SkinManager.get().setViewBackground(mView.findViewById(R.id.tv_down_all),
                if (mAdapter.isSelectAll) R.drawable.icon_select_yes else R.drawable.icon_select_no)
        }
        mView.findViewById<View>(R.id.tv_down_delete).setOnClickListener {
            val checked = ArrayList(mAdapter.getCheckedList())
            // With nothing chosen, the tap does nothing and edit mode stays on.
            if (checked.isNotEmpty()) {
                // All chosen rows are removed in one transaction, and other screens are told
                // through the string event.
                SqLiteHelper.getVideoCacheBeanDao().deleteInTx(checked)
                EventBus.getDefault().post("video_down_delete_success")
                editing = false
                showEdit()
                load()
            }
        }
        storeHandedOver()
        load()
        mActivity.bindService(Intent(mActivity, FileDownloadService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    /** Stores the videos handed over by the list screen that are not stored yet. */
    private fun storeHandedOver() {
        val json = mActivity.intent.getStringExtra("cacheListJson")
        // A missing or empty extra means nothing was handed over.
        if (json.isNullOrEmpty()) {
            return
        }
        val list: ArrayList<VideoCacheBean> = Gson().fromJson(json, object : TypeToken<ArrayList<VideoCacheBean>>() {}.type) ?: return
        val dao = SqLiteHelper.getVideoCacheBeanDao()
        list.forEach { bean ->
            val stored = dao.queryBuilder().where(VideoCacheBeanDao.Properties.Media_id.eq(bean.media_id),
                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(bean.parent_chapter_id),
                VideoCacheBeanDao.Properties.Ti_ku_type.eq(bean.ti_ku_type)).count()
            if (stored == 0L) {
                dao.insert(bean)
            }
        }
        // Handed over once: a recreated page does not store them again.
        mActivity.intent.removeExtra("cacheListJson")
    }

    private fun load() {
        // Finished rows (Is_done "1") and other question banks are left out. The oldest download
        // comes first.
        val list = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
            .where(VideoCacheBeanDao.Properties.Is_done.notEq("1"), VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()))
            .orderAsc(VideoCacheBeanDao.Properties.Down_time)
            .list()
        mAdapter.setNewData(ArrayList(list))
    }

    private fun showCheckCount(count: Int) {
        val delete = mView.findViewById<TextView>(R.id.tv_down_delete)
        // For example, a count of 3 reads "删除(3)"; zero shows the plain label.
        delete.text = if (count > 0) "删除($count)" else "删除"
        SkinManager.get().setTextViewColor(delete, if (count > 0) R.color.red_f16e69 else R.color.black_000000)
    }

    private fun showEdit() {
        mAdapter.setEditState(editing)
        mView.findViewById<View>(R.id.ll_down_edit).visibility = if (editing) View.VISIBLE else View.GONE
        // Resets the action label to its zero-count look.
        showCheckCount(0)
    }

    fun isEdit(): Boolean = editing

    /** Toggles edit mode (only with downloads listed). */
    fun onEditClick() {
        // Edit mode can only start with rows listed, but it can always be left.
        if (mAdapter.data.isNotEmpty() || editing) {
            editing = !editing
            showEdit()
        }
    }

    /** A download finished or downloads were deleted: the list is read again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoEvent(event: String) {
        // Only these three events reload the list; any other string is ignored.
        if (event == "video_down_success" || event == "video_down_delete_success" || event == "video_local_delete_success") {
            load()
        }
    }

    override fun onDestroyView() {
        // Releases the binding made in initView before the base class tears down the view.
        mActivity.unbindService(connection)
        super.onDestroyView()
    }
}
