/*
 * Binds limited-time goods rows for a vlayout list: each row shows the name, rush price, max price
 * and a sales progress bar, and a tap asks CPresenter for the goods details. The state passed in
 * picks the status label, 0 or 1, and any other value leaves the label untouched. Items with no
 * goods_name keep their slot but are hidden.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.GoodsListBean.DataBeanX.ListBean.DataBean
import com.callemex.dxt.http.CPresenter

class LimitGoodsAdapter(private val state: Int, layoutResId: Int) :
    BaseQuick2Adapter<DataBean>(
        layoutResId
    ) {
    /**
     * A single-column linear helper, so vlayout stacks the rows one per line.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun convert(
        helper: BaseViewHolder?,
        item: DataBean?,
        position: Int
    ) {
        if (item!!.goods_name == null) {
            helper!!.getView<View>(R.id.all).visibility = View.GONE
        } else {
            helper!!.getView<View>(R.id.all).visibility = View.VISIBLE
            when (state) {
                0 -> helper!!.setText(R.id.state, "即将开始")
                1 -> helper!!.setText(R.id.state, "抢购中")
            }
            // Total stock is the sum over all skus, so an item with no skus gives 0.
            var stock_num = 0;
            for (item in item.sku) {
                stock_num+=item.stock_num.toInt()
            }
            Logger.e("scccccccccc", " goods_sales == " + item.sales_actual)
            Logger.e("scccccccccc", " stock_num == " + stock_num)

            Logger.e("scccccccccc"," kkkk == " + (item.sales_actual.toDouble() / stock_num.toDouble() * 100).toInt())
            // The bar maximum and the percentage share this total, and with no stock it falls back
            // to sales_actual; e.g. stock 0 and 5 sold gives 5 of 5, shown as 100%, while 40 in
            // stock and 10 sold shows 25%.
            val total = if (stock_num > 0) stock_num else item.sales_actual.toInt()
            helper!!.setText(com.baoyz.widget.R.id.title, item!!.goods_name)
            .setText(R.id.price, "¥" + item.goods_rush_min_price)
                .setTextPaint(R.id.tv_kpi,"¥"+item.goods_max_price)
                .setProgress(com.callemex.dxt.R.id.progressBar,item.sales_actual.toInt(),total).setText(R.id.num,"已售${(item.sales_actual.toDouble()/total*100).toInt()}%")
            .setOnClickListener(R.id.all, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A self-support value of "0" routes the detail request to s_id, and anything
                    // else to store_id.
                    var s_id: String = if (item!!.is_self_support.equals("0")) {
                        item!!.s_id
                    } else {
                        item!!.store_id
                    }

                    CPresenter(mContext).getGoodsDet(item!!.goods_id, s_id)
                }
            })
            val face = helper.getView<SimpleDraweeView>(R.id.face)
            // A missing or empty image list throws here. The error is ignored and the image is cleared.
            try {
                AdapterUtli.setImgB(face, item.image[0].getFile_path())
            }catch (e:Exception){
                face.setImageURI(null as String?)
            }
          }
    }
}
