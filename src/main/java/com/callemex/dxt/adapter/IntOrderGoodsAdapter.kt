/*
 * Binds one ordered goods line with its thumbnail, name, a yen-prefixed score and a count such as
 * "x3" for a buy_num of 3.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.bean.IntOrderBean

class IntOrderGoodsAdapter(i: Int) : BaseQuickAdapter<IntOrderBean.DataBean.GetOrderGoodsBean, BaseViewHolder>(i) {
    override fun convert(helper: BaseViewHolder, item: IntOrderBean.DataBean.GetOrderGoodsBean, position: Int) {
        // INVISIBLE hides txt but still reserves its space, so the other views in the row keep
        // their positions.
        helper.getView<View>(R.id.txt).visibility = View.INVISIBLE
        AdapterUtli.setImgB(helper.getView<View>(R.id.img) as SimpleDraweeView, item.goods_thumb)
        helper.setText(R.id.name, item.goods_name)
                .setText(com.callemex.dxt.R.id.gPrice, "¥${item.score}")
                .setText(R.id.num, "x${item.buy_num}")
                .setOnClickListener(R.id.all, object : View.OnClickListener {
                    override fun onClick(view: View?) {
                    }
                })
    }
}
