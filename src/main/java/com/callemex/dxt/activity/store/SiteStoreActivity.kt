/*
 * Shows two store-list pages for the current district, with a tab strip above a ViewPager.
 * onCreate builds two StoreListFragment instances bound to "all" and "nearby" and shows
 * MainToken.district2 as the heading. It must set both fragment fields before initMagicIndicator
 * runs, because that method dereferences them with !!. Tapping changer opens SiteCityActivity for
 * a result. When that activity returns result code 145, the heading is reread, both fragments get
 * shuaxin(), and the pager goes back to the first page.
 */
package com.callemex.dxt.activity.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.callemex.ccyui.adapter.FragmentAdapter
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.fragment.data.StoreListFragment
import com.callemex.dxt.utli.MainToken

import kotlinx.android.synthetic.main.activity_site_store.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class SiteStoreActivity : BaseActivity() {
    /**
     * Both fields are null until onCreate runs; onActivityResult later reuses them to call
     * shuaxin().
     */
    var fragment1: StoreListFragment? = null
    var fragment2: StoreListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_site_store)
        back.setOnClickListener { finish() }
        fragment1 = StoreListFragment().bind("all")
        fragment2 = StoreListFragment().bind("nearby")
        name.text = MainToken.district2
        changer.setOnClickListener {
            // The request code 33 is never checked afterwards; onActivityResult reacts only to the
            // result code.
            startActivityForResult(Intent(this, SiteCityActivity::class.java), 33);
        }
        initMagicIndicator(data())
    }

    /**
     * Tab count and titles come from mDataList, while pages come from the fragment list, so the
     * two must line up by index: title 0 shows fragment1 and title 1 shows fragment2.
     */
    private fun initMagicIndicator(mDataList: List<String>) {
        val fragments: MutableList<StoreListFragment> = ArrayList()
        fragments.add(fragment1!!)
        fragments.add(fragment2!!)
        vp.adapter = FragmentAdapter(supportFragmentManager, fragments)
        val magicIndicator = findViewById<View>(R.id.magicIndicator) as MagicIndicator
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the tabs evenly across the strip width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = mDataList[index]
                simplePagerTitleView.normalColor = resources.getColor(R.color.tab_d)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.tab_s)
                simplePagerTitleView.textSize = 14.0f
                // Tapping a title changes the page; the reverse link, where a swipe highlights the
                // matching tab, comes from ViewPagerHelper.bind.
                simplePagerTitleView.setOnClickListener { vp.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val linePagerIndicator = LinePagerIndicator(context)
                // Converts 1 dp to pixels for the screen density, for example 3 px at a density of
                // 3.0.
                linePagerIndicator.lineHeight = UIUtil.dip2px(context, 1.0).toFloat()
                linePagerIndicator.setColors(resources.getColor(R.color.tab_s))
                return linePagerIndicator
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, vp)
    }

    /**
     * The order of these entries decides which tab maps to which fragment in initMagicIndicator.
     */
    fun data(): MutableList<String> {
        val mDataList: MutableList<String> = ArrayList()
        mDataList.add("全部门店")
        mDataList.add("附近门店")
        return mDataList;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result code, including a cancelled return, leaves the heading and both lists
        // unchanged.
        if (resultCode == 145) {
            try {
                name.text = MainToken.district2
            } catch (e: Exception) {
                Logger.e("dddddd", "Exception== " + e)
            }
            fragment1!!.shuaxin()
            fragment2!!.shuaxin()
            vp.currentItem = 0
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
