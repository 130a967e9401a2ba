package com.callemex.dxt.http

import android.app.Dialog
import android.content.Context
import com.google.gson.Gson
import com.loopj.android.http.RequestParams
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.activity.order.OrderDetActivity
import com.callemex.dxt.activity.order.StoreOrderDetActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.utli.MainToken

/**
 * Sends the app's favourite, order and payment requests. Every method shows mLoadingDialog and
 * dismisses it in both callbacks, so mLoadingDialog must be assigned before any method is called.
 */
class CPresenter {
    /**
     * One map shared by all methods that take no map of their own. Each of them clears it first,
     * so no key from an earlier call carries over.
     */
    internal var params: HashMap<String, String> = HashMap()
    /**
     * Read only by getOrderDet and the three-argument getStoreOrderDet, which start a detail
     * screen from it.
     */
    lateinit var mContext: Context
        private set
    lateinit var mLoadingDialog: Dialog


    /**
     * The caller picks the endpoint. Only goods_id, status and token are sent.
     */
    fun addLove(url: String, goods_id: String, status: String, view: BaseView<Bean>) {
        params.clear()
        mLoadingDialog.show()
        params["goods_id"] = goods_id
        params["status"] = status
        // Throws NullPointerException when no token is stored. The dialog is already shown at that
        // point.
        params["token"] = MainToken.getToken()!!

        HttpClient.getInstance().get(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "addLove  onSuccess== " + response)
                // A response that fails to parse is only logged. The view then gets neither result
                // nor error.
                try {
                    val bean = Gson().fromJson(response, Bean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " addLove Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "addLove  onFailure$throwable")

                view.error()
            }
        })

    }

    /**
     * Always targets STORE_LOVE_DEL, and sends the store id under the key "id", not "store_id".
     */
    fun addLove(store_id: String, view: BaseView<CBean>) {
        params.clear()
        mLoadingDialog.show()
        params["id"] = store_id
        params["token"] = MainToken.getToken()!!

        HttpClient.getInstance().get(HttpApi.STORE_LOVE_DEL, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "addLove  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response, CBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " addLove Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "addLove  onFailure$throwable")

                view.error()
            }
        })

    }

    /**
     * 立即购买
     */
    fun getCommitOrder(params: HashMap<String, String>, view: BaseView<MyBean>) {
        mLoadingDialog.show()
        // The token is written into the caller's map. The map is not cleared, so every key the
        // caller put in is posted, and the caller still holds the token afterwards.
        params["token"] = MainToken.getToken()!!
        HttpClient.getInstance().post(HttpApi.BUYNOW, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getCommitOrder  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response, MyBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getCommitOrder Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getCommitOrder  onFailure$throwable")

                view.error()
            }
        })

    }

    /**
     * Same flow as getCommitOrder, but posts to JSCART.
     */
    fun getCommitCartOrder(params: HashMap<String, String>, view: BaseView<MyBean>) {
        mLoadingDialog.show()
        params["token"] = MainToken.getToken()!!
        // The token is left out of the logged request parameters
        Logger.e("HttpClient", "getCommitCartOrder  onSuccess== " + RequestParams(params.filterKeys { it != "token" }))
        HttpClient.getInstance().post(HttpApi.JSCART, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getCommitCartOrder  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response, MyBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getCommitCartOrder Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getCommitCartOrder  onFailure$throwable")

                view.error()
            }
        })

    }

    /**
     * Has no view. A detail screen opens only when the parsed code is 200, and the screen is
     * always opened with 0 as its third argument. Any other code, a parse error or a failure shows
     * no screen.
     */
    fun getOrderDet(order_id: String) {
        mLoadingDialog.show()
        params.clear()
        params["token"] = MainToken.getToken()!!
        params["order_id"] = order_id

        HttpClient.getInstance().post(HttpApi.ORDER_DETAIL, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getOrderDet  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response, OrderDetBean::class.java)
                    if (bean.code == 200) {
                        OrderDetActivity.openMain(mContext, bean.data.order, 0)
                    }

                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getOrderDet Exception =$e")
                }

            }

            // Unlike the view-based methods, failure here only toasts and logs.
            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getOrderDet  onFailure$throwable")
            }
        })

    }

    /**
     * Sent as GET with store_id, order_id, type and token. OrderDetBean is parsed as in
     * getOrderDet, and StoreOrderDetActivity opens only on code 200.
     */
    fun getStoreOrderDet(order_id: String, store_id: String,type :String) {
        mLoadingDialog.show()
        params.clear()

        params["store_id"] = store_id
        params["order_id"] = order_id
        params["type"] = type
        params["token"] = MainToken.getToken()!!

        HttpClient.getInstance().get(HttpApi.STORE_ORDER_DETAIL, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getStoreOrderDet  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response, OrderDetBean::class.java)
                    if (bean.code == 200) {
                        StoreOrderDetActivity.openMain(mContext, bean.data.order, 0)
                    }

                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getStoreOrderDet Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getStoreOrderDet  onFailure$throwable")
            }
        })

    }

    /**
     * Same request as the three-argument overload. The bean is handed to the view whatever its
     * code is, so the view has to check it.
     */
    fun getStoreOrderDet(order_id: String, store_id: String, type :String, view: BaseView<OrderDetBean>) {
        mLoadingDialog.show()
        params.clear()

        params["store_id"] = store_id
        params["order_id"] = order_id
        params["type"] = type
        params["token"] = MainToken.getToken()!!

        HttpClient.getInstance().get(HttpApi.STORE_ORDER_DETAIL, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getStoreOrderDet  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response, OrderDetBean::class.java)
                        view.result(bean)

                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getStoreOrderDet Exception =$e")
                }

            }

            // view.error runs before the log line. Neither depends on the other.
            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                view.error()
                Logger.e("HttpClient", "getStoreOrderDet  onFailure$throwable")
            }
        })

    }


    /**
     * The response is parsed as the generic Bean. The view reads whatever field carries the code.
     */
    fun getPayQRCode(order_id: String, view: BaseView<Bean>) {
        mLoadingDialog.show()
        params.clear()
        params["order_id"] = order_id
        params["token"] = MainToken.getToken()!!

        HttpClient.getInstance().get(HttpApi.PAYQRCODE, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getPayQRCode  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response, Bean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getPayQRCode Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                view.error()
                Logger.e("HttpClient", "getPayQRCode  onFailure$throwable")
            }
        })

    }

    /**
     * Sends verify_code and type to CHARGEOFF. The reply is parsed as OrderDetBean, like the store
     * order detail.
     */
    fun getHXOrderDet(verify_code: String, type :String, view: BaseView<OrderDetBean>) {
        mLoadingDialog.show()
        params.clear()
        params["token"] = MainToken.getToken()!!
        params["verify_code"] = verify_code
        params["type"] = type

        HttpClient.getInstance().get(HttpApi.CHARGEOFF, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getHXOrderDet  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response, OrderDetBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getHXOrderDet Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                view.error()
                Logger.e("HttpClient", "getHXOrderDet  onFailure$throwable")
            }
        })

    }


    /**
     * Same parameters and bean as getHXOrderDet, but sent to STORE_PAY.
     */
    fun getStorePayDet(verify_code: String,type :String, view: BaseView<OrderDetBean>) {
        mLoadingDialog.show()
        params.clear()
        params["token"] = MainToken.getToken()!!
        params["verify_code"] = verify_code
        params["type"] = type

        HttpClient.getInstance().get(HttpApi.STORE_PAY, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getStorePayDet  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response, OrderDetBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getStorePayDet Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                view.error()
                Logger.e("HttpClient", "getStorePayDet  onFailure$throwable")
            }
        })

    }


}
