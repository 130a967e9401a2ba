/*
 * Binds one order extract row with fixed name and amount colours and a bold amount, then branches
 * on the type value. A value of 1 lists gifts parsed from JSON, and any other value shows a
 * deducted price. A gift row is hidden when gift_name is null, and tapping it opens a
 * RunDealDialog listing one gift per line. Each branch sets visibility and the click listener
 * itself, since a recycled holder keeps whatever the previous item left.
 */
package com.callemex.dxt.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rance.chatui.R
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.dialag.RunDealDialog

class OrderCouAdapter constructor(resId: Int) : BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.ExtractBean, BaseViewHolder>(resId) {


    override fun convert(helper: BaseViewHolder?, item: OrderDetBean.DataBean.OrderBean.ExtractBean?, position: Int) {
        // The colours and typeface are applied before the type branch, so they hold on every row
        // whichever branch runs.
        helper!!.setTextColor(R.id.name, Color.parseColor("#565656"))
                .setTextColor(R.id.money, Color.parseColor("#111111"))
                .setTypeface(R.id.money, Typeface.DEFAULT_BOLD)

        when (item!!.type.value) {
            1 -> {
                if (item!!.gift_name == null) {
                    helper!!.getView<View>(R.id.all).visibility = View.GONE
                } else {
                    helper!!.getView<View>(R.id.all).visibility = View.VISIBLE
                    var str = ""
                    var str1 = ""
                    // gift_name must be a JSON string array, and Gson throws on anything
                    // malformed. For ["Cup","Pen"] the row reads "Cup  Pen  " and the dialog reads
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
                // This is reset because the holder may come from a gift row that was hidden. The
                // listener below replaces that row's dialog listener.
                helper!!.getView<View>(R.id.all).visibility = View.VISIBLE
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
