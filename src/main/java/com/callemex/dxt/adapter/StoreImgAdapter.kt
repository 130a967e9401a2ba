/*
 * Shows each string item as a square image cell whose side is App.width divided by num.
 */
package com.callemex.dxt.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.App

class StoreImgAdapter(private val num:Double,private val list:List<*>,layoutId: Int, data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutId, data) {
     override fun convert(helper: BaseViewHolder?, item: String?, position: Int) {

         // The image is requested at App.width/(num-0.3), slightly larger than the cell: with
         // App.width 1080 and num 3 the cell is 360 and the request is 400.
         AdapterUtli.setControllerListener(helper!!.getView<SimpleDraweeView>(R.id.img),item,(App.width/(num-0.3)).toInt())
         helper.getView<View>(R.id.all).layoutParams.width= (App.width/num).toInt()
         helper.getView<View>(R.id.all).layoutParams.height=(App.width/num).toInt()
     }
}
