/*
 * Shows the message-center menu, where each of three rows opens its own screen: llTradeAndExpress
 * opens OrderNotificationActivity, llQiDai opens SettingNotificationActivity and llGengDuo opens
 * NewShopOpenActivity. The back icon closes the screen, and every listener is bound through
 * clickDelay.
 */
package com.callemex.dxt.activity.notification_msg

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.view.clickDelay

/**消息中心*/
class MsgCenterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each id looked up below must exist in activity_msg_center; a missing one yields null,
        // and the following clickDelay call then throws.
        setContentView(R.layout.activity_msg_center)

        val back = findViewById<ImageView>(R.id.iv_back)
        back.clickDelay { finish() }
        //交易与物流
        val llTradeAndExpress = findViewById<LinearLayout>(R.id.llTradeAndExpress)
        llTradeAndExpress.clickDelay {
            //订单通知
            val intent = Intent(this@MsgCenterActivity, OrderNotificationActivity::class.java)
            goToActivity(intent, false)
        }
        val llQiDai = findViewById<LinearLayout>(R.id.llQiDai)
        llQiDai.clickDelay {
            //消息通知
            val intent = Intent(this@MsgCenterActivity, SettingNotificationActivity::class.java)
            goToActivity(intent, false)
        }
        //更多
        val llGengDuo = findViewById<LinearLayout>(R.id.llGengDuo)
        llGengDuo.clickDelay {
            //系统通知
            val intent = Intent(this@MsgCenterActivity, NewShopOpenActivity::class.java)
            goToActivity(intent, false)
        }
    }
}
