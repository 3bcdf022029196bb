/*
 * Draws the list of question-bank groups, highlights one selected row and tags the rows that hold
 * the user's last used app type. setSelect stores the index, tells the Listener which categories
 * belong to that group and redraws every row, and row clicks go through it. setNewData recomputes
 * the last-used tags only when isForce is set, so setIsForce must be called before the data
 * arrives.
 */
package com.lorlezo.module_tiku.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.Category
import com.lorlezo.lib_model.bean.tiku.TiKuGroupBean
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager

class TiKuGroupAdapter : BaseQuickAdapter<TiKuGroupBean, BaseViewHolder>(R.layout.item_tiku_group) {
    private var selectIndex = 0
    private var typeListener: Listener? = null
    /**
     * When true, setNewData rebuilds the last-used tags; when false, tags from an earlier data set
     * stay as they were.
     */
    private var isForce = false

    fun setIsForce(force: Boolean) {
        isForce = force
    }

    fun setSelect(index: Int) {
        // -1 means no selection and leaves the stored index, the listener and the rows untouched.
        if (index == -1) {
            return
        }
        selectIndex = index
        typeListener?.onItemSelect(index, this.data[index].category)
        notifyDataSetChanged()
    }

    override fun setNewData(data: List<TiKuGroupBean>?) {
        super.setNewData(data)

        if (isForce) {
            lastUseTiKuIndexList.clear()
            if (data != null) {
                // mark every group that contains the last used app type
                data.forEachIndexed { index, tiKuGroupBean ->
                    tiKuGroupBean.category.forEach {
                        it.cate_list.forEach {
                            if (it.app_type == UserUtils.getUserLastAppType()) {
                                // An index is added once per matching entry, so a group with two
                                // matches appears twice; convert only checks membership, so
                                // duplicates change nothing.
                                lastUseTiKuIndexList.add(index)
                            }
                        }
                    }
                }
            }
        }
    }

    private var lastUseTiKuIndexList: ArrayList<Int> = arrayListOf()

    override fun convert(helper: BaseViewHolder, item: TiKuGroupBean?) {
        if (null != item) {
            val tvName = helper.getView<TextView>(R.id.tv_name)
            val tvLast = helper.getView<TextView>(R.id.tv_last)
            tvName.text = item.name
            val viewIcon = helper.getView<View>(R.id.view_icon)

            // The selected row gets a visible icon, a bold 16sp name and a white background; the
            // other rows get normal 14sp gray text on a gray background, and their icon is
            // INVISIBLE rather than GONE so the layout does not shift.
            if (helper.adapterPosition == selectIndex) {
                viewIcon.visibility = View.VISIBLE
                tvName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvName.textSize = 16f
                SkinManager.get().setTextViewColor(tvName,R.color.color_333333)
                SkinManager.get().setViewBackground(helper.itemView, R.color.white_ffffff)
            } else {
                tvName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tvName.textSize = 14f
                SkinManager.get().setTextViewColor(tvName,R.color.color_999999)
                SkinManager.get().setViewBackground(helper.itemView, R.color.color_f5f5f5)
                viewIcon.visibility = View.INVISIBLE
            }
            helper.itemView.setOnClickListener {
                // layoutPosition is read at click time, so the index matches where the row sits
                // when it is tapped.
                setSelect(helper.layoutPosition)
            }
            if (lastUseTiKuIndexList.contains(helper.adapterPosition)) {
                tvLast.visibility = View.VISIBLE
            } else {
                tvLast.visibility = View.GONE
            }
        }
    }


    fun setGroupListener(listener: Listener) {
        this.typeListener = listener
    }

    /**
     * Receives the selected position and that group's category list.
     */
    interface Listener {
        fun onItemSelect(position: Int, category: List<Category>?)
    }
}
