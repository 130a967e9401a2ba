/*
 * Binds message rows for a vlayout list, showing time, title, content, a thumbnail of the order's
 * first item and a view button that opens the related order through the CPresenter given to the
 * constructor.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.dxt.R
import com.callemex.dxt.bean.WuLiuMessageListM
import com.callemex.dxt.http.CPresenter

class WuLiuMsgAdapter(private val cPresenter: CPresenter, layoutResId: Int) : BaseQuick2Adapter<WuLiuMessageListM.DataBeanX.ListBean.DataBean>(layoutResId) {
    /**
     * vlayout lays these rows out as a plain vertical list, one row per line.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun convert(helper: BaseViewHolder?, item: WuLiuMessageListM.DataBeanX.ListBean.DataBean?, position: Int) {
        helper!!.setText(R.id.tv_msg_time, item!!.create_time)
                .setText(R.id.tv_msg_title, item.title)
                .setText(R.id.tv_msg_content, item.content)
                .setOnClickListener(R.id.iv_msg_chakan, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // order_id is turned into a string for the request, and the same presenter
                        // instance serves every tap in every row.
                        cPresenter.getOrderDet("${item.order_id}")
                    }
                })
        // picture of the first ordered item, if any
        val img = if (item.order_master.goods.size > 0) item.order_master.goods[0].image.file_path else ""
        AdapterUtli.setImgB(helper.getView<SimpleDraweeView>(R.id.iv_msg_pic), img)
    }

}
