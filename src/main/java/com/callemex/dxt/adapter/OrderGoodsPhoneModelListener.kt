/*
 * Writes each text change it receives into goods_card2.phone_model of the bound goods item, so
 * that bean holds the latest text.
 */
package com.callemex.dxt.adapter

import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.utli.SelfEditViewListener

class OrderGoodsPhoneModelListener constructor(private val item: OrderDetBean.DataBean.OrderBean.GoodsBeanX) : SelfEditViewListener() {
    override fun afterTextChang(str: String?) {
        item!!.goods_card2.phone_model = str!!
    }

}
