/*
 * Lists customer service entries by name. Tapping one calls ChatActivity.openMain with the adapter
 * context, the fixed string "37" and the entry's name.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rance.chatui.R
import com.callemex.dxt.activity.ChatActivity
import com.callemex.dxt.bean.MyBean

class KeFuAdapter(i: Int) : BaseQuickAdapter<MyBean.DataBean.Customerservice, BaseViewHolder>(i)  {
    override fun convert(helper: BaseViewHolder, item: MyBean.DataBean.Customerservice, position: Int) {
        helper
            .setText(R.id.txt, item.name)
            .setOnClickListener(R.id.all,object : View.OnClickListener{
                override fun onClick(v: View?) {

                    // The mContext!! assertion throws if the adapter has no context when the row
                    // is tapped.
                    ChatActivity.openMain(this@KeFuAdapter.mContext!!,"37",item.name)

                }

            })
    }

}
