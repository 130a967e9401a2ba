package com.callemex.dxt.fragment

import android.content.Context
import android.view.View
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The goods suggested under the cart: picture, name, selling point and price; a tap opens the
 * goods (from its own store, or from the supplying store for goods that are not self-supported).
 */
class CartGoodsAdapter(private val context: Context?, layoutId: Int) :
    BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, item: GoodsListBean.DataBeanX.ListBean.DataBean, position: Int) {
        helper.setText(R.id.title, item.goods_name)
            .setText(R.id.price, item.goods_min_price)
            .setText(R.id.txt, item.selling_point)
            .setOnClickListener(R.id.all) {
                val storeId = if (item.is_self_support == "0") item.s_id else item.store_id
                CPresenter(mContext).getGoodsDet2(item.goods_id, storeId)
            }
        try {
            AdapterUtli.setImgB(helper.getView<View>(R.id.face) as SimpleDraweeView, item.image[0].file_path)
        } catch (e: Exception) {
            // goods without a picture show no image, not the one of an earlier row
            (helper.getView<View>(R.id.face) as SimpleDraweeView).setImageURI(null as String?)
        }
    }
}
