package com.lorlezo.lib_model.help

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * Loads the banner pictures (URLs) with the banner's rounded options.
 */
class TiKuHomeBannerImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        Glide.with(context).load(path).apply(GlideHelp.tikuBannerOptions()).into(imageView)
    }
}
