/*
 * Shows the coupons applied to an order. Gift coupons (type value 1) list the gift names from a
 * JSON array and open a RunDealDialog with one gift per line. Other coupons show the amount taken
 * off.
 */
package com.callemex.dxt.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rance.chatui.R
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.MyCouponBean
import com.callemex.dxt.dialag.RunDealDialog

/**
 * 订单里面的优惠券
 */
class CouponOrderAdapter(layoutResId: Int) : BaseQuickAdapter<MyCouponBean.DataBean.OtherListBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: MyCouponBean.DataBean.OtherListBean, position: Int) {
        Logger.e("getCouponOrder", "getCouponOrder ==  " + Gson().toJson(item))
        if (item.type.value == 1) {
            // A gift coupon with no gift_name hides the whole row.
            if (item.gift_name == null) {
                helper.getView<View>(R.id.area).visibility = View.GONE
            } else {
                helper.getView<View>(R.id.area).visibility = View.VISIBLE
                // gift_name holds a JSON array of strings, which Gson turns into a list.
                val list = Gson().fromJson<ArrayList<String>>(item.gift_name,
                        object : TypeToken<ArrayList<String>>() {

                        }.type)
                var str = ""
                var str2 = ""
                // For ["A","B"], str becomes "AB" for the price field, and str2 becomes "A\nB\n"
                // for the dialog.
                for (s in list) {
                    str = str + s
                    str2 = str2 + s + "\n"
                }
                helper.setText(R.id.name, item.type.text)
                        .setText(R.id.price, str)
                        .setOnClickListener(R.id.area) {
                            RunDealDialog(mContext, "礼品明细", str2).show()
                        }

            }
        } else {
            // The row is shown again here because a recycled holder may have been hidden. The
            // empty click handler replaces any gift-dialog listener left from an earlier bind.
            helper.getView<View>(R.id.area).visibility = View.VISIBLE
            helper.setText(R.id.name, item.type.text)
                    .setText(R.id.price, "-¥ " + item.reduce_price)
                    .setOnClickListener(R.id.area) {

                    }
        }
    }

}
