/*
 * Binds one purchased-goods row in a checkout list. Two optional service blocks come first,
 * guarantees and cards, and each fills its own nested, non-scrolling RecyclerView through its own
 * adapter. Both nested adapters receive the row's total_num. After that the row's image, name,
 * spec text, price and quantity are set. The visibility of the shared fuwu1 header depends on both
 * blocks, so their order matters.
 */
package com.callemex.dxt.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.dxt.R
import com.callemex.dxt.bean.BuyBean

/**购买商品
 */
class BuyGoodsAdapter(layoutId: Int) : BaseQuickAdapter<BuyBean.DataBean.GoodsListBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: BuyBean.DataBean.GoodsListBean?, position: Int) {
        // The quantity is read once and handed to both nested adapters built below.
        val c = item!!.total_num
        if (item.goods_guarantee != null) {
            helper!!.getView<View>(R.id.fuwu1).visibility = View.VISIBLE
            helper.getView<View>(R.id.fuwu2).visibility = View.VISIBLE
            val Review = helper.getView<RecyclerView>(R.id.review)
            // Vertical scrolling is turned off, so the nested list never scrolls by itself inside
            // the outer list.
            Review.layoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            // A fresh adapter is built on every bind, so a recycled row never keeps the previous
            // item's guarantees.
            val adapter3 = GoodsGuaranteeAdapter(c, R.layout.item_fw2)
            Review.adapter = adapter3

            adapter3.setNewData(item.goods_guarantee)
        } else {
            // This hides both headers, but the card block below can show fuwu1 again.
            helper!!.getView<View>(R.id.fuwu1).visibility = View.GONE
            helper.getView<View>(R.id.fuwu2).visibility = View.GONE
        }

        // This runs after the guarantee block, so its setting of fuwu1 is the one that stays. With
        // goods_card null, fuwu1 is hidden only when there are no guarantees either.
        if (item.goods_card != null) {
            helper.getView<View>(R.id.fuwu1).visibility = View.VISIBLE
            helper.getView<View>(R.id.huiy).visibility = View.VISIBLE
            val Review = helper.getView<RecyclerView>(R.id.huiy_recy)
            Review.layoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val adapter3 = GoodsCardAdapter(c, R.layout.item_fw2)
            Review.adapter = adapter3

            adapter3.setNewData(item.goods_card)
        } else {
            // The card list is hidden on its own. fuwu1 is cleared only when the guarantee block
            // also found nothing.
            helper.getView<View>(R.id.huiy).visibility = View.GONE
            if (item.goods_guarantee == null) helper.getView<View>(R.id.fuwu1).visibility = View.GONE
        }

        val img_video = helper.getView<SimpleDraweeView>(R.id.img)
        // Rows the checkout builds itself (points goods, phone top-up) have no spec, only file_path.
        AdapterUtli.setImgB(img_video,item.goods_sku?.image?.file_path ?: item.file_path)
        helper.setText(R.id.name, item.goods_name)
                .setText(R.id.txt, "("+  item.goods_sku?.goods_attr+")")
                .setText(R.id.gPrice,"¥"+item.goods_price)
                .setText(R.id.num,"x"+item.total_num)
        // if_rush is compared as the string "1". The rush price then replaces the ¥goods_price
        // text set just above, so a goods_price of 99 with a rush_price of 79 shows ¥79.
        if(item.if_rush == "1"){
            helper.setText(R.id.gPrice,"¥"+item.goods_sku.rush_price)
        }
        // When there is no spec or its attribute is empty, the bracketed text that was already set
        // is hidden instead of cleared.
        if(item.goods_sku == null || item.goods_sku.goods_attr.equals("")){
            helper.setVisible(R.id.txt,false)
        } else {
            helper.setVisible(R.id.txt,true)
        }
    }
}
