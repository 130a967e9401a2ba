/*
 * Binds each address entry to a list row, showing name, phone and one line that joins province,
 * city, region and detail. A tap on the row hands the entry to the listener, and the edit control
 * opens EtActivity with it. The default toggle is handled by an AreaListDefaultListener built from
 * this adapter, the position and the entry. Delete goes through cPresenter with an
 * AreaListDeleteCallback built on this adapter. Which row is shown as default depends only on its
 * position.
 */
package com.callemex.dxt.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.activity.EtActivity
import com.callemex.dxt.base.AreaListBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi

class AreaListAdapter(
    val listener: AdapterUtli2.AddressListener,
    val cPresenter: CPresenter?,
    val option: Int,
    res: Int
) :
    BaseQuickAdapter<AreaListBean.DataBean.ListBean, BaseViewHolder>(
        res
    ) {


    override fun convert(helper: BaseViewHolder, item: AreaListBean.DataBean.ListBean, position: Int) {
        val region=item.region
        // The parts are joined with no separators: province A, city B, region C and detail D give
        // the text ABCD.
        val area= "${region.province}${region.city}${region.region}${item.detail}"


        helper
            .setText(R.id.name, item.name)
            .setText(R.id.tel, item.phone)
            .setText(R.id.area, area)
            .setOnClickListener(R.id.all) {
                listener.selAddress(item)
            }
            .setOnClickListener(R.id.xiug) {
                EtActivity.openMain(mContext, item)
            }
            .setOnClickListener(R.id.dui,
                AreaListDefaultListener(this,position,item)
            )
            .setOnClickListener(R.id.del,object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The entry's address_id is sent to the ADDRESS_DELETE endpoint, and the
                    // callback receives this adapter.
                    cPresenter!!.getDelAddress(HttpApi.ADDRESS_DELETE,item.address_id,AreaListDeleteCallback(this@AreaListAdapter))
                }
            })

        // The first position always shows as the default address, whatever default_id held before.
        // default_id is overwritten on every bind, so entries follow the row order.
        if (position == 0) {
            item.default_id=1
            //设为默认地址
            helper.getView<View>(R.id.dui).isSelected=true
            helper.setText(R.id.mor_txt,"默认地址")
                .setTextColor(R.id.mor_txt, Color.parseColor("#303030"))
            helper.getView<View>(R.id.bm).visibility= View.VISIBLE
            helper.setImageResource(R.id.mor,R.mipmap.morendizhi2)
        } else {
            item.default_id=0
            //设为默认地址
            helper.getView<View>(R.id.dui).isSelected=false
            helper.setText(R.id.mor_txt,"设置默认地址")
                .setTextColor(R.id.mor_txt, Color.parseColor("#AFAFAF"))
            helper.getView<View>(R.id.bm).visibility = View.GONE
            helper.setImageResource(R.id.mor,R.mipmap.morendizhi1)
        }
    }
}
