/*
 * Draws one coupon per row from MyCouponBean entries: title, minimum spend, valid period and an
 * action button. The amount is shown either as money off or as a discount, depending on the coupon
 * type. A slanted type label and the two background halves are styled by state and colour. Each
 * bind sets every view it styles, so a recycled row loses the previous coupon's look.
 */
package com.callemex.dxt.adapter

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.haozhang.lib.SlantedTextView
import com.callemex.dxt.R
import com.callemex.dxt.bean.MyCouponBean

/**
 * 我的优惠券
 */
class MyCouponAdapter(layoutResId: Int) :
    BaseQuickAdapter<MyCouponBean.DataBean.ListBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: MyCouponBean.DataBean.ListBean?, position: Int) {
        helper!!.setText(R.id.title, item!!.name)
            .setText(R.id.min_price, "满" + item.min_price + "元可用")
            .setText(R.id.start_time, item.start_time.text + "~" + item.end_time.text)
            .setText(R.id.btn, item.state.text) {

            }
        // An empty state text hides the button entirely, so no blank button is left on screen.
        if (item.state.text.equals("")) {
            helper.setVisible(R.id.btn, false)
        } else {
            helper.setVisible(R.id.btn, true)
        }
        // Type value 10 shows the reduce_price amount next to the yh_price view. Any other type
        // hides that view and shows discount with "折" instead, so a discount of "8" reads "8折".
        if (item.coupon_type.value == 10) {
            helper.setVisible(R.id.yh_price, true).setText(R.id.reduce_price, item.reduce_price)
        } else {
            helper.setVisible(R.id.yh_price, false).setText(R.id.reduce_price, item.discount + "折")
        }

        val slanredTV = helper.getView<SlantedTextView>(R.id.slanred)
        val line1 = helper.getView<LinearLayout>(R.id.line1)
        val line2 = helper.getView<RelativeLayout>(R.id.line2)
        // The default label colour is set before the branches, so only the violet and state-0
        // cases need to override it. Without this line a recycled row would keep grey or blue from
        // an earlier coupon.
        slanredTV.setSlantedBackgroundColor(Color.parseColor("#a771ff"))
        slanredTV.setText(item.coupon_type.text)
        when (item.state.value) {
            // State value 0 takes priority over the coupon's colour. The grey label and grey
            // backgrounds are used whatever colour the coupon has.
            0 -> {
                slanredTV.setSlantedBackgroundColor(Color.parseColor("#9e9e9e"))
                line1.setBackgroundResource(R.mipmap.coupon_g1)
                line2.setBackgroundResource(R.mipmap.coupon_g2)
            }
            else -> {
                when (item.color.text) {
                    "red" -> {
                        line1.setBackgroundResource(R.mipmap.coupon_r1)
                        line2.setBackgroundResource(R.mipmap.coupon_r2)
                    }
                    "violet" -> {
                        // Violet is the only colour that also changes the label. It is given a
                        // blue background; the other colours keep the default.
                        slanredTV.setSlantedBackgroundColor(Color.parseColor("#55b5ff"))
                        line1.setBackgroundResource(R.mipmap.coupon_v1)
                        line2.setBackgroundResource(R.mipmap.coupon_v2)
                    }
                    "blue" -> {
                        line1.setBackgroundResource(R.mipmap.coupon_b1)
                        line2.setBackgroundResource(R.mipmap.coupon_b2)
                    }
                    "yellow" -> {
                        line1.setBackgroundResource(R.mipmap.coupon_y1)
                        line2.setBackgroundResource(R.mipmap.coupon_y2)
                    }
                }
            }
        }

    }

}
