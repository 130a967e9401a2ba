/*
 * Binds goods entries into horizontally sized cards that show the goods name, the selling point
 * and the first image. Tapping a card asks CPresenter for the goods details, passing the goods id
 * and a second id chosen by the is_self_support field. If loading the image fails, the face view
 * is cleared.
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

class BanGoodsAdapter(layoutResId: Int) : BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: GoodsListBean.DataBeanX.ListBean.DataBean?, position: Int) {
        helper!!.setText(R.id.title, item!!.goods_name)
                .setText(R.id.price, item!!.selling_point)
        helper.setOnClickListener(R.id.all, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var s_id: String
                // When is_self_support equals "0" the s_id field is used, and any other value uses
                // the store id.
                if (item.is_self_support.equals("0")){
                    s_id=item.getS_id()
                }else{
                    s_id=item.getStore_id()
                }
                CPresenter(mContext).getGoodsDet(item!!.getGoods_id(),s_id)
            }
        })
        val view = helper.getView<View>(R.id.all)
        val layoutParams = view.layoutParams
        // The width is set on the existing layout params object. For example, an App.width of 1080
        // gives a card 432 pixels wide, so about two and a half cards fit across the screen.
        layoutParams.width = (App.width / 2.5).toInt()
        try {
            // Any exception here, such as an empty image list, is dropped and the face view is
            // cleared.
            AdapterUtli.setImgB(helper.getView<View>(R.id.face) as SimpleDraweeView, item.image.get(0).file_path)
        } catch (e: Exception) {
            (helper.getView<View>(R.id.face) as SimpleDraweeView).setImageURI(null as String?)
        }
    }

}
