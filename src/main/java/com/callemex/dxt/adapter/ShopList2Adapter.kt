/*
 * Binds a shop row with name, description and avatar. The row's click handler is empty.
 */
package com.callemex.dxt.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.ccyui.bean.HomeCateBean

class ShopList2Adapter(layoutResId: Int) : BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>(layoutResId){


    override fun convert(helper: BaseViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {
        // The item is asserted non-null, so a null entry throws here.
        helper!!.setText(com.baoyz.widget.R.id.title,item!!.shop_name)
                .setText(R.id.txt,item.shop_description)
                .setOnClickListener(R.id.all,View.OnClickListener {  })

        AdapterUtli.setImgB((helper.getView<View>(R.id.face) as com.facebook.drawee.view.SimpleDraweeView), item.shop_avatar)
    }


}
