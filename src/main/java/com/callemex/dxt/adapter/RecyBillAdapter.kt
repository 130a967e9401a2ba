/*
 * Binds one bill record per row of a BaseQuickAdapter list. It shows the logo picture, the type
 * text, the shop name, the money and the creation time. A tap anywhere on the row opens the bill
 * detail screen for that record.
 */
package com.callemex.dxt.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.activity.dxt.BillDetActivity
import com.callemex.dxt.bean.ReFundListBean

/**
 * Binds one bill row. logo and type must be non-null, or binding throws before any text is set.
 */
class RecyBillAdapter(layout: Int) : BaseQuickAdapter<ReFundListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>(layout) {

    override fun convert(helper: BaseViewHolder?, item: ReFundListBean.DataBeanX.ListBean.DataBean?, pos: Int) {

        // The logo's file_path and the row's face view both go to AdapterUtli.setImgB, which fills
        // the picture.
        AdapterUtli.setImgB(helper!!.getView<View>(R.id.face) as SimpleDraweeView, item!!.logo!!.file_path)
        helper.setTextView(R.id.type, item.type!!.text)
        helper.setText(R.id.name, item.shop_name)
                .setTextView(R.id.money, item.money).setTextView(R.id.time, item.create_time).setOnClickListener(R.id.all, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The tapped record itself goes to the detail screen, which is opened from
                        // the adapter's own context.
                        BillDetActivity.openMain(mContext!!, item)
                    }
                })

    }
}
