/*
 * Shows a three-column grid of string labels in an adapter where items can be dragged to reorder
 * but not swiped away. initView reads the "from" argument and builds the grid, adapter and drag
 * listener. loadDataNet later fills the adapter with labels 1 to 20. Dragging fades an item's
 * background from white to light gray and back when released. getInstance packs "from" into the
 * arguments that initView reads.
 */
package com.lorlezo.module_tiku_online.fragment

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.library.adapter.base.entity.node.BaseNode
import com.lorlezo.library.adapter.base.listener.OnItemDragListener
import com.lorlezo.library.adapter.base.viewholder.BaseViewHolder
import com.lorlezo.module_tiku.contract.TiKuSubjectOnlineContract
import com.lorlezo.module_tiku.presenter.TiKuSubjectOnlinePresenter
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.drag.DragAndSwipeAdapter
import com.lorlezo.module_tiku_online.bean.SubjectNode
import com.lorlezo.module_tiku_online.bean.ChapterNode
import com.lorlezo.module_tiku_online.fragment.base.BaseTiKuHomeExpandFragment
import kotlinx.android.synthetic.main.fragment_ti_ku_subject_online.view.*

class TiKuSubjectOnlineFragment : BaseTiKuHomeExpandFragment<String, TiKuSubjectOnlineContract.View, TiKuSubjectOnlineContract.Presenter>(), TiKuSubjectOnlineContract.View, View.OnClickListener {


    // Assigned only in initRecyclerView, so initView must run before loadDataNet, or reading it
    // throws UninitializedPropertyAccessException.
    lateinit var adapter: DragAndSwipeAdapter
    // Stays 0 when no arguments were set, and getInt also returns 0 when the key is missing.
    var from = 0
    // Created with the fragment; getPresenter hands back this same instance.
    var mPresenter: TiKuSubjectOnlinePresenter = TiKuSubjectOnlinePresenter()

    override fun getPresenter(): IPresenter<TiKuSubjectOnlineContract.View> {
        return mPresenter
    }
    override fun initLayoutId(): Int {
        return R.layout.fragment_ti_ku_subject_online
    }
    override fun initView() {
        arguments?.apply {
            from = getInt("from")
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        view?.run {
            // Three items per row, scrolling vertically and laid out in normal order.
            rv_list.layoutManager = GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false)
        }
        val mData = arrayListOf<String>()
        adapter = DragAndSwipeAdapter(mData)
        // The empty view shows until loadDataNet puts labels into the list.
        adapter.setEmptyView(showNullDataView())
        view?.run {
            rv_list.adapter = adapter
        }
        // Only the start and end callbacks do anything; they give the dragged item a visible
        // highlight while it moves.
        val dragListener = object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                val holder = viewHolder as BaseViewHolder
                val startColor = Color.WHITE
                val endColor = Color.rgb(245, 245, 245)
                // ValueAnimator.ofArgb needs API 21, so below that the background stays unchanged
                // during the drag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Each ARGB channel is interpolated, for example from 255,255,255 down to
                    // 245,245,245 over 300 ms, and each frame is set as the item background.
                    val v = ValueAnimator.ofArgb(startColor, endColor)
                    v.addUpdateListener {
                        holder.itemView.setBackgroundColor(it.animatedValue as Int)
                    }
                    v.duration = 300
                    v.start()
                }
            }

            override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {

            }

            // Runs the start animation in reverse so the item ends back on white.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                val holder = viewHolder as BaseViewHolder
                val startColor = Color.rgb(245, 245, 245)
                val endColor = Color.WHITE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val v = ValueAnimator.ofArgb(startColor, endColor)
                    v.addUpdateListener {
                        holder.itemView.setBackgroundColor(it.animatedValue as Int)
                    }
                    v.duration = 300
                    v.start()
                }
            }
        }
        // Only drag reordering is turned on, so items cannot be swiped out of the list.
        adapter.draggableModule.isSwipeEnabled = false
        adapter.draggableModule.isDragEnabled = true
        adapter.draggableModule.setOnItemDragListener(dragListener)
    }

    private fun getList(): ArrayList<BaseNode> {
        val list = ArrayList<BaseNode>()
        for (i in 1..20) {
            val res = "学科 $i"
            val childNodeList = ArrayList<BaseNode>()
            val subject = SubjectNode(res, childNodeList)
            for (j in 1..10) {
                val chapter = ChapterNode("章节 $j", null)
                subject.childNode?.add(chapter)
            }
            list.add(subject)
        }
        return list
    }

    // Yields the strings "1" through "20" in ascending order.
    private fun getLabelList(): ArrayList<String> {
        val list = ArrayList<String>()
        for (i in 1..20) {
            list.add(i.toString())
        }
        return list
    }

    override fun loadDataNet() {
        LogUtils.e("xiaoming", "TiKuSubjectOnlineFragment.loadDataNet", "加载数据")
        // Replaces any items currently in the adapter with the 20 labels from getLabelList.
        adapter.setList(getLabelList())
    }

    override fun onClick(v: View?) {

    }

    companion object {
        /**
         * Puts "from" in the arguments Bundle rather than a field, so the value survives when the
         * framework recreates the fragment.
         */
        fun getInstance(from: Int): TiKuSubjectOnlineFragment {
            val fragment = TiKuSubjectOnlineFragment()
            val bundle = Bundle()
            bundle.putInt("from", from)
            fragment.arguments = bundle
            return fragment
        }
    }

}
