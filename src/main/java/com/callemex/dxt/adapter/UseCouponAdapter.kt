/*
 * Binds an available coupon into a list row: it fills the name, minimum-spend and validity text,
 * shows a fixed reduction or a discount by coupon type, colours the slanted label and two
 * background halves from the coupon's colour name, and wires the button to pass the coupon to the
 * listener.
 */
package com.callemex.dxt.adapter

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.haozhang.lib.SlantedTextView
import com.callemex.dxt.R
import com.callemex.dxt.bean.MyCouponBean

class UseCouponAdapter(private val listener: AdapterUtli.CouponListener, layoutResId: Int) : BaseQuickAdapter<MyCouponBean.DataBean.ListBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: MyCouponBean.DataBean.ListBean?, position: Int) {
        helper!!.setText(com.baoyz.widget.R.id.title, item!!.name)
                .setText(R.id.min_price, "满${item.min_price}元可用")
                .setText(R.id.start_time, "${item.start_time.text}~${item.end_time.text}")
        // Type value 10 uses the reduction block; other types hide it and show the discount plus
        // 折, so 7 gives 7折.
        if (item.coupon_type.getValue() == 10) {
            helper.setVisible(com.callemex.dxt.R.id.reduce_rel, true)
                    .setText(R.id.reduce_price, item.reduce_price)
        } else {
            helper.setVisible(com.callemex.dxt.R.id.reduce_rel, false)
                    .setText(R.id.reduce_price, "${item.discount}折")
        }
        val stv = helper.getView<SlantedTextView>(R.id.slanred)
        //color
        val line1 = helper.getView<LinearLayout>(com.baoyz.widget.R.id.line1)
        val line2 = helper.getView<RelativeLayout>(R.id.line2)
        // Every row starts with this label colour; only violet coupons override it below.
        stv.setSlantedBackgroundColor(Color.parseColor("#a771ff"))
        stv.setText(item.coupon_type.text)
        helper.setText(com.rance.chatui.R.id.btn, "立即使用", object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onClickItem(item)
            }
        })
        // Unlike UseCoupon2Adapter there is no in-use state, so styling depends on the colour name
        // alone; an unmatched name leaves the backgrounds unchanged.
        when (item.color.text) {
            "yellow" -> {
                line1.setBackgroundResource(R.mipmap.coupon_y1)
                line2.setBackgroundResource(R.mipmap.coupon_y2)
            }
            "blue" -> {
                line1.setBackgroundResource(R.mipmap.coupon_b1)
                line2.setBackgroundResource(R.mipmap.coupon_b2)
            }
            "violet" -> {
                line1.setBackgroundResource(R.mipmap.coupon_v1)
                line2.setBackgroundResource(R.mipmap.coupon_v2)
                stv.setSlantedBackgroundColor(Color.parseColor("#55b5ff"))
            }
            "red" -> {
                line1.setBackgroundResource(R.mipmap.coupon_r1)
                line2.setBackgroundResource(R.mipmap.coupon_r2)
            }
        }
    }
}
