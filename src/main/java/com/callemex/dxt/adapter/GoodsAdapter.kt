/*
 * Binds one ordered goods entry per row. It shows or hides a nested guarantee list and a card
 * section, then fills the image, name, attribute, price and quantity. The outer section fuwu1
 * stays visible while either extra is present. Tapping the row makes a new CPresenter and asks it
 * for that order's details.
 */
package com.callemex.dxt.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.dxt.R
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.http.CPresenter

class GoodsAdapter(
  private val goods: List<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean>,
  layoutResId: Int,
  data: List<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean>
) : BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean, BaseViewHolder>(layoutResId, data) {
  override fun convert(helper: BaseViewHolder?, item: GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean?, position: Int) {
    item!!
    if (item.goods_guarantee!=null){
      helper!!.getView<View>(R.id.fuwu2).visibility=View.VISIBLE
      var review=helper!!.getView<RecyclerView>(R.id.review)
      // A layout manager that reports it cannot scroll vertically keeps the nested list from
      // taking vertical scroll gestures inside the row.
      review.layoutManager=object : LinearLayoutManager(mContext){
        override fun canScrollVertically(): Boolean {
          return false
        }
      }
      // A fresh Fw2Adapter is made on every bind, so the nested list never keeps items from a row
      // bound earlier.
      var adapter=Fw2Adapter(R.layout.item_fw2)
      review.adapter=adapter
      // drop null entries before showing the list
      val iterator=item.goods_guarantee.iterator()
      // The removal changes the bean's own goods_guarantee list. That list must therefore be
      // mutable, and the bean keeps the filtered contents afterwards.
      while (iterator.hasNext()){
        if (iterator.next()==null){
          iterator.remove()
        }
      }
      adapter.setNewData(item.goods_guarantee)
    }else{
      helper!!.getView<View>(R.id.fuwu2).visibility=View.GONE
    }
    if (item.goods_card!=null){
      helper!!.getView<View>(R.id.huiy).visibility=View.VISIBLE
      helper!!.setText(R.id.txt1, item.goods_card.card_title.toString())
          .setText(R.id.txt3,"¥"+item.card_price.toString())
    }else{
      helper!!.getView<View>(R.id.huiy).visibility=View.GONE
    }
    // fuwu1 is hidden only when both extras are null. For example, a card with no guarantee leaves
    // fuwu1 and huiy visible and fuwu2 gone.
    if(item.goods_card==null&&item.goods_guarantee==null){
      helper!!.getView<View>(R.id.fuwu1).visibility=View.GONE
    }else{
      helper!!.getView<View>(R.id.fuwu1).visibility=View.VISIBLE
    }

    AdapterUtli.setImgB(
        helper!!.getView<View>(R.id.img) as SimpleDraweeView,
        item.sku.image.file_path
    )

    helper!!.setText(R.id.txt2, item.goods_name)
        .setText(R.id.txt, "("+item.goods_attr+")")
        .setText(R.id.gPrice, "¥" + item.goods_price)
        .setText(R.id.gNum, "x" + item.total_num)
        .setOnClickListener(R.id.all, object : View.OnClickListener {
          override fun onClick(v: View?) {
            CPresenter(mContext).getOrderDet(item.order_id)
          }
        })
    // This runs after gPrice was first set, so it overwrites it. With if_rush "1", the row shows
    // rush_price instead of goods_price.
    if (item.sku.if_rush.equals("1")){
      helper!!.setText(R.id.gPrice, "¥" + item.sku.rush_price)
    }
    // An empty attribute hides txt, which would otherwise show just "()".
    if (item.goods_attr.equals("")){
      helper!!.setVisible(R.id.txt,false)
    }else{
      helper!!.setVisible(R.id.txt,true)
    }

  }
}
