/*
 * Lays out image strings as square cells sized so that num cells span App.width.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.App

class ImgAdapter(val num: Double, val list: List<*>, i: Int, data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(i, data) {


    override fun convert(helper: BaseViewHolder, item: String?, position: Int) {
        // The image is handed a target width based on num - 0.3, slightly wider than its cell: num
        // 4.5 on a 1080 screen gives 1080/4.2 = 257 against a 240-pixel cell.
        AdapterUtli.setControllerListener(helper.getView<View>(R.id.img) as SimpleDraweeView, item, (App.width / (num - 0.3)).toInt())
        var all = helper.getView<View>(R.id.all)
        all.layoutParams.width = (App.width / num).toInt()
        all.layoutParams.height = (App.width / num).toInt()
    }
}
