/*
 * Binds each horizontal menu entry: its name goes into the text view, a tap anywhere on the item
 * opens the entry's link through DiPinMenu2ItemClick, and the thumbnail loads into the image view.
 */
package com.callemex.dxt.fragment.home

import android.content.Context
import com.alibaba.android.vlayout.LayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.dxt.App
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.CateBean

/**
 *   中部横向menu
 */

class DiPinMenu2Adapter(val fragment: DiPinFragment, context: Context?, helper: LayoutHelper?, viewTypeItem: Int, layoutRes: Int, count: Int) :
        BaseDelegateAdapter<CateBean.DataBean>(context, helper, viewTypeItem, layoutRes, count) {

    override fun convert(helper: BaseViewHolder?, item: CateBean.DataBean?, position: Int) {
        helper!!.setText(R.id.txt,item!!.name)
                .setOnClickListener(R.id.all, DiPinMenu2ItemClick(this,item))
        // The thumbnail is loaded at a size of one ninth of App.width.
        AdapterUtli.setControllerListener(helper.getView<SimpleDraweeView>(R.id.img),item.thumb,App.width/9)
    }
}
