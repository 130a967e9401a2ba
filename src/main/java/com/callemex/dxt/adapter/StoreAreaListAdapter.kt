/*
 * Lists saved addresses, each row showing the name, phone and a full address joined from province,
 * city, region and detail. Tapping the row hands the item to the AddressListener. Tapping the xiug
 * control opens EtActivity with that item. The row at position 0 is treated as the default: it
 * gets default_id 1 and its markers, and all other rows get 0.
 */
package com.callemex.dxt.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.activity.EtActivity
import com.callemex.dxt.base.AreaListBean

public class StoreAreaListAdapter(
    private val listener: AdapterUtli2.AddressListener,
    layoutId: Int
) : BaseQuickAdapter<AreaListBean.DataBean.ListBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, item: AreaListBean.DataBean.ListBean, position: Int) {
        val region = item.region

        val province = region.province
        val city = region.city
        val region1 = region.region
        val detail = item.detail

        // The parts are joined with no separator; for example, province "A", city "B", region "C"
        // and detail "12" give "ABC12".
        var address = province + city + region1 + detail

        helper.setText(R.id.name, item.name)
            .setText(R.id.tel, item.phone)
            .setText(R.id.area, address)
            .setOnClickListener(R.id.all, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener!!.selAddress(item)
                }
            }).setOnClickListener(R.id.xiug, object : View.OnClickListener {
            override fun onClick(v: View?) {
                EtActivity.openMain(mContext, item)

            }

        })
        // This writes default_id into the bean on each bind, so the data itself changes. If the
        // list is reordered, the default moves to whichever item is then first.
        if (position == 0) {
            item.default_id = 1
            helper.getView<View>(R.id.dui).visibility = View.VISIBLE
            helper.getView<View>(R.id.bm).visibility = View.VISIBLE
            // The mor image switches between the two mipmaps to match the default state set on the
            // same row.
            helper.setImageResource(R.id.mor, R.mipmap.morendizhi2)


        } else {
            item.default_id = 0
            helper.getView<View>(R.id.dui).visibility = View.GONE
            helper.getView<View>(R.id.bm).visibility = View.GONE
            helper.setImageResource(R.id.mor, R.mipmap.morendizhi1)

        }


    }
}
