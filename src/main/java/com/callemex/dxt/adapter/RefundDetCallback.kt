/*
 * Handles the refund-detail response requested by RefundOrderClickListener: a 200 code opens
 * StoreRefundDetActivity with the returned data, and any other code shows the response message as
 * a toast.
 */
package com.callemex.dxt.adapter

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.activity.order.StoreRefundDetActivity
import com.callemex.dxt.bean.RefundDetBean

class RefundDetCallback(private val click: RefundOrderClickListener) : BaseView<RefundDetBean> {

    override fun result(bean: RefundDetBean) {
        if (bean.code == 200) {
            StoreRefundDetActivity.openMain(click!!.outer!!.activity, bean.data, click.outer!!.option)
        } else {
            ToastUtils.toast(bean.msg)
        }
    }

    override fun error() {

    }


}
