/*
 * Click action for one goods row that opens the refund-type screen, passing the order state the
 * detail activity already holds, unless the order id is missing or refunds are blocked.
 */
package com.callemex.dxt.activity.order.details

import android.content.Context

import com.blankj.utilcode.util.ToastUtils
import com.callemex.dxt.activity.order.tuikuan.ApplyRefundTypeActivity
import com.callemex.dxt.bean.GoodsOrderBean

internal class ApplyRefundAction(private val adapter: PeiSongOrderDetailActivity.GoodsAdapter,
                                 private val item: GoodsOrderBean.ResultBean) : () -> Unit {

    override fun invoke() {
        // A null or empty order id ends the action silently, with no toast and no navigation.
        if (adapter.activity.orderId == null || adapter.activity.orderId == "") {
            return
        }

        // Only isRefund equal to 1 blocks the refund with a short toast; every other value falls
        // through and opens the screen.
        if (adapter.activity.isRefund == 1) {
            ToastUtils.showShort("暂不能退款")
            return
        }

        // order_status and order_type_refund are the values GetDataParsingListener last copied
        // from the order-details reply.
        ApplyRefundTypeActivity.openMain(adapter.activity as Context, adapter.activity.orderId,
                adapter.activity.order_status, item, adapter.activity.order_type_refund)
    }
}
