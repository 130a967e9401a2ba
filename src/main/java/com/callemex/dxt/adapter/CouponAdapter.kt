/*
 * Fills one coupon card from a MyCouponBean list entry, and everything it does is chosen from four
 * fields of the item. coupon_type decides how the amount reads, and expire_type decides how the
 * validity line reads. state picks between a grey claimed look and a colour scheme taken from
 * color.text. The claim button gets a different listener per state, and the claim listener
 * receives this adapter and the item.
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
import com.callemex.dxt.adapter.CouponReceiveClickListener as ClaimClickListener

class CouponAdapter internal constructor(layoutId: Int) : BaseQuickAdapter<MyCouponBean.DataBean.ListBean, BaseViewHolder>(layoutId) {
    /**
     * Both helper and item are force-unwrapped, so a null from the base adapter throws here.
     * min_price is wrapped as "满…元可用", the spend threshold shown on the card.
     */
    override fun convert(helper: BaseViewHolder?, item: MyCouponBean.DataBean.ListBean?, position: Int) {

        helper!!.setText(R.id.title, item!!.name)
                .setText(R.id.min_price, "满" + item.min_price + "元可用")

        val coupon_type = item.coupon_type
        // Type 10 shows reduce_price as written and reveals safasfa. Any other type shows discount
        // with "折" appended and hides safasfa, so both branches set its visibility on every bind.
        if (coupon_type.value == 10) {
            helper.setVisible(R.id.safasfa, true)
                    .setText(R.id.reduce_price, item.reduce_price)

        } else {
            helper.setVisible(R.id.safasfa, false)
                    .setText(R.id.reduce_price, item.discount + "折")
        }
        // Type 10 shows a relative validity of expire_day days after claiming. Other types join
        // the start_time and end_time texts with "~".
        if (item.expire_type == 10) {
            helper.setText(R.id.start_time, "领取" + item.expire_day + "天内有效")

        } else {
            helper.setText(R.id.start_time, item.start_time.text + "~" + item.end_time.text)

        }
        val tv_slanted = helper.getView<SlantedTextView>(R.id.slanred)
        val line1 = helper.getView<LinearLayout>(R.id.line1)
        val layout_main = helper.getView<RelativeLayout>(R.id.layout_main)
        // This purple is the default badge colour. The state-0 branch and the "violet" case
        // overwrite it afterwards, so it must be set before them.
        tv_slanted.setSlantedBackgroundColor(Color.parseColor("#a771ff"))
        tv_slanted.text = item.coupon_type.text
        // State 0 is shown as already claimed, with grey backgrounds and a grey badge whatever
        // color.text says.
        if (item.state.value == 0) {
            tv_slanted.setSlantedBackgroundColor(Color.parseColor("#9e9e9e"))
            line1.setBackgroundResource(R.mipmap.coupon_g1)
            layout_main.setBackgroundResource(R.mipmap.coupon_g2)
            helper.setText(R.id.btn, "已领取", ReceivedClickListener())
        } else {
            // Any other state shows the claim button with ClaimClickListener (the import alias of
            // CouponReceiveClickListener), built with this adapter and the item.
            helper.setText(R.id.btn, "立即领取", ClaimClickListener(this, item))

            // A color.text outside these four values sets no background, so a recycled card keeps
            // the backgrounds from its previous bind.
            when (item.color.text) {
                "red" -> {
                    line1.setBackgroundResource(R.mipmap.coupon_r1)
                    layout_main.setBackgroundResource(R.mipmap.coupon_r2)
                }
                "yellow" -> {
                    line1.setBackgroundResource(R.mipmap.coupon_y1)
                    layout_main.setBackgroundResource(R.mipmap.coupon_y2)
                }
                "blue" -> {
                    line1.setBackgroundResource(R.mipmap.coupon_b1)
                    layout_main.setBackgroundResource(R.mipmap.coupon_b2)
                }
                "violet" -> {
                    tv_slanted.setSlantedBackgroundColor(Color.parseColor("#55b5ff"))
                    line1.setBackgroundResource(R.mipmap.coupon_v1)
                    layout_main.setBackgroundResource(R.mipmap.coupon_v2)
                }
            }
        }
    }
}
