/*
 * Shows the welcome layout for half a second on a background thread. It then opens ShowActivity
 * when Constans.isFirst is "false", or MainActivity otherwise, and finishes itself.
 */
package com.callemex.dxt

import android.content.Intent
import android.os.Bundle
import com.callemex.dxt.base.BaseActivity

class WelcomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        Thread(Runnable {
            Thread.sleep(500)
            if (Constans.isFirst!! == "false") {
                startActivity(Intent(this, ShowActivity::class.java))
            } else {
                startActivity(Intent(this, MainActivity::class.java))
            }
            finish()
        }).start()
    }
}
