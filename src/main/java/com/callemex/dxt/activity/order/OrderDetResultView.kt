/*
 * Handles the order detail reply. Only on code 200 does it fill the activity's goods and buy view
 * from data.order; the !! throws if either is missing. Errors are ignored.
 */
package com.callemex.dxt.activity.order

import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.bean.OrderDetBean

class OrderDetResultView(val activity: OrderDetActivity) : BaseView<OrderDetBean> {

    override fun result(bean: OrderDetBean) {
        if (bean.code == 200) {
            activity.initGoods(bean.data!!.order!!.goods)
            activity.initBuyView(bean.data!!.order)
        }
    }

    override fun error() {

    }
}
