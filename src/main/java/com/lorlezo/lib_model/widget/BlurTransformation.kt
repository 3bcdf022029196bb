/*
 * Glide transformation that fakes a blur by shrinking the bitmap eightfold with filtering and
 * scaling it back to its own size. Every instance counts as equal and writes the same id into the
 * cache key, so Glide can reuse cached results across instances.
 */
package com.lorlezo.lib_model.widget

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that blurs an image (for blurred header backgrounds): the picture is
 * shrunk and scaled back up with filtering.
 */
class BlurTransformation(context: Context) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // coerceAtLeast keeps tiny images valid: a 5-pixel side gives 0, which becomes 1.
        val width = (toTransform.width / SAMPLING).coerceAtLeast(1)
        val height = (toTransform.height / SAMPLING).coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(toTransform, width, height, true)
        val blurred = Bitmap.createScaledBitmap(small, toTransform.width, toTransform.height, true)
        // createScaledBitmap can return its input when sizes match. This check keeps the returned
        // bitmap from being recycled.
        if (small != blurred) small.recycle()
        return blurred
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is BlurTransformation

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        const val SAMPLING = 8
        const val ID = "com.lorlezo.lib_model.widget.BlurTransformation"
    }
}
