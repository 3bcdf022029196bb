package com.lorlezo.module_my.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.module_my.R

/**
 * Coupons: amount, condition, validity and their state (still to use, used or expired).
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
    }
}
