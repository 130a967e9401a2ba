/*
 * Receives a user-profile lookup for one message row and fills that row's title and face, also
 * storing the chosen name in the shared userName reference for the caller.
 */
package com.callemex.dxt.adapter

import com.baoyz.widget.R
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.chatui.base.MessageList
import kotlin.jvm.internal.Ref

class MsgConvertCallback(
    private val helper: BaseViewHolder?,
    private val userName: Ref.ObjectRef<String>,
    private val item: MessageList?
) : BaseView<Bean> {
    /**
     * Failures are ignored, leaving the row as it was.
     */
    override   fun error() {
    }

    override   fun result(bean: Bean) {
        // A holder bound to another item since the lookup was sent is left unchanged.
        if (helper!!.itemView.tag !== item) return
        // On code 200 the profile nickname and avatar are used, and an empty avatarUrl gives the
        // default head icon; any other code falls back to the message's toname with the default
        // icon.
        if (bean.code==200){
            helper!!.setText(R.id.title, bean.data.nickName)
            userName.element = bean.data.nickName
            if (!bean.data.avatarUrl.equals("")){
                AdapterUtli.setImgB(helper!!.getView(com.rance.chatui.R.id.face) as SimpleDraweeView,bean.data. avatarUrl)

            }else{
                helper!!.setImageResource(com.rance.chatui.R.id.face, com.callemex.dxt.R.mipmap.head_icon)
            }
        }else {
            helper!!.setImageResource(com.rance.chatui.R.id.face, com.callemex.dxt.R.mipmap.head_icon)
            helper!!.setText(R.id.title, item!!.toname)
            userName.element = item!!.toname
        }
    }
}
