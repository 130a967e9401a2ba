/*
 * Shows a list of saved goods. A row whose goods still exist shows the first image, name, minimum
 * price and sales count, and tapping the picture passes the goods and enterprise ids to
 * CPresenter.getGoodsDet with the activity. A row whose goods are null shows a deleted notice
 * instead. In both cases the delete button passes the item and its bind-time position to the
 * DelDateListener, which does the removal.
 */
package com.callemex.dxt.adapter

import android.app.Activity
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.bean.LoveBean
import com.callemex.dxt.http.CPresenter

class RecyLoveAdapter(private val activity: Activity, private val listener: AdapterUtli.DelDateListener, layout: Int) : BaseQuickAdapter<LoveBean.DataBeanXX.ListBean.DataBeanX, BaseViewHolder>(layout) {

    override fun convert(helper: BaseViewHolder?, item: LoveBean.DataBeanXX.ListBean.DataBeanX?, pos: Int) {

        if (item!!.goods != null) {
            // Any exception while reading the first image falls into the catch, such as a null or
            // empty image list or an element of another type.
            try {
                AdapterUtli.setImgB(helper!!.getView<View>(R.id.face) as SimpleDraweeView, (item.goods!!.image!![0] as LoveBean.DataBeanXX.ListBean.DataBeanX.GoodsBean.ImageBean).file_path)
            } catch (e: Exception){
                // goods without an image show none, not the picture of an earlier row
                (helper!!.getView<View>(R.id.face) as SimpleDraweeView).setImageURI(null as String?)
            }

            helper!!.setText(com.baoyz.widget.R.id.title, item.goods!!.goods_name)
                .setTextView(R.id.pic, "￥" + item.goods_min_price)
                .setTextView(com.callemex.dxt.R.id.couNum, "销量：" + item.goods!!.goods_sales)
                .setOnClickListener(R.id.face, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val goods_id = item.goods!!.goods_id!!
                        CPresenter(activity).getGoodsDet(goods_id, item.goods!!.enterprise_id)
                    }
                })
                .setOnClickListener(com.callemex.dxt.R.id.del, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // pos is captured when the row is bound, so it goes stale if the list
                        // shifts before the tap.
                        listener.delLove(item, pos)
                    }
                })
        } else {
            // Only the title and delete handler are bound here, so an entry whose goods were
            // deleted can still be passed to the listener for removal.
            helper!!.setText(com.baoyz.widget.R.id.title, "该商品已删除")
                .setOnClickListener(com.callemex.dxt.R.id.del, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        listener.delLove(item, pos)
                    }
                })
        }

    }
}
