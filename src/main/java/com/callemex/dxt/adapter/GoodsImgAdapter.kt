/*
 * Shows a list of image paths, loading each one through AdapterUtli.setImgP and reporting the
 * tapped row's position to the ImgListener given at construction.
 */
package com.callemex.dxt.adapter

import android.content.Context

import com.rance.chatui.R
import com.callemex.ccyui.adapter.CommonBaseAdapter
import com.callemex.ccyui.adapter.CommonViewHolder

class GoodsImgAdapter(private val listener: AdapterUtli.ImgListener, activity: Context, data: List<*>, context: Context, list: List<String>, layoutResId: Int) : CommonBaseAdapter<String>(context, list, layoutResId) {

    override fun convert(viewHolder: CommonViewHolder?, item: String?, position: Int) {
        AdapterUtli.setImgP(viewHolder!!.getView(R.id.img), item!!)
        viewHolder.setOnClickListener(R.id.all) {
            listener.onClick(position)
        }
    }
}
