/*
 * Scans a code with an embedded capture fragment and acts on the decoded text. Text that is not
 * JSON is shown as a toast and the screen closes at once. JSON is parsed into SaoMaResultBean;
 * when source is 1 and shopId is a whole number, the shop details screen opens, and this screen
 * closes one second after the JSON is handled. A failed scan returns failure extras to the caller
 * and closes.
 */
package com.callemex.dxt.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.callemex.dxt.R
import com.callemex.dxt.activity.shop.ShopDetailsActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.SaoMaResultBean
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.widget.AppTitleBar
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils

class SaoMaActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sao_ma)

        val tbTitleBar = findViewById<AppTitleBar>(R.id.app_title_bar)
        tbTitleBar.getBack().setOnClickListener {
            finish()
        }
        val captureFragment = CaptureFragment()
        // Makes the capture fragment use the my_camera layout.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera)
        // The callback is attached before the fragment is committed.
        captureFragment.setAnalyzeCallback(analyzeCallback)
        supportFragmentManager.beginTransaction().replace(R.id.fl_my_container, captureFragment).commit()
    }

    /**
     * A property initializer, so it exists as soon as the activity is constructed, before onCreate
     * hands it to the fragment.
     */
    val analyzeCallback: CodeUtils.AnalyzeCallback = object : CodeUtils.AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            LogUtils.d("Http",result)
            if (!JsonUtils.isJsonStr(result)){
                ToastUtils.showShort(result)
                finish()
            }else {
                val mSaoMaResultBean:SaoMaResultBean = JsonUtils.parse(result,SaoMaResultBean::class.java)
                // Any other source opens nothing, and the screen still closes after the delay
                // below.
                if (mSaoMaResultBean.source==1){
                    // The early return also skips the delayed finish, since finish has already
                    // been called.
                    if (mSaoMaResultBean.shopId=="" || mSaoMaResultBean.shopId==null){//商家不存在
                        ToastUtils.showShort(result)
                        finish()
                        return
                    }
                    val type = mSaoMaResultBean.type
                    // A shopId that is not a whole number is treated like a missing shop.
                    val shopId = mSaoMaResultBean.shopId?.toIntOrNull()
                    if (shopId == null) {
                        ToastUtils.showShort(result)
                        finish()
                        return
                    }
                    // Example: shopId "42" opens shop 42 with the scanned type.
                    ShopDetailsActivity.openMain(this@SaoMaActivity,type, shopId)
                }
                // Reached for every JSON result that got past the checks, whether or not a shop
                // screen was opened.
                Handler().postDelayed({
                    finish()
                },1000)
            }
        }

        override fun onAnalyzeFailed() {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED)
            bundle.putString(CodeUtils.RESULT_STRING, "")
            resultIntent.putExtras(bundle)
            // The result code is RESULT_OK even on failure, so a caller has to read the
            // RESULT_TYPE extra to tell a failed scan apart.
            this@SaoMaActivity.setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }
}
