/*
 * Shows three CouponFragment pages in a ViewPager with a MagicIndicator tab bar above it. onCreate
 * builds the fragments bound to 10, 11 and 12 and then calls initMagicIndicator with the titles
 * from data(). That method puts the fragments in a FragmentAdapter and builds a CommonNavigator
 * whose tab count and titles come from the list. Tab clicks set the pager's current item, and
 * ViewPagerHelper.bind moves the highlight when the user swipes. The order matters because
 * initMagicIndicator reads the fragment fields with !!.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import com.callemex.ccyui.adapter.FragmentAdapter
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.fragment.data.CouponFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class LoveActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_love)
        findViewById<ImageView>(R.id.back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })


        // All three fields must be set before initMagicIndicator runs, or its !! reads throw
        // NullPointerException.
        fragment1=CouponFragment().bind(10)
        fragment2=CouponFragment().bind(11)
        fragment3=CouponFragment().bind(12)
        initMagicIndicator(data())
    }


    /**
     * Public and null until onCreate fills them. Reassigning one later does not change the pages,
     * because the adapter holds the list built from the earlier instances.
     */
    var fragment1: CouponFragment? =null
    var fragment2: CouponFragment?=null
    var fragment3: CouponFragment?=null


    /**
     * Pages and tabs are matched only by position: fragmentArray[i] is shown when tab mDataList[i]
     * is chosen. Both lists need the same length and order, which is three each with data().
     */
    private fun initMagicIndicator(mDataList:List<String>) {
        var fragmentArray=ArrayList<CouponFragment>()
        fragmentArray.add(fragment1!!)
        fragmentArray.add(fragment2!!)
        fragmentArray.add(fragment3!!)
        val mFragmentAdapter=FragmentAdapter(supportFragmentManager,fragmentArray)
        findViewById<ViewPager>(R.id.vp).adapter=mFragmentAdapter
        val   commonNavigator=CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }
            // Called for each index from 0 to getCount()-1. The click listener captures that
            // index, so tapping the second tab (index 1) sets currentItem to 1 and shows
            // fragment2.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = mDataList[index]
                // normalColor applies to unselected titles and selectedColor to the current page,
                // which uses the same tab_s color as the indicator line.
                simplePagerTitleView.normalColor = this@LoveActivity.resources.getColor(R.color.tab_d)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.tab_s)
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.setOnClickListener { findViewById<ViewPager>(R.id.vp).currentItem=index }
                return simplePagerTitleView
            }
            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // UIUtil.dip2px converts 1 dp to whole pixels for the screen density, giving about
                // 3 px at density 3.0.
                indicator.lineHeight = UIUtil.dip2px(context, 1.0).toFloat()
                indicator.setColors(resources.getColor(R.color.tab_s))
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        // Without this binding, swiping the pager would not move the tab highlight; only tab
        // clicks would stay in sync.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magicIndicator), findViewById<ViewPager>(R.id.vp))
    }

    /**
     * The order of these titles is the tab order, and their count sets the number of tabs, which
     * must match the three fragments.
     */
    fun data():List<String>{
        var data=ArrayList<String>()
        data.add("店铺")
        data.add("普通商品")
        data.add("拼团商品")
        return data
    }

}
