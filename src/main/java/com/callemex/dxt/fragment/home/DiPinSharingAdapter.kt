/*
 * Single-row section titled 拼团推荐 that shows a horizontal list from AdapterUtli.getDiQue2() and a
 * more button that opens SharingActivity through DiPinSharingClick.
 */
package com.callemex.dxt.fragment.home

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.dxt.adapter.AdapterUtli

class DiPinSharingAdapter(val fragment: DiPinFragment, context: Context?, helper: LayoutHelper?, viewTypeItem: Int, layoutRes: Int, count: Int):
        BaseDelegateAdapter<BaseBean>(context, helper, viewTypeItem, layoutRes, count) {
    /**
     * Returns one regardless of the count argument given to the constructor.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun convert(helper: BaseViewHolder?, item: BaseBean?, position: Int) {}

    override fun onBindViewHolder(helper: BaseViewHolder, position: Int) {
        super.onBindViewHolder(helper, position)
        // Title, click and list setup run only while fragment.adapter2 is null; once it is set,
        // later binds leave the views as they are.
        if (fragment.adapter2 ==null){
            fragment.adapter2 =  AdapterUtli.getDiQue2()
            helper.setText(R.id.txt,"拼团推荐")
                    .setOnClickListener(R.id.more,DiPinSharingClick(this))
            // recy1 comes from com.callemex.dxt.R, while txt and more come from the imported
            // com.rance.chatui.R.
            val v = helper.getView<RecyclerView>(com.callemex.dxt.R.id.recy1)
            // Not focusable, and laid out horizontally with the fragment's context, in the same
            // way as the push section's list.
            v.isFocusable =false
            v.layoutManager = LinearLayoutManager(fragment.context, LinearLayoutManager.HORIZONTAL,false)
            v.adapter =fragment.adapter2
        }
    }
}
