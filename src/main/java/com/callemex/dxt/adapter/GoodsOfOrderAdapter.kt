/*
 * Binds one goods line inside an order, showing the SKU image, the name, the attribute text in
 * parentheses, the price with a ¥ prefix and the quantity as "x" plus the count. Tapping the row
 * asks a new CPresenter for the order's details by order_id.
 */
package com.callemex.dxt.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.http.CPresenter

class GoodsOfOrderAdapter(private val goods: List<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean>, layoutResId: Int, data: List<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean>) : BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean?, position: Int) {
        AdapterUtli.setImgB(helper!!.getView(R.id.img), item!!.sku.image.file_path)
        helper.setText(R.id.title, item.goods_name)
                .setText(R.id.txt, "(" + item.goods_attr + ")")
                .setText(com.callemex.dxt.R.id.gPrice, "¥" + item.goods_price)
                .setText(R.id.num, "x" + item.total_num)
                .setOnClickListener(R.id.all) {
                    CPresenter(mContext).getOrderDet(item.order_id)
                }
        // When if_rush is "1", the price set just above is overwritten with rush_price, so the
        // rush price takes precedence over goods_price.
        if (item.sku.if_rush.equals("1")) {
            var price: String? = item.sku.rush_price
            helper.setText(com.callemex.dxt.R.id.gPrice, "¥" + price)
        }

        // Both branches set visibility because rows are recycled. Without the hide, an empty
        // goods_attr would show as "()".
        if (item.goods_attr.equals("")) {
            helper.setVisible(R.id.txt, false)
        } else {
            helper.setVisible(R.id.txt, true)
        }
    }

}
