/*
 * Binds group-buy goods from GoodsListBean into rows of a vlayout list. Each row shows the name,
 * the first SKU's sharing_price, the selling point, the sales count and the group size. Clicking
 * either the whole row or a second view asks CPresenter for the sharing detail by goods_id and
 * enterprise_id.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.baoyz.widget.R
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter

class SharingGoodsAdapter(layoutResId: Int) : BaseQuick2Adapter<GoodsListBean.DataBeanX.ListBean.DataBean>(layoutResId) {
    /**
     * A LinearLayoutHelper stacks these rows one per line in the vlayout container.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun convert(helper: BaseViewHolder?, item: GoodsListBean.DataBeanX.ListBean.DataBean?, position: Int) {
        // sku[0] needs at least one SKU. An empty sku list throws here, because only the image
        // step below is wrapped in try.
        helper!!.setText(R.id.title, item!!.goods_name)
            .setText(com.rance.chatui.R.id.price, "¥" + item.sku[0].sharing_price)
            .setText(com.rance.chatui.R.id.txt, item.selling_point)
            .setText(com.callemex.dxt.R.id.goods_sales, "已有" + item.goods_sales + "人进行拼团")
            .setText(com.rance.chatui.R.id.num, item.people.toString() + "人拼团")
            .setOnClickListener(com.rance.chatui.R.id.all, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Each click creates a new CPresenter from the adapter's context before
                    // requesting the detail.
                    CPresenter(mContext).getSharingDet(item.goods_id, item.enterprise_id)
                }
            }).setOnClickListener(2131297085, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    CPresenter(mContext).getSharingDet(item.goods_id, item.enterprise_id)
                }
            })
        // Image errors, including an empty image list, clear the image so the row still shows
        // its text and no earlier picture.
        try {
            AdapterUtli.setImgB(helper.getView<SimpleDraweeView>(com.rance.chatui.R.id.face), item.image[0].file_path)
        } catch (e: Exception) {
            helper.getView<SimpleDraweeView>(com.rance.chatui.R.id.face).setImageURI(null as String?)
        }
    }
}
