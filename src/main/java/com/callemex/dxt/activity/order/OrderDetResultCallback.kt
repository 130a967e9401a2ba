/*
 * Hands an order-detail response to the owning activity. On code 200 it passes the order's goods,
 * then the order itself, to the activity; other codes and errors change nothing.
 */
package com.callemex.dxt.activity.order

import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.bean.OrderDetBean

class OrderDetResultCallback(private val activity: OrderDetActivity) :BaseView<OrderDetBean> {

    override fun result(bean: OrderDetBean) {
        if (bean.code == 200) {

            val goods = bean.data.order.goods
            activity.initGoods(goods)
            val order = bean.data.order
            activity.initBuyView(order)


        }

    }

    override fun error() {
    }

}
