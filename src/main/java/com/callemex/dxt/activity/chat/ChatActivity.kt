/*
 * Opens a chat screen by requiring a serializable ChatInfo under "chatInfo" in the launching
 * intent's extras. If the bundle or the ChatInfo is missing, it shows a toast and finishes.
 */
package com.callemex.dxt.activity.chat

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

class ChatActivity : BaseActivity() {
    private var mChatFragment: ChatFragment? = null
    private var mChatInfo: ChatInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        val intent = intent
        val bundle = intent.extras
        if (bundle == null) {
            ToastUtils.showShort("跳转聊天失败")
            finish()
            return
        }
        mChatInfo = bundle.getSerializable("chatInfo") as? ChatInfo
        if (mChatInfo == null) {
            ToastUtils.showShort("获取聊天信息失败")
            finish()
            return
        }
        mChatFragment = ChatFragment()
        // The whole bundle is passed on, so the fragment re-reads chatInfo and the goods extras
        // under the caller's own keys.
        mChatFragment!!.arguments = bundle
        fragmentManager.beginTransaction().replace(R.id.empty_view, mChatFragment!!).commit()
    }


}
