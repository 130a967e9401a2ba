/*
 * Shows option groups of a goods item, one row per group: the group's classname as title and a
 * wrapping flexbox of its options, each labelled with name and ¥ money. Within a row the options
 * form a single choice that can also be cleared. The choice is kept in each option's isSel, which
 * the next bind reads back, and in the selected state of the inflated views.
 */
package com.callemex.dxt.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.baoyz.widget.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.ActiveBean.DataBeanXXX.GoodsBeanX.GuaranteeConBeanX

class Guige2Adapter(id: Int) : BaseQuickAdapter<GuaranteeConBeanX, BaseViewHolder>(id) {
    override fun convert(helper: BaseViewHolder?, item: GuaranteeConBeanX?, position: Int) {
        helper!!.setTextView(R.id.title, item!!.classname)
        val flex = helper.getView<FlexboxLayout>(com.callemex.dxt.R.id.flexbox)
        flex.setFlexDirection(FlexDirection.ROW)
        flex.setFlexWrap(FlexWrap.WRAP)
        flex.setAlignItems(AlignItems.STRETCH)
        flex.setAlignContent(AlignContent.CENTER)
        // Views from an earlier binding of a recycled row are removed first, or the options would
        // pile up.
        flex.removeAllViews()
        Logger.e("sssssss", "getGuige2 == " + item.classname)
        if (item.data == null) {
            return
        }
        // mViews holds this row's option views in data order, so index i in the click handler
        // addresses the same option in both lists.
        val mViews = ArrayList<View>()
        for (i in 0..item.data!!.size - 1) {
            val view1 = LayoutInflater.from(mContext).inflate(com.callemex.dxt.R.layout.item_guige_txt, null)
            val txt = view1.findViewById<TextView>(com.rance.chatui.R.id.txt)
            val check = view1.findViewById<View>(com.rance.chatui.R.id.all)
            txt.text = item.data!![i].guarantee_name + "  ¥" + item.data!![i].guarantee_money
            check.isSelected = item.data!![i].isSel
            check.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Tapping the selected option clears it; tapping another clears every option
                    // of the group, in views and data, then selects it. For example, with B
                    // selected, tapping C leaves only C selected.
                    if (mViews.get(i).isSelected) {
                        mViews.get(i).isSelected = false
                        item.data!!.get(i).isSel = false
                    } else {
                        for (view1 in mViews) {
                            view1.isSelected = false
                        }
                        for (ab in item.data!!) {
                            ab.isSel = false
                        }
                        mViews.get(i).isSelected = true
                        item.data!!.get(i).isSel = true
                    }
                }
            })
            mViews.add(view1)
            flex.addView(view1)
        }
    }
}
