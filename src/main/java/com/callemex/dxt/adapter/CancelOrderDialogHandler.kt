package com.callemex.dxt.adapter

import com.callemex.dxt.bean.GoodsOrderList
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * What a confirmed cancel needs to update its row: the order shown and the list showing it.
 */
interface CancelOrderDialogHandler {
    val item: GoodsOrderList.DataBeanX.ListBean.DataBean
    val adapter: BaseQuickAdapter<*, *>
}
