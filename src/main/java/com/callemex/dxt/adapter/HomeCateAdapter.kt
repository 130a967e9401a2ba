/*
 * Binds home-page category entries. Each row shows category_name with an image, and a tap only
 * shows a fixed toast message. The activity and list constructor values are stored, but convert
 * does not read them.
 */
package com.callemex.dxt.adapter

import android.content.Context
import android.view.View
import com.rance.chatui.R
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.adapter.CommonBaseAdapter
import com.callemex.ccyui.adapter.CommonViewHolder
import com.callemex.ccyui.bean.HomeCateBean

class HomeCateAdapter(private val activity: Context, private val list: List<Any>, context: Context?, items: List<HomeCateBean.ResultBean>?, layoutId: Int) : CommonBaseAdapter<HomeCateBean.ResultBean>(context, items, layoutId) {
    override fun convert(viewHolder: CommonViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {
        viewHolder!!.setTextView(R.id.txt,item!!.category_name)
                .setImageResource(R.id.img, item.img)
                .setOnClickListener(R.id.all, object : View.OnClickListener {
                    override fun onClick(view: View) {
                        ToastUtils.toast("功能开发中")
                    }
                })
    }
}
