/*
 * Shows a store's operating metrics as a grid of cards over a background image sized from the
 * screen width. onViewCreated first scales the image, its container and four rows, then builds an
 * adapter whose rows come from data(), so every metric shows "-" for both values. Each card's
 * button opens RunDealDialog with that metric's title and its explanation text.
 */
package com.callemex.dxt.fragment.store

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.callemex.ccyui.adapter.CommonBaseAdapter
import com.callemex.ccyui.adapter.CommonViewHolder
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.dialag.RunDealDialog
import kotlinx.android.synthetic.main.fragment_run.*

/**
 * 经营数据
 */
@Deprecated(message = "经营数据")
class RunFragment : Fragment() {
    // Created in onViewCreated and null until the view exists.
    var adapter: CommonBaseAdapter<DataBean>? = null
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_run, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //比例计算
        var width = App.width
        // The image is half the screen width and 1.8 times as tall; for example, App.width 1080
        // gives bgw 540.0, bgh 972 and a row height of 243.
        var bgw=width*0.5
        var bgh = (bgw*1.8).toInt()
        // Integer division splits the image height across the four rows and drops any remainder.
        var height = bgh/4
//        参数设置
        bg_img.layoutParams.width = bgw.toInt()
        bg_img.layoutParams.height = bgh
        // The container spans the full width but shares the image's height.
        relayout.layoutParams.width = App.width
        relayout.layoutParams.height = bgh
        line1.layoutParams.height = height
        line2.layoutParams.height = height
        line3.layoutParams.height = height
        line4.layoutParams.height = height
        adapter = object : CommonBaseAdapter<DataBean>(context, R.layout.item_ran) {
            override fun convert(viewHolder: CommonViewHolder?, t: DataBean?, position: Int) {
                // Both the holder and the item are forced non-null; setTextView returns the
                // holder, so the calls chain on one row.
                viewHolder!!.setTextView(R.id.cht, t!!.title)
                        .setTextView(R.id.chj, t.money)
                        .setTextView(R.id.cha, t.cha_money)
                        .setOnClickListener(R.id.btn, object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                // context is forced non-null at click time, so the fragment must
                                // still be attached when the button is tapped.
                                RunDealDialog(context!!, t.title, t.msg).show()
                            }
                        })
            }
        }
        myGv.setAdapter(adapter)
        adapter!!.setData(data())
    }

    // Builds six fixed rows; money and cha_money are "-" in every row, and msg holds the text the
    // dialog shows.
    fun data():List<DataBean>{
        var listOf= mutableListOf<DataBean>()
        listOf.add(DataBean("成交额","-","-","本店铺在统计当天买家实付的定金额"))
        listOf.add(DataBean("访客数","-","-","本店铺在统计当天所有商品的详情页被访问的去重人数"))
        listOf.add(DataBean("客单价","-","-","本店铺在统计当天成交额/支付人数"))
        listOf.add(DataBean("订单数","-","-","本店铺在统计当天完成支付的订单的总笔数"))
        listOf.add(DataBean("退款金额","-","-","本店铺在统计当天产生退款的订单的总金额"))
        listOf.add(DataBean("退款单数","-","-","本店铺在统计当天产生退款的订单的总笔数"))
        return listOf
    }

    // title, money and cha_money fill the card's three text views, and msg is passed only to the
    // dialog.
    class DataBean(var title: String, var money: String, var cha_money: String, var msg: String)
}
