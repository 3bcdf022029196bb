/*
 * Resolves a colour or drawable resource id against the given context's resources and theme
 * through ContextCompat; getDrawable may return null.
 */
package com.lorlezo.lib_model.util

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

/**
 * Colours and drawables of the current skin.
 */
object SkinManagerUtils {

    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    @JvmStatic
    fun getDrawable(context: Context, drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)
}
