/*
 * Binds goods rows showing a name, a rush price or price range and a square thumbnail sized from
 * the screen width; tapping a row asks CPresenter for the goods details with an id chosen by the
 * self-support flag.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.App
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter

class XianShiGoodsAdapter : BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder> {
    constructor(layoutId: Int) : super(layoutId) {
    }

    override fun convert(helper: BaseViewHolder?, item: GoodsListBean.DataBeanX.ListBean.DataBean?, position: Int) {
        // Price shows the max price alone when min and max match, otherwise the range, so min 9.9
        // and max 19.9 give 9.9~19.9.
        var price = item!!.goods_rush_max_price
        if (!item.getGoods_rush_max_price().equals(item.getGoods_rush_min_price())) {
            price = "${item.goods_rush_min_price}~${item.goods_rush_max_price}"
        }

        helper!!.setText(com.baoyz.widget.R.id.title, item.getGoods_name())
                .setText(R.id.price, price)
                .setOnClickListener(R.id.all, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // non-self-supported goods use s_id, self-supported use store_id
                        val id = if (item.is_self_support.equals("0")) item.s_id else item.store_id
                        CPresenter(mContext).getGoodsDet(item.goods_id, id)
                    }
                })
        val face = helper.getView<SimpleDraweeView>(R.id.face)
        val l2 = helper.getView<View>(R.id.all)
        // Row width is App.width/2.7 and the face is a square of App.width/6, so a width of 1080
        // gives a 400 wide row and a 180 by 180 face.
        l2.layoutParams.width = (App.width / 2.7).toInt()
        face.layoutParams.width = App.width / 6
        face.layoutParams.height = App.width / 6
        // A missing or empty image list throws here, and the face image is then cleared.
        try {
            AdapterUtli.setImgB(face, item.image.get(0).file_path)
        } catch (e: Exception) {
            face.setImageURI(null as String?)
        }
    }

}
