/*
 * Builds the tab page in code: a tab strip above a pager that holds the message and review
 * fragments.
 */
package com.callemex.dxt.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.callemex.dxt.adapter.TabViewPagerAdapter
import com.callemex.dxt.fragment.interact.BaskFragment
import com.callemex.dxt.fragment.interact.MsgFragment

/**
 * The "interact" tab: the chat messages and the shared reviews, as two pages under tabs.
 */
class InteractFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val tabLayout = TabLayout(context)
        val viewPager = ViewPager(context)
        // A ViewPager needs an id for Android to save and restore its state; generateViewId gives
        // it one that is unique.
        viewPager.id = View.generateViewId()
        root.addView(tabLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // A height of 0 with weight 1 makes the pager fill all the space below the tabs.
        root.addView(viewPager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        val fragments = arrayListOf<Fragment>(MsgFragment(), BaskFragment())
        val titles = arrayListOf("消息", "晒单")
        viewPager.adapter = TabViewPagerAdapter(childFragmentManager, fragments, titles)
        // The tabs take their labels from the adapter, so titles must stay in the same order as
        // fragments.
        tabLayout.setupWithViewPager(viewPager)
        return root
    }
}
