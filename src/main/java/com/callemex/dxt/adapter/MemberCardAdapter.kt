/*
 * Lists member card services on a purchase. Each row shows the card title, a fixed tag, the
 * quantity read from a shared Ref holder, and the price after the reduction.
 */
package com.callemex.dxt.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.bean.BuyBean
import kotlin.jvm.internal.Ref
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * goodsNum is a mutable holder whose element is read at bind time, so a new value only shows once
 * rows are rebound.
 */
class MemberCardAdapter(private val goodsNum: Ref.ObjectRef<String>, layoutResId: Int) : BaseQuickAdapter<BuyBean.DataBean.GoodsListBean.Guarantee_con?,BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: BuyBean.DataBean.GoodsListBean.Guarantee_con?, position: Int) {
        // The price is price minus reduce_price, each turned into a BigDecimal through toString
        // and rounded half up to two places. For example, 10.5 and 0.125 give 10.375, which shows
        // as ¥10.38.
        helper!!.setText(R.id.txt1, item!!.card_title)
                .setText(R.id.txt4, "[会员服务]")
                .setText(R.id.num, "x"+goodsNum!!.element)
                .setText(R.id.price, "¥"+BigDecimal(item.price.toString()).subtract(BigDecimal(item.reduce_price.toString())).setScale(2, RoundingMode.HALF_UP).toPlainString())
    }
}
