/*
 * Shows Info items as a single-select list, with each row's text built from card title and price.
 * Tapping a row toggles its selection, keeps at most one item selected, and reports the result to
 * the listener.
 */
package com.callemex.dxt.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.dxt.bean.GoodsDexBean.DataBean.Info

class HuiyAdapter(private val listener: AdapterUtli2.HuiYListener?, id: Int) : BaseQuickAdapter<Info, BaseViewHolder>(id) {
    override fun convert(helper: BaseViewHolder?, item: Info?, position: Int) {
        // The item's sel flag sets the row's selected state, which the row's layout can use for
        // selected and unselected styles.
        helper!!.getView<View>(R.id.all).setSelected(item!!.getSel())
        helper.setTextView(R.id.txt, item.getCard_title() + " ¥" + item.getPrice())
                .setOnClickListener(R.id.all, object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (item.getSel()) {
                            item.setSel(false)
                            // An empty string tells the listener that nothing is selected now.
                            listener!!.onItem("")
                        } else {
                            // All items are cleared first so that only the tapped item stays
                            // selected.
                            for (c in getData()) {
                                c.setSel(false)
                            }
                            item.setSel(true)
                            listener!!.onItem(item.getSelling_point())
                        }

                        // Every row is redrawn because the row that lost its selection may be
                        // anywhere in the list.
                        notifyDataSetChanged()
                    }
                })
    }
}
