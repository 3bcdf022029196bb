package com.lorlezo.module_my.adapter

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.CouponGoods
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.module_my.R

/**
 * Coupons: amount, condition, validity and their state (still to use, used or expired). A coupon still
 * to use that names its goods opens (isOpen) to list them; a goods row opens through CouponItemClickListener.
 */
class CouponOutOfCommissionAdapter : BaseQuickAdapter<CouponItemBean, BaseViewHolder>(R.layout.adapter_coupon_out_of_commission) {

    override fun convert(helper: BaseViewHolder, item: CouponItemBean?) {
        helper.setText(R.id.coupon_title, item?.title ?: "")
        helper.setText(R.id.coupon_less, "¥" + (item?.less ?: ""))
        val full = item?.full
        helper.setText(R.id.coupon_full, if (TextUtils.isEmpty(full) || full == "0") "无门槛" else "满${full}可用")
        helper.setText(R.id.coupon_time, "${item?.start_time ?: ""}-${item?.end_time ?: ""}")
        helper.setText(R.id.coupon_explanation, item?.explanation_simple ?: "")
        // use_status "0" is a coupon still to use (the unused tab), "1" a used one; any other one has expired.
        helper.setText(R.id.coupon_status, if (item?.use_status == "0") "未使用" else if (item?.use_status == "1") "已使用" else "已过期")
        val goods = if (item != null && item.use_status == "0") item.goods.orEmpty() else emptyList()
        val open = goods.isNotEmpty() && item!!.isOpen
        helper.setGone(R.id.coupon_goods_open, goods.isNotEmpty())
        helper.setText(R.id.coupon_goods_open, if (open) "收起" else "查看适用商品")
        helper.getView<View>(R.id.coupon_goods_open).setOnClickListener {
            item!!.isOpen = !item.isOpen
            notifyItemChanged(helper.adapterPosition)
        }
        val goodsList = helper.getView<RecyclerView>(R.id.coupon_goods_list)
        goodsList.visibility = if (open) View.VISIBLE else View.GONE
        if (open) {
            goodsList.layoutManager = LinearLayoutManager(mContext)
            goodsList.adapter = CouponGoodsAdapter().apply {
                setNewData(goods)
                setOnItemClickListener(CouponItemClickListener)
            }
        }
    }

    /** The goods a coupon names: picture and name. */
    private class CouponGoodsAdapter : BaseQuickAdapter<CouponGoods?, BaseViewHolder>(R.layout.adapter_coupon_goods) {
        override fun convert(helper: BaseViewHolder, item: CouponGoods?) {
            helper.setText(R.id.coupon_goods_name, item?.goods_name ?: "")
            Glide.with(mContext).load(item?.thumb).into(helper.getView(R.id.coupon_goods_thumb))
        }
    }
}
