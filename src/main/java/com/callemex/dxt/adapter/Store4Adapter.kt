/*
 * Binds one nearby-store row in a vlayout list. It shows area3, hides area1, fills the name,
 * address, distance and score, and loads the store face. Each row holds a fixed three-column grid
 * with at most three of the store's goods, built by AdapterUtli2.getNearStoreGoods. Two badges
 * depend on the type and is_delivery flags. Tapping the row asks CPresenter for the store detail
 * by the item's id.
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
import com.callemex.dxt.bean.CataGoodsBean.DataBeanXX.ListBean.DataBeanX
import com.callemex.dxt.http.CPresenter

/**
 * 店铺列表适配器
 */
class Store4Adapter(
    layoutResId: Int
) :
    BaseQuick2Adapter<DataBeanX>(layoutResId) {
    /**
     * Places the rows one after another in a single linear run within the vlayout host.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }


    override fun convert(helper: BaseViewHolder?, item: DataBeanX?, position: Int) {
        //店铺
        val area3 = helper!!.getView<LinearLayout>(R.id.area3)
        // Both areas are set on every bind because a recycled view can keep the visibility left by
        // an earlier row.
        area3.visibility = View.VISIBLE

        val a1 = helper!!.getView<LinearLayout>(R.id.area1)
        a1.visibility = View.GONE

        helper!!.setText(R.id.tv_shopName, item!!.store_name)
            .setText(R.id.tv_weiZhi, item!!.address)
            .setText(R.id.tv_distance, item!!.distance)
            .setText(R.id.tv_pingFen, item!!.score)

            .setOnClickListener(R.id.all, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var p: CPresenter = CPresenter(mContext)
                    p.getStoreDetail(item!!.id)

                }

            })
        // Any exception while loading the shop face clears it, so the goods grid and badges
        // below still bind.
        try {
            val shopFace = helper!!.getView<ImageView>(R.id.shopFace)
            AdapterUtli.setImgFace(shopFace, item!!.file.file_path)
        } catch (e: Exception) {
            // Clearing the drawable also stops a recycled view from showing the previous store's
            // face.
            helper!!.getView<ImageView>(R.id.shopFace).setImageDrawable(null)
        }
        //商品
        val rv_goods: RecyclerView = helper!!.getView(R.id.rv_goods)
        //加载商品
        rv_goods!!.isFocusable = false
        // Scrolling is turned off both ways, so the grid never scrolls on its own and gestures
        // stay with the outer list.
        rv_goods!!.layoutManager = object : GridLayoutManager(mContext, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }

        }

        // For example, a store with 5 goods shows goods 0 to 2, while one with 2 goods shows both;
        // subList is a view over the same list, not a copy.
        if (item.goods.size > 3) {

            rv_goods!!.adapter = AdapterUtli2.getNearStoreGoods(item!!.id, item!!.goods.subList(0, 3))
        } else {
            rv_goods!!.adapter = AdapterUtli2.getNearStoreGoods(item!!.id, item!!.goods)
        }

        // A type of 1 shows the iv_shiTi badge; any other value hides it, which also resets
        // recycled rows.
        if (item!!.type == 1) {
            helper!!.getImageView(R.id.iv_shiTi).visibility = View.VISIBLE
        } else {
            helper!!.getImageView(R.id.iv_shiTi).visibility = View.GONE
        }
        // An is_delivery value of 1 shows the iv_kePeiSong badge, and every other value hides it.
        if (item!!.is_delivery == 1) {
            helper!!.getImageView(R.id.iv_kePeiSong).visibility = View.VISIBLE
        } else {
            helper!!.getImageView(R.id.iv_kePeiSong).visibility = View.GONE
        }


    }

}
