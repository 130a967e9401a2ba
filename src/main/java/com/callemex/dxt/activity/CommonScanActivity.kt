/*
 * Puts the zxing capture fragment into a frame built in code, and lets the fragment's analyze
 * callback decide the outcome. A decoded code and a failed scan both go through finishWith, so
 * both return RESULT_OK. The opener must read RESULT_TYPE from the extras to tell them apart.
 */
package com.callemex.dxt.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.callemex.dxt.R
import android.support.v7.app.AppCompatActivity
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils

/**
 * The camera scanner: reads one QR code or barcode, shows its text and hands it back to the
 * opener as the result (CodeUtils.RESULT_TYPE and RESULT_STRING), then closes.
 */
class CommonScanActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = FrameLayout(this)
        // The fragment transaction finds its container by id, so the frame built in code needs
        // one; generateViewId gives a value that does not clash with resource ids.
        content.id = View.generateViewId()
        setContentView(content)

        val captureFragment = CaptureFragment()
        // The my_camera layout reaches the fragment through its arguments, which must be set
        // before the fragment is committed.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera)
        captureFragment.setAnalyzeCallback(object : CodeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
                // A null result is shown and returned as an empty string.
                Toast.makeText(this@CommonScanActivity, result ?: "", Toast.LENGTH_SHORT).show()
                finishWith(CodeUtils.RESULT_SUCCESS, result ?: "")
            }

            override fun onAnalyzeFailed() {
                // A failure returns empty text, so only RESULT_TYPE marks it.
                finishWith(CodeUtils.RESULT_FAILED, "")
            }
        })
        supportFragmentManager.beginTransaction().replace(content.id, captureFragment).commit()
    }

    private fun finishWith(type: Int, text: String) {
        val bundle = Bundle()
        bundle.putInt(CodeUtils.RESULT_TYPE, type)
        bundle.putString(CodeUtils.RESULT_STRING, text)
        setResult(Activity.RESULT_OK, Intent().putExtras(bundle))
        finish()
    }
}
