/*
 * Toggles a category's isSel flag when its row is clicked and clears the money input when the row
 * is deselected.
 */
package com.callemex.dxt.adapter

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.dxt.bean.CateBean

class PayTypeClickListener(private val item: CateBean.DataBean, private val helper: BaseViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        if (item.isSel) {
            item.isSel = false
            helper.setEditText(R.id.money, "")
        } else {
            item.isSel = true
        }
        // This runs after either branch, so the all view's selected state always matches the new
        // isSel.
        helper.setSelected(R.id.all, item.isSel)
    }
}
