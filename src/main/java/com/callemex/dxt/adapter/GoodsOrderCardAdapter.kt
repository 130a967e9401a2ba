/*
 * Binds one order goods line into a row, much like the order adapter but with a reduced layout. It
 * hides realname, adds an optional nested guarantee list, and shows a card block only for DXP_ID
 * items that have a card. It also picks a price by if_rush and makes the image clickable to
 * request goods details. convert runs on every bind and sets each toggled view both ways, because
 * rows are reused.
 */
package com.callemex.dxt.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import java.math.BigDecimal

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

class GoodsOrderCardAdapter(layoutResId: Int) : BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.GoodsBeanX, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: OrderDetBean.DataBean.OrderBean.GoodsBeanX?, position: Int) {
        // realname is hidden on every bind and is never shown by this adapter.
        helper!!.getView<View>(com.callemex.dxt.R.id.realname).visibility = View.GONE
        val goodsNum = item!!.total_num
        if (item.goods_attr == "") {
            helper.getView<View>(R.id.txt).visibility = View.INVISIBLE
        } else {
            helper.getView<View>(R.id.txt).visibility = View.VISIBLE
        }
        if (item.goods_guarantee != null) {
            helper.getView<View>(com.callemex.dxt.R.id.fuwu2).visibility = View.VISIBLE
            val recyclerView = helper.getView<RecyclerView>(R.id.review)
            recyclerView.layoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            // A new GuaranteeAdapter is built on each bind and receives this item's total_num,
            // which must be non-null when a guarantee exists.
            val adapter = GuaranteeAdapter(goodsNum!!, com.callemex.dxt.R.layout.item_fw2)
            recyclerView.adapter = adapter
            adapter.setNewData(item.goods_guarantee)
        } else {
            helper.getView<View>(com.callemex.dxt.R.id.fuwu2).visibility = View.GONE
        }

        // The card block needs both the DXP_ID enterprise and a card. The price shown is price
        // minus reduce_price as exact decimals: 100 and 20 give "¥80".
        if (item.enterprise_id == MainToken.DXP_ID && item.goods_card != null) {
            helper.getView<View>(com.callemex.dxt.R.id.huiy).visibility = View.VISIBLE
            helper.setText(com.callemex.dxt.R.id.txt1, item.goods_card!!.card_title.toString())
                    .setText(com.callemex.dxt.R.id.txt4, "[会员服务]")
                    .setText(com.callemex.dxt.R.id.txt3, "x" + goodsNum)
                    .setText(com.callemex.dxt.R.id.txt22, "¥" + BigDecimal(item.goods_card!!.price!!.toString()).subtract(BigDecimal(item.goods_card!!.reduce_price!!.toString())).toPlainString())
        } else {
            // huiy2 is only ever hidden in this adapter; the card branch shows huiy alone.
            helper.getView<View>(com.callemex.dxt.R.id.huiy).visibility = View.GONE
            helper.getView<View>(com.callemex.dxt.R.id.huiy2).visibility = View.GONE
        }

        // fuwu1 stays visible whenever a card or a guarantee exists. This holds even when the card
        // block above was hidden because enterprise_id differs from DXP_ID.
        if (item.goods_card == null && item.goods_guarantee == null) {
            helper.getView<View>(com.callemex.dxt.R.id.fuwu1).visibility = View.GONE
        } else {
            helper.getView<View>(com.callemex.dxt.R.id.fuwu1).visibility = View.VISIBLE
        }

        AdapterUtli.setImgB(helper.getView<SimpleDraweeView>(R.id.img), item.sku!!.image!!.file_path)
        // Integer.valueOf throws on a non-numeric if_rush. A value of 1 shows the sku rush_price,
        // and any other number shows goods_price.
        if (Integer.valueOf(item.goods!!.if_rush) == 1) {
            helper.setText(com.callemex.dxt.R.id.gPrice, "¥" + item.sku!!.rush_price)
        } else {
            helper.setText(com.callemex.dxt.R.id.gPrice, "¥" + item.goods_price)
        }
        helper.setText(com.callemex.dxt.R.id.name, item.goods_name)
                .setText(R.id.txt, "(" + item.goods_attr + ")")
                .setText(com.callemex.dxt.R.id.number, "x" + item.total_num)
                .setOnClickListener(R.id.img, object : View.OnClickListener {
                    override fun onClick(view: View) {
                        CPresenter(mContext).getGoodsDet(item.goods_id, item.enterprise_id!!)
                    }
                })
    }

}
