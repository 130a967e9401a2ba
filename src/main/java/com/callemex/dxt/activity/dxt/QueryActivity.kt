/*
 * Lets the user enter a device serial number, look up its warranty details through CPresenter, and
 * open the returned page in WebActivity. The screen mode comes from the POSITION extra set by
 * openMain. onCreate maps that mode to a title and to the type string sent with the query, and
 * wires the button to commit. commit validates the input, sends the request and handles the
 * result.
 */
package com.callemex.dxt.activity.dxt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.activity.web.WebActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.http.CPresenter

class QueryActivity:BaseActivity(){
    var cPresenter: CPresenter? = null
    companion object{
        val POSITION="QueryActivity"
        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context, such
         * as an application context.
         */
        fun openMain(context: Context, position:Int) {
            val intent = Intent(context, QueryActivity::class.java)
            intent.putExtra(POSITION, position)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
    var option=0
    /**
     * Query type sent with the request. It defaults to "1" and is only changed by the option
     * branches in onCreate.
     */
    var type=1.toString()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query)
        option = intent.getIntExtra(POSITION, 0)
        cPresenter = CPresenter(this)
        findViewById<FrameLayout>(R.id.back).setOnClickListener { finish() }
        // Mode 0 queries with type "1" and mode 1 with type "2". Any other value keeps the default
        // type and the layout's own title, and sets no click handler on the button, so commit is
        // never called.
        if (option == 0) {
            type = 1.toString()
            val title:CTextView=findViewById(R.id.top_title)
            title.setText("电子保修卡查询")
            val btn:TextView=findViewById(R.id.btn)
            btn.setOnClickListener{
                commit()
            }
        } else if (option == 1) {
            type = 2.toString()
            val title:CTextView=findViewById(R.id.top_title)
            title.setText("保修查询")
            val btn:TextView=findViewById(R.id.btn)
            btn.setOnClickListener{
                commit()
            }
        }
    }

    fun commit() {
        val edit:EditText=findViewById(R.id.edit)
        val number = edit.getText().toString()
        // Only an exactly empty field is rejected; whitespace-only input is sent as entered.
        if (number == "") {
            ToastUtils.toast("请输入设备串号")
            return
        }
        cPresenter!!.getQueryInfo(number, type, object : BaseView<Bean> {
            override fun result(bean: Bean) {
                // The server message is shown whatever the code, but the web page opens only when
                // code is 200.
                ToastUtils.toast(bean.msg)
                if (bean.code == 200) {
                    val name: String = bean.data.name
                    val url: String = bean.data.url
                    WebActivity.openMain(this@QueryActivity, name, url)
                }
            }

            // Request failures are ignored here, so this screen gives the user no feedback for
            // them.
            override fun error() {}
        })
    }
}
