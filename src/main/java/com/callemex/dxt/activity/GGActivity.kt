/*
 * Shows a splash image from the first entry of the CateBean JSON in MainToken.shantu, with a
 * seconds label that starts at 3, then opens MainActivity. The timer's onFinish, the btn2 skip
 * button and the two fallback paths (empty shantu, empty data) all leave through finish(). That
 * finish() can start MainActivity again when App.share is 2. countDown is shared by onCreate, the
 * skip click and onDestroy.
 */
package com.callemex.dxt.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.callemex.ccyui.utli.CountDown
import com.callemex.dxt.App
import com.callemex.dxt.MainActivity
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.utli.MainToken
import com.squareup.picasso.Picasso

class GGActivity : BaseActivity() {
    var countDown: CountDown? = null
    var bean:CateBean.DataBean ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gg)
        // Without JSON there is nothing to show, and the else branch is what keeps the rest of
        // onCreate from running after finish().
        if (MainToken.shantu=="") {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }else{
            val bean = Gson().fromJson(MainToken.shantu, CateBean::class.java)
            // Only the first entry is shown; an empty data list goes straight to MainActivity.
            if (bean.data.isEmpty()) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
                return
            }
            // The local bean shadows this field, and the field keeps only the first entry.
            this.bean=bean.data.get(0)
            Picasso.get().load(this.bean!!.thumb).into(findViewById<ImageView>(R.id.iv_btn))
            val tvtime = findViewById<TextView>(R.id.tvtime)
            tvtime.setText("3s")
            countDown = CountDown(3, 1, object : CountDown.CountDownCallback {
                override fun ongoingCallback(time: Long) {
                    findViewById<TextView>(R.id.tvtime).setText("${time}s")
                }

                override fun onFinish() {
                    startActivity(Intent(this@GGActivity, MainActivity::class.java))
                    finish()
                }

            })
            countDown!!.start()
            findViewById<TextView>(R.id.btn2).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Cancelled first so the timer's onFinish cannot start MainActivity a second
                    // time.
                    countDown!!.cancel()
                    startActivity(Intent(this@GGActivity, MainActivity::class.java))
                    finish()
                }
            })
        }
    }

    override fun onDestroy() {
        // countDown is still null when onCreate took either early exit, hence the safe call.
        countDown?.cancel()
        super.onDestroy()
    }

    override fun finish() {
        // Each finish() in this class passes through here, so a share value of 2 adds one more
        // MainActivity start and then resets the flag to 0.
        if (App.share==2) {
            startActivity(Intent(this@GGActivity, MainActivity::class.java))
            App.share=0
        }
        super.finish()
    }
}
