/*
 * Binds one store-pickup order row: store image and name, status text, goods count and paid
 * amount, two action buttons chosen from the order's status codes, and a nested list of the
 * order's goods. Each bind hides both buttons first, then runs a chain of status checks in a fixed
 * order, where a later check may relabel or rehide a button set by an earlier one. Button taps
 * either call the presenter, open another screen, or hand the order number and verify code to the
 * listener. A cancel dialog is built on each bind and reads a local option flag set by whichever
 * button opened it.
 */
package com.callemex.dxt.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.activity.CouponActivity
import com.callemex.dxt.activity.order.PayActivity
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.dialag.CancelOrderDialog
import com.callemex.dxt.http.CPresenter

/**
 * 商品订单【门店自提类型】
 */
class SCOrderAdapter(private val cPresenter: CPresenter,
                     private val listener: AdapterUtli.OrderListener,
                     layoutResId: Int) :
        BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: GoodsOrderList.DataBeanX.ListBean.DataBean?, position: Int) {
        try {
            // Any failure while loading the image, including a missing shop or file, is swallowed,
            // and the row binds without the image.
            AdapterUtli.setImgP(helper!!.getView(R.id.storeImg) as ImageView, item!!.extract_shop.file.file_path)
        } catch (e: Exception) {

        }
        helper!!.setText(R.id.storeName, item!!.extract_shop.store_name)
        //弹出是否取消的取消订单的对话框
        var option = 0
        // Both buttons are hidden first because rows are recycled; only the branches below that
        // match the current order make them visible again.
        helper.setVisible(R.id.btn1, false)
        helper.setVisible(R.id.btn2, false)
        // A new dialog is built on each bind, and its confirm action reads option at tap time;
        // only the value 1 sends a cancel request through the presenter.
        val msgDialog = CancelOrderDialog(mContext, object : CancelOrderDialog.OnClick {
            override fun go() {
                when (option) {
                    1 -> {
                        cPresenter.getOrderCancel(item!!.order_id, object : CancelOrderCallback() {

                        })
                    }
                }
            }

            override fun dismiss() {}
        })
        helper
                .setText(R.id.state, item.state_text)
                .setText(R.id.goodNum, "共" + item.goods.size + "件商品" + "   ")
                .setText(R.id.money, "¥" + item.pay_price)
                .setOnClickListener(R.id.all, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        cPresenter.getOrderDet(item.order_id)
                    }
                })
        // Status codes drive the buttons: order_status 20 gets only a details button, and every
        // other status goes through the checks below.
        if (item.order_status.value == 20) {
            helper.setText(R.id.btn1, "查看详情", object : View.OnClickListener {
                override fun onClick(v: View) = cPresenter.getOrderDet(item.order_id)
            })
            //交易关闭
            helper.getView<View>(R.id.btn1).visibility = View.VISIBLE
        } else {
            // An unpaid order (pay_status 10) that is not in order_status 30 gets a cancel button,
            // plus an order-code button when pay_type is 60 or a pay button otherwise.
            if (item.pay_status.value == 10) {
                if (item.order_status.value != 30) {
                    //付款状态	10 未付款
                    helper.setVisible(R.id.btn1, true)

                    helper.setText(R.id.btn1, "取消订单", View.OnClickListener {
                        option = 1
                        msgDialog.show()
                    })
                    helper.setVisible(R.id.btn2, true)
                    if (item.pay_type.value == 60) {
                        helper.getView<TextView>(R.id.btn2).visibility = View.VISIBLE
                        helper.setText(R.id.btn2, "订单码", object : View.OnClickListener {
                            override fun onClick(v: View) = listener.storePay(item.order_no, item.verify_code)
                        })
                    } else {
                        helper.setText(R.id.btn2, "付款", object : View.OnClickListener {
                            // The last argument is true only when delivery_type equals "10".
                            override fun onClick(v: View) = PayActivity.openMain(mContext,
                                    item!!.order_id, item!!.pay_price, item.delivery_type.value.equals("10"))
                        })
                    }
                }
            }
            // For paid, unshipped orders this sets a cancel-request button, but the later check on
            // pay_status 20 and delivery_status 10 replaces btn1 with the details button; for
            // example, order_status 10, pay_status 20 and delivery_status 10 end with 查看详情 on
            // btn1.
            if (item.order_status.value != 21 && item.pay_status.value == 20 && item.delivery_status.value == 10) {
                //已付款
                //配送状态	10 未发货
                //申请取消窗口
                helper.setVisible(R.id.btn1, true)
                //弹出是否取消的取消订单的对话框
                helper.setText(R.id.btn1, "申请取消", View.OnClickListener {
                    option = 1
                    msgDialog.show()
                })
            }
            else if (item.order_status.value == 21) {
                //交易关闭
                helper.setVisible(R.id.btn1, true)
                helper.setText(R.id.btn1, "查看详情", object : View.OnClickListener {
                    override fun onClick(v: View) = cPresenter.getOrderDet(item.order_id)
                })
            }
            if (item.delivery_status.value == 20 && item.receipt_status.value == 10) {//配送中
                helper.setVisible(R.id.btn1, true)
                helper.setText(R.id.btn1, "查看详情", object : View.OnClickListener {
                    override fun onClick(v: View) = cPresenter.getOrderDet(item.order_id)
                })
                if (item.delivery_type.value.equals("10")) {
                    // btn2 gets a label and a listener here but stays hidden.
                    helper.setVisible(R.id.btn2, false).setText(R.id.btn2, "确认收货", View.OnClickListener {
                        option = 2
                        msgDialog.show()
                    })
                }
            }
            if (item.pay_status.value == 20 && item.delivery_status.value == 10) {
                helper.setVisible(R.id.btn1, true)
                helper.setText(R.id.btn1, "查看详情", object : View.OnClickListener {
                    override fun onClick(v: View) = cPresenter.getOrderDet(item.order_id)
                })
                //自提类型，并且是门店
                if (item.verify_status.value.equals("10")) {
                    // When verify_status is "10", btn2 is shown and passes the order number and
                    // verify code to the listener.
                    helper.setVisible(R.id.btn2, true).setText(R.id.btn2, "生成核销码", object : View.OnClickListener {
                        override fun onClick(v: View) = listener.hx(item.order_no, item.verify_code)
                    })
                }
            }
            // A completed order (status 30) that has no comment ends with only the 评价 button,
            // overriding whatever the checks above set.
            if (item.order_status.value == 30 && item.is_comment == 0) {
                helper.setVisible(R.id.btn1, false)
                helper.setVisible(R.id.btn2, true)
                        .setText(R.id.btn2, "评价", object : View.OnClickListener {
                            override fun onClick(v: View) = CouponActivity.openMain(mContext!!, 6, item)
                        })
            }
        }
        val recyclerView2 = helper.getView<RecyclerView>(R.id.recyclerView)

        // Scrolling is turned off in both directions so the nested goods list does not scroll on
        // its own and the outer list handles scrolling.
        val layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        recyclerView2.layoutManager = layoutManager
        try {
            // If building the adapter fails, the error is logged and the goods list is left
            // without an adapter.
            recyclerView2.adapter = AdapterUtli.getGoodsOfOrderAdapter(item.goods)
        } catch (e: Exception) {
            Logger.e("getSCOrder", "Exception == $e")
        }
    }
}
