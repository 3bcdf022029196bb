package com.lorlezo.lib_model.extensions

import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.NightModeUtil
import com.tencent.mmkv.MMKV

/** True when the text is null or empty. */
fun CharSequence?.checkEmpty(): Boolean = this == null || this.isEmpty()

/** True when the text has at least one character. */
fun CharSequence?.checkNotEmpty(): Boolean = !checkEmpty()

/** Stores a string in the MMKV bucket (mmkv[key] = value). */
operator fun MMKV.set(key: String, value: String?) {
    encode(key, value)
}

/** Dims the image in night mode; returns the view for chaining. */
fun ImageView.applyNightMode(): ImageView {
    if (NightModeUtil.isNightMode()) {
        setColorFilter(Color.parseColor("#80000000"), PorterDuff.Mode.SRC_ATOP)
    } else {
        clearColorFilter()
    }
    return this
}

/** Loads the image URL as it is. */
fun ImageView.load(url: String?) {
    Glide.with(this).load(url).into(this)
}

/** Loads the image URL with the default placeholder and error image. */
fun ImageView.load2(url: String?) {
    Glide.with(this).load(url).apply(GlideHelp.defaultOptions()).into(this)
}

/** Loads the image URL without transformation, so the view's scale type applies. */
fun ImageView.load3(url: String?) {
    Glide.with(this).load(url).dontTransform().into(this)
}
