/*
 * Groups an unlock value with two item lists; being Serializable, its fields must serialize too.
 */
package com.lorlezo.lib_model.bean.course

import java.io.Serializable

data class NewCateChildListBean (
    var unlock: CateVodUnLock,
    var class_list: List<ItemVideoTwoBean>,
    var vod_list: List<ItemVideoDetailsBean>
): Serializable
