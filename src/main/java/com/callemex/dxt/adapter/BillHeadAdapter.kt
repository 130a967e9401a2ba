/*
 * Lists header entries, labelling each one as personal or organisational and showing its title.
 * Edit, delete and set-default taps are forwarded to the BillListener. The first row always reads
 * as the default, so the order of the list decides which entry is shown as default.
 */
package com.callemex.dxt.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.dxt.base.AreaListBean

class BillHeadAdapter(private val listener: AdapterUtli.BillListener, layoutResId: Int) : BaseQuickAdapter<AreaListBean.DataBean.ListBean, BaseViewHolder>(layoutResId) {


    override fun convert(helper: BaseViewHolder, item: AreaListBean.DataBean.ListBean, position: Int) {
        // Only type "1" gets the personal label, and every other value gets the organisation
        // label.
        if (item.type.equals("1")) {
            helper.setText(R.id.type, "个人")
        } else {
            helper.setText(R.id.type, "单位")
        }
        helper.setText(R.id.name, item.getTitle())
        val mr: TextView = helper.getTextView(com.callemex.dxt.R.id.mr)
        // The default label depends only on the row position, not on any field of the item.
        if (position == 0) {
            mr.text = "默认"
        } else {
            mr.text = "设为默认"
        }
        // The view with id del triggers edit rather than delete, while the view with id delete
        // triggers delete. The mr label also acts as the set-default button.
        helper.setOnClickListener(R.id.del, object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.edit(item)
            }
        }).setOnClickListener(com.callemex.dxt.R.id.delete, object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.delete(item)
            }
        }).setOnClickListener(com.callemex.dxt.R.id.mr, object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.default_(item)
            }
        })
    }
}
