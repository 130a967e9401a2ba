/*
 * Binds store choices for an order: name, address, distance, phone and cover image, with a
 * whole-row tap passing the item to the StoreOrderListener.
 */
package com.callemex.dxt.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.dxt.R
import com.callemex.dxt.bean.CataGoodsBean

class StoreOrderAdapter(private var listener:AdapterUtli.StoreOrderListener,layoutId: Int) : BaseQuickAdapter<CataGoodsBean.DataBeanXX.ListBean.DataBeanX,BaseViewHolder>(layoutId){
    override fun convert(helper: BaseViewHolder?, item: CataGoodsBean.DataBeanXX.ListBean.DataBeanX?, position: Int) {

        // A distance string equal to "m" hides the distance view; any other value shows it, and
        // the text is still written below in either case.
        if (item!!.distance.equals("m")){
            helper!!.setVisible(R.id.juli,false)
        }else{
            helper!!.setVisible(R.id.juli,true)
        }
        helper.setText(R.id.name,item.store_name)
                .setText(R.id.txt,item.address)
                .setText(R.id.juli,item.distance)
                .setText(R.id.tel,item.customer_number)
                .setOnClickListener(R.id.all,object : View.OnClickListener {
                    override fun onClick(v: android.view.View?) {
                        listener.onClick(item)
                    }
                })

        // A null or empty customer number is replaced by a fixed placeholder after the earlier
        // setText, so this call must stay after that chain.
        if (item.customer_number.isNullOrEmpty()){
            helper.setText(R.id.tel,"暂无")
        }

        AdapterUtli.setImgB(helper.getView<SimpleDraweeView>(R.id.face),item.file.file_path)


    }
}
