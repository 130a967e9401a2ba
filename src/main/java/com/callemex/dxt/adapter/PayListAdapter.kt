/*
 * Fills a payment row with the name, the money followed by 元, and the productName, and hides
 * productName when it is an empty string.
 */
package com.callemex.dxt.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.bean.PayInfo

class PayListAdapter(layoutResId: Int) : BaseQuickAdapter<PayInfo, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: PayInfo?, position: Int) {
        helper!!.setText(com.rance.chatui.R.id.name, item!!.name)
                .setText(com.rance.chatui.R.id.money, item.money + "元")
                .setText(R.id.productName, item.productName.toString())
        // Only the empty string hides the view. Any other value, null included, leaves it visible.
        if (item.productName == "") {
            helper.getView<View>(R.id.productName).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.productName).visibility = View.VISIBLE
        }
    }

}
