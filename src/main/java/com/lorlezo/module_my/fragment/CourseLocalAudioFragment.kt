/*
 * Shows locally cached audio entries in a RecyclerView, with an edit bar for selecting entries and
 * deleting them. The presenter fills the list through setLocalAudio and turns edit mode on or off
 * through showEdit. Deletion needs a checked entry and a confirmation in HintDialog before the
 * presenter is asked to delete. After a successful delete, showDeleteSuccess resets the adapter,
 * the presenter's edit flag and the bar, then posts a string event. The string event handler
 * reloads the list after a download or a deletion.
 */
package com.lorlezo.module_my.fragment

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hyphenate.util.DensityUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.AudioCacheBean
import com.lorlezo.lib_model.dialog.HintDialog
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseLocalAudioAdapter
import com.lorlezo.module_my.contract.CourseLocalAudioContract
import com.lorlezo.module_my.presenter.CourseLocalAudioPresenter
import com.wind.me.xskinloader.SkinManager

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_course_video_local.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseLocalAudioFragment : BasePresenterFragment<String, CourseLocalAudioContract.View,
        CourseLocalAudioContract.Presenter>(), CourseLocalAudioContract.View, HintDialog.ConfrimButtonListener {

    /**
     * getPresenter returns this same instance, and showDeleteSuccess also writes its isVideoEdit
     * flag, so both must refer to one object.
     */
    var mPresenter = CourseLocalAudioPresenter()
    override fun getPresenter(): IPresenter<CourseLocalAudioContract.View> = mPresenter
    var mAdapter = CourseLocalAudioAdapter()
    lateinit var mNoDataView:View
    lateinit var mHintDialog:HintDialog

    override fun initLayoutId(): Int {
        return R.layout.fragment_course_video_local
    }

    override fun initView() {

        // Inflated with no parent, so the root's layout params are not applied; the adapter shows
        // this view when the list is empty.
        mNoDataView = LayoutInflater.from(mActivity).inflate(R.layout.null_data_course,null)
        mNoDataView.findViewById<TextView>(R.id.tv_content_1).text = "暂无记录"
        // The second text line is cleared so only the first message shows.
        mNoDataView.findViewById<TextView>(R.id.tv_content_2).text = ""


        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(mNoDataView)

        // Passing this fragment as the listener makes the dialog's confirm button call
        // onButtonClick.
        mHintDialog = HintDialog(mActivity,this)


    }


    @SuppressLint("CheckResult")
    override fun initData() {
        super.initData()
        recyclerView.addItemDecoration(object :RecyclerView.ItemDecoration(){
            // Read once when the decoration is created; it sets both the offsets and the painted
            // strips.
            var dividerHeight = resources.getDimensionPixelSize(R.dimen.dp_10)
            var dividerPaint = Paint()

            // The paint colour follows the night mode state at creation only.
            init {
                if (NightModeUtil.isNightMode()){
                    dividerPaint.color = resources.getColor(R.color.black_000000)
                }else{
                    dividerPaint.color = resources.getColor(R.color.white_f8f8f8)
                }
            }

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The item at adapter position 0 gets a gap above it and every item gets one
                // below, so two items give three gaps: above the first, between them, and below
                // the second.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = dividerHeight
                }

                outRect.bottom = dividerHeight
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
                val childCount = parent.childCount
                val left = parent.paddingLeft
                val right = parent.width - parent.paddingRight

                // Only attached children are visited, so strips are painted just for visible rows.
                for (i in 0 until childCount) {
                    val child = parent.getChildAt(i)
                    val top = child.bottom.toFloat()
                    val bottom = (child.bottom + dividerHeight).toFloat()

                    //第一根线

                    val top2 = 0.toFloat()
                    val bottom2 = child.top.toFloat()
                    // For the first attached child, the area from the canvas top (y 0) down to its
                    // top edge is filled too, covering the gap above it.
                    if (i == 0) {
                        c.drawRect(left.toFloat(), top2, right.toFloat(), bottom2, dividerPaint)
                    }
                    c.drawRect(left.toFloat(), top, right.toFloat(), bottom, dividerPaint)
                }
            }
        })

        // Receives the number of checked items: 3 gives the label "删除(3)" in red, and 0 restores
        // the plain label in black.
        mAdapter.setCheckChangeLis {
            if (it > 0) {
                tv_delete.text = "删除($it)"
                SkinManager.get().setTextViewColor(tv_delete, R.color.red_f16e69)
            } else {
                tv_delete.text = "删除"
                SkinManager.get().setTextViewColor(tv_delete, R.color.black_000000)
            }
        }


        // throttleFirst drops further clicks for 300 ms after one is handled; the icon is then set
        // from the adapter's isSelectAll after setCheckAll runs.
        RxView.clicks(rl_all).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mAdapter.setCheckAll()

            if (mAdapter.isSelectAll) {
                SkinManager.get().setViewBackground(tv_all, R.drawable.icon_select_yes)
            } else {
                SkinManager.get().setViewBackground(tv_all, R.drawable.icon_select_no)

            }
        }


        RxView.clicks(tv_delete).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // With nothing checked, no confirmation dialog opens.
            if (mAdapter.getCheckedList().size == 0) {
                return@subscribe
            }

            mHintDialog.show()
            mHintDialog.setContent("您确要删除选中的音频吗？")

            // The width is set after show() and converted from 270 dp to pixels; the window can be
            // null, which is why it is checked.
            var window = mHintDialog.window
            if (window != null){
                window.setLayout(DensityUtil.dip2px(mActivity, 270f), LinearLayout.LayoutParams.WRAP_CONTENT)
            }

        }
    }

    override fun onButtonClick() {
        // Passes the checked list as it stands when the user confirms.
        mPresenter.deleteCheckedList(mAdapter.getCheckedList())
    }

    override fun setLocalAudio(list: ArrayList<AudioCacheBean>) {
        mAdapter.setNewData(list)
    }

    override fun showEdit(isShow: Boolean) {
        mAdapter.setEditState(isShow)
        ll_edit.visibility = if (isShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun showDeleteSuccess() {
        // Reloads the list, then clears selection and edit flags in the adapter and presenter so
        // the UI leaves edit mode.
        mPresenter.refresh()
        mAdapter.isSelectAll = false
        mAdapter.isEdit = false
        mPresenter.isVideoEdit = false
        ll_edit.visibility = View.GONE

        SkinManager.get().setViewBackground(tv_all, R.drawable.icon_select_no)
        tv_delete.text = "删除"
        SkinManager.get().setTextViewColor(tv_delete, R.color.black_000000)

        // Sends the same string that videoEvent handles with a reload.
        EventBus.getDefault().post("audio_local_delete_success")
    }

    /**
     * Delivered on the main thread; strings other than the two listed cause no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoEvent(event: String) {
        when (event) {
            "audio_down_success" -> mPresenter.refresh()
            "audio_local_delete_success" -> mPresenter.refresh()
        }
    }
}
