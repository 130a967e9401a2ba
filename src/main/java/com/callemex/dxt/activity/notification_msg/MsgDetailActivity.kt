/*
 * Shows one message in full: the XiTongMsgBean.ResultBean that NewShopOpenActivity puts under the
 * "data" extra fills the time, title and content texts, and its image is loaded into a rounded
 * image view.
 */
package com.callemex.dxt.activity.notification_msg

import android.os.Bundle
import android.widget.TextView

import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.XiTongMsgBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.callemex.dxt.widget.AppTitleBar

class MsgDetailActivity : BaseActivity() {

    var bean: XiTongMsgBean.ResultBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_detail)
        val appTitleBar = findViewById<AppTitleBar>(R.id.app_title_bar)
        appTitleBar.back.clickDelay { finish() }

        // The sender must put a non-null bean under the key "data"; otherwise the !! dereferences
        // below throw a NullPointerException.
        bean = intent.getSerializableExtra("data") as XiTongMsgBean.ResultBean?

        val createTime = findViewById<TextView>(R.id.tvMessageTime)
        createTime.text = bean!!.createTime
        val title = findViewById<TextView>(R.id.tvMessageTitle)
        title.text = bean!!.title
        val content = findViewById<TextView>(R.id.tvMessageContent)
        content.text = bean!!.content
        val ivMessagePic = findViewById<RoundedImageView>(R.id.ivMessagePic)
        // image must also be non-null, otherwise this line throws before any image is requested.
        val image = bean!!.image!!
        CommonTools.showGlideRoundedImage(this, image, ivMessagePic)
    }
}
