/*
 * Opens a one-to-one chat screen with a ChatFragment. The companion openMain overloads write the
 * receiver id, name, an option flag and, in the third overload, a goods detail into intent extras
 * whose keys are POSITION plus a suffix. onCreate reads those extras back, titles the bar with the
 * name and binds the fragment into R.id.content. When option is 1 the fragment also gets chatFacs
 * and the goods. onResume writes is_read 0 to the stored conversation row for the current user and
 * receiver.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.callemex.dxt.R
import com.callemex.dxt.base.IMBaseActivity
import com.callemex.dxt.bean.GoodsDexBean
import com.callemex.dxt.chatui.base.MessageListGao
import com.callemex.dxt.chatui.ui.fragment.ChatFragment
import com.callemex.dxt.utli.MainToken
import kotlinx.android.synthetic.main.activity_chat.*

class ChatActivity : IMBaseActivity() {
    // Handed to the fragment through setListener so the fragment can close this activity.
    var chatListener = object : ChatFragment.OnClickListener {
        override fun finish() {
            this@ChatActivity.finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        // Extra keys: POSITION alone holds the receiver id, suffix 1 the name, 2 the option and 3
        // the goods, matching what openMain writes.
        receiveName = intent.getStringExtra("${POSITION}1")
        // The two-argument openMain writes no option, so the option falls back to 0 and the plain
        // bind is used.
        option = intent.getIntExtra("${POSITION}2", 0);
        receiveId = intent.getStringExtra("$POSITION");
        if(option==1)
        // Only the third openMain overload writes suffix 3, so option 1 sent through the second
        // overload leaves goods null.
        goods = intent.getSerializableExtra("${POSITION}3") as GoodsDexBean.DataBean.DetailBean?
        back.setOnClickListener { finish() }
        top_title.text = receiveName
        val beginTransaction = supportFragmentManager.beginTransaction()
        // After a recreation the restored fragment is reused and bound again, not added a second time.
        chatFragment = supportFragmentManager.findFragmentById(R.id.content) as? ChatFragment
        // Both branches bind and set the listener, because a fragment restored by the framework is
        // a new instance without this activity's data or listener.
        if (chatFragment == null) {
            chatFragment = ChatFragment()
            if(option==1)
            chatFragment!!.bind(receiveId, chatFacs, goods)
            else
                chatFragment!!.bind(receiveId)
            chatFragment!!.setListener(chatListener)
            beginTransaction.add(R.id.content, chatFragment!!)
        } else {
            if(option==1)
            chatFragment!!.bind(receiveId, chatFacs, goods)
            else
                chatFragment!!.bind(receiveId)
            chatFragment!!.setListener(chatListener)
            beginTransaction.show(chatFragment!!)
        }
        beginTransaction.commit()
    }

    companion object {
        val POSITION = "ChatActivity"
        /**
         * Lives in the companion, so a single value is shared by every ChatActivity; it is passed
         * to bind only when option is 1.
         */
        var chatFacs = ""
        fun openMain(context: Context, receiveId: String, receiveName: String) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("$POSITION", receiveId)
            intent.putExtra("$POSITION" + "1", receiveName)
            // Needed so openMain also works when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun openMain(context: Context, receiveId: String, receiveName: String, option: Int) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("$POSITION", receiveId)
            intent.putExtra("$POSITION" + "1", receiveName)
            intent.putExtra("$POSITION" + "2", option)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun openMain(context: Context, receiveId: String, receiveName: String, option: Int, goods: GoodsDexBean.DataBean.DetailBean) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("$POSITION", receiveId)
            intent.putExtra("$POSITION" + "1", receiveName)
            intent.putExtra("$POSITION" + "2", option)
            intent.putExtra("$POSITION" + "3", goods)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    var receiveName = ""
    var chatFragment: ChatFragment? = null
    var receiveId = ""
    var option = 0
    var goods: GoodsDexBean.DataBean.DetailBean?=null
    override fun onResume() {
        super.onResume()
        // A null or empty result leaves storage untouched; otherwise only the first row is
        // updated.
        val query = MessageListGao.query(MainToken.userId, receiveId)

        if (query != null) {
            if (query.size > 0) {
                val dataBean = query[0]
                dataBean.is_read = 0
                MessageListGao.updateShop(dataBean)
            }
        }
    }

}
