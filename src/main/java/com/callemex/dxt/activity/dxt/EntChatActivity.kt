/*
 * Opens a one-to-one chat with the enterprise's service account. The receiver id and the title
 * come from MainToken. A ChatFragment in the content container is bound to that id. Each time the
 * screen resumes, the stored conversation record for the current user and receiver is updated with
 * its read flag set to 0.
 */
package com.callemex.dxt.activity.dxt

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.callemex.dxt.R
import com.callemex.dxt.base.IMBaseActivity
import com.callemex.dxt.bean.GoodsDexBean
import com.callemex.dxt.chatui.base.MessageListGao
import com.callemex.dxt.chatui.ui.fragment.ChatFragment
import com.callemex.dxt.utli.MainToken

/**
 * 店铺聊天
 */
class EntChatActivity:IMBaseActivity(){
    var chatFragment: ChatFragment? = null
    var option=0
    var goods: GoodsDexBean.DataBean.DetailBean? = null
    var receiveName = ""
    var receiveId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        // The receiver id is read once, at creation. It is used both to bind the fragment and, in
        // onResume, to look up the conversation record.
        receiveId= MainToken.ent_chatId
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.top_title).setText("" + MainToken.enterprise_name + "客服")
        val transaction = supportFragmentManager.beginTransaction()
        // A fragment already in the container, such as one restored by the fragment manager after
        // recreation, is rebound and shown rather than added a second time. Otherwise a new one is
        // created and added.
        chatFragment = supportFragmentManager.findFragmentById(com.rance.chatui.R.id.content) as? ChatFragment
        if (chatFragment == null) {
            chatFragment = ChatFragment()
            chatFragment!!.bind(receiveId)
            chatFragment!!.setListener(chatListener)
            transaction.add(com.rance.chatui.R.id.content, chatFragment!!)
        } else {
            chatFragment!!.bind(receiveId)
            chatFragment!!.setListener(chatListener)
            transaction.show(chatFragment!!)
        }
        transaction.commit()
    }

    protected override fun onResume() {
        super.onResume()
        // mark the conversation with this receiver as read
        val list = MessageListGao.query(MainToken.userId, receiveId)
        // Only the first record returned by the query is updated. A null or empty result leaves
        // the store untouched.
        if (list != null && list.size > 0) {
            val messageList = list[0]
            messageList.setIs_read(0)
            MessageListGao.updateShop(messageList)
        }
    }

    /**
     * This is initialized as a property during construction, so it is already set when onCreate
     * passes it to the fragment. The fragment's finish callback closes this activity.
     */
    var chatListener: ChatFragment.OnClickListener = object : ChatFragment.OnClickListener {
        override fun finish() {
            this@EntChatActivity.finish()
        }
    }
}
