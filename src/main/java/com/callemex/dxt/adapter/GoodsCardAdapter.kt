package com.callemex.dxt.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.bean.BuyBean
import java.math.BigDecimal

/**
 * The member cards bought with one purchased line; every row shows the line's quantity and the
 * card price less its reduction.
 */
class GoodsCardAdapter(private val goodsNum: String, layoutResId: Int) : BaseQuickAdapter<BuyBean.DataBean.GoodsListBean.Guarantee_con?, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: BuyBean.DataBean.GoodsListBean.Guarantee_con?, position: Int) {
        helper!!.setText(R.id.txt1, item!!.card_title)
                .setText(R.id.txt4, "[会员服务]")
                .setText(R.id.num, "x" + goodsNum)
                .setText(R.id.price, "¥" + BigDecimal(item.price.toString()).subtract(BigDecimal(item.reduce_price.toString())).toPlainString())
    }
}
