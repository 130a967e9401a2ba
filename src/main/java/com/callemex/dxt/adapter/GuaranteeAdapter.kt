package com.callemex.dxt.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.bean.BuyBean
import kotlin.jvm.internal.Ref

/**
 * goodsNum is a shared reference, so each row shows its element as of bind time. Rows must be
 * rebound to show a changed quantity.
 */
class GuaranteeAdapter(private val goodsNum: Ref.ObjectRef<String>, layoutResId: Int) : BaseQuickAdapter<BuyBean.DataBean.GoodsListBean.Guarantee_con?, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: BuyBean.DataBean.GoodsListBean.Guarantee_con?, position: Int) {
        helper!!.setText(R.id.txt1, item!!.guarantee_name)
                .setText(R.id.txt4, "[商品服务]")
                .setText(R.id.num, "x"+goodsNum!!.element)
                .setText(R.id.price, "¥"+item.guarantee_money)
    }
}
