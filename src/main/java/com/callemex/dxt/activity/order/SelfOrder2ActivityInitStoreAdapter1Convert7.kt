/*
 * Click handler for a store row's coupon field. It makes this row the activity's orderBean and
 * resets the usage flags on its coupons. It marks as used each coupon whose id is held by any
 * order, then opens CouponActivity with request code 303.
 */
package com.callemex.dxt.activity.order

import android.content.Intent
import android.view.View
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.activity.CouponActivity
import com.callemex.dxt.bean.Cart2Bean
import com.callemex.dxt.bean.Order

class SelfOrder2ActivityInitStoreAdapter1Convert7 internal constructor(private val outer: SelfOrder2ActivityInitStoreAdapter1, private val item: Cart2Bean.DataBeanX.OrderListBean, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        outer.activity.orderBean = item
        // Clearing first means that, after the loop, only coupons currently held by some order
        // stay marked as used.
        for (itemConpon in item.coupon_list) {
            itemConpon.isUse = false
        }
        outer.activity.setCouponNum(position)
        //刷新订单Coupon数据关联数据
        val size = (outer.activity.orders.size - 1)
        // With no orders, size is -1 and the loop is skipped, so every coupon stays unused.
        if (size >= 0) {
            for (j in 0..size) {
                Logger.e("ffffffff", " == " + (outer.activity.orders[j] as Order).coupon_id)
                // Orders with an empty coupon_id hold no coupon and are skipped. For example,
                // order ids ["A", ""] and coupons A and B leave only A marked.
                if (!(outer.activity.orders[j] as Order).coupon_id.equals("")) {
                    for (itemConpon in outer.activity.orderBean.coupon_list) {
                        Logger.e("ffffffff", "coupon_list == " + itemConpon.user_coupon_id)
                        if (itemConpon.user_coupon_id.equals((outer.activity.orders[j] as Order).coupon_id)) {
                            itemConpon.isUse = true
                        }
                    }
                }
                if (j == size)
                    break
            }
        }
        val intent = Intent(outer.activity, CouponActivity::class.java)
        // The row bean goes under POSITION + "1", and POSITION set to 1 is also sent to
        // CouponActivity. The result returns through the same 303 request code as the order-level
        // coupon list.
        intent.putExtra(CouponActivity.POSITION + "1", outer.activity.orderBean)
        intent.putExtra(CouponActivity.POSITION, 1)
        outer.activity.startActivityForResult(intent, 303)
    }
}
