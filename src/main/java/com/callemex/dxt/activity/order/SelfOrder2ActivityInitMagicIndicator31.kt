/*
 * Supplies tabs and the indicator for a MagicIndicator CommonNavigator from the activity's
 * listTab. Tapping a tab moves the ViewPager, stores the index in tiHuo and switches views: tab 0
 * shows goArea and hides the map and store phone, and tab 1 does the opposite. The indicator is a
 * rounded bar filling the tab height minus one line height at top and bottom.
 */
package com.callemex.dxt.activity.order

import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RelativeLayout
import com.amap.api.maps2d.MapView
import com.callemex.dxt.R
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class SelfOrder2ActivityInitMagicIndicator31 internal constructor(private val activity: SelfOrder2Activity) : CommonNavigatorAdapter() {

    override fun getCount(): Int {
        // A null tab list counts as zero tabs, so the navigator builds no titles.
        return if (activity.listTab == null) 0 else activity.listTab!!.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val badgePagerTitleView = BadgePagerTitleView(context)

        val clipPagerTitleView = ClipPagerTitleView(context)
        // index comes from the navigator and stays below getCount, so it lies within listTab.
        clipPagerTitleView.text = activity.listTab[index]
        clipPagerTitleView.setTextColor(Color.parseColor("#4E4E4D"))
        // The text is dark gray, and white where the indicator bar lies behind it.
        clipPagerTitleView.setClipColor(Color.WHITE)
        clipPagerTitleView.setOnClickListener {
            activity.findViewById<ViewPager>(R.id.mViewPager).currentItem = index
            // tiHuo records the chosen tab (0 or 1) for the activity to read later.
            activity.tiHuo = index
            // Indexes other than 0 and 1 only move the pager and set tiHuo, leaving the views as
            // they were.
            when (index) {
                0 -> {
                    activity.findViewById<RelativeLayout>(R.id.goArea).visibility = View.VISIBLE
                    activity.findViewById<MapView>(R.id.mapView).visibility = View.GONE
                    activity.findViewById<RelativeLayout>(R.id.storeTel).visibility = View.GONE
                }
                1 -> {
                    activity.findViewById<RelativeLayout>(R.id.goArea).visibility = View.GONE
                    activity.findViewById<MapView>(R.id.mapView).visibility = View.VISIBLE
                    activity.findViewById<RelativeLayout>(R.id.storeTel).visibility = View.VISIBLE
                }
            }
        }
        badgePagerTitleView.setInnerPagerTitleView(clipPagerTitleView)
        // This comes after setInnerPagerTitleView, which adds the view to the badge wrapper, so
        // layoutParams is set by now. Every tab is a fixed 126dp wide.
        clipPagerTitleView.layoutParams.width = UIUtil.dip2px(context, 126.0)

        return badgePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        val height = context.resources.getDimension(R.dimen.dimen_40)
        val lineHeight = UIUtil.dip2px(context, 1.0).toFloat()
        // If dimen_40 resolves to 80px and 1dp is 2px, the bar is 76px tall with radius 38 and
        // offset 2, centred in the tab.
        indicator.lineHeight = height - 2f * lineHeight
        indicator.roundRadius = (height - 2f * lineHeight) / 2f
        indicator.yOffset = lineHeight
        indicator.setColors(activity.resources.getColor(R.color.red2))
        return indicator
    }
}
