/*
 * Binds store rows in a vlayout linear section: name, address, distance and customer number texts,
 * a cover image, and a whole-row tap that asks a new CPresenter for the store's details by id.
 */
package com.callemex.dxt.adapter

import android.view.View
import android.widget.ImageView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.dxt.bean.NearstoreListBean
import com.callemex.dxt.http.CPresenter

class StoreListAdapter(itemLayoutResId: Int) : BaseQuick2Adapter<NearstoreListBean.DataBeanX.ListBean.DataBean>(itemLayoutResId) {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    protected override fun convert(helper: BaseViewHolder?, item: NearstoreListBean.DataBeanX.ListBean.DataBean?, position: Int) {
          helper!!.setText(com.callemex.dxt.R.id.tvShopName,item!!.store_name)
                  .setText(com.callemex.dxt.R.id.tvShopAddress,item.address)
                  .setText(com.callemex.dxt.R.id.tvShopJuLi,item.distance)
                .setText(com.callemex.dxt.R.id.tvShopPhone,item.customer_number)
                  .setOnClickListener(R.id.all,object :View.OnClickListener{
                      // Each tap builds a fresh CPresenter from the adapter context; item.id is
                      // captured at bind time, and the listener is replaced on the row's next
                      // bind.
                      override fun onClick(v: View?) {
                          CPresenter(mContext).getStoreDetail(item.id)
                      }
                  })
        // Any exception while loading the cover, for example a null file, clears the image so the
        // recycled view shows no stale picture.
        try {
            AdapterUtli.setImgFace(helper.getView<ImageView>(com.callemex.dxt.R.id.shopFace),item.file.file_path)
        }catch (e:Exception){
            helper.getView<ImageView>(com.callemex.dxt.R.id.shopFace).setImageDrawable(null)
        }
    }

}
