/*
 * Shows a store order's summary and a live final price. The payment amount and order id come from
 * the launching intent, and the city, store and user name come from MainToken. Each edit of the
 * coupon field subtracts the entered discount from the payment amount and redraws the price line.
 */
package com.callemex.dxt.activity.store

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.utli.JavaUtli
import com.callemex.dxt.utli.MainToken

class OrderActivity : BaseActivity() {

    var store_id = ""
    /**
     * 支付金额
     */
    var pay_money = "0"

    var order_id = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order2)
        findViewById<FrameLayout>(R.id.back).setOnClickListener {
            finish()
        }
        pay_money = intent.getStringExtra("pay_money")

        order_id = intent.getStringExtra("order_id")
        findViewById<CTextView>(R.id.top_title).text = "门店订单"
        findViewById<TextView>(R.id.city).text = MainToken.city
        findViewById<TextView>(R.id.store_name).text = MainToken.store_name
        findViewById<TextView>(R.id.user_name).text = MainToken.userName
        findViewById<TextView>(R.id.free).setOnClickListener {

        }
        // The first price line shows the unchanged pay_money inside a coloured font span, and the
        // watcher rebuilds the same markup for each outcome.
        findViewById<TextView>(R.id.money).text = Html.fromHtml("成交价：<font color=\"#FB5E45\" textsize=16>¥${pay_money}</font>")

        findViewById<LinearLayout>(R.id.btn).setOnClickListener {
        }

        findViewById<EditText>(R.id.coupon).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // This runs on each change to the text, so the price follows every keystroke rather
            // than waiting for the field to be confirmed.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val t = s!!.toString()
                // Empty or non-numeric input such as "." or "abc" falls back to the full price
                // without a toast, so a half-typed value is not reported as an error.
                if (t == "" || t.toDoubleOrNull() == null) {
                    findViewById<TextView>(R.id.money).text = Html.fromHtml("成交价：<font color=\"#FB5E45\" textsize=16>¥${pay_money}</font>")
                } else {
                    // The discount must leave a strictly positive remainder. With pay_money "100",
                    // typing "30" shows mathMoney("70.0"). Typing "100" or "120" gives 0 or -20,
                    // so the toast appears and the full price is shown again.
                    if (pay_money.toDouble() - t.toDouble() > 0) {
                        findViewById<TextView>(R.id.money).text =
                            Html.fromHtml("成交价：<font color=\"#FB5E45\" textsize=16>¥${JavaUtli.mathMoney((pay_money.toDouble() - t.toDouble()).toString())}</font>")

                    } else {
                        ToastUtils.toast("输入优惠金额无效")
                        findViewById<TextView>(R.id.money).text =
                            Html.fromHtml("成交价：<font color=\"#FB5E45\" textsize=16>¥${pay_money}</font>")
                    }
                }
            }

        })
    }
}
