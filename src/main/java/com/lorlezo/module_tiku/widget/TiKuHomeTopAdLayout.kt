/*
 * Builds a two-layer FrameLayout in code: a full-size, centre-cropped picture, with a 24 dp close
 * icon pinned to the top-end corner above it. init stores the ad and loads its picture through
 * Glide. reload can be called on its own later to apply the night-mode alpha again and reload the
 * picture of the stored ad. A tap on the picture opens the ad's url through ADJumpUtils. A tap on
 * the close icon calls the registered listener.
 */
package com.lorlezo.module_tiku.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.bean.tiku.BannerAdBean
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.lib_model.util.NightModeUtil

/**
 * Banner ad at the top of the question-bank home: the ad picture opens its link, the corner button
 * closes it (the close listener gets true).
 */
class TiKuHomeTopAdLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val image = ImageView(context)
    private val close = ImageView(context)
    private var data: BannerAdBean? = null
    private var closeListener: ((Boolean) -> Unit)? = null

    init {
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // Added first, so the close icon added after it is drawn on top and receives taps in its
        // corner.
        addView(image, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        // 24 dp is converted to pixels once and used for both sides of the close icon.
        val size = SizeUtils.dp2px(24f)
        addView(close, LayoutParams(size, size, Gravity.TOP or Gravity.END))
        image.setOnClickListener {
            val url = data?.url
            // Nothing happens before init or when the url is empty. A url starting with "http"
            // goes to jumpActivity with "2", and any other url goes to jumpActivityNew with "1".
            if (!url.isNullOrEmpty()) {
                if (url.startsWith("http")) ADJumpUtils.jumpActivity(url, "2", context) else ADJumpUtils.jumpActivityNew(url, "1", context)
            }
        }
        // Without a registered listener, a tap on close does nothing.
        close.setOnClickListener { closeListener?.invoke(true) }
    }

    /** Shows the ad of data. */
    fun init(data: BannerAdBean) {
        // data is kept for the click handler and for later reload calls.
        this.data = data
        reload()
    }

    fun setCloseClickListener(listener: (Boolean) -> Unit) {
        closeListener = listener
    }

    /** Loads the picture again, dimmed in night mode. */
    fun reload() {
        image.alpha = if (NightModeUtil.isNightMode()) 0.5f else 1f
        Glide.with(context).load(data?.img_url).into(image)
    }
}
