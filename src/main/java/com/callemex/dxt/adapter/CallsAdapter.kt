/*
 * Shows a single-choice list of CateBean options, with a sale price and a title on each row. The
 * selection is kept in each bean's isSel flag, which a tap rewrites across the whole list before
 * the list is redrawn.
 */
package com.callemex.dxt.adapter

import android.content.Context
import android.view.View
import com.rance.chatui.R
import com.callemex.ccyui.adapter.CommonBaseAdapter
import com.callemex.ccyui.adapter.CommonViewHolder
import com.callemex.dxt.bean.CateBean

class CallsAdapter(private val listener: AdapterUtli.CallsListener, private val activity: Context, context: Context?, layoutId: Int) : CommonBaseAdapter<CateBean.DataBean>(context, layoutId) {


    override fun convert(viewHolder: CommonViewHolder?, item: CateBean.DataBean?, position: Int) {
        // Selected state comes from the bean, not the view, so it survives view recycling.
        viewHolder!!.setSelected(R.id.all,item!!.isSel)
        viewHolder.setTextView(R.id.txt,"售价："+item.value)
                .setTextView(R.id.money,item.title)
                .setOnClickListener(R.id.all, object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Tapping the row that is already selected does nothing. Otherwise the
                        // listener hears of the new choice first. Then every flag is cleared and
                        // only this bean is set, so exactly one row ends up selected, and a full
                        // refresh redraws both the old row and the new one.
                        if (!item.isSel) {
                            listener.onItemClick(item)
                            for (bean in mData) {
                                bean.isSel = false
                            }
                            item.isSel = true
                            this@CallsAdapter.notifyDataSetChanged()
                        }
                    }
                })
    }
}
