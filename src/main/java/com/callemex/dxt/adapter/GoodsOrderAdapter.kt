/*
 * Binds one goods line of an order detail into a list row. BaseQuickAdapter calls convert for each
 * bound item, which shows or hides optional blocks from the item's fields, then fills the texts,
 * the product image and the price. When goods_guarantee is present, it builds a nested
 * GuaranteeAdapter list inside the row. The sku, sku.image and goods fields must be non-null, as
 * must total_num when a guarantee exists, or the !! operators throw.
 */
package com.callemex.dxt.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.utli.MainToken

class GoodsOrderAdapter(layoutResId: Int) : BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.GoodsBeanX, BaseViewHolder>(layoutResId) {

    /**
     * RecyclerView reuses row views, so each condition makes a view visible in one branch and
     * hidden in the other. Dropping either branch would leave a previous item's visibility on this
     * row.
     */
    override fun convert(helper: BaseViewHolder?, item: OrderDetBean.DataBean.OrderBean.GoodsBeanX?, position: Int) {
        val goodsNum = item!!.total_num
        // An empty goods_attr makes txt INVISIBLE, so it keeps its space, though the text "()" is
        // still set below. A value such as "Red" shows as "(Red)".
        if (item.goods_attr == "") {
            helper!!.getView<View>(R.id.txt).visibility = View.INVISIBLE
        } else {
            helper!!.getView<View>(R.id.txt).visibility = View.VISIBLE
        }

        // An imei_type of "10" hides phone_code and its label tv1. Any other value, null included,
        // shows them.
        if (item.imei_type == "10") {
            helper!!.getView<View>(com.callemex.dxt.R.id.phone_code).visibility = View.GONE
            helper.getView<View>(com.callemex.dxt.R.id.tv1).visibility = View.GONE
        } else {
            helper!!.getView<View>(com.callemex.dxt.R.id.phone_code).visibility = View.VISIBLE
            helper.getView<View>(com.callemex.dxt.R.id.tv1).visibility = View.VISIBLE
        }
        // Only an is_operators of "1" hides goods_area and tv2. Every other value shows them.
        if (item.is_operators == "1") {
            helper.getView<View>(com.callemex.dxt.R.id.goods_area).visibility = View.GONE
            helper.getView<View>(com.callemex.dxt.R.id.tv2).visibility = View.GONE
        } else {
            helper.getView<View>(com.callemex.dxt.R.id.goods_area).visibility = View.VISIBLE
            helper.getView<View>(com.callemex.dxt.R.id.tv2).visibility = View.VISIBLE
        }
        if (item.goods_guarantee != null) {
            helper.getView<View>(com.callemex.dxt.R.id.fuwu2).visibility = View.VISIBLE
            val recyclerView = helper.getView<RecyclerView>(R.id.review)
            // The nested list never scrolls vertically on its own, so vertical gestures are left
            // to the outer list.
            recyclerView.layoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            // A new GuaranteeAdapter is built on every bind and receives this item's total_num,
            // which must be non-null here.
            val adapter = GuaranteeAdapter(goodsNum!!, com.callemex.dxt.R.layout.item_fw2)
            recyclerView.adapter = adapter
            adapter.setNewData(item.goods_guarantee)
        } else {
            helper.getView<View>(com.callemex.dxt.R.id.fuwu2).visibility = View.GONE
        }

        // Only items whose enterprise_id equals MainToken.DXP_ID show goods_info, fuwu1 and the
        // mobile, IMEI and product id texts. The card block inside also needs a non-null
        // goods_card.
        if (item.enterprise_id == MainToken.DXP_ID) {
            helper.getView<View>(com.callemex.dxt.R.id.goods_info).visibility = View.VISIBLE
            helper.getView<View>(com.callemex.dxt.R.id.fuwu1).visibility = View.VISIBLE
            if (item.goods_card != null) {
                helper.getView<View>(com.callemex.dxt.R.id.huiy).visibility = View.VISIBLE
                helper.getView<View>(com.callemex.dxt.R.id.huiy2).visibility = View.VISIBLE
                val card = item.goods_card
                helper.setText(com.callemex.dxt.R.id.txt1, card!!.card_title.toString())
                        .setText(com.callemex.dxt.R.id.txt22, "¥" + item.card_price)
                        .setText(com.callemex.dxt.R.id.txt4, "[会员服务]")
                        .setText(com.callemex.dxt.R.id.txt3, "x" + goodsNum)
                        .setText(com.callemex.dxt.R.id.goodsName1, item.name)
                        .setText(com.callemex.dxt.R.id.et_phone_type, item.phone_modle)
            } else {
                helper.getView<View>(com.callemex.dxt.R.id.huiy).visibility = View.GONE
                helper.getView<View>(com.callemex.dxt.R.id.huiy2).visibility = View.GONE
            }
            helper.setText(com.callemex.dxt.R.id.phone_num, item.mobile)
                    .setText(com.callemex.dxt.R.id.et_phone_txt, item.phone_imei)
                    .setText(com.callemex.dxt.R.id.et_goods_code, item.productid)
        } else {
            helper.getView<View>(com.callemex.dxt.R.id.goods_info).visibility = View.GONE
            helper.getView<View>(com.callemex.dxt.R.id.fuwu1).visibility = View.GONE
        }
        // The remark block is shown for every item, and et_remark is filled from memoList at the
        // end.
        helper.getView<View>(com.callemex.dxt.R.id.remark).visibility = View.VISIBLE
        AdapterUtli.setImgB(helper.getView<SimpleDraweeView>(R.id.img), item.sku!!.image!!.file_path)
        // Integer.valueOf throws if if_rush is not numeric. A value of 1 shows the sku rush_price,
        // and any other number shows goods_price.
        if (Integer.valueOf(item.goods!!.if_rush) == 1) {
            helper.setText(com.callemex.dxt.R.id.gPrice, "¥" + item.sku!!.rush_price)
        } else {
            helper.setText(com.callemex.dxt.R.id.gPrice, "¥" + item.goods_price)
        }
        // The quantity is shown as "x" plus total_num, so a total_num of 3 gives "x3".
        helper.setText(com.callemex.dxt.R.id.name, item.goods_name)
                .setText(R.id.txt, "(" + item.goods_attr + ")")
                .setText(com.callemex.dxt.R.id.number, "x" + item.total_num)
                .setText(com.callemex.dxt.R.id.et_remark, item.memoList)
    }
}
