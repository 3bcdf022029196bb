/*
 * List adapter for daily practice entries that shows each entry's name and a lock image depending
 * on its unlock state.
 */
package com.lorlezo.module_tiku.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.TikuHomeDailyParcticeData
import com.lorlezo.module_tiku.R

class TikuHomeDailyParcticeAdapter : BaseQuickAdapter<TikuHomeDailyParcticeData, BaseViewHolder>(R.layout.adapter_daily_parctice) {

    override fun convert(helper: BaseViewHolder, item: TikuHomeDailyParcticeData?) {
        val view = helper.getView<TextView>(R.id.adapter_daily_practice_title)
        view.text = item?.name
        // The lock image shows only when is_unlock() returns "0". A null item compares unequal, so
        // its lock stays hidden and its title becomes null.
        if (item?.is_unlock() == "0") {
            helper.setGone(R.id.adapter_daily_practice_lock_img, true)
        } else {
            helper.setGone(R.id.adapter_daily_practice_lock_img, false)
        }
    }

}
