/*
 * Shows selectable products with name, price and product code, and keeps each item's isSel in step
 * with its checkbox.
 */
package com.callemex.dxt.adapter

import android.view.View
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.bean.CateBean

class GiftAdapter(layoutResId: Int) : BaseQuickAdapter<CateBean.DataBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: CateBean.DataBean, position: Int) {
        helper.setText(com.rance.chatui.R.id.name, item.name)
                .setText(com.rance.chatui.R.id.price, "¥" + item.price)
                .setChecked(R.id.check, item.isSel)
                .setText(R.id.code, "产品编码：" + item.productid)
                .setOnClickListener(R.id.check) {
                    // The checkbox has already toggled when the click arrives, so its new state is
                    // copied into the item for later binds.
                    item.isSel = helper.getView<CheckBox>(R.id.check).isChecked
                    Logger.e("vvvvvvvvv", "sssssssss == " + item.isSel)
                }
    }

}
