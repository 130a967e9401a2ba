/*
 * Binds home categories into a CommonBaseAdapter row. Each row shows the category's name in the
 * text view and its img value as the image resource.
 */
package com.callemex.dxt.adapter

import android.content.Context
import com.rance.chatui.R
import com.callemex.ccyui.adapter.CommonBaseAdapter
import com.callemex.ccyui.adapter.CommonViewHolder
import com.callemex.ccyui.bean.HomeCateBean

class MyItem2Adapter (private val activity: Context, private val list: List<Any>, context: Context, datas: List<HomeCateBean.ResultBean>, layoutId: Int) :
    CommonBaseAdapter<HomeCateBean.ResultBean>(context, datas, layoutId) {

    override fun convert(viewHolder: CommonViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {
            viewHolder!!.setTextView(R.id.txt, item!!.category_name)
                .setImageResource(R.id.img, item.img)
    }

}
