/*
 * Binds goods cards in a vlayout grid: the name, the first sku's price, the selling point, an
 * image sized from the screen width, and the address of the matching store. Tapping a card makes a
 * new CPresenter and loads that goods' details for store_id.
 */
package com.callemex.dxt.adapter.utli2

import android.view.View
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.baoyz.widget.R
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.dxt.App
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken
import com.callemex.dxt.adapter.AdapterUtli

class GoodsListAdapter(private val store_id:String, layoutResId: Int) :
  BaseQuick2Adapter<GoodsListBean.DataBeanX.ListBean.DataBean>(layoutResId) {
  override fun onCreateLayoutHelper(): LayoutHelper {
    // The grid has two columns, which matches the half-screen widths set in convert.
    return GridLayoutHelper(2)
  }

  override fun convert(helper: BaseViewHolder?, item: GoodsListBean.DataBeanX.ListBean.DataBean?, position: Int) {

    helper!!.setText(R.id.title,"         "+item!!.goods_name)
        .setText(com.rance.chatui.R.id.price,item.sku[0].goods_price)
        .setText(com.rance.chatui.R.id.txt,item.selling_point)
        .setOnClickListener(com.rance.chatui.R.id.all, object : View.OnClickListener {
          override fun onClick(v: View?) {
            CPresenter(mContext).getGoodsDet2(item!!.goods_id,store_id)
          }
        })
    val img=helper!!.getView<View>(com.rance.chatui.R.id.face) as SimpleDraweeView
    var all=helper!!.getView<View>(com.rance.chatui.R.id.all)
    val txt=helper!!.getView<View>(R.id.info)

    // Sizes follow App.width. On a 1080-pixel width, the text and the square image are 480 wide
    // (1080/2.25) and the card is 514 (1080/2.1, truncated).
    txt.layoutParams.width=(App.width/2.25).toInt()
    img.layoutParams.width=(App.width/2.25).toInt()
    img.layoutParams.height=(App.width/2.25).toInt()
    all.layoutParams.width=(App.width/2.1).toInt()
    try {
      AdapterUtli.setImgB(img,item.image[0].file_path)

    }catch (e:Exception){}

    // The address is cleared first so a recycled view doesn't keep an earlier row's address when
    // no store matches. If several stores match, the last one wins.
    helper.setText(com.callemex.dxt.R.id.address,"")
    // locationStore must be set before binding, or the non-null assertion throws.
    MainToken.locationStore!!.list.forEach {
      if (item.enterprise_id.equals(it.enterprise_id)){
        helper.setText(com.callemex.dxt.R.id.address,it.address)
      }
    }
  }
}
