/*
 * Pages through pictures full screen, building one ImageView per page and loading it with Glide. A
 * "n/total" indicator is kept in step with the current page. The URL list comes from a
 * serializable extra whose items are turned into strings. A missing or non-list extra gives an
 * empty pager and a blank indicator.
 */
package com.lorlezo.lib_model.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.help.GlideHelp

/**
 * Full-screen pager of pictures: extras "list" (picture URLs) and "currentPosition" (first page).
 * A tap on a picture closes the screen.
 */
@Route(path = "/module_model/PhotoViewActivity")
class PhotoViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_view)
        val urls = (intent.getSerializableExtra("list") as? List<*>)?.map { it.toString() } ?: emptyList()
        val indicator = findViewById<TextView>(R.id.tv_photo_indicator)
        val pager = findViewById<ViewPager>(R.id.photo_view_pager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size

            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            override fun isViewFromObject(view: View, `object`: Any) = view === `object`

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                imageView.setOnClickListener { finish() }
                Glide.with(imageView).load(urls[position]).apply(GlideHelp.fitCenterOptions()).into(imageView)
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // Removes the same view that instantiateItem added, so only the pages the pager
                // still holds stay attached.
                container.removeView(`object` as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Positions are zero-based, so page 0 of 4 shows "1/4".
                indicator.text = "${position + 1}/${urls.size}"
            }
        })
        // The start page is clamped to the list; for example, currentPosition 7 with 3 pictures
        // becomes 2 and shows "3/3", and an empty list clamps to 0.
        val start = intent.getIntExtra("currentPosition", 0).coerceIn(0, maxOf(urls.size - 1, 0))
        pager.currentItem = start
        indicator.text = if (urls.isEmpty()) "" else "${start + 1}/${urls.size}"
    }
}
