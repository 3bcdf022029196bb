/*
 * Carries the same eleven string fields as GoodsInfo plus type, weight and a validity time and
 * date, all kept as text.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * Serializable works for these fields because every one is a String.
 */
data class GoodsOneItemData(
        val count: String,
        val count_alert: String,
        val discount: String,
        val is_address: String,
        val is_all: String,
        val is_count: String,
        val is_delivery_price: String,
        val price: String,
        val price_discount: String,
        val property_id: String,
        val property_name: String,
        val type: String,
        val weight: String,
        val valid_time: String,
        val valid_date: String
):Serializable
