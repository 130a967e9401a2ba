/*
 * Binds goods items into a two-column grid section, with each cell showing name, min price,
 * selling point, sales count, first image and the matching store's address. Unlike
 * HomeGoodsAdapter, it paints all1 white on every bind and sizes the info view and root view
 * rather than the image. Its detail request always uses enterprise_id.
 */
package com.callemex.dxt.adapter

import android.graphics.Color
import android.view.View
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

class HomeGoodsAdapter2(layoutResId: Int) : BaseQuick2Adapter<GoodsListBean.DataBeanX.ListBean.DataBean>(layoutResId) {
    override fun onCreateLayoutHelper(): LayoutHelper {
        return GridLayoutHelper(2)
    }

    override fun convert(helper: BaseViewHolder?, item: GoodsListBean.DataBeanX.ListBean.DataBean?, position: Int) {
        // The background is set before the name check, so it applies to hidden cells as well.
        helper!!.getView<View>(com.callemex.dxt.R.id.all1).setBackgroundColor(Color.parseColor("#ffffff"))

        if (item!!.goods_name == null) {
            var all = helper!!.getView<View>(com.rance.chatui.R.id.all)
            // A nameless item hides the cell; a later named item makes it visible again.
            all.visibility = View.GONE
        } else {
            helper!!.setText(com.baoyz.widget.R.id.title, "         " + item!!.goods_name)
                    .setText(com.rance.chatui.R.id.price, item.goods_min_price)
                    .setText(com.rance.chatui.R.id.txt, item.selling_point)
                    .setText(R.id.sale, item.goods_sales + "人已付款")
                    .setOnClickListener(com.rance.chatui.R.id.all, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            var presenter = CPresenter(mContext)
                            // The second argument is always enterprise_id, with no self-support
                            // check.
                            presenter.getGoodsDet(item.goods_id, item.enterprise_id)
                        }
                    })

            val face = helper!!.getView<SimpleDraweeView>(com.rance.chatui.R.id.face)
            val all = helper.getView<View>(com.rance.chatui.R.id.all)
            all.visibility = View.VISIBLE
            val info = helper.getView<View>(com.baoyz.widget.R.id.info)
            // info is made narrower than the cell. With App.width 1080, info is 480 px and the
            // cell is 514 px wide.
            info.layoutParams.width = (App.width / 2.25).toInt()
            all.layoutParams.width = (App.width / 2.1).toInt()

            // An empty image list or a failure while loading is swallowed, and the image is
            // cleared so a reused cell shows no earlier picture.
            try {
                AdapterUtli.setImgB(face, item.image[0].file_path)
            } catch (e: Exception) {
                face.setImageURI(null as String?)
            }
            // Clearing first keeps a recycled cell from showing an earlier address when no store
            // matches; with several matches the last one wins.
            helper.setText(R.id.address, "")
            // MainToken.locationStore must already be set, since it is dereferenced with !!.
            for (store in MainToken.locationStore!!.list) {
                if (item.enterprise_id.equals(store.enterprise_id)) {
                    helper.setText(R.id.address, store.address)
                }
            }

        }
    }
}
