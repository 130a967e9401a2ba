/*
 * Cancels the order shown in OrderDetActivity once the cancel dialog is confirmed. go reads the
 * activity's orderBean. A non-null order_type sends the order id to the presenter's sharing cancel
 * call, and any other order goes to the plain cancel call. Both callbacks toast the server
 * message. Only on code 200 do they call App.setShare(31) and finish the activity; error and
 * dismiss do nothing.
 */
package com.callemex.dxt.activity.order

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.App
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.dialag.CancelOrderDialog

class CancelOrderOnClick(val activity: OrderDetActivity) : CancelOrderDialog.OnClick {
    override fun go() {
        //取消订单
        if (activity.orderBean!!.order_type != null) {
            //拼单
            val order_id = activity.orderBean!!.order_id
            // orderBean and cPresenter must already be set when the dialog confirms, because the
            // !! throws on null.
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

    override fun dismiss() {

    }
}
