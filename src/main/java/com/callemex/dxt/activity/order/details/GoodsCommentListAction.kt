/*
 * Action that opens the comment list for the row's goods, keyed only by its shopSpuNo; no other
 * order data is passed.
 */
package com.callemex.dxt.activity.order.details

import android.content.Context

import com.callemex.dxt.activity.order.GoodsCommentListActivity
import com.callemex.dxt.bean.GoodsOrderBean

internal class GoodsCommentListAction(private val adapter: PeiSongOrderDetailActivity.GoodsAdapter,
                                      private val item: GoodsOrderBean.ResultBean) : () -> Unit {

    override fun invoke() {
        GoodsCommentListActivity.openMain(adapter.activity as Context, item.shopSpuNo)
    }
}
