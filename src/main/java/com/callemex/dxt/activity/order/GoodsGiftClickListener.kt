package com.callemex.dxt.activity.order

import android.view.View
import com.callemex.dxt.bean.IntentOrderConfirmBean

/**
 * The "gift" tag of a goods row at checkout: opens the gifts that come with the product, looked
 * up by its spu (type "1"; there is no order yet).
 */
class GoodsGiftClickListener(
    private val adapter: CommitOrderDaoDianAndPeiSongActivity.GoodsAdapter,
    private val item: IntentOrderConfirmBean.ResultBean.ProductArrBean
) : View.OnClickListener {
    override fun onClick(v: View) {
        GiftListActivity.openMain(v.context, item.shopSpuNo ?: "", "1", "")
    }
}
