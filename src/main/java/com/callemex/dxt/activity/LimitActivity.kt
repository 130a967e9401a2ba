/*
 * Shows limited-time sections as tabs over a ViewPager, with one LimitFragment page per entry.
 * onCreate wires the back button and asks CPresenter for the list. A 200 response replaces
 * mDataList and calls initmagic1, which builds the pages and a CommonNavigator whose title views
 * show each entry's time and intro. The pages, the title adapter and its count all read mDataList,
 * so tab i and page i are always the same entry. option is chosen while the titles are built and
 * becomes the page selected at the end.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.FragmentAdapter
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.LimitTimeBean
import com.callemex.dxt.fragment.LimitFragment
import com.callemex.dxt.http.CPresenter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import java.util.ArrayList

class LimitActivity : BaseActivity() {
    var cPresenter: CPresenter? = null
    /**
     * This is the magic indicator's layout height as set in the XML, read before any layout pass,
     * and only getIndicator uses it.
     */
    private var height=0
    var mDataList = ArrayList<LimitTimeBean.ResultBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_limit)
        cPresenter = CPresenter(this)
        height = findViewById<MagicIndicator>(R.id.magic).layoutParams.height
        findViewById<ImageView>(R.id.back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        cPresenter!!.getLimitTime(object : BaseView<LimitTimeBean> {
            override fun result(bean: LimitTimeBean) {
                if (bean.code == 200) {
                    // The list is replaced, not appended to. For any other code, or on error(), no
                    // pages or tabs are built.
                    mDataList = bean.data as ArrayList<LimitTimeBean.ResultBean>
                    initmagic1()
                }
            }

            override fun error() {
            }
        })
    }
    /**
     * Start page for the pager, which stays 0 when no entry has status 1. optionSet makes only the
     * first match count, even when notifyDataSetChanged rebuilds the titles.
     */
    internal var option = 0
    private var optionSet = false
    fun initmagic1() {
        val arrayList = ArrayList<Fragment>()
        // Fragments are added in mDataList order, so each fragment's position in the adapter
        // matches its tab index.
        mDataList.forEach {
            val fragment = LimitFragment()
            fragment.bind(it)
            arrayList.add(fragment)
        }
        val fragmentAdapter = FragmentAdapter(supportFragmentManager, arrayList, null)
        findViewById<ViewPager>(R.id.vp).setAdapter(fragmentAdapter)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = CommonPagerTitleView(context)
                clipPagerTitleView.setContentView(R.layout.item_limmit_time)
                val time=clipPagerTitleView.findViewById<TextView>(R.id.time)
                val state=clipPagerTitleView.findViewById<TextView>(R.id.state)
                time.text=mDataList.get(index).time
                // The first status-1 title seen sets the start page to the tab before it. Status 1
                // at index 3 gives 2. At index 1 it gives 0. At index 0 it gives -1.
                if (mDataList.get(index).status==1 && !optionSet) {
                    option=index-1
                    optionSet = true
                }
                state.text=mDataList.get(index).intro
                // Tab 0 starts in the selected style. After that, onSelected and onDeselected
                // restyle the titles as the indicator reports page changes.
                if (index==0){
                    time.textSize = 16f
                    state.textSize = 14f
                    time.setTextColor(Color.parseColor("#B0FFffff"))
                    state.setTextColor(Color.parseColor("#B0FFffff"))
                }
                clipPagerTitleView.onPagerTitleChangeListener=
                object :CommonPagerTitleView.OnPagerTitleChangeListener{
                    override fun onSelected(index: Int, totalCount: Int) {
                        time.textSize = 16f
                        state.textSize = 14f
                        time.setTextColor(Color.parseColor("#B0FFffff"))
                        state.setTextColor(Color.parseColor("#B0FFffff"))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        time.textSize = 14f
                        state.textSize = 12f
                        time.setTextColor(Color.parseColor("#B0FFE2F9"))
                        state.setTextColor(Color.parseColor("#B0FFE2F9"))
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {

                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {

                    }
                }
                clipPagerTitleView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // index is both the tab and the page position, because both lists come
                        // from mDataList in the same order.
                        findViewById<ViewPager>(R.id.vp).setCurrentItem(index)
                    }
                })
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(Color.parseColor("#e92f63"))
                indicator.setLineHeight(height.toFloat())
                // This later call is the one that stands, so the indicator ends with a line height
                // of 0.
                indicator.setLineHeight(0f)
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.magic).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Runs on every layout of the indicator. When the tabs measure narrower than
                // App.width, the indicator is stretched to its parent and adjust mode spreads the
                // titles across it. The notifyDataSetChanged call then rebuilds the title views,
                // which is why optionSet guards option.
                if (findViewById<MagicIndicator>(R.id.magic).measuredWidth < App.width) {
                    findViewById<MagicIndicator>(R.id.magic).layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    commonNavigator.setAdjustMode(true)
                    commonNavigator.notifyDataSetChanged()
                }
            }
        })
        findViewById<MagicIndicator>(R.id.magic).navigator = commonNavigator

        // Links the indicator to the pager, so swipes move the selection and fire the title
        // listeners.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic), findViewById<ViewPager>(R.id.vp))
        // option is read only after the navigator has been attached above. If no title view has
        // been built by then, it is still 0.
        findViewById<ViewPager>(R.id.vp).setCurrentItem(option)
    }
}
