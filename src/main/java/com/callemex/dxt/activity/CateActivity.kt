/*
 * Shows a category screen with a title, a back button, a ViewPager of DataFragment pages and a
 * MagicIndicator tab strip. The two companion openMain overloads build the launch intent, and
 * onCreate picks a layout from its extras. With only an id and a name it shows one untabbed page.
 * With a childless bean it shows a single hidden tab, and otherwise one tab per child. Both init
 * methods build the fragment list, install a FragmentAdapter and wire a CommonNavigator to the
 * pager. The position extra then chooses the starting page.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.callemex.ccyui.adapter.FragmentAdapter
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Cate2Bean
import com.callemex.dxt.fragment.home.DataFragment
import java.io.Serializable
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class CateActivity : BaseActivity() {
    /**
     * Pages handed to FragmentAdapter, in tab order; each setup path replaces it with a new list.
     */
    internal var list: ArrayList<Fragment>? = null
    /**
     * Starting page index from the "5" extra, defaulting to 0; only the two tabbed paths apply it.
     */
    var position = 0
    /**
     * Bean from the second openMain; it stays null when the first openMain started the activity.
     */
    var data: Cate2Bean.DataBean.ListBean.ChildBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cate)
        try {
            // Reads the keys written by either openMain. If the "4" extra is missing, the id and
            // name keys give the title and a single page.
            position = intent.getIntExtra(PARAME + "5", 0)
            // The nullable cast turns a missing extra into null. An extra of another type throws
            // ClassCastException, which the catch below absorbs.
            data = intent.getSerializableExtra(PARAME + "4") as Cate2Bean.DataBean.ListBean.ChildBean?
            if (data == null) {
                findViewById<CTextView>(R.id.top_title).setText(intent.getStringExtra(PARAME + "1"))
                findViewById<FrameLayout>(R.id.back).setOnClickListener { finish() }
                findViewById<MagicIndicator>(R.id.magicIndicator).setVisibility(View.GONE)
                val fragment = DataFragment()
                // The page is bound with the id from the bare PARAME key and the same 0 argument
                // that initMagicIndicator passes.
                fragment.bind(intent.getStringExtra(PARAME), 0)
                list = arrayListOf<Fragment>(fragment)
                findViewById<ViewPager>(R.id.vp).setAdapter(FragmentAdapter(supportFragmentManager, list))
                // Returning here skips all tab setup, so position is ignored on this path.
                return
            }
            val top_title = findViewById<CTextView>(R.id.top_title)
            top_title.setText(data!!.getName())
            findViewById<FrameLayout>(R.id.back).setOnClickListener { finish() }

            // A bean without children still needs one page, built from the bean itself.
            if (data!!.getChild().size == 0) {
                val magicIndicator = findViewById<MagicIndicator>(R.id.magicIndicator)
                magicIndicator.setVisibility(View.GONE)

                // The bean is appended to its own child list so that initMagicIndicator builds
                // exactly one page from the bean's category id. This changes the list that data
                // holds.
                data!!.getChild().add(data!!)
                initMagicIndicator(data!!.getChild())
            } else {
                // A null category id makes the !! throw. The catch then leaves the screen with its
                // title but no pager adapter.
                initMagicIndicator2(data!!.getChild(), data!!.getCategory_id()!!)
            }
        } catch (e: Exception) {
            // Any failure while reading extras or building pages is only logged. The activity
            // stays open with whatever views were already set up.
            Logger.e("sssssss", "Exception $e")
        }

    }

    /**
     * Builds one DataFragment per item with the two-argument bind, then a tab strip whose titles
     * come from the items' names.
     */
    private fun initMagicIndicator(mDataList: List<Cate2Bean.DataBean.ListBean.ChildBean>) {
        list = ArrayList<Fragment>()
        for (i in mDataList.indices) {
            val fragment = DataFragment()
            fragment.bind(mDataList[i].getCategory_id(), 0)
            list!!.add(fragment)
        }
        val adapter = FragmentAdapter(supportFragmentManager, list)
        findViewById<ViewPager>(R.id.vp).setAdapter(adapter)
        val commonNavigator = CommonNavigator(this)
        // With four or fewer tabs, adjust mode spreads the titles across the strip's width. With
        // five or more, they keep their own width and the strip scrolls.
        if (mDataList.size <= 4) {
            commonNavigator.setAdjustMode(true)
        }
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = CommonPagerTitleView(context)

                // The tab layout is inflated without a parent, and CommonPagerTitleView then hosts
                // it as its content.
                val contentView = LayoutInflater.from(context).inflate(R.layout.item_home_tab, null)
                val name = contentView.findViewById<View>(com.rance.chatui.R.id.name) as TextView
                name.setText(mDataList!![index].getName())
                simplePagerTitleView.setContentView(contentView)
                simplePagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        // Selection is shown only by this text color change, since getIndicator
                        // returns no underline.
                        name!!.setTextColor(Color.parseColor("#FF4E1E"))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        name!!.setTextColor(Color.parseColor("#343434"))
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

                    }
                })

                // A tap jumps the pager to the tab's index. ViewPagerHelper then moves the strip
                // to match.
                simplePagerTitleView.setOnClickListener(View.OnClickListener { findViewById<ViewPager>(R.id.vp).setCurrentItem(index) })

                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        })
        findViewById<MagicIndicator>(R.id.magicIndicator).setNavigator(commonNavigator)
        // This forwards the pager's scroll and selection events to the indicator, which fires the
        // onSelected and onDeselected callbacks above.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magicIndicator), findViewById<ViewPager>(R.id.vp))
        // Set after binding so that the strip highlights the starting tab. ViewPager clamps an
        // index past the last page, so with the single childless page any position lands on page
        // 0.
        findViewById<ViewPager>(R.id.vp).setCurrentItem(position)

    }

    /**
     * Same construction as initMagicIndicator, except that each page also receives the parent
     * category id and 1 through the three-argument bind.
     */
    private fun initMagicIndicator2(mDataList: List<Cate2Bean.DataBean.ListBean.ChildBean>, cate_id: String) {
        list = ArrayList<Fragment>()
        for (i in mDataList.indices) {
            val fragment = DataFragment()
            fragment.bind(mDataList[i].getCategory_id(), cate_id, 1)
            list!!.add(fragment)
        }
        val adapter = FragmentAdapter(supportFragmentManager, list)
        findViewById<ViewPager>(R.id.vp).setAdapter(adapter)
        val commonNavigator = CommonNavigator(this)
        if (mDataList.size <= 4) {
            commonNavigator.setAdjustMode(true)
        }
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = CommonPagerTitleView(context)

                val contentView = LayoutInflater.from(context).inflate(R.layout.item_home_tab, null)
                val name = contentView.findViewById<View>(com.rance.chatui.R.id.name) as TextView
                name.setText(mDataList!![index].getName())
                simplePagerTitleView.setContentView(contentView)
                simplePagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        name!!.setTextColor(Color.parseColor("#FF4E1E"))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        name!!.setTextColor(Color.parseColor("#343434"))
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

                    }
                })

                simplePagerTitleView.setOnClickListener(View.OnClickListener { findViewById<ViewPager>(R.id.vp).setCurrentItem(index) })

                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        })
        findViewById<MagicIndicator>(R.id.magicIndicator).setNavigator(commonNavigator)
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magicIndicator), findViewById<ViewPager>(R.id.vp))
        // Same starting-page rule as in initMagicIndicator, applied across the children's tabs.
        findViewById<ViewPager>(R.id.vp).setCurrentItem(position)

    }


    companion object {
        /**
         * Prefix of every extra key: the bare key holds the id, "1" the name, "4" the bean and "5"
         * the position. onCreate must read the same suffixes.
         */
        val PARAME = "CateActivity"

        /**
         * Starts the id-and-name path, where onCreate finds no "4" extra and shows a single page.
         */
        fun openMain(context: Context, id: String, name: String) {
            val intent = Intent(context, CateActivity::class.java)
            intent.putExtra(PARAME, id)
            intent.putExtra(PARAME + "1", name)
            // NEW_TASK lets callers start the screen from a non-Activity context such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        //position 标题定位
        fun openMain(context: Context, bean: Cate2Bean.DataBean.ListBean.ChildBean, position: Int) {
            val intent = Intent(context, CateActivity::class.java)
            // The bean travels as a Serializable extra, and onCreate casts it back to ChildBean.
            intent.putExtra(PARAME + "4", bean as Serializable)
            // Index of the child tab to open first. It maps onto the child list's order in
            // initMagicIndicator2.
            intent.putExtra(PARAME + "5", position)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
