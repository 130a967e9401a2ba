/*
 * Binds the same row fields as the management list: the first image, the name, the first sku's
 * price and cost, the summed stock and the sales. Tapping the row passes the whole item to the
 * GoodsSelListener instead of loading details.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.bean.GoodsListBean

class GoodsMSelAdapter(private val listener: AdapterUtli2.GoodsSelListener, layoutResId: Int) : BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>(layoutResId) {
  override fun convert(helper: BaseViewHolder?, item: GoodsListBean.DataBeanX.ListBean.DataBean?, position: Int) {
     // A failing image load, such as one with no images, clears the picture so the rest of the row
     // still binds.
     try {
       AdapterUtli.setImgB(
           helper!!.getView<View>(R.id.face) as SimpleDraweeView,
           item!!.image[0].file_path
       )
     }catch (e:Exception){
       helper?.getView<SimpleDraweeView>(R.id.face)?.setImageURI(null as String?)
     }
    // Stock is totalled across all skus; for example, "2", "0" and "7" give 9.
    var sumMun=0
    item!!.sku.forEach {
      sumMun+=Integer.parseInt(
          it.stock_num
      )
    }
    helper!!.setText(com.baoyz.widget.R.id.title,
        item!!.goods_name).
        setText(com.callemex.dxt.R.id.jg,"¥"+item!!.sku[0].goods_price)
        .setText(com.callemex.dxt.R.id.cb,"¥"+item!!.sku[0].cost_price)
        .setText(com.callemex.dxt.R.id.kc,sumMun.toString())
        .setText(com.callemex.dxt.R.id.yg,item!!.goods_sales)
        .setOnClickListener(R.id.all,object:View.OnClickListener{
          override fun onClick(v: View?) {
            // The listener receives the full bean, not just its id.
            listener.onItem(item)
          }
        })
  }
}
