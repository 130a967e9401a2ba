/*
 * Binds one guarantee service per row, labelled as a goods service with its name and price. Every
 * row shows the same quantity, read from the shared goodsNum counter when the row is bound, so a
 * later change appears only after rows are bound again.
 */
package com.callemex.dxt.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.bean.OrderDetBean
import kotlin.jvm.internal.Ref

class GuaranteeAdapter(private val goodsNum: Ref.IntRef, layoutResId: Int) :
    BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.GoodsBeanX.Guarantee_con, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: OrderDetBean.DataBean.OrderBean.GoodsBeanX.Guarantee_con?, position: Int) {
        helper!!.setText(R.id.txt1, item!!.guarantee_name)
            .setText(R.id.txt4, "[商品服务]")
            .setText(R.id.txt2, "x${goodsNum.element}")
            .setText(R.id.txt3, "¥${item.guarantee_money}")
    }

}
