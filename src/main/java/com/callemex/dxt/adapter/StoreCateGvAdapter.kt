/*
 * Serves as the cell adapter of a nested grid, binding each category's name into the name view;
 * the `!!` on helper and item throws if the base adapter passes null.
 */
package com.callemex.dxt.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.dxt.bean.CateBean

class StoreCateGvAdapter(layoutId: Int) : BaseQuickAdapter<CateBean.DataBean,BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: CateBean.DataBean?, position: Int) {
         helper!!.setText(R.id.name,item!!.name)
                 .setOnClickListener(R.id.name,object :View.OnClickListener{
                     override fun onClick(v: View?) {

                     }

                 })
    }
}
