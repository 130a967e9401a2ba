/*
 * Lists phone entries, each showing the phone, home address and a "¥"-prefixed price, and hands
 * the tapped entry to the SelPhoneListener given at construction.
 */
package com.callemex.dxt.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.dxt.bean.PhoneBean

class PhoneAdapter(private val listener: AdapterUtli.SelPhoneListener, layout: Int) : BaseQuickAdapter<PhoneBean.DataBean, BaseViewHolder>(layout) {

    override fun convert(helper: BaseViewHolder?, item: PhoneBean.DataBean?, pos: Int) {
        helper!!.setText(R.id.name, item!!.phone)
                .setText(R.id.address, item.home_address)
                .setText(R.id.price, "¥" + item.price)
                .setOnClickListener(R.id.all, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        listener.onClick(item)
                    }
                })
    }
}
