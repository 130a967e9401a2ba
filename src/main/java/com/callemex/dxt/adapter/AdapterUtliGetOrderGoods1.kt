/*
 * Binds one goods line of an order detail into a list row. It fills the name, attribute text,
 * quantity, price and image, and adds optional guarantee and membership-card sections. The
 * constructor's isAllowRefund flag decides whether the after-sale button shows, and option is
 * passed on when that button is tapped. A row that has guarantees gets its own nested list, fed by
 * GuaranteeAdapter with the item's total_num. Tapping the image passes goods_id and enterprise_id
 * to CPresenter.getGoodsDet.
 */
package com.callemex.dxt.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.activity.order.OrderThingsActivity
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.http.CPresenter

class AdapterUtliGetOrderGoods1(private val isAllowRefund: Boolean, private val option: Int, layout: Int) : BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.GoodsBeanX, BaseViewHolder>(layout) {

    override fun convert(helper: BaseViewHolder?, item: OrderDetBean.DataBean.OrderBean.GoodsBeanX?, position: Int) {

        // An empty goods_attr hides the attribute text with INVISIBLE rather than GONE, so the row
        // keeps that space; the text is still set below, as "()".
        if(item!!.goods_attr.equals("")){
            helper!!.getView<View>(R.id.txt).visibility = View.INVISIBLE
        } else {
            helper!!.getView<View>(R.id.txt).visibility = View.VISIBLE
        }

        val num = item.total_num

        // Each section's visibility is set in both branches because rows are recycled, and a view
        // left untouched would keep the state of the row bound before.
        if (item.goods_guarantee != null) {
            helper!!.getView<View>(com.callemex.dxt.R.id.fuwu2).visibility = View.VISIBLE
            val rec = helper.getView<RecyclerView>(R.id.review)
            // The nested list reports that it cannot scroll vertically, so it does not scroll on
            // its own inside the outer list.
            rec.layoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val adapter = GuaranteeAdapter(num, com.callemex.dxt.R.layout.item_fw2)
            rec.adapter = adapter
            adapter.setNewData(item.goods_guarantee)
        } else {
            helper!!.getView<View>(com.callemex.dxt.R.id.fuwu2).visibility = View.GONE
        }

        // The card line reuses total_num as its count; for example, total_num 2 shows "x2" beside
        // the card price.
        if (item.goods_card != null) {
            helper.getView<View>(com.callemex.dxt.R.id.huiy).visibility = View.VISIBLE
            val card = item.goods_card!!
            helper.setText(com.callemex.dxt.R.id.txt1, card.card_title.toString())
                    .setText(com.callemex.dxt.R.id.txt4, "[会员服务]")
                    .setText(R.id.txt5, "x$num")
                    .setText(R.id.txt6, "¥" + item.card_price)
        } else {
            helper.getView<View>(com.callemex.dxt.R.id.huiy).visibility = View.GONE
        }
        // fuwu1 appears when either service section is present and is hidden only when both
        // goods_card and goods_guarantee are null.
        if (item.goods_card != null || item.goods_guarantee != null) {
            helper.getView<View>(com.callemex.dxt.R.id.fuwu1).visibility = View.VISIBLE
        } else {
            helper.getView<View>(com.callemex.dxt.R.id.fuwu1).visibility = View.GONE
        }

        val refundBtn = helper.getTextView(R.id.tv_sh)
        if(isAllowRefund){
            refundBtn.visibility = View.VISIBLE
        }else{
            refundBtn.visibility = View.GONE
        }
        // The listener is cleared because a recycled row may still hold the click handler of an
        // item that had no refund.
        if (item.refund !=null){
            refundBtn.text = "已申请售后"
            refundBtn.setOnClickListener(null)
        }else{
            refundBtn.text = "申请售后"
            helper.setOnClickListener(R.id.tv_sh, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    OrderThingsActivity.openMain(mContext,item,option)
                }
            })
        }

        // A null sku or image throws here, so every item must carry both.
        AdapterUtli.setImgB(helper.getView<View>(R.id.img) as SimpleDraweeView, item.sku!!.image!!.file_path)
        // When if_rush converts to 1, the price shown is sku.rush_price; any other value shows
        // goods_price.
        if (item.goods!!.if_rush!!.toInt() == 1) {
            helper.setText(com.callemex.dxt.R.id.gPrice, "¥" + item.sku!!.rush_price)
        } else {
            helper.setText(com.callemex.dxt.R.id.gPrice, "¥" + item.goods_price)
        }

        helper.setText(R.id.gName, item.goods_name)
                .setText(R.id.txt, "(" + item.goods_attr + ")")
                .setText(R.id.quantity, "x" + item.total_num)
                .setOnClickListener(R.id.img, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // enterprise_id is unwrapped only at click time, so a null value throws
                        // when tapped, not when the row is bound.
                        CPresenter(mContext).getGoodsDet(item.goods_id, item.enterprise_id!!)
                    }
                })

    }
}
