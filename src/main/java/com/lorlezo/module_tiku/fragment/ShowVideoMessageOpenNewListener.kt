/*
 * Handles the video player's open-new click by building an ARouter route to the shop detail screen
 * for the service tied to the given media bean.
 */
package com.lorlezo.module_tiku.fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.aliyunplayer.controller.VideoPlayerController
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean

internal class ShowVideoMessageOpenNewListener(private val video: TiKuMediaBean) :
    VideoPlayerController.OnOpenNewClicklistener {
    override fun onOpenNewClick() {
        // The bean's service_id is sent as goods_id and is_shop is fixed at 1, then navigation()
        // launches the route.
        ARouter.getInstance().build("/find/ShopDetailActivity")
            .withString("goods_id", video.service_id)
            .withInt("is_shop", 1)
            .navigation()
    }
}
