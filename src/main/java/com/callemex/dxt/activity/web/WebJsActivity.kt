/*
 * Shows a web page in a JsBridge WebView and lets the page drive native actions. The page URL
 * comes from the launching intent with the current token appended. Messages from the page go to
 * the default bridge handler, which picks an action by the message's type. While the page loads,
 * the presenter's loading dialog is shown. The share popup's callbacks reuse shareUrl, picUrl and
 * the two text fields; WeChat shares first download the picture with Picasso into a shared Target,
 * which reads the option set just before the load.
 */
package com.callemex.dxt.activity.web

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.google.gson.Gson
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.WebBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi
import com.callemex.dxt.popup.ShareUrlPopupwindow
import com.callemex.dxt.share.QQShareSelf
import com.callemex.dxt.share.WXShare
import com.callemex.dxt.utli.MainToken
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import kotlinx.android.synthetic.main.activity_js.*

class WebJsActivity : BaseActivity(),ShareUrlPopupwindow.OnShareClickListener {
    // Created in onCreate; the progress and bridge callbacks dereference it with !!, so they
    // depend on onCreate having run first.
    var cPresenter: CPresenter? = null


    // Built in onCreate; it is both the page loaded in the WebView and the link sent with every
    // share.
    var shareUrl = ""
    // Image URL used as the thumbnail for WeChat, QQ and Qzone shares.
    var picUrl = ""
    var type = ""
    var list: ArrayList<String>? = null
    // Scene value passed to WXShare: weixin sets 1 and pengyou sets 0, before the image load, so
    // the target's callback sees the right value.
    var option = 0
    private var mPopupwindow: ShareUrlPopupwindow? = null


    // The share itself happens later in target, once Picasso delivers the bitmap.
    override fun weixin() {
        option = 1
        Logger.e("kkkkkkkk","picUrl== $picUrl")
        Picasso.get()
                .load(picUrl)
                .into(target)
    }

    override fun qq() {
        Logger.e("kkkkkkkk","picUrl== $picUrl")
        QQShareSelf.getInstance(this).onClickShare(shareUrl,picUrl,txt1,txt2)

    }

    override fun zone() {
        // The Qzone share takes a list of image URLs; a fresh list holding only picUrl is built on
        // each call.
        list = ArrayList()
        list!!.add(picUrl)
        QQShareSelf.getInstance(this).shareToQzone(shareUrl,list!!,txt1,txt2)

    }

    override fun pengyou() {
        option = 0
        Logger.e("kkkkkkkk","picUrl== $picUrl")
        Picasso.get()
                .load(picUrl)
                .into(target)
    }

    override fun wb() {
    }



    // Mirrors the on-screen back button: step back through page history while possible, otherwise
    // close. Returning true consumes the key.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack() //返回上一页面
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    companion object {
        /**
         * Base key for the extras: POSITION carries the title, POSITION+"1" the URL and
         * POSITION+"2" the store id.
         */
        val POSITION = "WebGoodsActivity"
          fun openMain(context:Context, title:String, url:String) {
            val intent = Intent(context, WebJsActivity::class.java)
            intent.putExtra(POSITION, title)
            intent.putExtra(POSITION + "1", url)
            // NEW_TASK lets callers start this screen from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)

        }
        fun openMain(context:Context, title:String, url:String,store_id:String) {
            val intent = Intent(context, WebJsActivity::class.java)
            intent.putExtra(POSITION, title)
            intent.putExtra(POSITION + "1", url)
            intent.putExtra(POSITION + "2", store_id)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_js)
        top_title.text=intent.getStringExtra(POSITION)
        cPresenter= CPresenter(this)
        // The page title also becomes the share title, replacing the default txt1.
        txt1=intent.getStringExtra(POSITION)
        shareUrl=intent.getStringExtra(POSITION + "1")+"&token="+ MainToken.token
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (webview.canGoBack()) {
                    webview.goBack() //返回上一页面
                } else {
                  finish()
                }
            }
        })
        Logger.e("vvvvvvv","shareUrl == $shareUrl")
        webview.settings.javaScriptEnabled = true
        webview.settings.blockNetworkImage = false
        webview.settings.javaScriptEnabled = true

        webview.settings.defaultTextEncodingName = "utf-8"
        webview.settings.setGeolocationEnabled(true)
        webview.settings.domStorageEnabled = true
        webview.settings.useWideViewPort = true
        webview.settings.loadWithOverviewMode = true

        webview.setDefaultHandler(DefaultHandler())

        webview.setWebChromeClient(WebChromeClient())
        webview.loadUrl(shareUrl)

        // Replaces the plain client set above. The dialog is shown while progress is under 70 and
        // dismissed at 100; between 70 and 99 it stays as it was.
        webview.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress < 70) {
                    if (!cPresenter!!.mLoadingDialog.isShowing) {
                        cPresenter!!.mLoadingDialog.show()
                    }
                }
                if (newProgress == 100) {
                    cPresenter!!.mLoadingDialog.dismiss()
                }
            }
        })

    // Replaces the earlier DefaultHandler and receives messages the page sends without a handler
    // name.
    webview.setDefaultHandler(object : DefaultHandler() {

        override fun handler(data: String?, function: CallBackFunction?) {
            Logger.e(POSITION, " data== $data ")

            val gson = Gson()
          // The JSON is mapped onto WebBean. Type "1" fetches goods details, "2" opens the
          // enterprise home and "callback" closes the screen; any other type is ignored.
          val   webBean = gson.fromJson(data!!,WebBean::class.java) //data为json字符串

            when(webBean.type){
                "1"->{
                    cPresenter!!.getGoodsDet(webBean.goods_id,webBean.enterprise_id)
                }
                "2"->{
                    // Opens a new instance of this screen with an empty title. The enterprise id,
                    // token and goods id are added to the URL as query parameters.
                    openMain(this@WebJsActivity,"",HttpApi.ENT_HOME+"&ent_id="+MainToken.enterprise_id+"&token="+MainToken.token+"&id="+webBean.goods_id)
                }
                "callback"->{
                    finish()
                }
            }

        }

    })

    }
    // Default share title and description.
    internal var txt1 = "全网优惠券大全"
    internal var txt2 = "搜券神器，汇集全网内部优惠券，网购省钱，最高可省90%"
    // Held in a field because Picasso keeps only a weak reference to a Target, so a local one
    // could be collected before the image arrives.
    var target: Target = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            WXShare.getInstance(this@WebJsActivity).shareWX(option, txt1, shareUrl, txt2, bitmap!!)
        }

        override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {

        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

        }
    }

}
