/*
 * Shows the values of one spec attribute as single-choice chips. The bean marked isSel gets the
 * bg_sel_no background and white text, while the others get bg_sel and the title color. Selection
 * state lives on the beans in mData, and the outer GuigeAdapter supplies both the activity used
 * for colors and the listener that is told about each new choice.
 */
package com.callemex.dxt.adapter

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.dxt.bean.GoodsDexBean

class GuigeItemAdapter(private val outer: GuigeAdapter, private val attr: GoodsDexBean.DataBean.SpecDataBean.SpecAttrBean, layoutResId: Int, data: MutableList<GoodsDexBean.DataBean.SpecDataBean.SpecAttrBean.SpecItemsBean>) : BaseQuickAdapter<GoodsDexBean.DataBean.SpecDataBean.SpecAttrBean.SpecItemsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: GoodsDexBean.DataBean.SpecDataBean.SpecAttrBean.SpecItemsBean?, position: Int) {
        val view: LinearLayout = helper!!.getView(R.id.all)
        val view2: TextView = helper.getView(R.id.txt)

        helper.setTextView(R.id.txt, item!!.spec_value)
                .setOnClickListener(R.id.all) {
                    // Tapping the already-selected value does nothing. Otherwise every value in
                    // this list is cleared, the tapped one is set, and the list redraws; only then
                    // is item_id reported to the outer listener, so one value is left selected.
                    if (!item.isSel) {
                        for (bean: GoodsDexBean.DataBean.SpecDataBean.SpecAttrBean.SpecItemsBean in mData) {
                            bean.isSel = false
                        }
                        item.isSel = true
                        notifyDataSetChanged()
                        outer.listenter.onClick(item.item_id)
                    }
                }
        if (item.isSel) {
            view.setBackgroundResource(com.callemex.dxt.R.drawable.bg_sel_no)
            view2.setTextColor(outer.activity.resources.getColor(com.callemex.dxt.R.color.white))
        } else {
            view.setBackgroundResource(com.callemex.dxt.R.drawable.bg_sel)
            view2.setTextColor(outer.activity.resources.getColor(com.callemex.dxt.R.color.title))
        }
    }


}
