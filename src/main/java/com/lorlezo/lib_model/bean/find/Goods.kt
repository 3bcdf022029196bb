/*
 * Holds one goods entry as immutable values; price, discount and sale figures are kept as strings
 * rather than numbers.
 */
package com.lorlezo.lib_model.bean.find

data class Goods(val discount_range: String,
                 val goods_id: String,
                 val goods_name: String,
                 val label_img_url: List<String>,
                 val price_discount_range: String,
                 val price_range: String,
                 val sale: String,
                 val thumb_url: String)
