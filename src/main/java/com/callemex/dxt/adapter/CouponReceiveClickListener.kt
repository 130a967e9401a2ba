/*
 * Receives one coupon when tapped. It asks CPresenter to receive the coupon by coupon_id and
 * toasts the server's message. On code 200 it sets the item's state value to 0 and refreshes the
 * owning CouponAdapter.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.MyCouponBean
import com.callemex.dxt.http.CPresenter

class CouponReceiveClickListener(private val adapter: CouponAdapter, private val item : MyCouponBean.DataBean.ListBean?) : View.OnClickListener {
    override fun onClick(v: View?) {
        CPresenter(v!!.context).getCouponReceive(item!!.coupon_id, object : BaseView<CBean>{
            override fun result(result: CBean) {
                ToastUtils.toast(result.msg)
                if (result.code == 200) {
                    item!!.state.value = 0
                    adapter.notifyDataSetChanged()
                }
            }

            // On failure nothing is shown and the item's state stays unchanged.
            override fun error() {
            }
        })
    }
}
