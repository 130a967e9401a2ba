/*
 * Serves a list of fragments and their titles to a ViewPager, matching each position to the same
 * index in both lists. The title list must therefore be at least as long as the fragment list.
 */
package com.callemex.dxt.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

/**
 * Tab ViewPager 页面适配器
 *
 */
class TabViewPagerAdapter(fm: FragmentManager, fragmentList: List<Fragment>, private var titleList: List<String>) : FragmentPagerAdapter(fm) {

    /**
     * This throws ClassCastException unless the caller passes an ArrayList.
     */
    private var fragmentList: ArrayList<Fragment> = fragmentList as ArrayList<Fragment>

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleList[position]
    }

    fun setPageTitle(titles: List<String>) {
        titleList = titles
        notifyDataSetChanged() //刷新数据
    }

    override fun getItemPosition(obj: Any): Int {
        val index = fragmentList.indexOf(obj)
        if (index >= 0) {
            return super.getItemPosition(obj)
        }
        return POSITION_NONE
    }

    /**
     * Skipping super keeps swiped-away fragments attached.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        //不销毁页面，保留缓存
    }

}
