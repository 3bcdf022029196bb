/*
 * Binds a sectioned list of question banks to download-progress buttons, with a header row per
 * section. Each row's look comes from its TiKuBean flags (isDown, isSelect, isChoosed) and from
 * the question time TiKuHelper has stored for its appType. In normal mode, a throttled tap reports
 * the bank to the listener. In edit mode, tapping a downloaded, unselected row toggles it in
 * checkedList. Callers should enter edit mode through setEdit, which refuses while any bank is
 * downloading, and can rebuild selection with resetSelect.
 */
package com.lorlezo.module_tiku.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.bean.tiku.TiKuBean
import com.lorlezo.lib_model.bean.tiku.TiKuSectionBean
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.AnimDownloadProgressButton
import com.lorlezo.module_tiku.R
import java.util.concurrent.TimeUnit

class TiKuSectionAdapter : BaseSectionQuickAdapter<TiKuSectionBean, BaseViewHolder>(R.layout.item_tuku_section, R.layout.header_tuku_section, ArrayList()) {


    /**
     * Read by convert on every bind; changing it through setEdit or isEdit redraws all rows.
     */
    private var isEdit = false
    /**
     * Only affects whether the last-used label may appear on a not-downloaded row.
     */
    private var isForce: Boolean = false
    fun setIsForce(force: Boolean) {
        this.isForce = force
    }

    fun getEdit(): Boolean {
        return isEdit
    }

    //修改前先询问一下是否有开始的可以编辑，如果有就禁止编辑
    fun setEdit(edit: Boolean): Boolean {
        // Entering edit mode is refused, returning false without a redraw, while any row is
        // downloading; leaving edit mode is always accepted.
        if (edit && getIsHaveDownloading()) {
            return false
        } else {
            isEdit = edit
            notifyDataSetChanged()
            return true
        }
    }

    fun getIsHaveDownloading(): Boolean {
        // Header rows carry a null t and are skipped; the scan stops at the first downloading
        // bank.
        for (item in data) {
            if (item.t != null && item.t.isDown) {
                return true
            }
        }
        return false
    }

    fun getCurrentDownloadingName(): String {
        for (item in data) {
            if (item.t != null && item.t.isDown) {
                return item.t.tiKuName
            }
        }
        return ""
    }

    override fun convertHead(helper: BaseViewHolder?, item: TiKuSectionBean?) {
        helper?.setText(R.id.tv_name, item?.header)
    }

    private val deleteList = ArrayList<String>()

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: TiKuSectionBean?) {
        if (item != null && item.t != null) {
            val check = helper.getView<CheckBox>(R.id.check_delete)
            val dp = helper.getView<AnimDownloadProgressButton>(R.id.dpb_name)
            val last = helper.getView<TextView>(R.id.tv_last)
            last.visibility = View.GONE
            dp.setButtonRadius(SizeUtils.dp2px(5f))
            dp.setCurrentText(item.t.tiKuName)
            val time = TiKuHelper.getTiKuQuestionTime(item.t.appType)
            // A time that is non-empty and neither "1" nor "0" counts as downloaded: state 4 if
            // this bank is selected, else 3. Otherwise the row shows state 1 with progress while
            // downloading, or state 0.
            if (!TextUtils.isEmpty(time) &&
                    time != "1" &&
                    time != "0") {
                if (item.t.isSelect) {
                    dp.setState(4)
                } else {
                    dp.setState(3)
                }
            } else {
                if (item.t.isDown) {
                    dp.setState(1)
                    dp.setProgress(item.t.progress)
                    dp.setProgressText(item.t.tiKuName, item.t.progress)
                } else {
                    dp.setState(0)
                    // The label appears only in force mode outside editing, on the not-downloaded
                    // row whose appType matches the user's last app type.
                    if (isForce && !isEdit && item.t.appType == UserUtils.getUserLastAppType()) {
                        last.visibility = View.VISIBLE
                    }
                }
            }
            if (isEdit) {
                //如果是在编辑模式下
                helper.itemView.setOnClickListener {
                }
                check.isChecked = false
                // Disabled so the box changes only through the row click, never by tapping it
                // directly.
                check.isEnabled = false
                val editTime = TiKuHelper.getTiKuQuestionTime(item.t.appType)
                LogUtils.e("huanghai", "time", editTime)
                // The selected bank can never be ticked for deletion; its check box is hidden.
                if (!item.t.isSelect) {
                    if (!TextUtils.isEmpty(editTime) &&
                            editTime != "1" &&
                            editTime != "0") {
                        check.visibility = View.VISIBLE
                        check.isChecked = item.t.isChoosed
                        helper.itemView.setOnClickListener {
                            // The new state inverts the box as drawn, so the bean, checkedList and
                            // the listener all follow what the user saw before the full redraw.
                            item.t.isChoosed = !check.isChecked
                            if (item.t.isChoosed) {
                                checkedList.add(item.t)
                            } else {
                                checkedList.remove(item.t)
                            }
                            typeListener?.onItemChecked(helper.adapterPosition, item.t.appType)
                            notifyDataSetChanged()
                        }
                    } else {
                        // setGone with false hides the box for banks not yet downloaded.
                        helper.setGone(R.id.check_delete, false)
                    }
                } else {
                    check.visibility = View.GONE
                }
            } else {
                //如果不在编辑模式下
                check.visibility = View.GONE
                // throttleFirst passes the first tap and drops further taps within the next 300
                // ms.
                RxView.clicks(helper.itemView).throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe {
                            typeListener?.onItemClick(helper.adapterPosition, item.t.appType)
                        }
            }
        }
        // Rows are recycled, so padding is set on every bind: 100dp at the last position, zero
        // elsewhere.
        if (helper.adapterPosition == data.size - 1) {
            helper.itemView.setPadding(0, 0, 0, SizeUtils.dp2px(100f))
        } else {
            helper.itemView.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Unlike setEdit, this sets the mode without checking for active downloads.
     */
    fun isEdit(edit: Boolean) {
        isEdit = edit
        notifyDataSetChanged()
    }

    fun getSelectList(): List<String> {
        return deleteList
    }

    fun deleteSuccess() {
        deleteList.clear()
    }

    private var typeListener: Listener? = null
    fun setListener(listener: Listener) {
        typeListener = listener
    }

    /**
     * Read once from TiKuHelper when the adapter is created.
     */
    var nowAppType: String = TiKuHelper.getTiKuType()

    interface Listener {
        fun onItemClick(position: Int, appType: String)
        fun onItemChecked(position: Int, appType: String)
    }

    /**
     * getCheckedList returns this same list, so callers see later toggles and clears.
     */
    private val checkedList = ArrayList<TiKuBean>()
    fun getCheckedList(): List<TiKuBean> {
        return checkedList
    }

    fun resetSelect() {
        data.forEach {
            it.t?.let { data ->
                data.isSelect = data.appType == TiKuHelper.getTiKuType()
                data.isChoosed = false
            }
        }
        checkedList.clear()
        notifyDataSetChanged()
    }
}
