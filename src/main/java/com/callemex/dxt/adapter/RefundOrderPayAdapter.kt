/*
 * Binds one refund record to a list row: order header, buyer name, paid amount, copy and chat
 * actions, a detail link, an optional guarantee list and the goods line. The goods data comes from
 * item.goods, or from item.order_goods when goods is null, and the rest of the bind reads only
 * that bean. The guarantee list is shown in its own nested RecyclerView with a separate adapter.
 * Visibility is set in both branches of each check because rows are reused for other items.
 */
package com.callemex.dxt.adapter

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.R
import com.callemex.dxt.activity.ChatActivity
import com.callemex.dxt.bean.StoreRefundBean
import com.callemex.dxt.adapter.RefundOrderClickListener as RefundDetailClickListener

class RefundOrderPayAdapter(val activity: Activity,val option: Int,layout: Int)
    : BaseQuickAdapter<StoreRefundBean.DataBeanX.ListBean.DataBean,BaseViewHolder>(layout) {

    override fun convert(helper: BaseViewHolder?, item: StoreRefundBean.DataBeanX.ListBean.DataBean?, position: Int) {
        // pay_state is made visible on every bind; it carries the detail link and listener set
        // further down.
        helper!!.getView<View>(R.id.pay_state).visibility = View.VISIBLE
        var goodsBean = item!!.goods
        // Falls back to order_goods when goods is null; total count, guarantees, image, name,
        // attributes and prices all come from the chosen bean.
        if (goodsBean == null){
            goodsBean = item.order_goods
        }

        var gBean = goodsBean
        helper.setText(R.id.state,item.state_text)
            .setText(R.id.order_no,item.order_master.order_no)
            .setText(R.id.waybill_no,item.user.nickName)
            .setText(R.id.product_num,"¥"+item.order_master.pay_price)
            .setText(R.id.info,"共"+gBean.total_num+"件 合计：")
            .setOnClickListener(R.id.copy,object :View.OnClickListener{override fun onClick(view: View) {
                StringUtils.setCopy(item!!.order_no,activity)
            }})
            .setOnClickListener(R.id.chat,object :View.OnClickListener{override fun onClick(view: View) {
                ChatActivity.openMain(mContext,item.user_id,item!!.user.nickName)
            }})
            .setText(R.id.pay_state,"查看详情",RefundDetailClickListener(this,item))


        // Both guarantee views are shown only when goods_guarantee is non-null; the else branch
        // hides them so a reused row does not keep them from a previous item.
        if (gBean.goods_guarantee != null){
            val fw1View = helper.getView<View>(R.id.fuwu1)
            fw1View.visibility = View.VISIBLE
            val fw2View = helper.getView<View>(R.id.fuwu2)
            fw2View.visibility = View.VISIBLE
            val view = helper.getView<RecyclerView>(R.id.review)
            // Vertical scrolling is turned off so the nested list does not scroll on its own
            // inside the row.
            val fwLayoutManger = object : LinearLayoutManager(mContext){
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            view.layoutManager = fwLayoutManger

            // A new RefundGuaranteeAdapter is built on each bind from the goods bean, then given
            // its guarantee list.
            val fwAdapter =  RefundGuaranteeAdapter(gBean,R.layout.item_fw2)
            view.adapter = fwAdapter
            fwAdapter.setNewData(gBean.goods_guarantee)
        }else{
            val fw1View = helper.getView<View>(R.id.fuwu1)
            fw1View.visibility = View.GONE
            val fw2View = helper.getView<View>(R.id.fuwu2)
            fw2View.visibility = View.GONE
        }

        val sdv = helper.getView<SimpleDraweeView>(R.id.img)
        AdapterUtli.setImgB(sdv,gBean.sku.image.file_path)
        helper.setText(R.id.goods_name,gBean.goods_name)
            .setText(R.id.txt,"("+gBean.goods_attr+")")
            .setText(R.id.gPrice,"¥"+gBean.goods_price)
            .setText(R.id.priceNum,"x"+gBean.total_num)
        // When sku.if_rush equals "1", rush_price replaces the price set just above; for example,
        // goods_price 99 and rush_price 79 show "¥79".
        if (gBean.sku.if_rush.equals("1")){
            helper.setText(R.id.gPrice,"¥"+gBean.sku.rush_price)
        }
        // The bracketed attribute text is hidden when goods_attr is empty and shown again
        // otherwise, which undoes any hiding left on a reused row.
        if (gBean.goods_attr.equals("")){
            helper.setVisible(R.id.txt,false)
        }else{
            helper.setVisible(R.id.txt,true)
        }
    }


}
