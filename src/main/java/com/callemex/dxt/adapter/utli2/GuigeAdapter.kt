/*
 * Shows product spec groups. Each outer row shows the group name above a nested, wrapping grid of
 * that group's spec values. The selection state lives in each SpecItemsBean's isSel flag. The
 * inner rows read that flag to choose their style, and their taps go to a SpecClickListener. The
 * inner adapter and the flexbox layout manager are built again each time an outer row is bound.
 */
package com.callemex.dxt.adapter.utli2

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView

import com.baoyz.widget.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.callemex.dxt.bean.ActiveBean.DataBeanXXX.SpecDataBean.SpecAttrBean
import com.callemex.dxt.bean.ActiveBean.DataBeanXXX.SpecDataBean.SpecAttrBean.SpecItemsBean
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.SpecClickListener

class GuigeAdapter(private val listener: AdapterUtli.GuiGeListener?, private val activity: Context?, id: Int) :
        BaseQuickAdapter<SpecAttrBean, BaseViewHolder>(id) {
    override fun convert(helper: BaseViewHolder?, item: SpecAttrBean?, position: Int) {
        helper!!.setTextView(R.id.title, item!!.group_name)
        // A new anonymous adapter wraps item.spec_items on each bind. Because of this, the nested
        // list keeps no state of its own between binds, and it always shows the current flags.
        val adapter = object : BaseQuickAdapter<SpecItemsBean, BaseViewHolder>(com.callemex.dxt.R.layout.item_guige_txt, item.spec_items) {
            override fun convert(holder3: BaseViewHolder?, gui: SpecItemsBean?, position: Int) {
                val lin = holder3!!.getView<LinearLayout>(com.rance.chatui.R.id.all)
                val txt = holder3.getView<TextView>(com.rance.chatui.R.id.txt)
                holder3.setTextView(com.rance.chatui.R.id.txt, gui!!.spec_value)
                        .setOnClickListener(com.rance.chatui.R.id.all, SpecClickListener(this,gui,listener))
                // A selected value gets bg_sel_no with white text. An unselected value gets bg_sel
                // with the title colour.
                if (gui.isSel) {
                    lin.setBackgroundResource(com.callemex.dxt.R.drawable.bg_sel_no)
                    // activity must not be null whenever a spec value is bound, because the !!
                    // operator throws on null.
                    txt.setTextColor(activity!!.getResources().getColor(com.callemex.dxt.R.color.white))
                } else {
                    lin.setBackgroundResource(com.callemex.dxt.R.drawable.bg_sel)
                    txt.setTextColor(activity!!.getResources().getColor(com.callemex.dxt.R.color.title))
                }
            }
        }
        val recy = helper.getView<RecyclerView>(com.callemex.dxt.R.id.recy)
        // The values flow in rows and wrap onto new lines when the width runs out. STRETCH lets
        // the items in one line share that line's height.
        val mFlexboxLayoutManager = FlexboxLayoutManager(mContext)
        mFlexboxLayoutManager.setFlexDirection(FlexDirection.ROW)
        mFlexboxLayoutManager.setFlexWrap(FlexWrap.WRAP)
        mFlexboxLayoutManager.setAlignItems(AlignItems.STRETCH)
        recy.setLayoutManager(mFlexboxLayoutManager)
        // The adapter is set after the layout manager, so the new grid is laid out with the
        // flexbox rules.
        recy.setAdapter(adapter)
    }


}
