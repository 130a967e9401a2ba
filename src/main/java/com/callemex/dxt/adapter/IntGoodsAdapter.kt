/*
 * Binds exchange goods showing a name and a scoreprice label, and a tap calls
 * CPresenter.getExdetail with the item id. The value of num chooses between two layouts.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.App
import com.callemex.dxt.bean.IntGoodsBean
import com.callemex.dxt.http.CPresenter

class IntGoodsAdapter(val num: Int,i: Int) : BaseQuickAdapter<IntGoodsBean.DataBean, BaseViewHolder>(i)  {
    override fun convert(helper: BaseViewHolder, item:  IntGoodsBean.DataBean, position: Int) {
        helper
            .setText(com.baoyz.widget.R.id.title, "         "+item.name)
            .setText(R.id.price, "${item.scoreprice}迪豆")
            .setOnClickListener(R.id.all, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    CPresenter(mContext).getExdetail(item.id)
                }
            })
// With num 3 on a 1080 screen, the card width is 1080/3.3 = 327 and setControllerListener receives
// App.width/4 = 270. Any other num leaves the card width alone and makes the cover a square of
// App.width/2.1, which is 514 on the same screen.
if (num==3){
    helper.getView<View>(R.id.all).layoutParams.width = (App.width / 3.3).toInt()
  AdapterUtli.setControllerListener(helper.getView<View>(R.id.face) as SimpleDraweeView, item.thumb, App.width/4);

}else{
    var face = helper.getView<SimpleDraweeView>(R.id.face)

    face.layoutParams.width = (App.width / 2.1).toInt()
    face.layoutParams.height  = (App.width / 2.1).toInt()

    AdapterUtli.setImgB(face, item.thumb)
}
    }

}
