/*
 * Handles a fetched list of essential-point items. A non-empty list is saved to SharedPreferences
 * under essential_list, and then the essentials detail route opens at position 0 with type 0,
 * titled with the first item's chapter name. An empty list only shows a toast.
 */
package com.lorlezo.lib_comment.presenter

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.bean.tiku.EssentialBean
import com.lorlezo.lib_model.util.SharedPreferencesUtil

import io.reactivex.functions.Consumer

import java.util.ArrayList

internal object PointInfoConsumer : Consumer<ArrayList<EssentialBean>> {
    override fun accept(list: ArrayList<EssentialBean>) {
        // This check guards list[0] below, since an empty result would otherwise throw
        // IndexOutOfBoundsException.
        if (list.size > 0) {
            SharedPreferencesUtil.getInstance().putObject("essential_list", list)
            ARouter.getInstance().build("/module_tiku/TiKuEssentialDetailsActivity")
                    .withString("title", list[0].chapter_name)
                    .withInt("position", 0)
                    .withInt("type", 0)
                    .navigation()
        } else {
            // The toast text says the question has been deleted.
            ToastUtils.showShort("此题已经删除")
        }
    }

}
