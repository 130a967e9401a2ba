/*
 * Runs whichever action a MsgDialog confirms on the order detail screen, chosen by
 * activity.dialog_option, which must be set before the dialog shows. Option 0 confirms receipt,
 * option 1 cancels, and any other value does nothing. Each action picks the sharing or plain
 * presenter call by whether orderBean.order_type is non-null, toasts the server message and acts
 * only on code 200. After receipt the screen stays open and is redrawn from a fresh detail fetch,
 * while cancel finishes the activity. Error and dismiss callbacks do nothing.
 */
package com.callemex.dxt.activity.order

import android.view.View
import android.widget.LinearLayout
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.dialag.MsgDialog

/**
 * 对话框接口回调
 */
class DialogOnClick(val activity: OrderDetActivity) : MsgDialog.OnClick {
    /**
     * dialog_option=0   确认收货
     * dialog_option=1   取消订单
     */
    override fun go() {
        // The branch chosen depends on the value dialog_option holds when the confirm button is
        // pressed, not when the dialog was built.
        when (activity.dialog_option) {
            0 -> {
                // A non-null order_type routes receipt to the sharing endpoint, the same split the
                // cancel branch uses.
                if (activity.orderBean!!.order_type != null) {
                    //拼单
                    val order_id = activity.orderBean!!.order_id
                    activity.cPresenter!!.getSharingOrderReceipt(order_id, object : BaseView<CBean> {
                        override fun result(bean: CBean) {
                            ToastUtils.toast(bean.msg)
                            if (bean.code == 200) {

                                //重新请求订单详情数据
                                val order_id = activity.orderBean!!.order_id
                                // The activity is not closed after receipt, so the detail is
                                // requested again by order id to show the new state on the same
                                // screen.
                                activity.cPresenter!!.getOrderDet(order_id, object : BaseView<OrderDetBean> {
                                    override fun result(bean: OrderDetBean) {

                                        if (bean.code == 200) {
                                            // Hides the bm container, then rebuilds goods and the
                                            // buy view from the fresh reply. A 200 reply must
                                            // carry data and order, or the !! throws.
                                            activity.findViewById<LinearLayout>(R.id.bm).visibility = View.GONE
                                            activity.initGoods(bean.data!!.order!!.goods)
                                            activity.initBuyView(bean.data!!.order)

                                            App.setShare(31)

                                        }

                                    }

                                    override fun error() {

                                    }
                                })

                            }
                        }

                        override fun error() {

                        }
                    })
                } else {
                    val order_id = activity.orderBean!!.order_id
                    activity.cPresenter!!.getOrderReceipt(order_id, object : BaseView<CBean> {
                        override fun result(bean: CBean) {
                            ToastUtils.toast(bean.msg)
                            if (bean.code == 200) {

                                //重新请求订单详情数据
                                val order_id = activity.orderBean!!.order_id
                                // Same refetch and redraw as the sharing branch. The only
                                // difference is that App.setShare(31) runs before the views are
                                // updated.
                                activity.cPresenter!!.getOrderDet(order_id, object : BaseView<OrderDetBean> {
                                    override fun result(bean: OrderDetBean) {
                                        if (bean.code == 200) {
                                            App.setShare(31)
                                            activity.findViewById<LinearLayout>(R.id.bm).visibility = View.GONE
                                            activity.initGoods(bean.data!!.order!!.goods)
                                            activity.initBuyView(bean.data!!.order)

                                        }

                                    }

                                    override fun error() {

                                    }
                                })

                            }
                        }

                        override fun error() {

                        }
                    })
                }


            }
            // Cancel behaves exactly like CancelOrderOnClick.go. On code 200 the activity is
            // finished instead of refreshed.
            1 -> {
                if (activity.orderBean!!.order_type != null) {
                    //拼单
                    val order_id = activity.orderBean!!.order_id
                    activity.cPresenter!!.getSharingOrderCancel(order_id, object : BaseView<CBean> {
                        override fun result(bean: CBean) {
                            ToastUtils.toast(bean.msg)
                            if (bean.code == 200) {
                                App.setShare(31)
                                activity.finish()
                            }
                        }

                        override fun error() {

                        }
                    })
                } else {
                    val order_id = activity.orderBean!!.order_id
                    activity.cPresenter!!.getOrderCancel(order_id, object : BaseView<CBean> {
                        override fun result(bean: CBean) {
                            ToastUtils.toast(bean.msg)
                            if (bean.code == 200) {
                                App.setShare(31)
                                activity.finish()
                            }
                        }

                        override fun error() {

                        }
                    })
                }

            }
        }
    }

    override fun dismiss() {

    }


}
