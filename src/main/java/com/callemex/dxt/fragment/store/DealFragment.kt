/*
 * A deprecated store-data page: it inflates fragment_deal and, once the view exists, wires its
 * image buttons. Each "btn1" button opens one shared RunDealDialog with a metric name and its
 * definition text. The xs and r2 rows also have a "btn2" button that opens
 * InvertedLineChartActivity with that same metric name.
 */
package com.callemex.dxt.fragment.store

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.callemex.dxt.R
import com.callemex.dxt.activity.store.InvertedLineChartActivity
import com.callemex.dxt.dialag.RunDealDialog

@Deprecated("经营数据")
class DealFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_deal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One dialog instance is made per view creation and reused by every info button. Each
        // click overwrites both texts, so the dialog shows whichever button was tapped last.
        // context!! assumes the fragment is attached, as it is during onViewCreated.
        var dialog = RunDealDialog(context!!)
        // getView()!! is the view returned by onCreateView. Each lookup expects the id to exist in
        // fragment_deal.
        getView()!!.findViewById<ImageView>(R.id.xs_btn1).setOnClickListener{
            // The dialog is shown first, and its title and definition are set afterwards on the
            // visible dialog.
            dialog.show()
            dialog.setTv1("消费金额")
            dialog.setTv2("统计周期内，完成订单的总金额，未提出售后订单，包含现金支付和平台优惠券的总金额")
        }
        getView()!!.findViewById<ImageView>(R.id.xs_btn2).setOnClickListener{
            // The chart screen receives the same label string that the matching info dialog uses
            // as its title.
            InvertedLineChartActivity.openMain(context,"消费金额")
        }


        getView()!!.findViewById<ImageView>(R.id.r2_btn1).setOnClickListener{
            dialog.show()
            dialog.setTv1("今日客单价")
            dialog.setTv2("统计周期内，完成订单的总金额，未提出售后订单，包含现金支付和平台优惠券的总金额除以完成订单的总订单数")
        }
        getView()!!.findViewById<ImageView>(R.id.r2_btn2).setOnClickListener{
            InvertedLineChartActivity.openMain(context,"今日客单价")
        }

        // From this row onward only an info button is wired. No chart link is attached for these
        // metrics.
        getView()!!.findViewById<ImageView>(R.id.r3_btn1).setOnClickListener{
            dialog.show()
            dialog.setTv1("成交订单")
            dialog.setTv2("本店铺今天客户完成支付的订单数")
        }

        getView()!!.findViewById<ImageView>(R.id.r4_btn1).setOnClickListener{
            dialog.show()
            dialog.setTv1("今日商品访客")
            dialog.setTv2("统计周期内，店铺中所有商品的详情页，店铺页等所有属于店铺的页面访问次数")
        }

        getView()!!.findViewById<ImageView>(R.id.r11_btn1).setOnClickListener{
            dialog.show()
            dialog.setTv1("支付老买家占比")
            dialog.setTv2("统计周期内在店铺发生购买行为且统计日期之前也在店铺发生过购买行为的去重人数，占店铺总购买去重人数的比例")
        }

        getView()!!.findViewById<ImageView>(R.id.r12_btn1).setOnClickListener{
            dialog.show()
            dialog.setTv1("店铺收藏数")
            dialog.setTv2("统计周期内收藏店铺的所有去重用户数，此数据为存量，不会随日期而变化")
        }

        getView()!!.findViewById<ImageView>(R.id.r13_btn1).setOnClickListener{
            dialog.show()
            dialog.setTv1("老访客占比")
            dialog.setTv2("统计日期内访问过店铺且统计日期前14天以内访问过店铺的去重人数，占店铺总访问去重人数的比例")
        }


        getView()!!.findViewById<ImageView>(R.id.r21_btn1).setOnClickListener{
            dialog.show()
            dialog.setTv1("今日咨询人数")
            dialog.setTv2("当天8点到23点之间前来咨询的用户")
        }

        getView()!!.findViewById<ImageView>(R.id.r22_btn1).setOnClickListener{
            dialog.show()
            dialog.setTv1("今日5分钟回复率")
            dialog.setTv2("商家5分钟内处理的消息占5分钟内未处理回复消息的比例")
        }

        getView()!!.findViewById<ImageView>(R.id.r23_btn1).setOnClickListener{
            dialog.show()
            dialog.setTv1("今日平均人工响应时长")
            dialog.setTv2("8：00-23：00期间，买家每次发信息、到商家客服人工回复，买家需要等待的平均时长")
        }

        getView()!!.findViewById<ImageView>(R.id.r24_btn1).setOnClickListener{
            dialog.show()
            dialog.setTv1("询单转化率")
            dialog.setTv2("询单转化率=最终成团人数/询单人数；最终成团人数；当日询单的买家中，三日内下单并成团，且有订单绩效判定为该客服的买家人数（绩效判定规则为下单优先判断，即下单、支付、完成前最后咨询的不是同一位客服，记作下单前咨询客服的绩效）")
        }


    }
}
