/*
 * Action that opens the comment screen for one goods row. It passes the row's order product id,
 * product name, carousel image and attribute text from the item.
 */
package com.callemex.dxt.activity.order.details

import android.content.Context

import com.callemex.dxt.activity.order.GoodsCommentActivity
import com.callemex.dxt.bean.GoodsOrderBean

internal class GoodsCommentAction(private val adapter: PeiSongOrderDetailActivity.GoodsAdapter,
                                  private val item: GoodsOrderBean.ResultBean) : () -> Unit {

    override fun invoke() {
        GoodsCommentActivity.openMain(adapter.activity as Context, item.orderProductId,
                item.productName,
                item.carouselImage, item.attrStr)
    }
}
