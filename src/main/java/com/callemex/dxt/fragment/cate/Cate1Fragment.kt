/*
 * Fetches category data through CPresenter once the view exists, then fills two linked widgets: a
 * vertical RecyclerView of top-level categories (adapterL) and a YViewPager with one page per
 * category. onViewCreated sends the request and then builds adapterL in initRecy, and the result
 * callback writes into that adapter. Tapping a list row moves the pager to the same index, and
 * swiping the pager moves the highlight in the list, so row i and page i always refer to the same
 * category. Each page shows the category name, a header image that opens AllGoodsActivity for that
 * category, and a grid of its child categories that open CateActivity.
 */
package com.callemex.dxt.fragment.cate

import com.callemex.dxt.fragment.requireView
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.ViewPager1Adapter
import com.callemex.ccyui.view.YViewPager
import com.callemex.dxt.R
import com.callemex.dxt.activity.AllGoodsActivity
import com.callemex.dxt.activity.CateActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.Cate2Bean
import com.callemex.dxt.http.CPresenter

class Cate1Fragment : Fragment() {
    /**
     * Adapter for the category list; it stays null until initRecy runs.
     */
    var adapterL: BaseQuickAdapter<Cate2Bean.DataBean.ListBean, BaseViewHolder>? = null
    /**
     * Result handler for the category request; only code 200 changes the UI, and other codes or
     * error() leave the screen as it was.
     */
    var cateView: BaseView<Cate2Bean> = object : BaseView<Cate2Bean> {
        override fun result(bean: Cate2Bean) {
            if (bean.code == 200) {
                adapterL!!.setNewData(bean.data.list)
                // The pager opens on page 0, so the first row is marked selected to match it.
                adapterL!!.data[0].isSel = true
                val views = ArrayList<View>()
                bean.data.list.forEach {
                    // Pages are built in list order, so page index i maps to list row i.
                    val v = LayoutInflater.from(context).inflate(R.layout.item_cate_r, null)
                    val txt = v.findViewById<TextView>(com.rance.chatui.R.id.txt)
                    val grid = v.findViewById<GridView>(com.rance.chatui.R.id.grid)
                    txt.text = it.name

                    // Holds the current category for the header-image click handler below.
                    var item: Cate2Bean.DataBean.ListBean? = it
                    v.findViewById<View>(R.id.topImg).setOnClickListener {
                        AllGoodsActivity.openMain(context!!, item!!.name, item!!.category_id)
                    }
                    // The option index points into it.child, so tapping the third grid cell opens
                    // child[2] with 0 as the second argument.
                    val adapter = AdapterUtli.getCateItem(context!!, it.child, object : AdapterUtli.Cate2Listener {
                        override fun onClick(option: Int) {
                            CateActivity.openMain(activity!!, it.child[option], 0)
                        }

                    })
                    grid.adapter = adapter

                    views.add(v)
                }
                requireView().findViewById<YViewPager>(R.id.yVp).adapter = ViewPager1Adapter(views)

                requireView().findViewById<YViewPager>(R.id.yVp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(p0: Int) {
                    }

                    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                    }

                    // All rows are cleared and only row p0 is set, so exactly one row is
                    // highlighted after each page change.
                    override fun onPageSelected(p0: Int) {
                        adapterL!!.data.forEach {
                            it.isSel = false
                        }
                        adapterL!!.data[p0].isSel = true
                        adapterL!!.notifyDataSetChanged()
                    }

                })
            }
        }

        override fun error() {
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cate1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The request is sent before initRecy creates adapterL.
        CPresenter(context!!).getDXTCate(cateView)
        initRecy()
    }

    private fun initRecy() {

        requireView().findViewById<RecyclerView>(R.id.reCate).layoutManager = LinearLayoutManager(activity)

        // A row click only moves the pager, and onPageSelected then updates the highlight.
        adapterL = AdapterUtli.getCateL(object : AdapterUtli.CateClickeListener {
            override fun onClicke(option: Int) {
                requireView().findViewById<YViewPager>(R.id.yVp).currentItem = option
            }

        })
        requireView().findViewById<RecyclerView>(R.id.reCate).adapter = adapterL

    }


}
