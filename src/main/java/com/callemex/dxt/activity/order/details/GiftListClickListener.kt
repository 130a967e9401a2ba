/*
 * Click handler that opens the gift-list screen for the row's goods, passing the constant "2" and
 * the current order id.
 */
package com.callemex.dxt.activity.order.details

import android.content.Context
import android.view.View

import com.callemex.dxt.activity.order.GiftListActivity
import com.callemex.dxt.bean.GoodsOrderBean

internal class GiftListClickListener(private val adapter: PeiSongOrderDetailActivity.GoodsAdapter,
                                     private val item: GoodsOrderBean.ResultBean
) : View.OnClickListener {


    override fun onClick(v: View) {

        // shopSpuNo!! throws a NullPointerException when the row has no spu number.
        GiftListActivity.openMain(adapter.activity as Context, item.shopSpuNo!!, "2", adapter.activity.orderId)

    }
}
