/*
 * Binds each guarantee entry of an order item to one row: its name, a fixed service label, the
 * shared quantity and its money prefixed with a yuan sign.
 */
package com.callemex.dxt.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.bean.OrderDetBean
import kotlin.jvm.internal.Ref

class GuaranteeAdapter(val goodsNum: Ref.IntRef,layoutId: Int) : BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.GoodsBeanX.Guarantee_con, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: OrderDetBean.DataBean.OrderBean.GoodsBeanX.Guarantee_con?, position: Int) {
        helper!!.setText(R.id.txt1,item!!.guarantee_name)
                .setText(R.id.txt4,"[商品服务]")
                .setText(R.id.goods_num,"x"+goodsNum.element)
                .setText(R.id.price,"¥"+item.guarantee_money)
    }
}
