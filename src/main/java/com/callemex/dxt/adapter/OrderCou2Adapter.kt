/*
 * Binds one order extract row: a type value of 1 lists gifts parsed from JSON, and any other value
 * shows a deducted price. A gift row is hidden when gift_name is null, and tapping it opens a
 * RunDealDialog with one gift per line. Because holders are recycled, each branch sets visibility
 * and the click listener itself.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rance.chatui.R
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.dialag.RunDealDialog

class OrderCou2Adapter constructor(resId: Int) : BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.ExtractBean, BaseViewHolder>(resId) {


    override fun convert(helper: BaseViewHolder?, item: OrderDetBean.DataBean.OrderBean.ExtractBean?, position: Int) {
        when (item!!.type.value) {
            1 -> {
                if (item!!.gift_name == null) {
                    helper!!.getView<View>(R.id.all).visibility = View.GONE
                } else {
                    helper!!.getView<View>(R.id.all).visibility = View.VISIBLE

                    var str = ""
                    var str1 = ""
                    // gift_name must hold a JSON array of strings, and malformed JSON makes Gson
                    // throw. For ["Cup","Pen"] the row shows "Cup  Pen  " and the dialog shows
                    // "Cup\nPen\n".
                    var ls: ArrayList<String> = Gson().fromJson(item!!.gift_name, object : TypeToken<ArrayList<String>>() {

                    }.type)
                    ls.forEach {
                        str = str + it + "  "
                        str1 = str1 + it + "\n"
                    }

                    helper!!.setText(R.id.name, item!!.type.text + ":")
                            .setText(R.id.money, str)
                            .setOnClickListener(R.id.all, object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    RunDealDialog(mContext, "礼品明细", str1).show()
                                }

                            })
                }

            }
            else -> {
                helper!!.getView<View>(R.id.all).visibility = View.VISIBLE
                // The amount is prefixed with a minus and the yuan sign, so a price of 5 reads "-
                // ¥5". The listener set below overwrites any gift-dialog listener a recycled row
                // still carries.
                helper!!.setText(R.id.name, item.type.text + ":")
                        .setText(R.id.money, "- ¥" + item!!.con.price)
                        .setOnClickListener(R.id.all, object : View.OnClickListener {
                            override fun onClick(v: View?) {

                            }

                        })
            }
        }

    }

}
