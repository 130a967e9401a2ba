/*
 * Binds refund rows to their image, state, time, attributes and name, plus two prices. The button
 * passes the option the adapter was built with, together with the row's refund id, to the shared
 * CPresenter.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.dxt.bean.ReFundListBean
import com.callemex.dxt.http.CPresenter

/**
 * 退款退货
 * */
class RefundOrderAdapter(
    private val cPresenter: CPresenter,
    private val option: Int,
    layoutResId: Int
) : BaseQuickAdapter<ReFundListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: ReFundListBean.DataBeanX.ListBean.DataBean?,position :Int) {

        AdapterUtli.setImgB(helper!!.getView(R.id.img),item!!.order_goods.sku.image.file_path)

        // join shows this line's total_pay_price and price shows the whole order's pay_price, both
        // prefixed with ¥.
        helper.setText(R.id.state,item.state_text)
            .setText(com.baoyz.widget.R.id.time,item.create_time)
            .setText(R.id.txt,item.order_goods.goods_attr)
            .setText(R.id.couNum,item.order_goods.goods_name)
            .setText(R.id.join,"¥"+item.order_goods.total_pay_price)
            .setText(R.id.price,"¥"+item.order_master.pay_price)

            .setOnClickListener(R.id.btn,object :View.OnClickListener{

                override fun onClick(p0: View?) {

                    // Every row in one adapter sends the same option value. Only order_refund_id
                    // differs between rows.
                    cPresenter.getRefundDet(
                        option,
                        item.order_refund_id
                    )

                }

            })

    }

}
