/*
 * Binds goods items into a two-column grid section of a vlayout page. Each cell shows name, max
 * price, selling point and sales count, and sizes its image and root view from App.width. It also
 * loads the first image and fills the address of the store whose enterprise_id matches the item.
 * Tapping a cell asks CPresenter for the goods details.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.dxt.App
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

class HomeGoodsAdapter(layoutResId: Int) : BaseQuick2Adapter<GoodsListBean.DataBeanX.ListBean.DataBean>(layoutResId) {
    override fun onCreateLayoutHelper(): LayoutHelper {
        return GridLayoutHelper(2)
    }

    override fun convert(helper: BaseViewHolder?, item: GoodsListBean.DataBeanX.ListBean.DataBean?, position: Int) {
        // An item without goods_name hides the cell instead of binding it.
        if (item!!.goods_name == null) {
            var all = helper!!.getView<View>(R.id.all)
            all.visibility = View.GONE
        } else {
            helper!!.setText(com.baoyz.widget.R.id.title, "         " + item!!.goods_name)
                    .setText(R.id.price, item.goods_max_price)
                    .setText(R.id.txt, item.selling_point)
                    .setText(com.callemex.dxt.R.id.sale, item.goods_sales + "人已付款")
                    .setOnClickListener(com.rance.chatui.R.id.all, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // When is_self_support is "0" the detail request uses s_id; any other
                            // value uses store_id.
                            val s_id = if (item.is_self_support.equals("0")) item.s_id else item.store_id
                            var presenter = CPresenter(mContext)
                            presenter.getGoodsDet(item.goods_id, s_id)
                        }
                    })
            val face = helper!!.getView<SimpleDraweeView>(com.rance.chatui.R.id.face)
            val all = helper.getView<View>(com.rance.chatui.R.id.all)
            // Visibility is restored because a recycled cell may have been hidden by a nameless
            // item.
            all.visibility = View.VISIBLE
            // Dividing by 2.1 rather than 2 leaves space between the columns. With App.width 1080,
            // each image and cell is 514 px wide, leaving 52 px of the row.
            face.layoutParams.width = (App.width / 2.1).toInt()
            face.layoutParams.height = (App.width / 2.1).toInt()
            all.layoutParams.width = (App.width / 2.1).toInt()

            // A missing first image or a load failure clears the picture instead of failing the
            // bind.
            try {
                AdapterUtli.setImgB(face, item.image[0].file_path)
            } catch (e: Exception) {
                face.setImageURI(null as String?)
            }
            // The address is cleared first, so a cell shows none when no store matches. If several
            // stores match, the last one wins.
            helper.setText(R.id.address, "")
            // MainToken.locationStore must be set before any named item is bound, because it is
            // dereferenced with !!.
            for (store in MainToken.locationStore!!.list) {
                if (item.enterprise_id.equals(store.enterprise_id)) {
                    helper.setText(R.id.address, store.address)
                }
            }

        }
    }
}
