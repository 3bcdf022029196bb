/*
 * Immutable value holder whose eleven fields, prices and flags included, all stay strings; nothing
 * here parses or validates them.
 */
package com.lorlezo.lib_model.bean.find

data class GoodsInfo(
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
        val property_name: String
)
