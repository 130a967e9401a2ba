/*
 * Shows exchangeable goods in a two-column vlayout grid. Each cell shows the name, the score price
 * followed by MainToken.intName, and the rule. Tapping a cell asks a new CPresenter for that
 * item's exchange detail. On each bind the image is resized to a square based on the app width.
 */
package com.callemex.dxt.adapter.utli2

import android.graphics.Color
import android.view.View
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.dxt.App
import com.callemex.dxt.bean.IntGoodsBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

//兑换商品
class IntGoodsAdapter(layoutResId: Int) : BaseQuick2Adapter<IntGoodsBean.DataBean>(layoutResId) {


    override fun convert(helper: BaseViewHolder?, item: IntGoodsBean.DataBean?, position: Int) {
        helper!!.setText(com.baoyz.widget.R.id.title, "         " + item!!.name)
                .setText(R.id.price, item.scoreprice.toString() + MainToken.intName)
                .setText(R.id.txt, item.rule)
                .setOnClickListener(R.id.all, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        CPresenter(mContext).getExdetail(item!!.id)
                    }
                })
        helper.setBackgroundColor(com.callemex.dxt.R.id.all1, Color.parseColor("#F4F5F9"))

        // Width and height both take App width / 2.1, truncated to an Int. A width of 1080 gives
        // 514, so two cells use 1028 of it.
        var f: SimpleDraweeView = helper.getView(R.id.face)
        f.layoutParams.width = (App.Companion.width / 2.1).toInt()
        f.layoutParams.height = (App.Companion.width / 2.1).toInt()
    }

    override fun onCreateLayoutHelper(): LayoutHelper {

        val helper = GridLayoutHelper(2)
        return helper
    }

}
