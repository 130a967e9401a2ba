package com.callemex.dxt.http

import android.app.Dialog
import android.content.Context
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.activity.order.OrderDetActivity
import com.callemex.dxt.activity.order.RefundDetailActivity
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.bean.RefundDetBean
import com.callemex.dxt.utli.MainToken

/**
 * Presenter for order, refund, store and exchange requests. Each request shows
 * the loading dialog, sends the request and hides the dialog again when the
 * response or the failure arrives.
 */
class CPresenter(mContext: Context) {
    /**
     * Must be assigned before any request method is called. Every method calls show() on it first,
     * so an unset dialog throws UninitializedPropertyAccessException before anything is sent.
     */
    lateinit var mLoadingDialog: Dialog

    /**
     * Used as the launch context when getSharingOrderDet and getRefundDet open a detail screen
     * from a callback.
     */
    var mContext: Context = mContext

    /**
     * Shared request body for the methods that build their own parameters. Each of them clears it
     * first, so no keys carry over from an earlier call.
     */
    private var params = HashMap<String, String>()

    /**
     * Adds "token" to the caller's map, so the caller's map changes. If parsing throws, the error
     * is only logged, and view receives neither result() nor error().
     */
    fun postHXOrderDet(params: HashMap<String, String>, view: BaseView<CBean>) {
        mLoadingDialog.show()
        // If the token is null, !! throws here. The dialog has already been shown at that point,
        // and no request is sent.
        params.put("token", MainToken.getToken()!!)
        HttpClient
                .getInstance()
                .post(HttpApi.CHARGEOFF, params, object : JsonHttpResponse() {
                    override fun onSuccess(response: String?) {
                        // Dismissing before parsing means the dialog closes even when the response
                        // cannot be parsed.
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "postHXOrderDet  onSuccess== $response")

                        try {
                            view.result(Gson().fromJson(response, CBean::class.java))
                        } catch (e: Exception) {
                            Logger.e("HttpClientdd", " postHXOrderDet Exception =$e")
                        }

                    }

                    // Network failures close the dialog, show a fixed toast and then call
                    // view.error().
                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        ToastUtils.toast("网络不稳定")
                        view.error()
                        Logger.e("HttpClient", "postHXOrderDet  onFailure$throwable")
                    }
                })
    }

    /**
     * Same flow as postHXOrderDet, but posts to STORE_PAY. The caller's map gains "token".
     */
    fun postStorePayDet(params: HashMap<String, String>, view: BaseView<CBean>) {
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)
        HttpClient
                .getInstance()
                .post(HttpApi.STORE_PAY, params, object : JsonHttpResponse() {
                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "postHXOrderDet  onSuccess== $response")

                        try {
                            view.result(Gson().fromJson(response, CBean::class.java))
                        } catch (e: Exception) {
                            Logger.e("HttpClientdd", " postHXOrderDet Exception =$e")
                        }

                    }

                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        ToastUtils.toast("网络不稳定")
                        view.error()
                        Logger.e("HttpClient", "postHXOrderDet  onFailure$throwable")
                    }
                })
    }

    /**
     * Loads the sharing order and opens its detail screen when the request succeeds.
     */
    fun getSharingOrderDet(order_id: String) {
        // Overload with no view. On code 200 it opens OrderDetActivity; any other code, or a parse
        // error, closes the dialog and shows nothing.
        mLoadingDialog.show()
        params.clear()
        params.put("token", MainToken.getToken()!!)
        params.put("order_id", order_id)
        HttpClient
                .getInstance()
                .post(HttpApi.SHARING_ORDER_DETAIL, params, object : JsonHttpResponse() {
                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "getSharingOrderDet  onSuccess== $response")

                        try {
                            // Gson returns null for a null response. The following bean.code
                            // access then throws, and the catch below handles it.
                            val bean = Gson().fromJson(response, OrderDetBean::class.java)
                            if (bean.code == 200) {
                                // 2 is passed through unchanged as the third argument to openMain.
                                OrderDetActivity.openMain(mContext,bean.data.order,2)
                            }
                        } catch (e: Exception) {
                            Logger.e("HttpClientdd", " getSharingOrderDet Exception =$e")
                        }

                    }

                    // With no view to notify, a failure only shows the toast and writes a log
                    // entry.
                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        ToastUtils.toast("网络不稳定")
                        Logger.e("HttpClient", "getSharingOrderDet  onFailure$throwable")
                    }
                })
    }

    /**
     * The only variant that also calls view.error() when parsing fails. That way the view hears
     * back on every path.
     */
    fun getSharingOrderDet(order_id: String, view: BaseView<OrderDetBean>) {
        mLoadingDialog.show()
        params.clear()
        params.put("token", MainToken.getToken()!!)
        params.put("order_id", order_id)
        HttpClient
                .getInstance()
                .post(HttpApi.SHARING_ORDER_DETAIL, params, object : JsonHttpResponse() {
                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "getSharingOrderDet  onSuccess== $response")

                        try {
                            view.result(Gson().fromJson(response, OrderDetBean::class.java))
                        } catch (e: Exception) {
                            // Parse failure is reported like a network failure, except that no
                            // toast is shown.
                            view.error()
                            Logger.e("HttpClientdd", " getSharingOrderDet Exception =$e")
                        }

                    }

                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        ToastUtils.toast("网络不稳定")
                        view.error()
                        Logger.e("HttpClient", "getSharingOrderDet  onFailure$throwable")
                    }
                })
    }

    /**
     * Loads the refund and opens its detail screen on success; otherwise shows the server message.
     */
    fun getRefundDet(option: Int, order_id: String) {
        // Unlike the view overload, a non-200 code here shows the server's msg as a toast.
        mLoadingDialog.show()
        params.clear()
        params.put("token", MainToken.getToken()!!)
        params.put("order_refund_id", order_id)
        var url = HttpApi.REFUND_DETAIL
        // Only option 42 selects the sharing refund endpoint. Every other value falls back to
        // REFUND_DETAIL.
        if (option == 42)
            url = HttpApi.SHARINGF_REFUND_DETAIL

        HttpClient
                .getInstance()
                .post(url, params, object : JsonHttpResponse() {
                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "getRefundDet  onSuccess== $response")
                        try {
                            val bean = Gson().fromJson(response, RefundDetBean::class.java)
                            if (bean.code == 200) {
                                RefundDetailActivity.openMain(mContext, bean.data)
                            } else {
                                ToastUtils.toast(bean.msg)
                            }
                        } catch (e: Exception) {
                            Logger.e("HttpClientdd", " getRefundDet Exception =$e")
                        }

                    }

                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        ToastUtils.toast("网络不稳定")
                        Logger.e("HttpClient", "getRefundDet  onFailure$throwable")
                    }
                })
    }

    /**
     * Passes the parsed bean to the view whatever its code is, so the view has to check the code
     * itself.
     */
    fun getRefundDet(option: Int, order_id: String, view: BaseView<RefundDetBean>) {
        mLoadingDialog.show()
        params.clear()
        params.put("token", MainToken.getToken()!!)
        params.put("order_refund_id", order_id)
        var url = HttpApi.REFUND_DETAIL
        if (option == 42)
            url = HttpApi.SHARINGF_REFUND_DETAIL
        HttpClient
                .getInstance()
                .post(url, params, object : JsonHttpResponse() {
                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "getRefundDet  onSuccess== $response")
                        try {
                            val bean = Gson().fromJson(response, RefundDetBean::class.java)
                            view.result(bean)
                        } catch (e: Exception) {
                            Logger.e("HttpClientdd", " getRefundDet Exception =$e")
                        }

                    }

                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        ToastUtils.toast("网络不稳定")
                        Logger.e("HttpClient", "getRefundDet  onFailure$throwable")
                        view.error()
                    }
                })
    }

    /**
     * Also sends the stored store id. As with the token, a null value throws here after the dialog
     * is shown.
     */
    fun getStoreRefundDet(order_id: String, option: Int, view: BaseView<RefundDetBean>) {
        mLoadingDialog.show()
        params.clear()
        params.put("token", MainToken.getToken()!!)
        params.put("order_refund_id", order_id)
        params.put("store_id", MainToken.getStore_id()!!)
        // Only 21 maps to "order". Every other option value is sent as "sharing_order".
        if (option == 21) {
            params.put("type", "order")
        } else {
            params.put("type", "sharing_order")
        }
        HttpClient
                .getInstance()
                .post(HttpApi.STORE_REFUND_DETAIL, params, object : JsonHttpResponse() {
                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "getRefundDet  onSuccess== $response")
                        try {
                            val bean = Gson().fromJson(response, RefundDetBean::class.java)
                            view.result(bean)
                        } catch (e: Exception) {
                            Logger.e("HttpClientdd", " getRefundDet Exception =$e")
                        }

                    }

                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        ToastUtils.toast("网络不稳定")
                        Logger.e("HttpClient", "getRefundDet  onFailure$throwable")
                        view.error()
                    }
                })
    }

    /**
     * Sends an empty body with no token, because params is cleared and nothing is added. The
     * response is parsed as RefundDetBean.
     */
    fun getExpress(view: BaseView<RefundDetBean>) {
        mLoadingDialog.show()
        params.clear()
        HttpClient
                .getInstance()
                .post(HttpApi.EXPRESSLIST, params, object : JsonHttpResponse() {
                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "getExpress  onSuccess== $response")
                        try {
                            val bean = Gson().fromJson(response, RefundDetBean::class.java)
                            view.result(bean)
                        } catch (e: Exception) {
                            Logger.e("HttpClientdd", " getExpress Exception =$e")
                        }

                    }

                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        ToastUtils.toast("网络不稳定")
                        Logger.e("HttpClient", "getExpress  onFailure$throwable")
                        view.error()
                    }
                })
    }

    /**
     * The view receives the bean whatever its code is. Parse errors are logged only, and the view
     * gets no callback for them.
     */
    fun getOrderDet(order_id: String, view: BaseView<OrderDetBean>) {
        mLoadingDialog.show()
        params.clear()
        params.put("token", MainToken.getToken()!!)
        params.put("order_id", order_id)
        HttpClient
                .getInstance()
                .post(HttpApi.ORDER_DETAIL, params, object : JsonHttpResponse() {
                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "getOrderDet  onSuccess== $response")
                        try {
                            val bean = Gson().fromJson(response, OrderDetBean::class.java)
                            view.result(bean)
                        } catch (e: Exception) {
                            Logger.e("HttpClientdd", " getOrderDet Exception =$e")
                        }

                    }

                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        ToastUtils.toast("网络不稳定")
                        Logger.e("HttpClient", "getOrderDet  onFailure$throwable")
                        view.error()
                    }
                })
    }

    /**
     * Sent as a GET, unlike the other methods. The caller's map gains "token" and "ent_id", and a
     * null enterprise id throws before the request.
     */
    fun getCommitIntOrder(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)
        params.put("ent_id", MainToken.getEnterprise_id()!!)
        HttpClient
                .getInstance()
                .get(HttpApi.SCORE_EXCHANGE, params, object : JsonHttpResponse() {
                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "getCommitIntOrder  onSuccess== $response")
                        try {
                            view.result(Gson().fromJson(response, BaseBean::class.java))
                        } catch (e: Exception) {
                            Logger.e("HttpClientdd", " getCommitIntOrder Exception =$e")
                        }

                    }

                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        ToastUtils.toast("网络不稳定")
                        Logger.e("HttpClient", "getCommitIntOrder  onFailure$throwable")
                        view.error()
                    }
                })
    }

    /**
     * The endpoint comes from the caller, so this one method serves any URL that returns a CBean.
     * The caller's map gains "token".
     */
    fun getsaveArea(url: String, params: HashMap<String, String>, view: BaseView<CBean>) {
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)

        HttpClient
                .getInstance()
                .post(url, params, object : JsonHttpResponse() {
                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "getsaveArea  onSuccess== $response")
                        try {
                            view.result(Gson().fromJson(response, CBean::class.java))
                        } catch (e: Exception) {
                            Logger.e("HttpClientdd", " getsaveArea Exception =$e")
                        }

                    }

                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        ToastUtils.toast("网络不稳定")
                        Logger.e("HttpClient", "getsaveArea  onFailure$throwable")
                        view.error()
                    }
                })
    }

}
