/*
 * Shows goods in a two-column vlayout grid: each cell has picture, name, lowest price, selling
 * point, sales count and the address of the goods' store, and a tap asks CPresenter for the goods'
 * details. Cells are sized from App.width rather than by their layout.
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
import com.callemex.dxt.bean.CataGoodsBean.DataBeanXX.ListBean.DataBeanX
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

class HomeGoods3Adapter(id: Int) : BaseQuick2Adapter<DataBeanX>(id) {
    override fun onCreateLayoutHelper(): LayoutHelper {
        return GridLayoutHelper(2)
    }

    override fun convert(helper: BaseViewHolder?, item: DataBeanX?, position: Int) {
        // Items without a name hide the whole cell; the else branch makes it visible again,
        // because a recycled cell may have been hidden.
        if (item!!.goods_name == null) {
            helper!!.getView<View>(R.id.all).visibility = View.GONE
        } else {
            helper!!.getView<View>(R.id.all).visibility = View.VISIBLE
            val min_price = item.goods_min_price
            helper!!.setText(com.baoyz.widget.R.id.title, "         " + item.goods_name)
                    .setText(R.id.price, min_price)
                    .setText(R.id.txt, item.selling_point)
                    .setText(com.callemex.dxt.R.id.sale, item.goods_sales.toString()+"人已付款")
                    .setOnClickListener(R.id.all,object :View.OnClickListener{
                        override fun onClick(view3: View?) {
                            CPresenter(mContext).getGoodsDet(item.goods_id,item.enterprise_id)
                        }

                    })
            val face = helper.getView<SimpleDraweeView>(R.id.face)
            val all = helper.getView<View>(R.id.all)
            val infoLin = helper.getView<View>(com.baoyz.widget.R.id.info)
            // Sizes follow the screen width: at 1080 px the picture is 480 px square (1080 / 2.25)
            // and the cell is 514 px wide (1080 / 2.1, truncated).
            infoLin.layoutParams.width = (App.width / 2.25).toInt()
            face.layoutParams.width = (App.width / 2.25).toInt()
            face.layoutParams.height = (App.width / 2.25).toInt()
            all.layoutParams.width = (App.width / 2.1).toInt()
            // An empty image list throws on index 0; the exception is swallowed and the image is
            // cleared.
            try {
                AdapterUtli.setImgB(face, item.image[0].file_path)
            } catch (e: Exception) {
                face.setImageURI(null as String?)
            }
            // The address is reset first so a recycled cell does not keep another store's. If
            // several stores share the enterprise_id, the last match wins; with no match it stays
            // empty.
            helper.setText(com.callemex.dxt.R.id.txt2, "")
            for (bean in MainToken.locationStore!!.list) {
                if (item.enterprise_id.equals(bean.enterprise_id)) {
                    helper.setText(com.callemex.dxt.R.id.txt2, bean.address)
                }
            }

        }
    }

}
