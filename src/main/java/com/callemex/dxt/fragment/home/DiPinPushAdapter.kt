/*
 * Single-row section that shows a horizontal list from AdapterUtli.getDiQueSharing() and a more
 * button that opens LimitActivity through DiPinPushClick.
 */
package com.callemex.dxt.fragment.home

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli

class DiPinPushAdapter(val fragment: DiPinFragment, context: Context?,
                       helper: LayoutHelper?, viewTypeItem: Int, layoutRes: Int, count: Int):
        BaseDelegateAdapter<BaseBean>(context, helper, viewTypeItem, layoutRes, count) {

    override fun onBindViewHolder(helper: BaseViewHolder, position: Int) {
        super.onBindViewHolder(helper, position)
        // Setup runs only while fragment.adapter1 is null, so it happens once; once adapter1 is
        // set, later binds change nothing here.
        if (fragment.adapter1 ==null){
            fragment.adapter1 =AdapterUtli.getDiQueSharing()
            helper.setOnClickListener(R.id.more,DiPinPushClick(this))
                    val v = helper.getView<RecyclerView>(R.id.recy1)
                    // Keeps the nested horizontal list from taking focus.
                    v.isFocusable =false
                    v.layoutManager = LinearLayoutManager(fragment.context,LinearLayoutManager.HORIZONTAL,false)
                    v.adapter =fragment.adapter1
                }
        }
    /**
     * Always one row, whatever count was passed to the constructor.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun convert(helper: BaseViewHolder?, item: BaseBean?, position: Int) {}
}
