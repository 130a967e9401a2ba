/*
 * Shows category names as a single-choice list: each row's selected state comes from its isSel
 * flag, and tapping a row moves the flag to that row.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.dxt.fragment.idea.CommitFragment

class IdeaCateAdapter(i: Int) : BaseQuickAdapter<CommitFragment.TypeBean, BaseViewHolder>(i)  {
    override fun convert(helper: BaseViewHolder, item: CommitFragment.TypeBean, position: Int) {
        helper
            .setText(R.id.txt, item.name)
           .setSelected(R.id.all,item.isSel)
            .setOnClickListener(R.id.all, object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // single selection: clear all, then select the tapped item
                    var l=mData
                    for (bean in l){
                        bean.isSel=false
                    }
                    item.isSel=true
                    // Every row has to be rebound because any other row's flag may have changed,
                    // and setSelected only runs inside convert.
                    this@IdeaCateAdapter.notifyDataSetChanged()
                }

            })

        helper.setVisible(R.id.img,false)
    }
}
