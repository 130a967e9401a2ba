/*
 * Click handler for a goods row that opens GiftListActivity for the row's shopSpuNo, using the
 * adapter's activity as the context.
 */
package com.callemex.dxt.activity.order

import android.view.View

import com.callemex.dxt.bean.IntentOrderConfirmBean

class GoodsAdapterConvertOnClickListener(private val adapter: CommitOrderDaoDianAndPeiSongActivity.GoodsAdapter, private val item: IntentOrderConfirmBean.ResultBean.ProductArrBean) : View.OnClickListener {

    override fun onClick(v: View) {
        GiftListActivity.openMain(adapter.activity, item.shopSpuNo!!, "1", "orderid")
    }
}
