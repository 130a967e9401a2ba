/*
 * Shows score history entries in a vlayout linear section. Each row holds the memo, the formatted
 * creation time, and the score with a sign and colour. It also shows an icon picked from the
 * memo's text.
 */
package com.callemex.dxt.adapter

import android.graphics.Color

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.utli.DateUtils
import com.callemex.dxt.bean.IntOrderBean.DataBean

class IntDetailAdapter(id: Int) : BaseQuick2Adapter<DataBean>(id) {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun convert(helper: BaseViewHolder?, item: DataBean?, position: Int) {
        helper!!.setText(R.id.name,item!!.memo)
                .setText(com.baoyz.widget.R.id.time,DateUtils.time(item.createtime))
        val num = helper.getTextView(R.id.num)

        // The sign comes from comparing after with before, not from score. For example, before 100
        // and after 120 shows blue "+" and the score. Equal values go to the red "-" branch.
        if(item.after>item.before){
            num.setTextColor(Color.parseColor("#3D7CFB"))
            num.text = "+"+item.score
        }else{
            num.setTextColor(Color.parseColor("#FD5F5F"))
            num.text = "-"+item.score
        }
        // Any memo that contains "商品" anywhere gets the goods icon. Every other memo, including an
        // empty one, gets the order icon.
        if(item.memo.indexOf("商品")!=-1){
            helper.setImageResource(R.id.type,com.callemex.dxt.R.mipmap.int_goods)
        }else{
            helper.setImageResource(R.id.type,com.callemex.dxt.R.mipmap.int_order)
        }
    }
}
