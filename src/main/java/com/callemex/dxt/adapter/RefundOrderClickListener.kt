/*
 * Handles a tap on a refund order row by requesting its refund detail by order_refund_id and the
 * adapter's option. RefundDetCallback then reads this listener's outer adapter for the activity.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.callemex.dxt.bean.StoreRefundBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.adapter.RefundOrderPayAdapter as SRefundOrderPayAdapter

class RefundOrderClickListener(val outer: SRefundOrderPayAdapter?,
                               val item: StoreRefundBean.DataBeanX.ListBean.DataBean?) : View.OnClickListener {

    override fun onClick(view: View?) {
        CPresenter(outer!!.activity).getStoreRefundDet(item!!.order_refund_id, outer.option, RefundDetCallback(this))
    }

}
