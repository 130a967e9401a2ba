/*
 * Binds group-buy items in fixed-width cells: the title shows the group size and the first sku's
 * sharing_price in red, and the subtitle shows how many were sold. A tap asks CPresenter for
 * sharing details by goods_id and enterprise_id.
 */
package com.callemex.dxt.adapter

import android.text.Html
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.App
import com.callemex.dxt.bean.GoodsListBean.DataBeanX.ListBean.DataBean
import com.callemex.dxt.http.CPresenter

class MastSharingAdapter(layoutResId: Int) :
    BaseQuickAdapter<DataBean, BaseViewHolder>(
        layoutResId
    ) {
    override fun convert(
        helper: BaseViewHolder?,
        item: DataBean?,
        position: Int
    ) {
        // The title uses the first sku's sharing_price; an item with no sku shows no price.
        helper!!.setText(com.baoyz.widget.R.id.title, Html.fromHtml("<font color=\"#FB5E45\">" + item!!.people +"人团 ¥" +
                (item!!.sku.getOrNull(0)?.sharing_price ?: "") + "</font>"))
            .setText(R.id.price, Html.fromHtml("<font color=\"#A3A3A3\">已拼"+item.goods_sales+"件</font>"))
            .setOnClickListener(R.id.all, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    CPresenter(mContext).getSharingDet(item!!.goods_id,item.enterprise_id)
                }
            })

        // The cell and the image are sized to App.width/3.3, with the image kept square, so 3.3
        // cells span the width; with a width of 1080 each is 327 pixels.
        helper.getView<View>(R.id.all).layoutParams.width= (App.width/3.3).toInt()
        helper.getView<SimpleDraweeView>(R.id.face).layoutParams.width= (App.width/3.3).toInt()
        helper.getView<SimpleDraweeView>(R.id.face).layoutParams.height= (App.width/3.3).toInt()
        // An empty or null image list clears the face, and any failure while loading is printed
        // and ignored.
        try {
            if (item.image.isNullOrEmpty()) {
                (helper.getView(R.id.face) as SimpleDraweeView).setImageURI(null as android.net.Uri?)
            } else {
                AdapterUtli.setImgB(helper.getView(R.id.face) as SimpleDraweeView, item.image[0].getFile_path())
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
