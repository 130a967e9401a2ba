/*
 * Binds group-buy goods rows inside a vlayout linear section. Each row shows the name, the first
 * sku's sharing price, the selling point, the sales count and the group size. The whole row and
 * the buy button both request the same sharing details through a new CPresenter. The picture comes
 * from the first image entry, and a failure while loading it clears the picture instead.
 */
package com.callemex.dxt.adapter.utli2

import android.view.View
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.callemex.dxt.R
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.dxt.bean.ActiveBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.adapter.AdapterUtli

class SharingGoodsAdapter(layout: Int) :  BaseQuick2Adapter<ActiveBean.DataBeanXXX.GoodsListBean.DataBeanXX>(layout) {

    /**
     * A LinearLayoutHelper stacks these rows one per line within the vlayout page.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return  LinearLayoutHelper()
    }

    override fun convert(helper: BaseViewHolder?, item: ActiveBean.DataBeanXXX.GoodsListBean.DataBeanXX?, position: Int) {
        // The price is read from sku[0] only; an empty sku list throws here, because only the
        // image step below is inside the try block.
        helper!!.setText(R.id.title,item!!.goods_name)
            .setText(R.id.price,"¥"+item.sku[0].sharing_price)
            .setText(R.id.txt,item.selling_point)
            .setText(R.id.goods_sales,"已有"+item.goods_sales+"人进行拼团")
            .setText(R.id.num,item.people.toString()+"人拼团")
            .setOnClickListener(R.id.all,object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    // A new CPresenter is created from mContext on each click, and it calls
                    // getSharingDet with the item's goods_id and enterprise_id.
                    var cPresenter = CPresenter(mContext)
                    cPresenter.getSharingDet(item!!.goods_id,item.enterprise_id)
                }
            }).setOnClickListener(R.id.buy,object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    // The buy button makes the same request as the whole-row click above.
                    var cPresenter = CPresenter(mContext)
                    cPresenter.getSharingDet(item!!.goods_id,item.enterprise_id)
                }
            })
        // Any exception while reading image[0] or loading it, including an empty image list, goes
        // to the catch block.
        try {
            val sdv = helper.getView<SimpleDraweeView>(R.id.face)
            AdapterUtli.setImgB(sdv,item.image[0].file_path)
        }catch ( e:Exception){
            // a missing image clears the picture left by a recycled row
            helper.getView<SimpleDraweeView>(R.id.face).setImageURI(null as String?)
        }
    }

}
