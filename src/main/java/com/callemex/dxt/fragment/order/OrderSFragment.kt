/*
 * Shows a tabbed order screen, a ViewPager of child fragments under a MagicIndicator title strip,
 * with the set of tabs chosen by optionf. Callers create it and call bind to store option (first
 * page) and optionf (tab set) before the view exists, because onViewCreated reads optionf once to
 * pick a title list and the builder that goes with it. Each builder fills the pager through
 * FragmentAdapter on the child fragment manager and builds a CommonNavigator whose adapter reads
 * the title list. It then links strip and pager with ViewPagerHelper. onResume can send the pager
 * back to its first page, depending on App.share.
 */
package com.callemex.dxt.fragment.order

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.callemex.ccyui.adapter.FragmentAdapter
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.fragment.OrderFragment
import com.callemex.dxt.fragment.data.CouponFragment

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class OrderSFragment : Fragment() {

    /**
     * Index of the page shown first. It is applied after binding in initMagicIndicator and
     * initStoreOrder but not in initRefundOrder. ViewPager clamps a value past the last page to
     * the last page.
     */
    var option = 0
    /**
     * Picks the tab set. 0 uses data() with OrderFragment pages; 1, 2 and 5 use initStoreOrder
     * with storeOrder, storeOrder2 and storeOrder5; 3 and 4 both use getData with initRefundOrder.
     * Any other value matches no branch, so no builder runs.
     */
    var optionf = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated without attaching; all setup waits for onViewCreated, where the view!! lookups
        // in the builders find this layout's vp and magicIndicator.
        return inflater.inflate(R.layout.fragment_orders, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when (optionf) {
            0 -> {
                initMagicIndicator(data())
            }
            1 -> {
                initStoreOrder(storeOrder())
            }
            2 -> {
                initStoreOrder(storeOrder2())
            }
            // Both values share one title list; initRefundOrder tells them apart by reading
            // optionf again.
            3, 4 -> {

                initRefundOrder(getData())
            }
            5 -> {
                initStoreOrder(storeOrder5())
            }
        }
    }

    /**
     * Sets only the first page and returns this for chaining. optionf keeps its current value, 0
     * unless set earlier, so this normally yields the OrderFragment tab set.
     */
    fun bind(option: Int): OrderSFragment {
        this.option = option
        return this
    }

    /**
     * Must run before the view is created, since optionf is read only in onViewCreated; changing
     * it afterwards does not rebuild the tabs.
     */
    fun bind(option: Int, optionf: Int): OrderSFragment {
        this.option = option
        this.optionf = optionf
        return this
    }

    override fun onResume() {
        super.onResume()
        // When App.share is 88 or 87, every resume jumps to the first page, overriding option and
        // any page the user picked. view!! relies on onResume coming after onCreateView has
        // returned the view.
        if (App.share == 88||App.share == 87) {
            view!!.findViewById<ViewPager>(R.id.vp).currentItem = 0
        }
    }

    private fun initMagicIndicator(mDataList: List<String>) {
        // Page order must match data(): page i sits under title i, and both lists have five
        // entries, because getCount reads the title list while the pager counts these fragments.
        val list = ArrayList<Fragment>()//创建一个集合装fragment
        list.add(OrderFragment().bind("all"))//添加fragment
        list.add(OrderFragment().bind("payment"))
        list.add(OrderFragment().bind("delivery"))
        list.add(OrderFragment().bind("received"))
        list.add(OrderFragment().bind("comment"))
        view!!.findViewById<ViewPager>(R.id.vp).adapter = FragmentAdapter(
            getChildFragmentManager(),
            list
        )

        val commonNavigator =
            CommonNavigator(context)//创建一个CommonNavigator用来设置MagicIndicator的导航器
        //将创建好的CommonNavigator作为MagicIndicator的导航器
        commonNavigator.isAdjustMode = true//设置这个之后，会使标题平分屏幕


        commonNavigator.adapter = object :
            CommonNavigatorAdapter() {//CommonNavigator设置一个适配器对象
            // The tab count comes from the title list, not from the fragment list, so the two must
            // stay the same length.
            override fun getCount(): Int {
                return mDataList.size
            }//初始化数据源

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {//初始化每个导航的文字信息
                val colorTransitionPagerTitleView =
                    ColorTransitionPagerTitleView(
                        context
                    )//创建一个ColorTransitionPagerTitleView对象
                colorTransitionPagerTitleView.normalColor =
                    Color.parseColor("#565656")//文自正常时的颜色
                colorTransitionPagerTitleView.selectedColor =
                    Color.parseColor("#FF4E1E")//文自被选中时的颜色
                colorTransitionPagerTitleView.text = mDataList[index]
                //设置点击事件
                colorTransitionPagerTitleView.setOnClickListener { view!!.findViewById<ViewPager>(R.id.vp).currentItem = index }
                return colorTransitionPagerTitleView//返回一个导航的文字对象
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.run {
                    // A 1dp line in this tab set; the other two builders draw 2dp in a different
                    // color.
                    lineHeight = UIUtil.dip2px(context, 1.0).toFloat()//设置平时显示时底部横线的高
                    mode =
                        LinePagerIndicator.MODE_WRAP_CONTENT//设置MagicIndicator中的标题切换后，底部横线的宽度模式
                    setColors(Color.parseColor("#FF4E1E"))//设置底部横线的颜色
                }
                return linePagerIndicator//返回一个导航的横线对象
            }
        }
        view!!.findViewById<MagicIndicator>(R.id.magicIndicator).navigator =
            commonNavigator//将初始化好的CommonNavigator添加到MagicIndicator中
        //和viewpager绑定起来
        ViewPagerHelper.bind(
            view!!.findViewById<MagicIndicator>(R.id.magicIndicator),
            view!!.findViewById<ViewPager>(R.id.vp)
        ) //绑定起来需要将MagicIndicator和Viewpager同时使用才行

        // Set after ViewPagerHelper.bind so the strip receives the page change and highlights the
        // same tab.
        view!!.findViewById<ViewPager>(R.id.vp).currentItem =
            option//设置viewpager的当前显示的Fragment
    }


    /**
     * Titles for the five OrderFragment pages, in the same order as the bind keys all, payment,
     * delivery, received and comment.
     */
    fun data(): List<String> {
        val list = ArrayList<String>()
        list.add("全部")
        list.add("待付款")
        list.add("待发货")
        list.add("待收货")
        list.add("待评价")
        return list
    }

    /**
     * Branches on optionf a second time to choose pages. The page counts 5, 4 and 2 must equal the
     * sizes of storeOrder, storeOrder2 and storeOrder5, which onViewCreated passes in for the same
     * optionf. Each CouponFragment gets a key plus a number fixed per tab set: 21, 23 or 25.
     */
    private fun initStoreOrder(mDataList: List<String>) {
        val list = ArrayList<Fragment>()//创建一个集合装fragment
        when (optionf) {

            1 -> {
                list.add(CouponFragment().bind("all", 21))//添加fragment
                list.add(CouponFragment().bind("payment", 21))
                list.add(CouponFragment().bind("report", 21))
                list.add(CouponFragment().bind("delivery", 21))
                list.add(CouponFragment().bind("renfand", 21))

            }
            2 -> {
                list.add(CouponFragment().bind("payment", 23))
                list.add(CouponFragment().bind("sharing", 23))
                list.add(CouponFragment().bind("delivery", 23))
                list.add(CouponFragment().bind("renfand", 23))
            }
            5 -> {
                list.add(CouponFragment().bind("report", 25))
                list.add(CouponFragment().bind("reported", 25))
            }

        }

        view!!.findViewById<ViewPager>(R.id.vp).adapter = FragmentAdapter(
            getChildFragmentManager(),
            list
        )


        val commonNavigator =
            CommonNavigator(context)//创建一个CommonNavigator用来设置MagicIndicator的导航器
        //将创建好的CommonNavigator作为MagicIndicator的导航器
        commonNavigator.isAdjustMode = true//设置这个之后，会使标题平分屏幕


        commonNavigator.adapter = object :
            CommonNavigatorAdapter() {//CommonNavigator设置一个适配器对象
            override fun getCount(): Int {
                return mDataList.size
            }//初始化数据源

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {//初始化每个导航的文字信息
                val colorTransitionPagerTitleView =
                    ColorTransitionPagerTitleView(context)//创建一个ColorTransitionPagerTitleView对象
                colorTransitionPagerTitleView.run {
                    normalColor = Color.parseColor("#565656")//文自正常时的颜色
                    selectedColor = Color.parseColor("#FF4E1E")//文自被选中时的颜色
                    text = mDataList[index]
                    //设置点击事件
                    setOnClickListener { view!!.findViewById<ViewPager>(R.id.vp).currentItem = index }

                }
                return colorTransitionPagerTitleView//返回一个导航的文字对象
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val linePagerIndicator = LinePagerIndicator(context)
                //设置当前MagicIndicator底部横线显示的样式
                linePagerIndicator.run {
                    // Wrap-content mode sizes the underline to the title text width;
                    // initRefundOrder uses exactly mode instead.
                    mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    lineHeight =
                        UIUtil.dip2px(context, 2.0)
                            .toFloat()//设置平时显示时底部横线的高
                    setColors(Color.parseColor("#FF315B"))//设置底部横线的颜色
                }
                return linePagerIndicator//返回一个导航的横线对象
            }
        }
        view!!.findViewById<MagicIndicator>(R.id.magicIndicator).navigator =
            commonNavigator//将初始化好的CommonNavigator添加到MagicIndicator中
        //和viewpager绑定起来
        ViewPagerHelper.bind(
            view!!.findViewById<MagicIndicator>(R.id.magicIndicator),
            view!!.findViewById<ViewPager>(R.id.vp)
        ) //绑定起来需要将MagicIndicator和Viewpager同时使用才行

        // As in initMagicIndicator, this comes last so the bound strip follows the chosen page.
        view!!.findViewById<ViewPager>(R.id.vp).setCurrentItem(option)//设置viewpager的当前显示的Fragment


    }

    /**
     * Five titles, matched by index to the optionf 1 pages keyed all, payment, report, delivery
     * and renfand.
     */
    fun storeOrder() : List<String>{
        val list = ArrayList<String>()
        list.add("全部")
        list.add("待付款")
        list.add("待提报")
        list.add("待发货")
        list.add("待退款")
        return list
    }

    /**
     * Four titles for optionf 2, matched to the pages keyed payment, sharing, delivery and
     * renfand.
     */
    fun storeOrder2() : List<String>{
        val list = ArrayList<String>()
        list.add("待支付")
        list.add("待成团")
        list.add("待发货")
        list.add("待退款")
        return list
    }
    /**
     * Two titles for optionf 5, matched to the pages keyed report and reported.
     */
    fun storeOrder5(): List<String> {
        val list = ArrayList<String>()
        list.add("待提报")
        list.add("已提报")
        return list
    }

    /**
     * Two titles shared by optionf 3 and 4, matched to the pages keyed -1 and 0.
     */
    fun getData(): List<String> {
        val list = ArrayList<String>()
        list.add("全部")
        list.add("待处理")
        return list
    }

    /**
     * Builds two CouponFragment pages keyed -1 and 0. It passes 2 when optionf is 3 and 42
     * otherwise, so optionf 4 gets 42. Unlike the other builders it never applies option, so the
     * pager opens on its first page.
     */
    private fun initRefundOrder(mDataList: List<String>) {
        val list = ArrayList<Fragment>()//创建一个集合装fragment

        if(optionf == 3){
            list.add(CouponFragment().bind("-1", 2))
            list.add(CouponFragment().bind("0", 2))
        }else{
            list.add(CouponFragment().bind("-1",42))
            list.add(CouponFragment().bind("0",42))
        }

        view!!.findViewById<ViewPager>(R.id.vp).adapter = FragmentAdapter(
            getChildFragmentManager(),
            list
        )

        val commonNavigator =
            CommonNavigator(context)//创建一个CommonNavigator用来设置MagicIndicator的导航器
        //将创建好的CommonNavigator作为MagicIndicator的导航器
        commonNavigator.isAdjustMode = true//设置这个之后，会使标题平分屏幕
        commonNavigator.adapter = object :
            CommonNavigatorAdapter() {//CommonNavigator设置一个适配器对象
            override fun getCount(): Int {
                return mDataList.size
            }//初始化数据源

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {//初始化每个导航的文字信息
                val colorTransitionPagerTitleView =
                    ColorTransitionPagerTitleView(context)//创建一个ColorTransitionPagerTitleView对象
                colorTransitionPagerTitleView.run {
                    normalColor = Color.parseColor("#565656")//文自正常时的颜色
                    selectedColor = Color.parseColor("#FF4E1E")//文自被选中时的颜色
                    text = mDataList[index]
                    //设置点击事件
                    setOnClickListener { view!!.findViewById<ViewPager>(R.id.vp).currentItem = index }

                }
                return colorTransitionPagerTitleView//返回一个导航的文字对象
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val linePagerIndicator = LinePagerIndicator(context)
                //设置当前MagicIndicator底部横线显示的样式
                linePagerIndicator.run {
                    // Exactly mode draws the underline at the indicator's own line width rather
                    // than at the width of the title text.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight =
                        UIUtil.dip2px(context, 2.0)
                            .toFloat()//设置平时显示时底部横线的高
                    setColors(Color.parseColor("#FF315B"))//设置底部横线的颜色
                }
                return linePagerIndicator//返回一个导航的横线对象
            }
        }
        view!!.findViewById<MagicIndicator>(R.id.magicIndicator).navigator =
            commonNavigator//将初始化好的CommonNavigator添加到MagicIndicator中
        //和viewpager绑定起来
        ViewPagerHelper.bind(
            view!!.findViewById<MagicIndicator>(R.id.magicIndicator),
            view!!.findViewById<ViewPager>(R.id.vp)
        ) //绑定起来需要将MagicIndicator和Viewpager同时使用才行


    }


}
