/*
 * Shows a column of top-level category tabs with a single selection held in each bean's isSel
 * flag. The selected tab is marked as selected and drawn in bold. A tap reports the position, then
 * moves the flag and refreshes the list.
 */
package com.callemex.dxt.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.dxt.bean.Cate2Bean

class CateTabAdapter(private val listener: AdapterUtli.CateClickeListener, layoutId: Int) : BaseQuickAdapter<Cate2Bean.DataBean.ListBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: Cate2Bean.DataBean.ListBean?, position: Int) {


        helper!!.setText(R.id.txt,item!!.name).setSelected(R.id.all,item.isSel).setOnClickListener(R.id.all, object : View.OnClickListener {
            override fun onClick(view: View) {
                // The listener is called before the flags change, so during the callback the
                // previously selected tab is still marked.
                listener.onClicke(position)
                for (bean in mData) {
                    bean.isSel = false
                }
                item.isSel = true
                // A full refresh re-runs convert for every tab, and that reapplies both the
                // selected state and the typeface.
                this@CateTabAdapter.notifyDataSetChanged()
            }

        })


        // Both branches set the typeface, because a recycled view would otherwise keep bold text
        // from an earlier tab.
        if (item.isSel) {
            helper.getView<TextView>(R.id.txt).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            helper.getView<TextView>(R.id.txt).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

    }
}
