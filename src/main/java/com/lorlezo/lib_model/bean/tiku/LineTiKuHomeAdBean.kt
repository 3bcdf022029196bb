package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

/**
 * Ads of the online question-bank home, one per ad type; only the banner ad is read.
 */
data class LineTiKuHomeAdBean(
        var banner_ad: BannerAdBean?
) : Serializable
