/*
 * Renders the same child-category cells as CateItem2Adapter, but on the CommonBaseAdapter base,
 * which takes its items and context in the constructor. Each cell has a 75dp square image, the
 * name, and a click that reports the position to Cate2Listener.
 */
package com.callemex.dxt.adapter

import android.content.Context
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.ccyui.adapter.CommonBaseAdapter
import com.callemex.ccyui.adapter.CommonViewHolder
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.bean.Cate2Bean

class CateItemAdapter(private val listener: AdapterUtli.Cate2Listener, private val activity: Context, private val list: List<Any>, context: Context?, items: List<Cate2Bean.DataBean.ListBean.ChildBean>?, layoutId: Int) : CommonBaseAdapter<Cate2Bean.DataBean.ListBean.ChildBean>(context, items, layoutId) {
    override fun convert(viewHolder: CommonViewHolder?, item: Cate2Bean.DataBean.ListBean.ChildBean?, position: Int) {
        val img = viewHolder!!.getView<SimpleDraweeView>(R.id.img)
        // The size comes from the adapter's context rather than from mContext, and is applied to
        // the existing layout params before the image loads.
        img.layoutParams.width= StringUtils.dip2px(75f, context)
        img.layoutParams.height= StringUtils.dip2px(75f, context)
        AdapterUtli.setImgB(img,item!!.image_id)
        viewHolder.setTextView(R.id.txt,item.name).setOnClickListener(R.id.all, object : View.OnClickListener {
            override fun onClick(view: View) {
                // The callback receives only the position. The bean itself stays inside this
                // adapter.
                listener.onClick(position)
            }
        })
    }
}
