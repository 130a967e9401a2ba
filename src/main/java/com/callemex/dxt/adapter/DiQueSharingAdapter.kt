/*
 * Shows a goods tile with its name, the rush price of the first SKU and its first image. A tap
 * opens goods detail through a new CPresenter, passing one of two store ids.
 */
package com.callemex.dxt.adapter

import android.view.View

import com.baoyz.widget.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.dxt.App
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter

class DiQueSharingAdapter internal constructor(layoutId: Int) : BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: GoodsListBean.DataBeanX.ListBean.DataBean?, position: Int) {

        // The rush_price of the first SKU is read, so an empty sku list throws during binding.
        helper!!.setText(R.id.title, item!!.goods_name)
                .setText(com.rance.chatui.R.id.price, "¥" + item.sku[0].rush_price)
                .setOnClickListener(com.rance.chatui.R.id.all) {

                    //利用is_self判断，然后链接到对应的商品详情
                    var id = ""
                    // When is_self_support is exactly "0", s_id is passed as the second id. Any
                    // other value, such as "1", passes store_id instead.
                    if (item.is_self_support.equals("0")) id = item.s_id
                    else id = item.store_id
                    CPresenter(mContext).getGoodsDet(item.goods_id, id)

                }

        val layout = helper.getView<View>(com.rance.chatui.R.id.all)
        val face = helper.getView<SimpleDraweeView>(com.rance.chatui.R.id.face)
        // The width divisor is 4.2, slightly wider than the group-buy tile: 1080 / 4.2 = 257.14,
        // which becomes 257 px. The image is square at that size.
        layout.layoutParams.width = (App.width / 4.2).toInt()
        face.layoutParams.width = (App.width / 4.2).toInt()
        face.layoutParams.height = (App.width / 4.2).toInt()

        // An empty image list or a load error clears the face.
        try {
            AdapterUtli.setImgB(face,item.image[0].file_path)
        } catch (e: Exception) {
            face.setImageURI(null as String?)
        }
    }

}
