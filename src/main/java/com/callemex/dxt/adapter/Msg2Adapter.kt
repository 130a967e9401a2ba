/*
 * Binds one conversation row per MessageList item: a short text preview, an unread badge and the
 * time. It also asks the presenter for the other user's face through a callback. The callback gets
 * the row's holder and a shared name holder. Tapping the row clears the badge and opens the chat
 * with that user.
 */
package com.callemex.dxt.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.rance.chatui.R
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.activity.ChatActivity
import com.callemex.dxt.chatui.base.MessageList
import com.callemex.dxt.http.CPresenter
import kotlin.jvm.internal.Ref
import com.callemex.dxt.adapter.MsgConvertCallback as UserFaceView

/**
消息
 */
class Msg2Adapter(private val cPresenter: CPresenter, layoutResId: Int) :
    BaseQuickAdapter<MessageList, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: MessageList?, position: Int) {
        // Holds the display name for this row. It is passed to the callback and only read later,
        // in the click handler, so a tap before anything stores a name opens the chat with an
        // empty string.
        val userName = Ref.ObjectRef<String>()
        userName.element = ""
        // The row is tagged with its item, so a lookup that answers after the holder was bound
        // again leaves the new row alone.
        helper!!.itemView.tag = item
        cPresenter.userFace(item!!.toid, UserFaceView(helper, userName, item))
        Logger.e("getMsg", "data == " + Gson().toJson(item))
        var content = ""
        // Text containing "[" is shown as an emoji placeholder rather than raw markup. Any
        // category other than TXT, IMAGE or VOICE leaves the preview empty.
        when (item.cate) {
            "TXT" -> {
                if (item.content.indexOf("[") != -1) {
                    content = "[表情]"
                } else {
                    content = item.content
                }
            }
            "IMAGE" -> {
                content = "[图片]"
            }
            "VOICE" -> {
                content = "[语音]"
            }
        }
        // is_read is used as a count here: 0 hides the badge, any other value shows it.
        if (item.is_read == 0) {
            helper!!.getView<View>(R.id.msg_num).visibility = View.GONE
        } else {
            helper!!.getView<View>(R.id.msg_num).visibility = View.VISIBLE
        }

        val i2 = item.is_read.toString()
        // Counts above 99 are capped for display, so 150 shows "99+" and 7 shows "7".
        val i = if (item.is_read > 99) {
            "99+"
        } else {
            i2
        }
        helper.setText(R.id.content, content)
            .setText(R.id.msg_num, i)
            .setText(com.baoyz.widget.R.id.time, AdapterUtli.timeMsg(item.time))
            .setOnClickListener(R.id.all) {
                // Zeroing the count on the item, not only on the view, keeps the badge hidden when
                // this row is bound again.
                item.is_read = 0
                helper.getView<View>(R.id.msg_num).visibility = View.GONE
                ChatActivity.openMain(mContext, item.toid, userName.element)
            }
    }
}
