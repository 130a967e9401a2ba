/*
 * Binds a store row: name, address, distance and phone number as text, plus two images loaded by
 * different libraries. The doorway image goes into a Fresco SimpleDraweeView, and the logo is
 * loaded by Picasso into an ImageView.
 */
package com.callemex.dxt.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.dxt.App
import com.callemex.dxt.bean.StoreListBean
import com.squareup.picasso.Picasso

class StoreAdapter(layoutResId: Int) : BaseQuickAdapter<StoreListBean.DataBean,BaseViewHolder>(layoutResId){


    override fun convert(helper: BaseViewHolder?, item: StoreListBean.DataBean?, position: Int) {
        helper!!.setText(R.id.name,item!!.store_name)
        .setText(com.baoyz.widget.R.id.title,item.address).setText(com.callemex.dxt.R.id.juli,item.distance).setText(R.id.tel,"电话："+item.customer_number)

        // The width passed is 90% of App.width, truncated. For example, 1080 gives 972.
        AdapterUtli.setControllerListener((helper.getView<View>(R.id.img) as com.facebook.drawee.view.SimpleDraweeView),item.shop_doorway_image,(App.width*0.9).toInt())
        // Picasso loads asynchronously, and the load is bound to this recycled view.
        Picasso.get().load(item.store_logo).into(helper.getView<View>(R.id.face) as ImageView)
    }


}
