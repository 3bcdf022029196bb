/*
 * Wraps a main image and a label image from an inflated layout inside a RelativeLayout. The
 * constructor reads an optional android:scaleType attribute as an integer, inflates the child
 * views, and then maps that integer through SCALE_TYPES onto the main image. Callers then use load
 * for the main image and setLabel to reveal and fill the label.
 */
package com.lorlezo.module_tiku.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import android.widget.RelativeLayout
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.extensions.load
import com.lorlezo.lib_model.extensions.load3
import com.lorlezo.module_tiku.R

class AdImageContainer : RelativeLayout {

    /**
     * The label stays hidden until this is called; it becomes visible before its image is
     * requested.
     */
    fun setLabel(url: String) {
        iv_label.visibility = View.VISIBLE
        iv_label.load(url)
    }

    lateinit var iv_image: ImageView
    lateinit var iv_label: ImageView
    /**
     * -1 means the attribute was absent or no context was given; any other value is used as an
     * index into SCALE_TYPES.
     */
    var scaleType = -1
    /**
     * Order matches the integer values of android:scaleType, so centerCrop, read as 6, maps to
     * CENTER_CROP.
     */
    private val SCALE_TYPES = arrayOf<ScaleType>(
        ScaleType.MATRIX,
        ScaleType.FIT_XY,
        ScaleType.FIT_START,
        ScaleType.FIT_CENTER,
        ScaleType.FIT_END,
        ScaleType.CENTER,
        ScaleType.CENTER_CROP,
        ScaleType.CENTER_INSIDE
    )
    var mContext: Context? = null

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        val array = context?.obtainStyledAttributes(
                attrs,
                R.styleable.AdImageContainer,
                defStyleAttr,
                0
        )
        // When context is null the array is null and the elvis keeps -1, so no scale type is
        // applied.
        scaleType = array?.getInt(
                R.styleable.AdImageContainer_android_scaleType,
                -1
        ) ?: -1
        array?.recycle()
        // Must run before setScaleType, which writes to the lateinit iv_image.
        initView()
        if (scaleType != -1) {
            LogUtils.d("xiaoming", this, "AdImageContainer.constructor", "scaleType", scaleType)
            setScaleType(SCALE_TYPES[scaleType])
        }
    }

    @SuppressLint("InflateParams")
    private fun initView() {
        val view = View.inflate(mContext, R.layout.layout_tiku_ad_img_container, null)
        iv_image = view.findViewById(R.id.iv_image)
        iv_label = view.findViewById(R.id.iv_label)
        addView(view)
    }

    private fun setScaleType(scaleType: ScaleType?) {
        iv_image.scaleType = scaleType
        // FIT_XY stretches to the view's own bounds, so the image is also given MATCH_PARENT
        // params to cover the whole container.
        if (scaleType == ScaleType.FIT_XY) {
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            iv_image.layoutParams = lp
        }
    }


    fun load(url: String) {
        iv_image.load3(url)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
