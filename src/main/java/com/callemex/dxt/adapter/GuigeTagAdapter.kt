/*
 * Binds one row per guarantee class. The title shows classname, and for each entry in item.data a
 * chip is inflated into the row's FlexboxLayout showing its name and price. Selection is kept in
 * each entry's isSel flag and mirrored on the chip's root view, so rebinding restores it. The
 * shared txt view shows the description of the selected entry.
 */
package com.callemex.dxt.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.GoodsDexBean

class GuigeTagAdapter(layoutResId: Int) : BaseQuickAdapter<GoodsDexBean.DataBean.DetailBean.GuaranteeConBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: GoodsDexBean.DataBean.DetailBean.GuaranteeConBean?, position: Int) {
        helper!!.setTextView(com.baoyz.widget.R.id.title, item!!.classname)
        var txt = helper!!.getTextView(com.rance.chatui.R.id.txt)
        val flexBoxLayout = helper!!.getView<FlexboxLayout>(com.callemex.dxt.R.id.recylerview)

        flexBoxLayout.setFlexDirection(FlexDirection.ROW)
        flexBoxLayout.setFlexWrap(FlexWrap.WRAP)
        flexBoxLayout.setAlignItems(AlignItems.STRETCH)
        flexBoxLayout.setAlignContent(AlignContent.CENTER)
        // Chips are rebuilt from scratch on every bind, and txt is hidden and emptied here. A
        // recycled row therefore keeps no chips or description from an earlier class, and txt
        // shows again only if an entry is selected.
        flexBoxLayout.removeAllViews()
        txt.setVisibility(View.GONE)
        txt.setText("")
        Logger.e("sssssss", "getGuige2 == " + item.classname)
        // With null data the row shows only its title and no chips.
        if (item.data == null) {
            return
        }
        // list holds the chips in the same order as item.data, so index j in the click handler
        // addresses both the view and its bean. Clicks can only happen after the loop has filled
        // list.
        var list = ArrayList<View>()
        for (j in 0 until item!!.data.size) {
            val view = LayoutInflater.from(mContext).inflate(com.callemex.dxt.R.layout.item_guige_txt, null)
            val tv_tag = view.findViewById(com.rance.chatui.R.id.txt) as TextView
            var all: View = view.findViewById(com.rance.chatui.R.id.all)
            tv_tag.setText(item.data[j]!!.guarantee_name + "  ¥" + item.data[j]!!.guarantee_money)
            // If several entries arrive with isSel set, each is drawn selected, and txt ends up
            // with the last one's description.
            all.isSelected = item.data[j].isSel
            if (item.data[j].isSel) {
                txt.setText(item.data[j].guarantee_des)
                txt.setVisibility(View.VISIBLE)
            }
            all.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Tapping the selected chip clears it and hides txt. Tapping any other chip
                    // first clears every chip and every isSel, so only entry j stays selected. For
                    // example, with entry 0 selected, tapping entry 2 leaves only entry 2 selected
                    // and shows its guarantee_des.
                    if (list.get(j).isSelected) {
                        list.get(j).setSelected(false)
                        item.data[j].isSel = false
                        txt.setVisibility(View.GONE)
                        txt.setText("")
                    } else {
                        for (i in list) {
                            i.setSelected(false)
                        }
                        for (i in item.data) {
                            i.isSel = false
                        }
                        Logger.e("bbbbbbbbbbb", "item.data[j].guarantee_des== " + item.data[j].guarantee_des+" ")
                        list.get(j).setSelected(true)
                        item.data[j].isSel = true
                        txt.setText(item.data[j].guarantee_des)
                        txt.setVisibility(View.VISIBLE)
                    }
                }
            })
            list.add(view)
            flexBoxLayout.addView(view)
        }
    }
}
