/*
 * Binds chat conversation rows: a preview text chosen by message type, the partner's name, face
 * and time, and an unread badge driven by is_read. Tapping a row clears that count, redraws the
 * list and opens ChatActivity for the partner.
 */
package com.callemex.dxt.adapter

import android.view.View
import android.widget.ImageView
import com.baoyz.widget.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.ccyui.utli.DateUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.activity.ChatActivity
import com.callemex.dxt.chatui.base.MessageList

class MsgAdapter(layoutResId: Int) : BaseQuickAdapter<MessageList, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: MessageList?, position: Int) {
        Logger.e("getMsg","data == "+Gson().toJson(item))

        // TXT content containing "[" is shown as the emoji label instead of its text, IMAGE and
        // VOICE get fixed labels, and unknown types show nothing.
        var s:String=when(item!!.cate){
            "TXT"->{
                if(item.content.indexOf("[")!=-1){
                    "[表情]"
                }else {
                    item.content
                }
            }
            "IMAGE"->{
                "[图片]"
            }
            "VOICE"->{
                "[语音]"
            }
            else->{
                ""
            }
        }
        // is_read acts as the unread count: 0 hides the badge, and any other value is shown as its
        // number.
        if (item!!.is_read==0){

            helper!!.getView<View>(R.id.msg_num).visibility = View.GONE
        }else{

            helper!!.getView<View>(R.id.msg_num).visibility = View.VISIBLE
        }
        helper!!.setText(R.id.title, item!!.toname)
            .setText(R.id.content, s)
            .setText(R.id.msg_num, item.is_read.toString())
            .setText(R.id.time, DateUtils.timeMsg(item.time))

            .setOnClickListener(com.rance.chatui.R.id.all, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Zeroing the count before notifyDataSetChanged makes the rebind hide the
                    // badge.
                    item!!.is_read=0
                    notifyDataSetChanged()
                    ChatActivity.openMain(mContext, item!!.toid, item!!.toname)


                }
            })
        AdapterUtli.setImgFace(helper!!.getView(com.rance.chatui.R.id.face)as ImageView,item.toface)

    }
}
