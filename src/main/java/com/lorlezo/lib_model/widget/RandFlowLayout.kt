/*
 * Wraps a tag flow layout so that tags can be shown, picked by the user and reported back as a
 * list. setData must be called before tags appear; it installs an adapter and a click handler that
 * keep one rule: tags flagged as all and tags flagged as locked never reach the listener.
 * Selection lives in the inner layout as a set of positions, which the handler rewrites through
 * the adapter. A separate flag, isSelectAll, remembers whether the last all-tag click selected or
 * cleared.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.bean.tiku.RandFlowTag
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class RandFlowLayout @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {

    private var flowLayout: TagFlowLayout? = null
    private var mList: List<RandFlowTag>? = null
    private var mAdapter: TagAdapter<RandFlowTag>? = null
    private var mInflater: LayoutInflater? = null
    /**
     * Receives the selected tags after each click on an unlocked tag.
     */
    private var mListener: ((List<RandFlowTag>) -> Unit)? = null
    private var isMultiChoose = true
    /**
     * Toggled by clicks on an all-tag and reset by any other unlocked click, unSelectAll or
     * setEnable.
     */
    private var isSelectAll = false
    /**
     * Shown when a locked tag is clicked; an empty value suppresses the toast.
     */
    private var lockToast = "请解锁"

    init {
        initView()
    }

    /**
     * Passing false caps selection at one tag; passing true only changes the flag and leaves any
     * existing cap on the layout.
     */
    fun setMulti(value: Boolean) {
        isMultiChoose = value
        if (!isMultiChoose) {
            flowLayout?.setMaxSelectCount(1)
        }
    }

    /**
     * Runs from init, after the field initializers, so isMultiChoose is still true here and the
     * cap is not applied.
     */
    private fun initView() {
        mInflater = LayoutInflater.from(mContext)
        val view = mInflater?.inflate(R.layout.layout_tiku_common_rand_flow_layout, null)
        view?.let {
            flowLayout = it.findViewById(R.id.flowLayout)
            if (!isMultiChoose) {
                flowLayout?.setMaxSelectCount(1)
            }
        }

        addView(view)
    }

    /**
     * Replaces both the adapter and the click handler, so a second call rebinds the layout to the
     * new list.
     */
    fun setData(list: List<RandFlowTag>, listener: (List<RandFlowTag>) -> Unit) {
        mList = list
        mListener = listener

        mAdapter = object : TagAdapter<RandFlowTag>(list) {
            override fun getView(parent: FlowLayout, position: Int, bean: RandFlowTag): View {
                // Relies on mInflater, which initView sets during construction.
                val view = mInflater!!.inflate(R.layout.item_tiku_rand_tag, parent, false)
                val tvTag = view.findViewById<TextView>(R.id.tv_tag)
                val ivLock = view.findViewById<ImageView>(R.id.iv_lock)
                val maskView = view.findViewById<View>(R.id.view_mask)
                if (bean.isLock) {
                    ivLock.visibility = View.VISIBLE
                    maskView.visibility = View.VISIBLE
                } else {
                    ivLock.visibility = View.GONE
                    maskView.visibility = View.GONE
                }
                // Show only the last segment of names separated by full-width or ordinary spaces
                var name = bean.name
                if (name.contains("　")) {
                    val ss = name.split("　".toRegex()).toTypedArray()
                    if (ss.isNotEmpty()) {
                        name = ss[ss.size - 1]
                    }

                } else if (name.contains(" ")) {
                    val ss = name.split("\\s+".toRegex()).toTypedArray()
                    if (ss.isNotEmpty()) {
                        name = ss[ss.size - 1]
                    }
                }
                tvTag.text = name
                return view
            }

        }
        // Handles each tag click using the selection as read inside the handler, then rewrites
        // that set and applies it through the adapter.
        flowLayout?.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View, position: Int, layout: FlowLayout): Boolean {
                val tag = list.get(position)
                val selectedList = getSelectedList()
                // A locked tag is dropped from the selection and the listener is not called.
                if (tag.isLock) {
                    if (selectedList != null) {
                        (selectedList as HashSet<Int>).remove(position)
                    }
                    mAdapter?.setSelectedList(selectedList)
                    if (!StringUtils.isEmpty(lockToast))
                        ToastUtils.showShort(lockToast)
                } else {
                    // Clicking an all-tag toggles between clearing everything and selecting only
                    // the unlocked all-tags.
                    if (tag.isAll) {
                        if (isSelectAll) {
                            mAdapter?.setSelectedList(hashSetOf())
                            isSelectAll = false
                        } else {
                            val set: HashSet<Int> = hashSetOf()
                            list.forEachIndexed { index, randFlowTag ->
                                if (!randFlowTag.isLock && randFlowTag.isAll) {
                                    set.add(index)
                                }
                            }
                            mAdapter?.setSelectedList(set)
                            isSelectAll = true
                        }
                    } else if (selectedList != null) {
                        // Any other click drops all-tags from the selection, so picking one tag
                        // undoes a select-all. Example: all-tag at 0 with {0, 2, 3} selected,
                        // clicking 3 gives {2, 3}.
                        if (selectedList.contains(position)) {
                            list.forEachIndexed { index, randFlowTag ->
                                if (randFlowTag.isAll) {
                                    (selectedList as HashSet<Int>).remove(index)
                                }
                            }
                            mAdapter?.setSelectedList(selectedList)
                            isSelectAll = false
                        } else {
                            (selectedList as HashSet<Int>).remove(position)
                            list.forEachIndexed { index, randFlowTag ->
                                if (randFlowTag.isAll) {
                                    selectedList.remove(index)
                                }
                            }
                            mAdapter?.setSelectedList(selectedList)
                            isSelectAll = false
                        }
                    }
                    // Rebuilds the reported list from the current selection, skipping all-tags and
                    // locked tags, so the listener can receive an empty list.
                    val selectedTags = arrayListOf<RandFlowTag>()
                    getSelectedList()?.forEach {
                        if (!list[it].isAll && !list[it].isLock) {
                            selectedTags.add(list[it])
                        }
                    }
                    listener(selectedTags)
                }
                // Returning false leaves the click unconsumed by this handler.
                return false
            }
        })
        flowLayout?.adapter = mAdapter
    }

    /**
     * Clears the selection only after setData has supplied a list.
     */
    private fun unSelectAll() {
        isSelectAll = false
        mList?.let {
            val set = HashSet<Int>()
            mAdapter?.setSelectedList(set)
        }
    }

    /**
     * Null until initView has found the inner layout.
     */
    fun getSelectedList(): Set<Int>? {
        return flowLayout?.selectedList
    }

    /**
     * Returns null when no list is set or the position is past the end.
     */
    fun getItemBean(position: Int): RandFlowTag? {
        mList?.let {
            if (it.size > position) {
                return it[position]
            }
        }
        return null
    }

    fun getFlow(): TagFlowLayout? {
        return flowLayout ?: null
    }

    fun getAdapter(): TagAdapter<RandFlowTag>? {
        return mAdapter
    }

    /**
     * Clears the selection and isSelectAll before switching the tag views, without notifying the
     * listener.
     */
    fun setEnable(enable: Boolean) {
        if (flowLayout != null) {
            unSelectAll()
            val childCount = flowLayout!!.childCount
            for (i in 0 until childCount) {
                flowLayout!!.getChildAt(i).isEnabled = enable
            }
        }
    }

    fun setLockToast(toast: String) {
        lockToast = toast
    }

}
