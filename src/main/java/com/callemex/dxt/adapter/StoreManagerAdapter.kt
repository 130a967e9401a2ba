/*
 * Binds each HomeCateBean result into a CommonBaseAdapter list cell, putting num in the num view
 * and type in the name view; a null holder or item throws because of `!!`.
 */
package com.callemex.dxt.adapter

import android.content.Context

import com.rance.chatui.R
import com.callemex.ccyui.adapter.CommonBaseAdapter
import com.callemex.ccyui.adapter.CommonViewHolder
import com.callemex.ccyui.bean.HomeCateBean

class StoreManagerAdapter(private val activity: Context,context: Context,layoutId:Int) : CommonBaseAdapter<HomeCateBean.ResultBean>(context,layoutId){
     override fun convert(viewHolder: CommonViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {
          viewHolder!!.setTextView(R.id.num,item!!.num)
                  .setTextView(R.id.name,item.type)
     }
}
