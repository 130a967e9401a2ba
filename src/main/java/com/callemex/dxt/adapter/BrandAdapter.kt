/*
 * Shows tiles with a name and a picture loaded at an eighth of the app width. A tap branches on
 * the item type. Type "1" stores the shop id, chat id and name in MainToken and then opens
 * DXTActivity. Type "2" either requests a store detail or opens a web page, and any other type
 * does nothing.
 */
package com.callemex.dxt.adapter

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.App
import com.callemex.dxt.activity.dxt.DXTActivity
import com.callemex.dxt.activity.web.WebActivity
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

class BrandAdapter(layoutResId: Int) : BaseQuickAdapter<CateBean.DataBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: CateBean.DataBean?, position: Int) {
        helper!!.setText(R.id.txt, item!!.name)
                .setOnClickListener(R.id.all, object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                     when (item.type){
                         "1" ->{
                             // Both enterprise id setters receive the same shop id, and all four
                             // values are written before DXTActivity starts.
                             MainToken.setEnterprise_id(item.shop_id)
                             MainToken.setEnterprise_id2(item.shop_id)
                             MainToken.setEnt_chatId(item.chatId)
                             MainToken.setEnterprise_name(item.name)
                             mContext.startActivity(Intent(mContext, DXTActivity::class.java))
                         }
                         "2" -> {
                             // The entry with this name is sent to a fixed store id through
                             // CPresenter and its url is ignored. Any other name passes its name
                             // and url to WebActivity.openMain.
                             if (item.name.equals("超迅发")) {
                                 CPresenter(mContext).getStoreDetail("2380")
                             } else {
                                 WebActivity.openMain(mContext, item!!.name, item!!.url, 0)
                             }
                         }
                     }
                    }

                })
        // The size passed is App.width / 8 in integer division. For example, a width of 1080 gives
        // 135.
        AdapterUtli.setControllerListener(helper.getView(R.id.img) as SimpleDraweeView, item!!.pic, App.width / 8)
    }
}
