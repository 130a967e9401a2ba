/*
 * Shows one error text passed in the intent, and replaces it in place when the screen is launched
 * again.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity

class ErrorActivity : BaseActivity() {
    companion object {
        const val POSTION = "postion"
        fun openMain(context: Context,postion:String) {
            var intent = Intent(context, ErrorActivity::class.java)
            intent.putExtra(POSTION,postion)
            // REORDER_TO_FRONT brings an existing instance forward, so the new text then arrives
            // through onNewIntent rather than onCreate.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error)
        var tvErrorNumber=findViewById<TextView>(R.id.tvErrorNumber)
        tvErrorNumber.text=intent.getStringExtra(POSTION)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Reads the new intent's extra; getIntent() would still hold the first one.
        findViewById<TextView>(R.id.tvErrorNumber).text=intent.getStringExtra(POSTION)
    }
}
