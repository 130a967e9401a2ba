/*
 * Binds child categories in a RecyclerView. Each row shows a 75dp square image loaded from
 * image_id and the child's name. A tap passes only the row position to Cate2Listener.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.bean.Cate2Bean

class CateItem2Adapter (private val listener: AdapterUtli.Cate2Listener, private val list: List<Any>, layoutId: Int, items: List<Cate2Bean.DataBean.ListBean.ChildBean>?) : BaseQuickAdapter<Cate2Bean.DataBean.ListBean.ChildBean, BaseViewHolder>(layoutId,items) {
    override fun convert(viewHolder: BaseViewHolder?, item: Cate2Bean.DataBean.ListBean.ChildBean?, position: Int) {
        val img = viewHolder!!.getView<SimpleDraweeView>(R.id.img)
        // dip2px converts 75dp to pixels for the screen density. Width and height are written into
        // the existing layout params before the image is requested.
        img.layoutParams.width= StringUtils.dip2px(75f, mContext)
        img.layoutParams.height= StringUtils.dip2px(75f, mContext)
        AdapterUtli.setImgB(img,item!!.image_id)

        viewHolder.setTextView(R.id.txt,item.name).setOnClickListener(R.id.all, object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only the bind-time position is passed on, so the listener has to look the child
                // up in its own copy of the data.
                listener.onClick(position)
            }
        })
    }
}
