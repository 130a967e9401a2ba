/*
 * Shows an about screen with the app version and two rows, each opening WebViewActivity on an
 * agreement page by passing its address and heading as the "url" and "title" extras.
 */
package com.callemex.dxt.activity.user

import com.callemex.dxt.api.BaseUrl
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.callemex.dxt.R
import com.callemex.dxt.activity.webactivity.WebViewActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.util.MyTextUtils
import com.callemex.dxt.view.clickDelay
import com.callemex.dxt.widget.AppTitleBar

class AboutUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        // The title bar's back control only finishes this activity.
        findViewById<AppTitleBar>(R.id.app_title_bar).back.setOnClickListener {
            finish()
        }
        // The version label is set once, when the screen is created.
        findViewById<TextView>(R.id.tv_version).text = MyTextUtils.getVerName(this)

        // The two agreement rows differ only in the query's type value and the title text.
        findViewById<RelativeLayout>(R.id.rl_user_xieyi).clickDelay {
            goToActivity(
                Intent(this, WebViewActivity::class.java)
                    .putExtra("url", BaseUrl.local("http://h5.shop.example/pages/agreement/agreement?type=1"))
                    .putExtra("title", "用户协议"),
                false
            )
        }
        // This row changes only the type value and title.
        findViewById<RelativeLayout>(R.id.rl_yisi_xieyi).clickDelay {
            goToActivity(
                Intent(this, WebViewActivity::class.java)
                    .putExtra("url", BaseUrl.local("http://h5.shop.example/pages/agreement/agreement?type=3"))
                    .putExtra("title", "隐私协议"),
                false
            )
        }
    }
}
