/*
 * Click listener for one goods row that opens GiftListActivity with the row's shopSpuNo, the
 * literal "3" and its refundProductId. A null shopSpuNo throws on click.
 */
package com.callemex.dxt.activity.order.tuikuan

import android.view.View
import com.callemex.dxt.activity.order.GiftListActivity
import com.callemex.dxt.bean.GoodsOrderBean

class OpenGiftListClickListener(private val adapter: RefundGoodsAndMoneyDetailActivity.GoodsAdapter, private val item: GoodsOrderBean.ResultBean) : View.OnClickListener {
    override fun onClick(v: View) {
        GiftListActivity.openMain(adapter.activity, item.shopSpuNo!!, "3", item.refundProductId)
    }

}
