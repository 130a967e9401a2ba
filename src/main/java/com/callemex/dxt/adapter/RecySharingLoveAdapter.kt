/*
 * Fills group-buy wishlist rows with image, name, group size with minimum price, and sales count.
 * Tapping the image asks CPresenter for the group-buy details. The delete button passes the item
 * and its row position to the DelDateListener. The adapter itself never removes the row, so the
 * listener has to update the list.
 */
package com.callemex.dxt.adapter

import android.app.Activity
import android.net.Uri
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.bean.LoveBean
import com.callemex.dxt.http.CPresenter

class RecySharingLoveAdapter(
    private val activity: Activity,
    private val listener: AdapterUtli.DelDateListener,
    layoutResId: Int
) : BaseQuickAdapter<LoveBean.DataBeanXX.ListBean.DataBeanX, BaseViewHolder>(layoutResId)
{
    override fun convert(helper: BaseViewHolder?, item: LoveBean.DataBeanXX.ListBean.DataBeanX?, position: Int)
    {
        // A missing image is tolerated; the rest of the row is still filled in.
        try {
            // An empty image list makes image[0] throw; the catch below clears the picture.
            AdapterUtli.setImgB(
                helper!!.getView<SimpleDraweeView>(R.id.face),
                item!!.goods.image[0].file_path
            )
        }
        catch (e:Exception)
        {
            // The safe call matters here: if helper itself were null, the catch block must not
            // throw again.
            helper?.getView<SimpleDraweeView>(R.id.face)?.setImageURI(null as Uri?)
        }
        // The price line joins the group size and the minimum price. For example, people 3 and
        // price 9.9 give "[3人团 ]  ￥9.9".
        helper!!.setText(com.baoyz.widget.R.id.title, item!!.goods.goods_name)
            .setTextView(R.id.pic,"["+ item.goods.people + "人团 ]  ￥"+item.goods_min_price)
            .setTextView(com.callemex.dxt.R.id.couNum,"销量："+ item.goods.goods_sales)
            .setOnClickListener(R.id.face,object :View.OnClickListener{
                override fun onClick(p0: View?) {

                    // goods_id is asserted non-null here, so a row whose goods has no id fails on
                    // tap rather than on bind.
                    CPresenter(activity).getSharingDet(item.goods.goods_id!!,item!!.goods.enterprise_id)

                }
            })
            .setOnClickListener(com.callemex.dxt.R.id.del,object :View.OnClickListener{
                override fun onClick(p0: View?) {

                    listener.delLove(item,position)

                }
            })


    }
}
