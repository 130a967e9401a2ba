/*
 * Loads the enterprise page into a JS-bridge WebView and reacts to messages the page sends through
 * the default handler. Each message is JSON parsed into WebBean and dispatched on its type. The
 * types fetch goods details, open another web page, open a category list, or close the host
 * activity. Progress events from the WebChromeClient show and hide CPresenter's loading dialog
 * while the page loads.
 */
package com.callemex.dxt.fragment.dxt

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView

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
import kotlinx.android.synthetic.main.fragment_web_js.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ShopShouYeWebJsFragment : Fragment() {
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
        cPresenter = CPresenter(context!!)

        webview.setDefaultHandler(object : DefaultHandler() {
            override fun handler(data: String?, function: CallBackFunction?) {
                Logger.e("functionInJs", "js返回：$data")
                // A null message throws at data!!, and text that Gson cannot parse throws as well;
                // types other than the four below do nothing.
                val bean = Gson().fromJson(data!!, WebBean::class.java)
                when (bean.type) {
                    "1" -> {
                        cPresenter!!.getGoodsDet(bean.goods_id,bean.enterprise_id)
                    }
                    "2" -> {
                        // The URL is built by appending the enterprise id, token and goods id as
                        // query parameters to HttpApi.ENT_HOME.
                        WebJsActivity.openMain(context!!,"",HttpApi.ENT_HOME+"&ent_id="+MainToken.enterprise_id+"&token="+MainToken.token+"&id="+bean.goods_id)
                    }
                    "3" -> {
                        CateGoodsActivity.openMain(context!!, bean.title, bean.url)
                    }
                    "callback" -> {
                        activity!!.finish()
                    }

                }
                //这里是后台返回json字符串，将数据json解析，在根据type判断做什么事情
            }
        })

        webview.loadUrl(MainToken.enterprise_url)
        Logger.e("fffffff  == ", webview.getUrl())
        webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The dialog is shown below 70% and hidden only at 100%, so from 70 to 99 it stays
                // as it was.
                if (newProgress < 70) {
                        //显示自定义的progressbar
                    if (!cPresenter!!.mLoadingDialog.isShowing()) {
                        cPresenter!!.mLoadingDialog.show()
                    }
                }
                if (newProgress == 100) {
                    cPresenter!!.mLoadingDialog.dismiss()

                }
            }
        }

    }
}
