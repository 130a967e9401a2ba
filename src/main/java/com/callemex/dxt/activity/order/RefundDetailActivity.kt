/*
 * Shows one refund taken from the launching Intent, and lets the user cancel it while its status
 * value is 0. openMain serializes the DataBean into the extra keyed by POSITION. onCreate reads it
 * back and fills the views through updataUI, so the activity must be started with that extra. The
 * cancel button posts the refund id and token to CANCEL_REFUND under the presenter's loading
 * dialog. The screen closes when the server answers code 200.
 */
package com.callemex.dxt.activity.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.RefundDetBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi
import com.callemex.dxt.utli.MainToken
import java.io.Serializable

class RefundDetailActivity : BaseActivity() {
    companion object {

        /**
         * Intent extra key: openMain writes the refund under it and onCreate reads it back.
         */
        val POSITION = "RefundDetailActivity"


        fun openMain(
            context: Context,
            order: RefundDetBean.DataBean
        ) {
            val linkedIntent = Intent(context, RefundDetailActivity::class.java)
            linkedIntent.putExtra(POSITION, order as Serializable)
            // Starting an activity from a context that is not an Activity requires a new task, or
            // startActivity throws.
            linkedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(linkedIntent)
        }
    }

    var cPresenter: CPresenter? = null
    var bean: RefundDetBean.DataBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund_detail)

        findViewById<FrameLayout>(R.id.back).setOnClickListener{
            finish()
        }
        // Must exist before any cancel request, because cancleRefund shows and dismisses this
        // presenter's loading dialog.
        cPresenter = CPresenter(this)

        // The extra must be present; the next line asserts the result is non-null before reading
        // its detail.
        bean=intent.getSerializableExtra(POSITION) as RefundDetBean.DataBean?

        updataUI(bean!!.detail)

    }

    private fun updataUI(detail: RefundDetBean.DataBean.DetailBean) {
        //订单状态
        findViewById<TextView>(R.id.tvOrderState).text=detail.state_text

        //商品信息
        AdapterUtli.setImgB(findViewById<SimpleDraweeView>(R.id.ivGoodsPic),detail.order_goods.sku.image.file_path)
        findViewById<CTextView>(R.id.tvGoodsName).text=detail.order_goods.goods_name
        findViewById<CTextView>(R.id.tvGoodsShuoMing).text=detail.order_goods.goods_attr
        findViewById<CTextView>(R.id.tvGoodsNum).text="x"+detail.order_goods.total_num
        findViewById<CTextView>(R.id.tvGoodsPrice).text="¥"+detail.order_goods.total_pay_price

        //退款
        findViewById<TextView>(R.id.tvTuiMoney).text="¥"+detail.refund_money
        findViewById<TextView>(R.id.tvTuiType).text=detail.type.text

        //退款原因
        findViewById<TextView>(R.id.tvTuiYuanYin).text=detail.apply_desc

        // Only status value 0 shows the cancel button and attaches its click handler; every other
        // value hides it, so nothing can be sent.
        when(detail.status.value){
            0->{
                findViewById<TextView>(R.id.tvCommit).visibility= View.VISIBLE
                //点击事件
                findViewById<TextView>(R.id.tvCommit).setOnClickListener {
                    val parame = HashMap<String, String>()
                    parame["order_refund_id"]=detail.order_refund_id
                    // A token must be stored by the time the button is clicked, since it is
                    // asserted non-null here.
                    parame["token"]=MainToken.getToken()!!
                    cancleRefund(parame)
                }
            }
            else->{
                findViewById<TextView>(R.id.tvCommit).visibility= View.GONE
            }
        }

    }


    fun cancleRefund(parame: java.util.HashMap<String, String>) {
        cPresenter!!.mLoadingDialog.show()
        // The dialog shown just above is dismissed in both callbacks, so it is closed after
        // success and after failure alike.
        HttpClient.getInstance().post(HttpApi.CANCEL_REFUND, parame ,object : JsonHttpResponse() {


            override fun onSuccess(response: String?) {
                cPresenter!!.mLoadingDialog.dismiss()
                Logger.e("HttpClient", "applyRefund  onSuccess== $response")
                // The server's message is toasted whatever the code; only 200 finishes the
                // activity, so any other answer leaves it open for another try.
                val bean = Gson().fromJson(response, CBean::class.java)
                ToastUtils.toast(bean.msg)
                if (bean.code==200){
                    finish()
                }

            }

            override fun onFailure(throwable: String?) {
                cPresenter!!.mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "applyRefund  onFailure$throwable")
            }
        })
    }


}
