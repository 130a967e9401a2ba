/*
 * Lists the guarantee services attached to one ordered goods entry of a refund, one row per
 * Guarantee_con item.
 */
package com.callemex.dxt.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.bean.StoreRefundBean

class RefundGuaranteeAdapter(val goods: StoreRefundBean.DataBeanX.ListBean.DataBean.OrderGoodsBean,
                             layoutResId: Int
) : BaseQuickAdapter<StoreRefundBean.DataBeanX.ListBean.DataBean.OrderGoodsBean.Guarantee_con, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: StoreRefundBean.DataBeanX.ListBean.DataBean.OrderGoodsBean.Guarantee_con?, position: Int) {
        // The name and price come from each row's item, but the quantity comes from the goods
        // passed to the constructor, so every row shows the same x count.
        helper!!.setText(R.id.txt1, item!!.guarantee_name)
                .setText(R.id.txt4, "[商家服务]")
                .setText(R.id.goodSize, "x" + goods.total_num)
                .setText(R.id.price, "¥" + item.guarantee_money)

    }

}
