/*
 * Binds one row per spec attribute group. The row's title shows group_name, and its nested
 * RecyclerView gets a new GuigeItemAdapter built from this adapter, the group and its spec_items.
 * That adapter is laid out with a wrapping flexbox manager.
 */
package com.callemex.dxt.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.callemex.dxt.bean.GoodsDexBean
import com.callemex.dxt.adapter.GuigeItemAdapter as SpecItemAdapter

class GuigeAdapter(val listenter: AdapterUtli.GuiGeListener, val activity: Context,layoutResId: Int) : BaseQuickAdapter<GoodsDexBean.DataBean.SpecDataBean.SpecAttrBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: GoodsDexBean.DataBean.SpecDataBean.SpecAttrBean?, position: Int) {
        helper!!.setTextView(com.baoyz.widget.R.id.title, item!!.group_name)
        // The item adapter and layout manager are recreated on every bind, so a recycled row never
        // keeps the previous group's items.
        val itemAdapter = SpecItemAdapter(this@GuigeAdapter, item, com.callemex.dxt.R.layout.item_guige_txt, item.spec_items)
        val recyclerView = helper.getView<RecyclerView>(com.callemex.dxt.R.id.recylerview)

        val flexboxLayoutManager = FlexboxLayoutManager(mContext)
        // ROW with WRAP lets the items flow left to right and break onto a new line when one fills
        // up; STRETCH makes items on one line share its height.
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.alignItems = (AlignItems.STRETCH)
        recyclerView.layoutManager = flexboxLayoutManager
        recyclerView.adapter = itemAdapter
    }
}
