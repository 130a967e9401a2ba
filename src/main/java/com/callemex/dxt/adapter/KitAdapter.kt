/*
 * Binds each withdrawal record into a list row. Time, account type, amount and fee are written as
 * text, and the record's status code picks the status label, its colour and whether the refusal
 * reason is shown. Rows are recycled, so views that only some statuses show are hidden first on
 * every bind.
 */
package com.callemex.dxt.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.bean.KitListBean

//提现列表
class KitAdapter(val activity: Activity,layout:Int): BaseQuickAdapter<KitListBean.DataBean, BaseViewHolder>(layout) {
    override fun convert(helper: BaseViewHolder, item: KitListBean.DataBean,position:Int) {
        // monL is hidden for every row, whatever the amount holds.
        helper.getView<View>(R.id.monL).visibility=View.GONE
        //清空订单编号
        helper.setText(R.id.orderNum,"")
        helper.setText(R.id.time, item.create_time)
            .setText(R.id.acc_type, item.extract_type + "：")
            .setText(R.id.tl, item.money + " 元")
        if (item.money==null){
            helper.getView<View>(R.id.monL).visibility=View.GONE
        }
        helper.getView<View>(R.id.ll4).visibility=View.VISIBLE
        helper.setText(R.id.sx_money,item.fee+"元")
        // Hidden before the status switch so a recycled row that showed a refusal reason does not
        // keep it; only status "1" shows it again.
        helper.getView<View>(R.id.info).visibility=View.GONE

        // "0" is in progress (yellow), "1" is refused with refuse_text shown (red), and "2" is
        // credited (green); any other code leaves the label and colour as the recycled view last
        // had them.
        when(item.status.status){
            "0"->{
                helper.setText(R.id.state,"处理中")
                helper.getView<TextView>(R.id.state).setTextColor(activity.resources.getColor(R.color.yell))
            }
            "1"->{
                helper.setText(R.id.state,"已拒绝")
                helper.setText(R.id.txt,item.refuse_text)
                helper.getView<View>(R.id.info).visibility=View.VISIBLE
                helper.getView<TextView>(R.id.state).setTextColor(activity.resources.getColor(R.color.red))
            }
            "2"->{
                helper.setText(R.id.state,"已到账")
                helper.getView<TextView>(R.id.state).setTextColor(activity.resources.getColor(R.color.green))
            }
        }
    }

}
