/*
 * Binds each category row's title and builds a two-column nested grid inside it, using the adapter
 * returned by AdapterUtli.getStoreCateGv().
 */
package com.callemex.dxt.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.dxt.bean.CateBean

class StoreCateAdapter(layoutId: Int) : BaseQuickAdapter<CateBean.DataBean,BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: CateBean.DataBean?, position: Int) {
        helper!!.setText(com.baoyz.widget.R.id.title,item!!.name)
               .setOnClickListener(R.id.relayout,object :View.OnClickListener{
                   override fun onClick(v: View?) {

                   }

               })
        val rv = helper.getView<RecyclerView>(R.id.grid)
             rv.layoutManager= GridLayoutManager(mContext,2)
         val gvAdapter = AdapterUtli.getStoreCateGv()
               rv.adapter=gvAdapter
        // The nested grid receives this outer adapter's whole data list (mData), not anything
        // taken from the current item, so every row's grid shows the same entries.
        gvAdapter.setNewData(mData)
    }
}
