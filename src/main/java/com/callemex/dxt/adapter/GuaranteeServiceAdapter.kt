/*
 * Binds each guarantee of a cart line into a two-text row, name then price.
 */
package com.callemex.dxt.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.bean.Cart2Bean

/**
 * The constructor passes no data list, only the row layout.
 */
class GuaranteeServiceAdapter(layoutResId: Int) :
        BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean.Guarantee_con, BaseViewHolder>(layoutResId) {

    /**
     * helper and item are asserted non-null, so a null row throws.
     */
    override fun convert(helper: BaseViewHolder?, item: Cart2Bean.DataBeanX.OrderListBean.GoodsListBean.Guarantee_con?, position: Int) {
        // The guarantee money is shown as received, with only a "¥" prefix added.
        helper!!.setText(R.id.txt1, item!!.guarantee_name)
                .setText(R.id.txt2, "¥" + item.guarantee_money)
    }
}
