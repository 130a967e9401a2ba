/*
 * Click listener for one goods row that opens FuShuPinListActivity for the row's refundProductId,
 * using the adapter's activity as context and an empty map.
 */
package com.callemex.dxt.activity.order.tuikuan

import android.view.View
import com.callemex.dxt.activity.order.FuShuPinListActivity
import com.callemex.dxt.bean.GoodsOrderBean

class OpenFuShuPinListClickListener(private val adapter: RefundGoodsAndMoneyDetailActivity.GoodsAdapter, private val item: GoodsOrderBean.ResultBean) : View.OnClickListener {
    override fun onClick(v: View) {
        FuShuPinListActivity.openMain(adapter.activity, item.refundProductId, HashMap())
    }

}
