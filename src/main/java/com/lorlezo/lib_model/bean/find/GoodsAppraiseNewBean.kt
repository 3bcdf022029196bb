/*
 * Wraps an appraisal response with a code, a message and a non-null data payload.
 */
package com.lorlezo.lib_model.bean.find

data class GoodsAppraiseNewBean(val code: String,
                                val `data`: GoodsAppraiseNewData,
                                val message: String)
