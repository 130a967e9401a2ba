/*
 * Binds store search results into list rows with name, address, distance and phone text, a row tap
 * that asks CPresenter for the store's details, and a non-scrolling three-column grid of the
 * store's images.
 */
package com.callemex.dxt.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.dxt.bean.StoreListBean
import com.callemex.dxt.http.CPresenter

class StoreSearchAdapter(layoutResId: Int) : BaseQuickAdapter<StoreListBean.DataBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: StoreListBean.DataBean?, position: Int) {
        helper!!.setText(com.rance.chatui.R.id.name, item!!.store_name)
                .setText(com.rance.chatui.R.id.address, item.address)
                .setText(com.callemex.dxt.R.id.juli, item.distance)
                .setText(com.rance.chatui.R.id.tel, "电话：${item.getCustomer_number()}")
                .setOnClickListener(R.id.all, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // A fresh CPresenter is built from the adapter's context on every tap,
                        // using the id of the item bound to this row.
                        CPresenter(mContext).getStoreDetail(item.getId())
                    }
                })
        // The grid's layout manager and adapter are both reassigned on every bind, so a recycled
        // row is given this store's image list.
        val grid1 = helper.getView<RecyclerView>(R.id.grid)
        // fixed grid that never scrolls on its own
        grid1.layoutManager = object : GridLayoutManager(mContext, 3) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        grid1.adapter = AdapterUtli.getStoreImg(item.images, 3.3)
    }


}
