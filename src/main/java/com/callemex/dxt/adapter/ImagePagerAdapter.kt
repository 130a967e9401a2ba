/*
 * Each page is a new ImageView built in instantiateItem and returned as the page key.
 * isViewFromObject therefore matches by identity, and destroyItem removes that same view; no view
 * is reused. The page count is the list size.
 */
package com.callemex.dxt.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * Pages of full-size pictures, one image resource a page (the first-run tour).
 */
class ImagePagerAdapter(private val images: List<Int>) : PagerAdapter() {

    override fun getCount() = images.size

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        // CENTER_CROP fills the page and trims the edges when the picture's aspect ratio differs.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(images[position])
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
