/*
 * Shows the login choices: the phone and register areas each open their own screen, the WeChat
 * area starts a login through the WXShare singleton, and the back arrow finishes this activity.
 * The hardware back key calls exit() instead. A CPresenter built with this activity is stored in
 * onCreate before any listener is attached.
 */
package com.callemex.dxt.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.share.WXShare

class LoginActivity : BaseActivity() {
    /**
     * Null until onCreate assigns it through setCPresenter, so anything reading it earlier sees
     * null.
     */
    private var cPresenter: CPresenter? = null
    fun setCPresenter(presenter: CPresenter?) {
        cPresenter = presenter
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setCPresenter(CPresenter(this))

        // The phone and register buttons start their activities with no extras and do not finish
        // this one, so it stays on the back stack beneath them.
        findViewById<LinearLayout>(R.id.phone).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@LoginActivity,PhoneActivity::class.java))
            }
        })
        findViewById<LinearLayout>(R.id.register).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@LoginActivity,RegisterActivity::class.java))
            }
        })
        findViewById<ImageView>(R.id.back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Nothing in this listener waits for or reads the login outcome; it only hands off to
        // WXShare.
        findViewById<LinearLayout>(R.id.wechat).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                WXShare.getInstance(this@LoginActivity).loginWX()
            }
        })
    }

    /**
     * Returns true for the back key only; other keys reach the default handling. Back runs exit()
     * instead of finish(), unlike the on-screen back arrow.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit() //关闭程序
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
