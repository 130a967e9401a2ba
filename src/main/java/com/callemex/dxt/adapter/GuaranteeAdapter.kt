/*
 * Lists the guarantee services attached to an order's goods. Each row shows the service name, a
 * fixed service tag, the goods quantity given at construction, and the guarantee money after a
 * yuan sign.
 */
package com.callemex.dxt.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.bean.OrderDetBean

class GuaranteeAdapter(private val goodsNum: Int, layoutResId: Int) : BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.GoodsBeanX.Guarantee_con, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: OrderDetBean.DataBean.OrderBean.GoodsBeanX.Guarantee_con?, position: Int) {
       // goodsNum is shared by every row, so each service shows the same quantity, for example
       // "x3".
       helper!!.setText(R.id.txt1, item!!.guarantee_name)
                .setText(R.id.txt4, "[商品服务]")
                .setText(R.id.txt3, "x" + goodsNum)
               .setText(R.id.txt22, "¥" + item.guarantee_money)
    }
}
