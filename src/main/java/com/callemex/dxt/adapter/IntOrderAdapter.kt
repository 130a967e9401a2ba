/*
 * Binds each order to a row with its order number, trade_score amount, formatted creation time, a
 * status label with matching action buttons, and a horizontal strip of its goods thumbnails. The
 * buttons open a MsgDialog carrying a confirmation prompt. That dialog and the option variable are
 * created fresh on every bind and are shared only by that row's buttons.
 */
package com.callemex.dxt.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.ccyui.utli.DateUtils
import com.callemex.dxt.bean.IntOrderBean
import com.callemex.dxt.dialag.MsgDialog

class IntOrderAdapter(i: Int) : BaseQuickAdapter<IntOrderBean.DataBean, BaseViewHolder>(i) {
    override fun convert(helper: BaseViewHolder, item: IntOrderBean.DataBean, position: Int) {
        var option = 0
        // Both buttons are hidden first because rows are recycled. Only statuses "0" and "2" show
        // them again, so a row reused from an unpaid order does not keep its old buttons.
        helper.setVisible(R.id.cancel, false)
        helper.setVisible(R.id.determine, false)
        helper.setText(R.id.no, "订单号：" + item.order_id).setText(R.id.money, "${item.trade_score}迪豆").setText(com.baoyz.widget.R.id.time, DateUtils.time(item.createtime))
        var msgDialog = MsgDialog(mContext, object : MsgDialog.OnClick {
            override fun go() {
                when (option) {
                    2 -> {

                    }

                }
            }

            override fun dismiss() {

            }

        })
        // Status "0" shows pay and cancel buttons, "2" shows a confirm-receipt button, and "1" and
        // "3" set only a label. Any other value sets no state text.
        when (item.status) {

            "0" -> {
                helper.setText(R.id.state, "待支付")
                helper.setVisible(R.id.determine, true)
                helper.setVisible(R.id.cancel, true)
                helper.setText(R.id.determine, "支付", object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The dialog is shown before its title and text are set. Each handler sets
                        // option to 2, which is the value the dialog's go() callback switches on.
                        msgDialog.show()
                        option = 2
                        msgDialog.setTitle("友情提示")
                        msgDialog.setTxt("确认要支付该订单吗？")
                    }
                })
                helper.setText(R.id.cancel, "取消订单", object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        msgDialog.show()
                        option = 2
                        msgDialog.setTitle("友情提示")
                        msgDialog.setTxt("确认要取消该订单吗？")
                    }
                })
            }
            "1" -> {
                helper.setText(R.id.state, "待发货")
            }
            "2" -> {
                helper.setText(R.id.state, "待收货")
                helper.setVisible(R.id.determine, true)
                helper.setText(R.id.determine, "确认收货", object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        msgDialog.show()
                        option = 2
                        msgDialog.setTitle("友情提示")
                        msgDialog.setTxt("确认收到商品？")
                    }
                })
            }
            "3" -> {
                helper.setText(R.id.state, "已完成")

            }
        }
        var list = helper.getView<RecyclerView>(R.id.list)


        // A new horizontal layout manager and a new image adapter are set on every bind. The
        // adapter is built by AdapterUtli.getImg from the get_order_goods thumbnails, in list
        // order, together with 4.5.
        list.layoutManager = LinearLayoutManager(mContext,  LinearLayoutManager.HORIZONTAL,false)

        var img = ArrayList<String>()
        for (bean in item.get_order_goods) {
            img.add(bean.goods_thumb)
        }

        list.adapter = AdapterUtli.getImg(img, 4.5)



    }
}
