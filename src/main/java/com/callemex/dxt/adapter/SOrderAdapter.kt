/*
 * Binds one goods line of an order: its name, attributes, price and image, plus a button whose
 * action depends on is_comment. When is_comment is "0", the button opens a comment screen for a
 * result; otherwise it only shows a toast.
 */
package com.callemex.dxt.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.Comment2Activity
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.utli.MainToken
import java.io.Serializable

class SOrderAdapter(private val activity: Activity, layoutResId: Int) :
        BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean?, position: Int) {
        helper!!.setText(R.id.title, item!!.goods_name)
                .setText(R.id.sku, item.goods_attr)
                .setText(R.id.price, item.goods_sku.goods_price)

        if (item.is_comment.equals("0"))
            // Stores the row position in MainToken.POSITION before launching, then passes the item
            // and its order_id as extras and uses request code 222 for the result.
            helper.setTextView(R.id.btn, "评价", object : View.OnClickListener {
                override fun onClick(v: View?) {
                    MainToken.POSITION = position
                    Logger.e("bbbbbbbbbb", "ssssssss == " + Gson().toJson(item))
                    val intent = Intent(activity, Comment2Activity::class.java)
                    // The cast needs GoodsBean to implement Serializable; if it does not, the tap
                    // throws.
                    intent.putExtra("Comment2Activity", item as Serializable)
                    intent.putExtra("Comment2Activity1", item.order_id)
                    activity.startActivityForResult(intent, 222)
                }
            })
        else
            helper.setTextView(R.id.btn, "已评价", View.OnClickListener {
                ToastUtils.toast("订单已评价")
            })
        AdapterUtli.setImgB(helper.getView(R.id.face) as SimpleDraweeView, item.image.file_path)
    }
}
