/*
 * Feeds a ViewPager a fixed list of prebuilt views. Each page's view is added to the container
 * when the page is created and removed when it is destroyed.
 */
package com.callemex.dxt.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Pages over ready-made views, one view a page, in list order.
 */
class ViewPagerAdapter(private val views: List<View>) : PagerAdapter() {

    override fun getCount() = views.size

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A view still attached elsewhere is detached first, because addView throws for a child
        // that already has a parent.
        val view = views[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
