/*
 * Shows a group-buy goods tile with the group size, sharing price, sales count and first image. A
 * tap asks a new CPresenter for the sharing detail of the goods.
 */
package com.callemex.dxt.adapter

import android.text.Html
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.App
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter

class DiQue2Adapter internal constructor(layoutId: Int) : BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: GoodsListBean.DataBeanX.ListBean.DataBean?, position: Int) {

        // The title is red HTML holding people and the sharing_price of the first SKU, so an item
        // with an empty sku list throws here. The view ids mix R classes from two libraries.
        helper!!.setText(com.baoyz.widget.R.id.title, Html.fromHtml("<font color=\"#FB5E45\">" + item!!.people + "人团<br/>¥" + item.sku[0].sharing_price + "</font>"))
                .setText(R.id.price, Html.fromHtml("<font color=\"#A3A3A3\">已拼" + item.goods_sales + "件</font>"))
                .setOnClickListener(R.id.all) {
                    // A new CPresenter is built for each tap, using goods_id and enterprise_id
                    // captured from this bind's item.
                    CPresenter(mContext).getSharingDet(item.goods_id, item.enterprise_id)
                }
        val layout = helper.getView<View>(R.id.all)

        val face = helper.getView<SimpleDraweeView>(R.id.face)
        // The tile is sized from App.width, for example 1080 / 4.3 = 251.16, which truncates to
        // 251 px. The image is made square at that same size.
        layout.layoutParams.width = (App.width / 4.3).toInt()
        face.layoutParams.width = (App.width / 4.3).toInt()
        face.layoutParams.height = (App.width / 4.3).toInt()

        // An empty image list or a load error is ignored, and the face is cleared.
        try {
            AdapterUtli.setImgB(face,item.image[0].file_path)

        } catch (e: Exception) {
            face.setImageURI(null as String?)
        }
    }

}
