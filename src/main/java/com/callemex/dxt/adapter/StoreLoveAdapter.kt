/*
 * Binds favourited stores: avatar, store name, fan count and address. A tap on the avatar requests
 * store details through CPresenter, and a tap on del hands the item and its bind-time position to
 * the DelDateListener.
 */
package com.callemex.dxt.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rance.chatui.R
import com.callemex.dxt.bean.LoveBean
import com.callemex.dxt.http.CPresenter

class StoreLoveAdapter(private var listener:AdapterUtli.DelDateListener,layoutId:Int) : BaseQuickAdapter<LoveBean.DataBeanXX.ListBean.DataBeanX,BaseViewHolder>(layoutId){
    override fun convert(helper: BaseViewHolder?, item: LoveBean.DataBeanXX.ListBean.DataBeanX?, position: Int) {
         AdapterUtli.setImgB(helper!!.getView<SimpleDraweeView>(R.id.face),item!!.flie.file_path)
         // The fan count is shown after a fixed caption prefix rather than as a bare number.
         helper.setText(R.id.name,item.store.store_name)
                .setTextView(R.id.num,"粉丝数："+item.store.fans)
                .setTextView(R.id.txt,item.store.address)
                .setOnClickListener(R.id.face,object : View.OnClickListener{
                    override fun onClick(v: View) {
                        CPresenter(mContext).getStoreDetail(item.id)
                    }
                })
                .setOnClickListener(com.callemex.dxt.R.id.del,object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Removal is left entirely to the listener; this adapter changes no data
                        // itself.
                        listener.delLove(item,position)
                    }

                })
    }
}
