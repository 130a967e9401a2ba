/*
 * Receives the payment result that the WeChat SDK delivers to this activity and turns it into app
 * actions. onCreate builds the IWXAPI and hands it the launching intent, while onNewIntent passes
 * later intents to that same instance, so it relies on onCreate having run first. The SDK then
 * calls back onResp, which reacts only to pay responses.
 */
package com.callemex.dxt.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.EndActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.utli.Constants
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    /**
     * Later deliveries reuse the api built in onCreate, and setIntent keeps getIntent in step with
     * the newest intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transparent placeholder content while the WeChat result is handled
        val view = TextView(this)
        view.setBackgroundResource(R.color.transparent)
        setContentView(view)
        api = WXAPIFactory.createWXAPI(this, Constants.WX_ID)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        Log.d(TAG, "onPayFinish, errCode = $req")
    }

    override fun onResp(resp: BaseResp) {
        Logger.e("WXPayEntryActivity", "resp.errCode=" + resp.errCode)
        Logger.e("WXPayEntryActivity", "resp.errStr=" + resp.errStr)
        // Responses of other types, and pay error codes other than the three below, leave this
        // activity open and show nothing.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                // Success records 88 through App.setShare and opens EndActivity with 1 and true
                // before this screen closes.
                BaseResp.ErrCode.ERR_OK -> {
                    App.setShare(88)
                    ToastUtils.toast("支付成功")
                    EndActivity.openMain(this, 1, true)
                    finish()
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    ToastUtils.toast("支付取消")
                    finish()
                }
                BaseResp.ErrCode.ERR_COMM -> {
                    App.setShare(87)
                    ToastUtils.toast("支付错误")
                    finish()
                }
            }
        }
    }

    companion object {
        private var TAG = "SSSSSSSSSSSSSSSSSSs"
    }
}
