/*
 * Handles the video controller's open-new click by routing to /find/ShopDetailActivity, with the
 * video's service_id as goods_id and is_shop set to 1.
 */
package com.lorlezo.module_tiku.fragment.mockao_exam

import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.aliyunplayer.controller.VideoPlayerController
import com.lorlezo.lib_model.bean.tiku.TiKuMediaBean

class ShowVideoMessageOpenNewListener(private val video: TiKuMediaBean) : VideoPlayerController.OnOpenNewClicklistener {
    override fun onOpenNewClick() {
        ARouter.getInstance().build("/find/ShopDetailActivity").withString(
                "goods_id",
                video.service_id
        ).withInt("is_shop", 1).navigation()
    }
}
