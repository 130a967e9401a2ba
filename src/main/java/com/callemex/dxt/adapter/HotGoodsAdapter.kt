/*
 * Binds each goods entry to a fixed-width product card showing its name, a yen price or price
 * range and its first image. Tapping the card calls CPresenter.getGoodsDet with the entry's
 * goods_id and enterprise_id.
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

class HotGoodsAdapter(i: Int) : BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>(i) {
    override fun convert(helper: BaseViewHolder, item: GoodsListBean.DataBeanX.ListBean.DataBean, position: Int) {
        var goods_max_price = item.goods_max_price
        // Equal bounds show a single price. Otherwise a min of "10" and a max of "20" become
        // "10~20", displayed as "¥10~20".
        if (item.goods_max_price != item.goods_min_price) {
            goods_max_price = item.goods_min_price + "~" + item.goods_max_price
        }
        helper
                .setText(com.baoyz.widget.R.id.title, item.goods_name)
                .setText(R.id.price, "\u00A5" + goods_max_price, 16f)
                .setOnClickListener(R.id.all, object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        CPresenter(mContext).getGoodsDet(item.goods_id, item.enterprise_id)
                    }
                })

        var all = helper.getView<View>(R.id.all)
        // The card and its cover both take the screen width divided by 2.25, so a 1080-pixel-wide
        // screen gives 480 pixels. The cover also gets the same height, which makes it square.
        all.layoutParams.width = (App.width / 2.25).toInt()
        var face = helper.getView<SimpleDraweeView>(R.id.face)
        face.layoutParams.width = (App.width / 2.25).toInt()
        face.layoutParams.height = (App.width / 2.25).toInt()
        // An empty image list throws here; the exception is swallowed and the cover is cleared.
        try {
            AdapterUtli.setImgB(face, item.image[0].file_path)
        } catch (e: Exception) {
            face.setImageURI(null as String?)
        }


    }

}
