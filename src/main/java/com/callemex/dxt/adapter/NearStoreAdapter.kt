/*
 * Binds one nearby-store entry per row inside a vlayout linear section: store texts, a cover
 * image, a whole-row tap that requests store details through CPresenter, a non-scrolling
 * three-column grid of at most three goods, and two badge images. Each bind sets every visibility
 * and the image explicitly, so a recycled row keeps nothing from the store it showed before.
 */
package com.callemex.dxt.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.dxt.R
import com.callemex.dxt.bean.NearstoreListBean
import com.callemex.dxt.http.CPresenter

class NearStoreAdapter(resId: Int) : BaseQuick2Adapter<NearstoreListBean.DataBeanX.ListBean.DataBean>(resId) {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }


    override fun convert(helper: BaseViewHolder?, item: NearstoreListBean.DataBeanX.ListBean.DataBean?, position: Int) {

        // Every bind forces area3 shown and area1 hidden; the `!!` on helper and item means a null
        // from the base adapter throws here.
        helper!!.getView<LinearLayout>(R.id.area3).visibility=View.VISIBLE
        helper.getView<LinearLayout>(R.id.area1).visibility=View.GONE

        helper.setText(R.id.tv_shopName,item!!.store_name)
                .setText(R.id.tv_weiZhi,item.address)
                .setText(R.id.tv_distance,item.distance)
                .setText(R.id.tv_pingFen,item.score)

                .setOnClickListener(R.id.all,object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        CPresenter(mContext).getStoreDetail(item.id)

                    }

                })

        // Any exception while loading the cover, such as a missing file object, clears the image
        // so a recycled view does not keep the previous store's picture.
        try {
            AdapterUtli.setImgFace(helper.getView<ImageView>(R.id.shopFace),item.file.file_path)

        }catch (e:Exception){
            helper.getView<ImageView>(R.id.shopFace).setImageDrawable(null)
        }

        val rv = helper.getView<RecyclerView>(R.id.rv_goods)
           rv.isFocusable=false
        // Scrolling is disabled on both axes so the nested grid does not scroll on its own inside
        // the outer list.
        rv.setLayoutManager(object : GridLayoutManager(mContext, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        })


        // Only the first three goods are passed, matching the three grid columns: with 5 goods,
        // subList(0,3) passes indices 0 to 2 as a view of the original list.
        if (item.goods.size>3){
            rv.adapter = AdapterUtli.getNearStoreGoods(item.id,item.goods.subList(0,3))
        }else{
            rv.adapter = AdapterUtli.getNearStoreGoods(item.id,item.goods)
        }


        // Both branches set the badge visibility, so a recycled row always reflects the current
        // item's type and is_delivery values.
        if (item.type==1){
            helper.getImageView(R.id.iv_shiTi).visibility=View.VISIBLE
        }else{
            helper.getImageView(R.id.iv_shiTi).visibility=View.GONE
        }


        if (item.is_delivery==1){
            helper.getImageView(R.id.iv_kePeiSong).visibility=View.VISIBLE
        }else{
            helper.getImageView(R.id.iv_kePeiSong).visibility=View.GONE
        }
        rv.setOnClickListener { }
    }


}
