/*
 * Hosts a JS-bridge web view that loads the enterprise home page and reacts to messages the page
 * sends. The page URL and the type-2 link both add the enterprise id and token from MainToken to
 * HttpApi.ENT_HOME. Each message is JSON parsed into WebBean, and its type picks the action: fetch
 * goods details, open a nested web page, open a category list, or close the host activity.
 * Page-load progress drives the loading dialog owned by the CPresenter created when the view is
 * made, so that presenter must exist before either callback runs.
 */
package com.callemex.dxt.fragment.dxt

import com.callemex.dxt.fragment.requireView
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.google.gson.Gson
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.activity.CateGoodsActivity
import com.callemex.dxt.activity.web.WebJsActivity
import com.callemex.dxt.bean.WebBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi
import com.callemex.dxt.utli.MainToken

/**
 * A simple [Fragment] subclass.
 */
class WebJsFragment : Fragment() {
    /**
     * Assigned in onViewCreated; the bridge handler and progress callback dereference it with !!,
     * so they rely on that assignment having happened first.
     */
    var cPresenter: CPresenter? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_web_js, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before the handler and chrome client are attached, since both read it.
        cPresenter = CPresenter(context!!)
        //设置默认的处理者
        requireView().findViewById<BridgeWebView>(R.id.webview).setDefaultHandler(object : DefaultHandler() {
            // Runs for every bridge message without a registered handler name; data is expected to
            // be non-null JSON matching WebBean.
            override fun handler(data: String?, function: CallBackFunction?) {
                Logger.e("functionInJs", "js返回：$data")
                val gson = Gson()
                val bean = gson.fromJson(data!!, WebBean::class.java)
                // Types not listed here, such as "4", fall through with no action and no reply
                // through function.
                when (bean.type) {
                    "1"//商品
                    -> {
                        // Type 1: the details request is handed to the presenter; what it shows is
                        // up to CPresenter.
                        cPresenter!!.getGoodsDet(bean.goods_id, bean.enterprise_id)
                    }
                    "2"
                    -> {
                        // Type 2 opens another WebJsActivity with an empty title and the same home
                        // URL plus "&id=" and the message's goods_id.
                        WebJsActivity.openMain(
                                context!!,
                                "",
                                HttpApi.ENT_HOME + "&ent_id=" + MainToken.enterprise_id + "&token=" + MainToken.token + "&id=" + bean.goods_id
                        )
                    }
                    "3"//分类
                    -> {
                        // Type 3 passes the page-supplied title and url straight through to the
                        // category screen.
                        CateGoodsActivity.openMain(
                                context!!,
                                bean.title,
                                bean.url
                        )
                    }
                    "callback" -> {
                        // The "callback" type closes the whole host activity, not just this
                        // fragment.
                        activity!!.finish()
                    }
                }
            }
        })
        // The handler is set before loading, so messages sent while the page starts up already
        // reach it.
        requireView().findViewById<BridgeWebView>(R.id.webview).loadUrl(HttpApi.ENT_HOME + "&ent_id=" + MainToken.enterprise_id + "&token=" + MainToken.token)
        // the token is cut off so it does not end up in the log
        Logger.e("fffffff  == ", requireView().findViewById<BridgeWebView>(R.id.webview).url.orEmpty().substringBefore("&token="))

        requireView().findViewById<BridgeWebView>(R.id.webview).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Below 70% the dialog is shown only if it is not already visible, so repeated
                // progress events do not stack show calls.
                if (newProgress < 70) {
                    if (!cPresenter!!.mLoadingDialog.isShowing) {
                        cPresenter!!.mLoadingDialog.show()
                    }
                }
                // Between 70 and 99 nothing changes; for example 40 shows the dialog, 85 leaves it
                // as it is, and 100 dismisses it.
                if (newProgress == 100) {
                    cPresenter!!.mLoadingDialog.dismiss()
                }
            }
        }
    }
}
