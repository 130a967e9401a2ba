/*
 * Binds a goods card with its title, price, selling point and sales count, a square image sized
 * from the screen width, and a store address looked up in MainToken.locationStore. Tapping the
 * card asks a new CPresenter for the goods details, passing either s_id or store_id depending on
 * is_self_support.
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
import com.callemex.dxt.utli.MainToken

class GoodsListAdapter(layoutResId: Int) : BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: GoodsListBean.DataBeanX.ListBean.DataBean?, position: Int) {
        // The title is prefixed with a fixed run of spaces, and the sales line appends the "人已付款"
        // suffix to the count.
        helper!!.setText(com.baoyz.widget.R.id.title, "         " + item!!.goods_name)
                .setText(R.id.price, item.goods_min_price)
                .setText(R.id.txt, item.selling_point)
                .setText(com.callemex.dxt.R.id.sale, item.goods_sales.toString() + "人已付款")
                .setOnClickListener(R.id.all) {
                    // A self-support flag of "0" sends s_id as the second id; any other value
                    // sends store_id.
                    var idId = ""
                    if (item.is_self_support.equals("0")) {
                        idId = item.s_id
                    } else {
                        idId = item.store_id
                    }
                    CPresenter(mContext).getGoodsDet(item.goods_id, idId)

                }
        val view: SimpleDraweeView = helper.getView(R.id.face)
        val view2: View = helper.getView(R.id.all)
        val view3: View = helper.getView(com.baoyz.widget.R.id.info)
        // All widths derive from App.width. With a width of 1080, the info panel and the image
        // become 480 (1080/2.25), and the card becomes 514 (1080/2.1, truncated by toInt).
        view3.layoutParams.width= (App.width/2.25).toInt()
        /*
          对控件的宽和高进行动态设置
         */
        view.layoutParams.width = (App.width/2.25).toInt()
        // The height matches the width, so the image is square.
        view.layoutParams.height = (App.width/2.25).toInt()
        view2.layoutParams.width = (App.width/2.1).toInt()

        // An item without images throws here, the exception is swallowed, and the image view is
        // cleared.
        try {
            AdapterUtli.setImgB(view, item.image[0].file_path)
        } catch (e: Exception) {
            view.setController(null)
        }

        // locationStore must be set before binding. Name is cleared, then set on an enterprise_id
        // match, and the last match wins.
        val storeListBean = MainToken.locationStore!!
        helper.setText(R.id.name, "")
        for (dataBean in storeListBean.list) {
            if (item.enterprise_id.equals(dataBean.enterprise_id)) {
                helper.setText(R.id.name, dataBean.address)
            }
        }
    }

}
