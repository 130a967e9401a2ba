/*
 * Binds saved goods records, grouped by time, into list rows. Each row shows its name, group time,
 * selling point, price and image. Tapping the row loads the goods details. The delete button
 * removes the record through GoodsZuGao and then removes the row from this adapter.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.baoyz.widget.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.chatui.base.GoodsZu
import com.callemex.dxt.chatui.base.GoodsZuGao
import com.callemex.dxt.http.CPresenter

class GoodsZuAdapter(layoutResId: Int):BaseQuickAdapter<GoodsZu,BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: GoodsZu?, position: Int) {

        // The separator line is shown only where the group time changes.
        if (position == 0){

            helper!!.getView<View>(R.id.line1).visibility = View.VISIBLE

        }else{

            // The previous row's time is read straight from mData, so the separator depends on the
            // list already being in group order.
            val data = mData[position - 1].time

            // Both times go through AdapterUtli.zuTime, so two records map to the same group only
            // if their formatted times are equal.
            if (AdapterUtli.zuTime(item!!.time) == AdapterUtli.zuTime(data)){

                helper!!.getView<View>(R.id.line1).visibility = View.GONE

            }else{

                helper!!.getView<View>(R.id.line1).visibility = View.VISIBLE

            }

        }

        Logger.e("HttpClient","zuTime(item!!.time) == "+AdapterUtli.zuTime(item!!.time))

        helper.setText(R.id.title,item.goods_name)
            .setText(R.id.time,AdapterUtli.zuTime(item.time))
            .setText(com.rance.chatui.R.id.txt,item.selling_point)
            .setText(com.rance.chatui.R.id.price,"¥"+item.goods_price)
            .setOnClickListener(com.rance.chatui.R.id.all,object :View.OnClickListener{

                override fun onClick(p0: View?) {

                    // A new CPresenter is built on each tap with the adapter's context, and it is
                    // given both goods_id and store_id.
                    CPresenter(mContext).getGoodsDet2(item!!.goods_id,item.store_id)

                }

            })
            .setOnClickListener(com.callemex.dxt.R.id.del,object :View.OnClickListener{

                override fun onClick(p0: View?) {

                    // The record is deleted in GoodsZuGao before the row is removed. The position
                    // removed is the one captured when this row was bound.
                    GoodsZuGao.delete(item!!)
                    remove(position)
                    notifyDataSetChanged()

                }

            })

        AdapterUtli.setImgB(helper.getView(com.rance.chatui.R.id.face),item.goods_image)

    }

}
