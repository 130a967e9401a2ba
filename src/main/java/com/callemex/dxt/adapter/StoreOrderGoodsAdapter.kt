/*
 * Binds one goods line of a store order: image, name, attribute text, price and quantity, plus
 * optional service sections. If guarantee entries exist, a nested non-scrolling list shows each
 * one. If a member card exists, the huiy section shows its title and card price. The fuwu1 header
 * appears when either is present. Tapping the row opens the order detail through CPresenter, using
 * the order id, store id and type given to the constructor.
 */
package com.callemex.dxt.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.dxt.R
import com.callemex.dxt.bean.GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean
import com.callemex.dxt.bean.GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean.Guarantee_con
import com.callemex.dxt.http.CPresenter

class StoreOrderGoodsAdapter(
    private val orderId: String, private val storeId: String, private val type: String,
    layoutId: Int
) :
    BaseQuickAdapter<GoodsBean, BaseViewHolder>(
        layoutId
    ) {


    override fun convert(helper: BaseViewHolder?, item: GoodsBean?, position: Int) {
        // Read once so every nested guarantee row repeats the line's quantity; for example,
        // total_num 2 shows x2 on each service line.
        val goodsNum = item!!.total_num

        if (item!!.goods_guarantee != null) {
            helper!!.getView<View>(R.id.fuwu2).visibility = View.VISIBLE
            val review = helper.getView<RecyclerView>(R.id.review)
            // A new layout manager and adapter are built on every bind, so a recycled row never
            // keeps another goods' guarantees.
            review.layoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val adapter =
                object : BaseQuickAdapter<Guarantee_con, BaseViewHolder>(
                    R.layout.item_fw2
                ) {
                    override fun convert(helper: BaseViewHolder?, item: Guarantee_con?, position: Int) {
                        helper!!.setText(R.id.txt1, item!!.guarantee_name)
                            .setText(R.id.txt4, "[商品服务]")
                            .setText(R.id.txt2, "x$goodsNum")
                            .setText(R.id.txt3, "¥" + item.guarantee_money)
                    }

                }
            review.adapter = adapter
            // Filling the data after the adapter is attached replaces the nested rows with this
            // goods' guarantees.
            adapter.setNewData(item!!.goods_guarantee)
        } else {
            helper!!.getView<View>(R.id.fuwu2).visibility = View.GONE
        }
        //会员
        if (item!!.goods_card != null) {
            helper!!.getView<View>(R.id.huiy).visibility = View.VISIBLE
            val goodsCard = item!!.goods_card
            // The card title goes through a string template, so a null title is shown as the text
            // "null".
            helper!!.setText(R.id.txt1, "${goodsCard.card_title}")
                .setText(R.id.txt3, "¥" + item!!.card_price)
                .setText(R.id.txt4, "[会员服务]")
                .setText(R.id.txt2, "x$goodsNum")
        } else {
            helper!!.getView<View>(R.id.huiy).visibility = View.GONE
        }

        //服务
        if (item!!.goods_card != null || item!!.goods_guarantee != null) {
            // Hidden only when both the card and the guarantee list are null; either one alone
            // shows the header.
            helper!!.getView<View>(R.id.fuwu1).visibility = View.VISIBLE
        } else {
            helper!!.getView<View>(R.id.fuwu1).visibility = View.GONE
        }


        //商品
        val img = helper!!.getView<SimpleDraweeView>(R.id.img)
        val sku = item!!.sku
        val image = sku.image
        // The image is asserted non-null, so an SKU with no image throws here.
        AdapterUtli.setImgB(img, image!!.getFile_path())

        helper!!.setText(R.id.name, item.goods_name)
            .setText(R.id.txt, "(" + item.goods_attr + ")")
            .setText(R.id.gPrice, "¥" + item.goods_price)
            .setText(2131297635, "x" + item.total_num)
            .setOnClickListener(R.id.all, object :View.OnClickListener{
                override fun onClick(v: View?) {
                    CPresenter(mContext).getStoreOrderDet(orderId,storeId,type)

                }
            })
        val sku1 = item.sku
        val if_rush = sku1!!.if_rush
        // This overwrites the price set above only when if_rush is the string "1"; for example,
        // goods_price 99 with rush price 79 shows ¥79.
        if (if_rush == "1") {
            helper.setText(R.id.gPrice, "¥" + item.sku.getRush_price())
        }
        // An empty goods_attr hides the txt view, which would otherwise show "()".
        if (item.goods_attr == "") {
            helper.setVisible(R.id.txt, false)
        } else {
            helper.setVisible(R.id.txt, true)
        }
    }


}
