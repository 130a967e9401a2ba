/*
 * Callback for a coupon lookup. It stores the result on the activity and recomputes the payable
 * amount by subtracting every "other" coupon from the order total. It shows that amount, clamped
 * at zero, and sets the coupon label. When coupons exist, tapping the coupon row opens
 * CouponActivity for request code 303.
 */
package com.callemex.dxt.activity.order

import android.content.Intent
import android.widget.RelativeLayout
import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.activity.CouponActivity
import com.callemex.dxt.bean.MyCouponBean
import java.math.BigDecimal
import java.math.RoundingMode

class SelfOrder2ActivityGetUseConpon1 internal constructor(private val activity: SelfOrder2Activity) : BaseView<MyCouponBean> {

    override fun result(bean: MyCouponBean) {
        // Only code 200 is handled; any other code leaves the activity and its views unchanged.
        if (bean.code == 200) {
            activity.coupon_list = bean.data
            val list = bean.data.otherCouponList
            // The total is reset from buyBean before subtracting, so a repeated result does not
            // stack discounts twice. buyBean must already be set.
            activity.orderMoney = activity.buyBean!!.order_total_price.toDouble()
            if (bean.data.otherCouponList.size > 0) {
                for (coupon in bean.data.otherCouponList) {
                    // BigDecimal keeps cents exact. For example, 10.0 minus 3.3 gives 6.7 here,
                    // where plain double subtraction gives 6.6999999….
                    activity.orderMoney = BigDecimal.valueOf(activity.orderMoney)
                        .subtract(BigDecimal.valueOf(coupon.reduce_price.toDouble())).toDouble()
                }
            }
            activity.couponAdapter!!.setNewData(list)
            // With a total of 100 and coupons of 30 and 80, orderMoney is -10, so 0.00 is shown
            // instead.
            if (activity.orderMoney >= 0) {
                // HALF_UP to two places turns, for example, 12.345 into 12.35.
                activity.findViewById<CTextView>(R.id.sf).text = BigDecimal.valueOf(activity.orderMoney)
                    .setScale(2, RoundingMode.HALF_UP).toPlainString()
            } else {
                activity.findViewById<CTextView>(R.id.sf).text = "0.00"
            }

            // couponList must be non-null here. Its size decides between the "no coupon" label and
            // the count label.
            if (activity.coupon_list.couponList!!.size == 0) {
                activity.findViewById<CTextView>(R.id.coupon).text = "无可用优惠券"
            } else {
                activity.findViewById<CTextView>(R.id.coupon).text = activity.coupon_list.couponList!!.size.toString() + "张优惠券可用"
                // The listener is only set when coupons exist. The whole coupon_list is passed,
                // and the choice comes back through onActivityResult with 303.
                activity.findViewById<RelativeLayout>(R.id.you).setOnClickListener {
                    val intent = Intent(activity, CouponActivity::class.java)
                    intent.putExtra(CouponActivity.POSITION + "1", activity.coupon_list)
                    activity.startActivityForResult(intent, 303)
                }
            }
        }
    }

    override fun error() {

    }
}
