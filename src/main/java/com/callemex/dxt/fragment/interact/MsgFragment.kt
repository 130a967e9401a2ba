/*
 * Builds a conversation list from the Hyphenate EMClient chat SDK's local conversations. Each
 * entry holds the last message's sender, type, text, time and the conversation's unread count.
 * setData rebuilds the whole list. It runs when the view is created, on every resume and whenever
 * msgListener receives messages. The listener hands each rebuild to handler, so it runs on the
 * thread that created the fragment rather than on the SDK's callback thread. The listener is added
 * in onViewCreated and removed in onDestroyView, so incoming messages trigger rebuilds only while
 * the view exists; its other callbacks only log.
 */
package com.callemex.dxt.fragment.interact

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMMessageBody
import com.hyphenate.chat.EMTextMessageBody
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.chatui.base.MessageList

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 消息记录
 */
@Deprecated("消息记录")
class MsgFragment : Fragment() {
    /**
     * Assigned in onViewCreated before the first setData; setData swaps its whole contents through
     * setNewData each time.
     */
    var adapter: BaseQuickAdapter<MessageList, BaseViewHolder>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_msg, container, false)
    }

    @Subscribe
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recy).layoutManager = LinearLayoutManager(context)
        adapter = AdapterUtli.getMsg()
        view.findViewById<RecyclerView>(R.id.recy).adapter = adapter
        setData()
        // Registered after the initial fill so later incoming messages trigger rebuilds;
        // onDestroyView removes it again.
        EMClient.getInstance().chatManager().addMessageListener(msgListener)
    }

    override fun onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(msgListener)
        EventBus.getDefault().unregister(this)

        super.onDestroyView()
    }

    /**
     * onResume also follows onViewCreated, so on first display the list is built twice; later
     * resumes pick up unread counts changed elsewhere.
     */
    override fun onResume() {
        super.onResume()
        setData()
    }

    /**
     * A Handler built without a Looper binds to the thread constructing the fragment.
     * handleMessage ignores the message's contents and just rebuilds the list, logging any
     * exception instead of letting it propagate.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            Logger.e("EMMessageListener", "Exception000 == ")
            try {
                setData()
            } catch (e: Exception) {
                Logger.e("EMMessageListener", "Exception44 == $e")
            }

        }
    }

    /**
     * 环信消息事件监听
     */
    internal var msgListener: EMMessageListener = object : EMMessageListener {

        // Messages are imported into the local store first, so the rebuild sees them in
        // allConversations and lastMessage.
        override fun onMessageReceived(messages: List<EMMessage>) {
            //收到消息
            EMClient.getInstance().chatManager().importMessages(messages)
            try {
                // The empty Message only serves as a signal to run setData on the handler's
                // thread.
                handler.sendMessage(Message())
            } catch (e: Exception) {
                Logger.e("EMMessageListener", "Exception000 == $e")
            }
        }

        override fun onCmdMessageReceived(messages: List<EMMessage>) {
            //收到透传消息
            for (one in messages) {
                Logger.e("EMMessageListener", "onCmdMessageReceived  " + one.body)
            }
        }

        override fun onMessageRead(messages: List<EMMessage>) {
            //收到已读回执
            for (one in messages) {
                Logger.e("EMMessageListener", "onMessageRead  " + one.body)
            }
        }

        override fun onMessageDelivered(message: List<EMMessage>) {
            //收到已送达回执
            for (one in message) {
                Logger.e("EMMessageListener", "onMessageDelivered  " + one.body)
            }
        }

        override fun onMessageRecalled(messages: List<EMMessage>) {
            //消息被撤回
            for (one in messages) {
                Logger.e("EMMessageListener", "onMessageRecalled  " + one.body)
            }
        }

        override fun onMessageChanged(message: EMMessage, change: Any) {
            //消息状态变动
            Logger.e("EMMessageListener", "onMessageChanged message== " + message.body)

            Logger.e("EMMessageListener", "onMessageChanged change== $change")
        }
    }

    /**
     * 界面显示
     */
    fun setData() {
        //获取实时会话列表
        val mMap = java.util.ArrayList<MessageList>()
        val map2 = EMClient.getInstance().chatManager().allConversations
        // With no conversations it shows an empty list and returns.
        if (map2.size == 0) {
            adapter!!.setNewData(mMap)
            return
        }
        Logger.e("MsgFragment", "dfff== " + map2.size)

        for ((key, value) in map2) {
            Logger.e("MsgFragment", "key== $key")
            Logger.e("MsgFragment", "value== " + Gson().toJson(value))
            // A conversation without a last message is skipped here.
            val message = value.lastMessage ?: continue
            Logger.e("MsgFragment", "value== " + value.lastMessage!!.type)
            val message_list = MessageList()
            // Only text messages fill content, via the cast of the body to EMTextMessageBody.
            // Other types leave content unset, and only cate records their type name.
            when (message.type) {
            //文本消息
                EMMessage.Type.TXT -> {
                    val account: EMMessageBody = message.body
                    val accountBody = account as EMTextMessageBody
                    Logger.e("MsgFragment", "value== " + accountBody.message)
                    message_list.content = accountBody.message
                }
                else -> {}
            }
            message_list.cate = message.type.toString()
            message_list.toname = message.userName
            // toId is the conversation id of the last message.
            message_list.toId = value.lastMessage!!.conversationId()
            //时间
            message_list.time = (message.msgTime / 1000).toString()
            //未读消息数
            message_list.is_read = value.unreadMsgCount

            // time is stored as whole seconds in a string, so a msgTime of 5123 ms becomes "5".
            // is_read holds the unread count, not a flag.
            mMap.add(message_list)
        }

        // 倒序显示会话
        val mList = java.util.ArrayList<MessageList>()
        // Inserting each entry at index 0 reverses the map's iteration order, so A, B, C become C,
        // B, A; the order follows the map, not message times.
        for (bean in mMap) {
            mList.add(0, bean)
        }
        adapter!!.setNewData(mList)
    }
}
