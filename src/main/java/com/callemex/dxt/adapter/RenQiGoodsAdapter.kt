/*
 * Binds popular-goods tiles with name, top price and a square image. All three are sized from the
 * screen width held in App. Tapping the tile opens the goods details.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.App
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter

/**
 * 人气好物
 * */
class RenQiGoodsAdapter(layoutResId:Int):BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean,BaseViewHolder>(layoutResId)
{

    override fun convert(helper: BaseViewHolder?, item: GoodsListBean.DataBeanX.ListBean.DataBean?, position: Int) {

        helper!!.setText(com.baoyz.widget.R.id.title,item!!.goods_name)
            .setText(R.id.price,"¥"+item.goods_max_price,14f)
            .setOnClickListener(R.id.all,object :View.OnClickListener{

                override fun onClick(p0: View?) {

                    // Non-self-run goods are opened with s_id, self-run goods with store_id.
                    CPresenter(mContext).getGoodsDet(item.goods_id,if (item.is_self_support == "0")item.s_id else item.store_id)

                }

            })
        // The tile width is the screen width divided by 3.46. For example, App.width 1080 gives
        // 312 pixels.
        helper.getView<View>(R.id.all).layoutParams.width = (App.width / 3.46).toInt()
        val part = helper.getView<SimpleDraweeView>(R.id.face)
        // The image gets that same value for both width and height, so it stays square at the
        // tile's width.
        part.layoutParams.width = (App.width / 3.46).toInt()
        part.layoutParams.height = (App.width / 3.46).toInt()

        try {
            // An empty image list throws at image[0], and the catch clears the image.
            AdapterUtli.setImgB(part,item.image[0].file_path)
        }catch (e:Exception)
        {
            // The null is cast to String? to pick the string overload of setImageURI.
            part.setImageURI(null as String?)
        }

    }

}
