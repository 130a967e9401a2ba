/*
 * Hosts a WebView that does one of two things: it loads a URL supplied by the caller under a
 * caller-given title, or it builds a parcel-tracking query URL from a carrier name and a tracking
 * number. The two openMain overloads write extras under POSITION, POSITION+"1" and POSITION+"2",
 * and onCreate reads them back. The option extra defaults to 0, so the title/url overload leads to
 * case 0 and the four-argument overload with option 1 leads to case 1. initWeb configures the
 * WebView settings, then installs a chrome client that shows and dismisses the CPresenter's
 * loading dialog as the page loads, and finally loads the URL. cPresenter must exist before
 * initWeb runs because the progress callback dereferences it.
 */
package com.callemex.dxt.activity.web

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi

class WebActivity: BaseActivity(){
    var cPresenter: CPresenter? = null
    var option = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // The three-argument openMain never sets this extra, so it falls back to 0.
        option = intent.getIntExtra(POSITION + "2",0)
        cPresenter = CPresenter(this)
        findViewById<FrameLayout>(R.id.back).setOnClickListener {
            finish()
        }
        when(option){
            0->{
                // Case 0 reads the URL and title from the same keys the three-argument openMain
                // writes them to.
                val url = intent.getStringExtra(POSITION + "1")
                val title = intent.getStringExtra(POSITION)
                // Only the plain-URL screen forces the tab area to 65dp.
                findViewById<TextView>(R.id.tab_aera).layoutParams.height = StringUtils.dip2px(65.0f,this)
                findViewById<CTextView>(R.id.top_title).text = title
                initWeb(url)
                Logger.e("bbbbbbbbbb" , "sssss== " + url)
            }
            1->{
                // Case 1 reuses the same two keys, but here they hold the carrier code and the
                // tracking number.
                findViewById<CTextView>(R.id.top_title).text = "订单跟踪"

                // Any exception while reading extras or building the URL is only logged, and the
                // activity stays open with its title set.
                try {
                    val expreeName = intent.getStringExtra(POSITION)
                    val expreeNum = intent.getStringExtra(POSITION + "1")
                    // Values are concatenated without URL encoding. For example, number 123 and
                    // carrier ABC give QUERYKD + "&LogisticCode=123&ShipperCode=ABC".
                    initWeb(HttpApi.QUERYKD + "&LogisticCode=" + expreeNum
                            + "&ShipperCode=" + expreeName)

                }catch (e:Exception){
                    Logger.e("ssssssss" , "Exception == " + e)
                }

            }
        }


    }

    fun initWeb(url : String) {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        findViewById<WebView>(R.id.webView).setWebViewClient(WebViewClient())

        // This client only calls super, and it is replaced by the client set later in this method,
        // because a WebView holds a single chrome client.
        findViewById<WebView>(R.id.webView).setWebChromeClient(object : WebChromeClient(){
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        })


        // Mixed-content mode exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<WebView>(R.id.webView).getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }
        // JavaScript and DOM storage are enabled for the loaded pages, while the file-access
        // settings below keep file: URLs from being read.
        findViewById<WebView>(R.id.webView).getSettings().setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.webView).getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH)
        findViewById<WebView>(R.id.webView).getSettings().setDomStorageEnabled(true)
        findViewById<WebView>(R.id.webView).getSettings().setBlockNetworkImage(false)
        findViewById<WebView>(R.id.webView).getSettings().setBlockNetworkLoads(false)
        findViewById<WebView>(R.id.webView).getSettings().setDatabaseEnabled(true)
        findViewById<WebView>(R.id.webView).getSettings().setAppCacheEnabled(true)
        findViewById<WebView>(R.id.webView).getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
        findViewById<WebView>(R.id.webView).getSettings().setAllowFileAccess(false)
        findViewById<WebView>(R.id.webView).getSettings().setAllowFileAccessFromFileURLs(false)
        findViewById<WebView>(R.id.webView).getSettings().setAllowUniversalAccessFromFileURLs(false)
        findViewById<WebView>(R.id.webView).getSettings().setAppCacheEnabled(true)
        findViewById<WebView>(R.id.webView).getSettings().setSaveFormData(false)

        findViewById<WebView>(R.id.webView).getSettings().setSupportZoom(true)
        findViewById<WebView>(R.id.webView).getSettings().setBuiltInZoomControls(true)
        findViewById<WebView>(R.id.webView).getSettings().setDisplayZoomControls(false)

        // The loading dialog tracks progress. Below 70 it is shown if hidden, at 100 it is
        // dismissed, and from 70 to 99 it is left as is. For example, progress 10, 80, 100 gives
        // show, no change, dismiss.
        findViewById<WebView>(R.id.webView).setWebChromeClient(object : WebChromeClient(){
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                Logger.e("fffffff onProgressChanged ==" , " " + newProgress)

                if (newProgress < 70){
                    if (!cPresenter!!.mLoadingDialog.isShowing){
                        cPresenter!!.mLoadingDialog.show()
                    }
                }

                if (newProgress == 100) {
                    cPresenter!!.mLoadingDialog.dismiss()
                }
            }
        })

        // Loading comes last so the settings and clients above apply to the first request.
        findViewById<WebView>(R.id.webView).loadUrl(url)

    }

    companion object {
        /**
         * Base key: the title or carrier goes under it, the URL or tracking number under +"1", and
         * the option under +"2".
         */
        val POSITION = "WebActivity"
        fun openMain(context: Context, title : String, url : String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(POSITION, title)
            intent.putExtra(POSITION + "1", url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Pass option 1 for tracking. With option 0, onCreate would treat expree_name as the title
         * and expree_num as the URL.
         */
        fun openMain(context: Context, expree_name : String, expree_num : String,option :Int) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(POSITION, expree_name)
            intent.putExtra(POSITION + "1", expree_num)
            intent.putExtra(POSITION + "2", option)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


}
