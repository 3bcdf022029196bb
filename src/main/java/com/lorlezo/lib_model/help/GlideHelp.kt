/*
 * Builds ready-made Glide RequestOptions presets for image loads. Each function returns a separate
 * options object combining placeholder and error drawables, load priority, an optional scale or
 * shape transform and, in some presets, cache or decode settings. Callers pick a preset by how the
 * image should look and whether cached copies may be reused.
 */
package com.lorlezo.lib_model.help

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.lorlezo.lib_common.R

object GlideHelp {

    /**
     * Uses the launcher icon while the image is loading and when it fails, and crops the image to
     * fill the view.
     */
    fun appLabelOptions():RequestOptions {
        return RequestOptions()
                .placeholder(R.mipmap.icon_launcher)
                .error(R.mipmap.icon_launcher)
                .centerCrop()
    }

    /**
     * Sets no priority or transform, so Glide's default priority and the target's own scaling
     * apply.
     */
    fun answerOptions():RequestOptions {
        return RequestOptions().placeholder(R.drawable.question_img_default)
                .error(R.drawable.question_img_default)
    }

    fun defaultOptions(): RequestOptions {
        return RequestOptions().placeholder(R.drawable.ico_default_img)
                .error(R.drawable.ico_default_img)
                .priority(Priority.HIGH)
                .centerCrop()
    }

    /**
     * Same as defaultOptions except that the fallback drawable is the audio details picture.
     */
    fun defaultAuidoPlayOptions(): RequestOptions {
        return RequestOptions().placeholder(R.drawable.icon_audio_pic_details)
                .error(R.drawable.icon_audio_pic_details)
                .priority(Priority.HIGH)
                .centerCrop()
    }
    /**
     * Same as defaultOptions but with no crop, so the image is not cut to the view's bounds.
     */
    fun videoOptions(): RequestOptions {
        return RequestOptions().placeholder(R.drawable.ico_default_img)
                .error(R.drawable.ico_default_img)
                .priority(Priority.HIGH)
    }
    fun fitCenterOptions(): RequestOptions {
        return RequestOptions().placeholder(R.drawable.ico_default_img)
                .error(R.drawable.ico_default_img)
                .priority(Priority.HIGH)
                .fitCenter()
    }
    /**
     * Sets no transform, so how the image is scaled is left to the target view.
     */
    fun fitXYOptions():RequestOptions {
        return RequestOptions().placeholder(R.drawable.ico_default_img)
                .error(R.drawable.ico_default_img)
                .priority(Priority.HIGH)
    }

    /**
     * Has no placeholder or error drawable, so the view shows nothing while loading or after a
     * failure.
     */
    fun fitCenterOptionsWithoutPlace():RequestOptions{
        return  RequestOptions()
                .priority(Priority.HIGH)
                .fitCenter()
    }

    /**
     * Asks for the ARGB_8888 decode format, which keeps 32 bits per pixel, and fits the whole
     * image inside the view.
     */
    fun fitCenterLongImg():RequestOptions {
        return RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .priority(Priority.HIGH)
                .fitCenter()
    }

    /**
     * Turns off both the disk cache and the memory cache, so every load goes back to the source.
     */
    fun defaultNoCacheOptions(): RequestOptions {
        return RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.ico_default_img)
                .error(R.drawable.ico_default_img)
                .priority(Priority.HIGH)
                .centerCrop()
    }


    /**
     * Rounds the corners with a 15-pixel radius via a bitmap transform, with no centerCrop or
     * fitCenter.
     */
    fun roundedCornersOptions():RequestOptions{
        return RequestOptions
                .bitmapTransform(RoundedCorners(15))
                .placeholder(R.drawable.ico_default_img)
                .error(R.drawable.ico_default_img)
                .priority(Priority.HIGH)
    }

    /**
     * Uses the current time in milliseconds as the cache signature, so each call makes a new cache
     * key and an earlier cached copy is never matched.
     */
    fun splashOptions():RequestOptions{
        return RequestOptions().signature(ObjectKey(System.currentTimeMillis()))
    }

    fun tikuBannerOptions(): RequestOptions {
        return RequestOptions().placeholder(R.drawable.banner_tiku_home_placeholder_)
                .error(R.drawable.banner_tiku_home_placeholder_)
                .priority(Priority.HIGH)
    }
}
