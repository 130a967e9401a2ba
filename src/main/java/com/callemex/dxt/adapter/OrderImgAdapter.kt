/*
 * Binds each goods thumbnail of an order-list entry as a square cell of side App.width / num,
 * loading the image through AdapterUtli.setControllerListener. Tapping a cell passes the goods id
 * and the adapter's enterprise_id to CPresenter.getGoodsDet.
 */
package com.callemex.dxt.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.App
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.http.CPresenter

class OrderImgAdapter(private val num: Double, private val enterprise_id: String, private val list: List<*>?, layout: Int, data: List<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean>) : BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean, BaseViewHolder>(layout, data) {

    override fun convert(helper: BaseViewHolder?, item: GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean?, position: Int) {
        // For example, with App.width 1080 and num 4, the width passed for the image is 1080 /
        // 3.7, truncated to 291, while the cell below is 1080 / 4 = 270.
        AdapterUtli.setControllerListener(helper!!.getView<View>(R.id.img) as SimpleDraweeView, item!!.sku!!.image!!.file_path, (App.width / (num - 0.3)).toInt())
        val all = helper.getView<View>(R.id.all)!!
        // The existing layoutParams object is changed in place, so the sizes apply when the cell
        // is next laid out.
        all.layoutParams.width = (App.width / num).toInt()
        all.layoutParams.height = (App.width / num).toInt()
        all.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                CPresenter(mContext).getGoodsDet(item.goods_id, this@OrderImgAdapter.enterprise_id)
            }
        })
    }
}
