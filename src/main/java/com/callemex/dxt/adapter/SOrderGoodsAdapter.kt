/*
 * Binds one goods line of an order from Cart2Bean into a row. Guarantee services and card entries
 * each get a nested, non-scrolling list inside the row, and their sections are hidden when that
 * list is null. The price starts as the SKU's goods_price and is replaced by rush_price when
 * if_rush is "1". The attribute text is shown in brackets and hidden when it is empty.
 */
package com.callemex.dxt.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.bean.Cart2Bean
import java.math.BigDecimal
import java.math.RoundingMode

class SOrderGoodsAdapter(layoutResId: Int) : BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: Cart2Bean.DataBeanX.OrderListBean.GoodsListBean?, position: Int) {
        // Both helper and item are asserted non-null, so a null from the base adapter throws a
        // NullPointerException here.
        if (item!!.goods_guarantee != null) {
            helper!!.getView<View>(R.id.fuwu1).visibility = View.VISIBLE
            helper.getView<View>(R.id.fuwu2).visibility = View.VISIBLE
            val recy = helper.getView<RecyclerView>(com.rance.chatui.R.id.review)
            // Vertical scrolling is turned off so the nested list does not scroll on its own
            // inside the outer row.
            val layoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            recy.layoutManager = layoutManager
            val adapter = GuaranteeServiceAdapter(R.layout.item_fw2)
            recy.adapter = adapter
            adapter.setNewData(item.goods_guarantee)
        } else {
            helper!!.getView<View>(R.id.fuwu1).visibility = View.GONE
            helper.getView<View>(R.id.fuwu2).visibility = View.GONE
        }
        // This block runs after the guarantee block and sets fuwu1 again, so the card list decides
        // its final state: a row with guarantees but no cards ends with fuwu1 hidden.
        if (item.getGoods_card() != null) {
            helper.getView<View>(R.id.fuwu1).visibility = View.VISIBLE
            helper.getView<View>(R.id.huiy).visibility = View.VISIBLE
            val recy = helper.getView<RecyclerView>(R.id.huiy_recy)
            val layoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            recy.layoutManager = layoutManager
            // A new inline adapter for the card entries is built on every bind. It reuses the
            // item_fw2 layout.
            val adapter = object : BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean.Guarantee_con, BaseViewHolder>(R.layout.item_fw2) {
                override fun convert(helper: BaseViewHolder?, item: Cart2Bean.DataBeanX.OrderListBean.GoodsListBean.Guarantee_con?, position: Int) {
                    // Shows price minus reduce_price, e.g. "100" and "20" give "¥80.00";
                    // non-numeric text throws NumberFormatException.
                    helper!!.setText(R.id.txt1, item!!.card_title)
                        .setText(R.id.txt2, "¥" + BigDecimal(item.price).subtract(BigDecimal(item.reduce_price)).setScale(2, RoundingMode.HALF_UP).toPlainString())
                }
            }
            recy.adapter = adapter
            adapter.setNewData(item.getGoods_card())
        } else {
            helper.getView<View>(R.id.fuwu1).visibility = View.GONE
            helper.getView<View>(R.id.huiy).visibility = View.GONE
        }
        // goods_sku and its image are read without null checks, so a missing SKU or image throws
        // here.
        AdapterUtli.setImgB(helper.getView(com.rance.chatui.R.id.img), item.goods_sku.image.file_path)
        helper.setText(R.id.title, item.goods_name)
            .setText(com.rance.chatui.R.id.txt, "(" + item.goods_sku.goods_attr + ")")
            .setText(R.id.gPrice, "¥" + item.goods_sku.goods_price)
            .setText(R.id.num, "x" + item.total_num)
        // This overwrites the goods_price text set just above, so a rush item shows only
        // rush_price.
        if (item.if_rush.equals("1")) helper.setText(R.id.gPrice, "¥" + item.goods_sku.rush_price)
        helper.setVisible(com.rance.chatui.R.id.txt, !item.goods_sku.goods_attr.equals(""))
    }
}
