/*
 * Shows a payment QR code for one order and waits for a push notice that payment has finished.
 * openMain passes the order as a serializable extra, and onCreate reads it back and asks
 * CPresenter for the payment data, whose payUrl is drawn through create2Code. hxListener is placed
 * on the static MyReceiver.listener, and a "QRPay" message sets App.share to 111, opens
 * CommitEActivity and closes this screen. onDestroy removes the listener only while it is still
 * this screen's own.
 */
package com.callemex.dxt.activity.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.jpush.MyReceiver

class PayQRActivity : BaseActivity() {
    var cPresenter: CPresenter? = null

    companion object {
        val POSITION = "PayQRActivity"
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only from an Activity.
         */
        fun openMain(context: Context, order_id: OrderDetBean.DataBean.OrderBean) {
            val mIntent = Intent(
                context,
                PayQRActivity::class.java
            )
            mIntent.putExtra(POSITION, order_id)
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(mIntent)
        }
    }

    var order = OrderDetBean.DataBean.OrderBean()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_qr)
        // This cast needs the extra that openMain puts under POSITION, so the screen has to be
        // launched through openMain.
        order = intent.getSerializableExtra(POSITION) as OrderDetBean.DataBean.OrderBean
        cPresenter = CPresenter(this@PayQRActivity)
        findViewById<CTextView>(R.id.top_title).text = "扫一扫"
        // App.share is a shared flag that other screens read in onResume, as ServerActivity does
        // for 44. It is cleared here and set to 111 once payment is reported.
        App.share = 0
        findViewById<FrameLayout>(R.id.back).setOnClickListener {
            finish()
        }
        // hxListener is a property initializer, so it is already set when onCreate runs, even
        // though it is declared further down.
        MyReceiver.listener = hxListener
        var iv = findViewById<ImageView>(R.id.qr_code)
        // The QR image is made square, two-thirds of App.width on each side.
        iv.layoutParams.width = (App.width / 1.5).toInt()
        iv.layoutParams.height = (App.width / 1.5).toInt()
        cPresenter!!.getPayQRCode(
            order.order_id,
            object : BaseView<Bean> {
                override fun result(bean: Bean) {
                    // Only code 200 fills in the QR image and the price; any other code just shows
                    // the server message.
                    if (bean.code == 200) {
                        findViewById<ImageView>(R.id.qr_code).setImageBitmap(create2Code(bean.data.payUrl))
                        findViewById<TextView>(R.id.money).text = bean.data.pay_price
                    } else {
                        ToastUtils.toast(bean.msg)
                    }
                }

                override fun error() {
                }

            }
        )

    }

    override fun onDestroy() {
        // The identity check keeps a listener that a newer PayQRActivity has already put in place.
        if (MyReceiver.listener === hxListener) {
            MyReceiver.listener = null
        }
        super.onDestroy()
    }

    var hxListener: MyReceiver.HxListener = object : MyReceiver.HxListener {
        override fun upUiData(type: String) {

            // Other notification types are ignored, and only "QRPay" moves on to CommitEActivity.
            if (type == "QRPay") {
                App.share = 111
                CommitEActivity.openMain(this@PayQRActivity, order, 0)
                this@PayQRActivity.finish()
            }
        }

    }
}
