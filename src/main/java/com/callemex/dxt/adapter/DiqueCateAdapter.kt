/*
 * Shows a child category as a label and an image loaded by Picasso. A tap opens AllGoodsActivity
 * with the category's name and id.
 */
package com.callemex.dxt.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.dxt.activity.AllGoodsActivity
import com.callemex.dxt.bean.CateBean
import com.squareup.picasso.Picasso

class DiqueCateAdapter internal constructor(layoutId: Int) : BaseQuickAdapter<CateBean.DataBean.ChildBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: CateBean.DataBean.ChildBean?, position: Int) {

        helper!!.setText(R.id.txt, item!!.name)
                .setOnClickListener(R.id.all) {

                    // mContext is force-unwrapped, and name and id come from the item captured at
                    // bind time.
                    AllGoodsActivity.openMain(mContext!!, item.name, item.id)

                }

        val image=helper.getView<ImageView>(R.id.img)

        // No placeholder is set, so until the load finishes the recycled ImageView can still show
        // an earlier image.
        Picasso.get().load(item.image).into(image)
    }

}
