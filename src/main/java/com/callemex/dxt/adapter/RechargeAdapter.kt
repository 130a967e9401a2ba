/*
 * Binds each recharge record into a list row, copying order number, time, charge type text, quota,
 * paid amount and phone number straight from the bean without formatting or null handling.
 */
package com.callemex.dxt.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.bean.ChongBean

class RechargeAdapter(layout:Int):BaseQuickAdapter<ChongBean.DataBean, BaseViewHolder>(layout) {
    override fun convert(helper: BaseViewHolder, item: ChongBean.DataBean,position:Int) {
        helper.setText(R.id.order_number,item.order_number)
            .setText(R.id.order_time,item.create_time)
            .setText(R.id.state,item.chargeType.text)
            .setTextPaint(R.id.quota,item.quota)
            .setText(R.id.order_money,item.pay_money)
            .setText(R.id.order_phone,item.phone_number)
    }
}
