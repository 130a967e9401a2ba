/*
 * Runs a two-page screen: a ViewPager holding PickFragment and Chong2Fragment, kept in step with a
 * RadioGroup and a MagicIndicator tab strip. Checking a radio button moves the pager, selecting a
 * page checks the matching radio button, and tapping a tab sets the pager item, while
 * ViewPagerHelper makes the indicator follow pager scrolling. onViewCreated wires the radios
 * first, then initMagicIndicator installs the pager adapter and navigator, then adds the page
 * listener. onResume and onPause open and close a MobclickAgent page record.
 */
package com.callemex.dxt.fragment.home

import com.callemex.dxt.fragment.requireView
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.callemex.ccyui.adapter.FragmentAdapter
import com.callemex.dxt.R
import com.umeng.analytics.MobclickAgent
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

@Deprecated(message = "购买手机号")
class ChongFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_chong, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Radio and pager listeners call each other, but the loop stops because setChecked on an
        // already-checked button fires no change, so each switch settles after one round.
        requireView().findViewById<RadioGroup>(R.id.radioGroup)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(p0: RadioGroup?, p1: Int) {
                    // Only the two known ids move the pager; any other checked id is ignored.
                    when (p1) {
                        R.id.pick -> {
                            requireView().findViewById<ViewPager>(R.id.vp).setCurrentItem(0)
                        }
                        R.id.chong -> {
                            requireView().findViewById<ViewPager>(R.id.vp).setCurrentItem(1)
                        }
                    }
                }

            })
        initMagicIndicator(data())
        // Installed after initMagicIndicator so the adapter already exists when page events start
        // arriving.
        requireView().findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(index: Int) {
                // Page 0 checks pick and every other index checks chong, which covers both pages
                // of the two-item adapter.
                when (index) {
                    0 -> {
                        requireView().findViewById<RadioButton>(R.id.pick).setChecked(true);
                    }
                    else -> {
                        requireView().findViewById<RadioButton>(R.id.chong).setChecked(true);
                    }
                }
            }
        })
    }

    /**
     * Tab titles and pages pair up by index, so mDataList and fragmentList must have the same
     * length; with data() that is two each.
     */
    private fun initMagicIndicator(mDataList: List<String>) {
        val fragmentList = ArrayList<Fragment>()

        fragmentList.add(PickFragment())
        fragmentList.add(Chong2Fragment())

        // childFragmentManager is used because the pages are nested inside this fragment.
        requireView().findViewById<ViewPager>(R.id.vp)
                .adapter = FragmentAdapter(childFragmentManager, fragmentList)

        val commonNavigator = CommonNavigator(context)

        // Adjust mode spreads the titles across the full indicator width instead of letting it
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Tab count comes from the title list, not from the pager adapter.
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                // Each tab is its own inflated item_home_tab layout, so the color listener below
                // captures the TextView of this tab only.
                val customLayout = LayoutInflater.from(context).inflate(R.layout.item_home_tab, null)
                val name = customLayout.findViewById<View>(com.rance.chatui.R.id.name) as TextView

                name.text = mDataList.get(index)
                commonPagerTitleView.setContentView(customLayout)
                commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    // The selected tab shows white text on the dark indicator block; deselected
                    // tabs fall back to dark gray.
                    override fun onSelected(index: Int, totalCount: Int) {
                        name.setTextColor(Color.parseColor("#ffffff"))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        name.setTextColor(Color.DKGRAY)
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }
                }

                // index is the tab position captured at creation, so a tap jumps the pager
                // straight to the page at the same position.
                commonPagerTitleView.setOnClickListener({
                    requireView().findViewById<ViewPager>(R.id.vp).setCurrentItem(index)
                })
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // The indicator is a filled block wrapped around the selected title, with square
                // corners because the radius is zero.
                val indicator = WrapPagerIndicator(context)
                indicator.roundRadius = 0F;
                indicator.fillColor = Color.parseColor("#535353")
                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator).setNavigator(commonNavigator)
        // Binding forwards the pager's scroll and selection callbacks to the indicator, so swipes
        // move the highlight too.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magicIndicator),
                requireView().findViewById<ViewPager>(R.id.vp))

    }

    fun data(): List<String> {
        val list = ArrayList<String>()
        list.add("选号平台")
        list.add("充值缴费")
        return list
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("迪充值")
    }

    override fun onPause() {
        // The page end is recorded before super.onPause so it pairs with the start recorded in
        // onResume.
        MobclickAgent.onPageEnd("迪充值")
        super.onPause()
    }
}
