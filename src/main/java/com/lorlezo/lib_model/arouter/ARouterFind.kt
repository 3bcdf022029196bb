/*
 * Lists the find group's route paths as constants; every value starts /find, and one,
 * GoodsAppraiseParentFragment, ends in Fragment rather than Activity.
 */
package com.lorlezo.lib_model.arouter

object ARouterFind {
    //---------发现页面--------------------------

    const val AddressManagerActivity = "/find/AddressManagerActivity"
    const val ConfirmOrderActivity = "/find/ConfirmOrderActivity"
    const val GoodsAppraiseActivity = "/find/GoodsAppraiseActivity"
    const val GoodsAppraiseParentFragment = "/find/GoodsAppraiseParentFragment"
    const val RankActivity = "/find/RankActivity"
    const val ShopDetailActivity = "/find/ShopDetailActivity"

}
