/*
 * Shows a goods comment screen with four tabs (all, good, medium, bad), each backed by a
 * CouponFragment page in a ViewPager and linked to a MagicIndicator tab bar. bind must be called
 * before the view is created, because onViewCreated reads goods_id and option to build both the
 * pages and the request. Tab titles start with zero counts, and a presenter request later rewrites
 * them with totals and redraws the bar. option 1 uses the sharing comment endpoint and page
 * argument 44; any other value uses the plain endpoint and 4.
 */
package com.callemex.dxt.fragment.goods

import com.callemex.dxt.fragment.requireView
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.FragmentAdapter
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.bean.GoodsCommentBean
import com.callemex.dxt.fragment.data.CouponFragment
import com.callemex.dxt.http.CPresenter

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * A simple [Fragment] subclass.
 */
class CommentFragment : Fragment() {
    /**
     * Set in initMagicIndicator2 and later used by the request callbacks to redraw titles.
     */
    var adapter: CommonNavigatorAdapter? = null
    var cPresenter: CPresenter? = null
    /**
     * Tab titles, always four entries in all/good/medium/bad order; getCount and getTitleView read
     * from it.
     */
    var mDataList: ArrayList<String> = ArrayList()
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_comment, container, false)
    }

    var goods_id: String = ""
    /**
     * Returns this so it can be chained after construction; values set after onViewCreated do not
     * rebuild the pages or the request.
     */
    fun bind(goods_id: String, option: Int): CommentFragment {
        this.option = option
        this.goods_id = goods_id
        return this
    }

    var option: Int = 0
    var height: Int = 0

    /**
     * The height is stored first, so it is kept even when the lookup below returns early.
     */
    fun setTextHeight(height: Int) {
        this.height = height
        if (requireView().findViewById<TextView>(R.id.comment_height) == null) {
            return
        }
        requireView().findViewById<TextView>(R.id.comment_height).height = height
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cPresenter = CPresenter(context!!)

        // The request always asks for page 1 of the goods' comments.
        val map = HashMap<String, String>()
        map["page"] = "1"
        map["goods_id"] = goods_id

        // Placeholders let the tab bar draw right away with zero counts before the request
        // answers.
        mDataList.clear()
        mDataList.add("全部（0）")
        mDataList.add("好评（0）")
        mDataList.add("中评（0）")
        mDataList.add("差评（0）")
        // Must run before the request starts so adapter is non-null when a result arrives.
        initMagicIndicator2()
        Logger.e("sssssss", "aaaa  $option")
        if (option == 1) {
            cPresenter!!.getSharingCommnetList(map, object : BaseView<GoodsCommentBean> {
                override fun result(bean: GoodsCommentBean) {
                    // Only code 200 updates titles; other codes and error() leave the "(0)"
                    // placeholders in place.
                    if (bean.code == 200) {
                        mDataList.clear()
                        mDataList.add("全部（" + bean.data.total.all + "）")
                        mDataList.add("好评（" + bean.data.total.praise + "）")
                        mDataList.add("中评（" + bean.data.total.review + "）")
                        mDataList.add("差评（" + bean.data.total.negative + "）")
                        // Makes the navigator rebuild its title views from the new mDataList text.
                        adapter!!.notifyDataSetChanged()
                    }
                }

                override fun error() {}
            })
        } else {
            cPresenter!!.getCommnetList(map, object : BaseView<GoodsCommentBean> {
                override fun result(bean: GoodsCommentBean) {
                    if (bean.code == 200) {
                        mDataList.clear()
                        mDataList.add("全部（" + bean.data.total.all + "）")
                        mDataList.add("好评（" + bean.data.total.praise + "）")
                        mDataList.add("中评（" + bean.data.total.review + "）")
                        mDataList.add("差评（" + bean.data.total.negative + "）")
                        adapter!!.notifyDataSetChanged()
                    }
                }

                override fun error() {}
            })
        }
    }

    private fun initMagicIndicator2() {
        // Page i pairs with title i, so the first arguments "-1", "10", "20", "30" follow the
        // all/good/medium/bad order, and option picks 44 or 4 for each page.
        val list: java.util.ArrayList<Fragment> = ArrayList()
        if (option == 1) {
            list.add(CouponFragment().bind("-1", goods_id, 44))
            list.add(CouponFragment().bind("10", goods_id, 44))
            list.add(CouponFragment().bind("20", goods_id, 44))
            list.add(CouponFragment().bind("30", goods_id, 44))
        } else {
            list.add(CouponFragment().bind("-1", goods_id, 4))
            list.add(CouponFragment().bind("10", goods_id, 4))
            list.add(CouponFragment().bind("20", goods_id, 4))
            list.add(CouponFragment().bind("30", goods_id, 4))
        }
        requireView().findViewById<ViewPager>(R.id.vp).adapter =
                FragmentAdapter(childFragmentManager, list)

        val magicIndicator: MagicIndicator = requireView().findViewById(R.id.magicIndicator)
        val commonNavigator = CommonNavigator(context!!)
        // Adjust mode spreads the tabs evenly across the bar's width instead of letting it scroll.
        commonNavigator.isAdjustMode = true
        adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val commonPagerTitleView = CommonPagerTitleView(context)
                val customLayout: View = LayoutInflater.from(context)
                        .inflate(R.layout.item_home_tab, null)
                val tv_name: TextView = customLayout.findViewById(R.id.name)
                // index maps directly into mDataList, so a title view exists only for indices
                // below getCount.
                tv_name.setText(mDataList.get(index))
                commonPagerTitleView.setContentView(customLayout)
                // Selection only swaps the text colour between the accent and near-black; leave
                // and enter progress is ignored.
                commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        tv_name.setTextColor(Color.parseColor("#FF315B"))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        tv_name.setTextColor(Color.parseColor("#010101"))
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
                })
                // A tab click jumps the pager to the same index, and the indicator follows through
                // the binding below.
                commonPagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        requireView().findViewById<ViewPager>(R.id.vp)
                                .setCurrentItem(index)
                    }
                }
                )
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                // The 2dp line height is converted to pixels for the current screen density.
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0).toFloat())
                indicator.setColors(
                        Color.parseColor("#FF315B")
                )
                return indicator
            }
        }
        commonNavigator.setAdapter(adapter)
        magicIndicator.setNavigator(commonNavigator)
        // Links page swipes to the indicator, so swiping moves the highlighted tab and its
        // underline.
        ViewPagerHelper.bind(magicIndicator, requireView().findViewById<ViewPager>(R.id.vp))
    }
}
