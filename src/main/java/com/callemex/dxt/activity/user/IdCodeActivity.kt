/*
 * Shows one of two read-only identity screens, chosen by an int extra. Option 0 shows the
 * real-name card with face image, name and masked ID number. Option 2 shows the Alipay account
 * next to the real name. The companion's openMain stores the option under POSITION, and onCreate
 * reads it back with a default of 0. All displayed values come from MainToken, and for any other
 * option only the back button is wired.
 */
package com.callemex.dxt.activity.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

class IdCodeActivity: BaseActivity(){
    var cPresenter: CPresenter? = null
    var option = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_id_code)
        findViewById<FrameLayout>(R.id.back).setOnClickListener {
            finish()
        }
        cPresenter = CPresenter(this)
        // A missing extra falls back to 0, so the real-name card is the default screen.
        this.option = intent.getIntExtra(POSITION,0)

        when (this.option){
            0->{
                findViewById<CTextView>(R.id.top_title).text = "实名身份"
                findViewById<LinearLayout>(R.id.id_code).visibility = View.VISIBLE
                // The card keeps a fixed aspect ratio from the screen width. For example,
                // App.width 1080 gives a width of 1026 and a height of 1080*0.95*0.5238 ≈ 537.
                findViewById<LinearLayout>(R.id.id_code).layoutParams.width = (App.width * 0.95).toInt()
                findViewById<LinearLayout>(R.id.id_code).layoutParams.height = (App.width*0.95*0.5238).toInt()

                AdapterUtli.setImgB(findViewById<SimpleDraweeView>(R.id.face),MainToken.face)
                findViewById<TextView>(R.id.name).text = MainToken.realName
                // A non-empty value is assumed to hold at least four characters. An 18-character
                // value shows characters 0–3, then twelve asterisks, then characters 14–17, so the
                // true length is hidden.
                if(!MainToken.id_code.equals("")){
                    // Show only the first and last four characters of the ID number
                    findViewById<TextView>(R.id.code).text = MainToken.id_code!!.substring(0,4) + "************" +
                            MainToken.id_code!!.substring(MainToken.id_code!!.length - 4,MainToken.id_code!!.length)

                }

            }
            2->{
                findViewById<CTextView>(R.id.top_title).text = "支付宝账号"
                findViewById<LinearLayout>(R.id.ali_linear).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_name).text = MainToken.realName
                findViewById<TextView>(R.id.ali_name).text = MainToken.ali_account
            }
        }

    }




    companion object {
        /**
         * Intent extra key under which openMain stores the option and onCreate reads it.
         */
        val POSITION = "IdCodeActivity"
        fun openMain(context: Context,option : Int) {
            val intent = Intent(context, IdCodeActivity::class.java)
            intent.putExtra(POSITION,option)
            // NEW_TASK lets callers start this screen from a non-Activity context such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }


    }


}
