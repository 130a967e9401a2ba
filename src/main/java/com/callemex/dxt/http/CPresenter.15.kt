package com.callemex.dxt.http

import android.app.Dialog
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.CataGoodsBean
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.bean.IntOrderBean
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.bean.StoreRefundBean
import com.callemex.dxt.utli.MainToken

class CPresenter {

    /**
     * Must be assigned before any request method is called, or Kotlin throws
     * UninitializedPropertyAccessException. Every response handler dismisses it, including
     * requests that never showed it; Dialog.dismiss() does nothing when the dialog is not showing.
     */
    lateinit var mLoadingDialog: Dialog
    /**
     * Every list method below writes into this one map, so keys set by one call stay in place for
     * later calls unless that call overwrites them. For example, "store_id" from getStoreOrderList
     * is still present when getOrderList runs next.
     */
    private var params = HashMap<String, String>()



    // 社区拼购首页
    fun getSharingList(params: HashMap<String, String>, callback: BaseView<GoodsListBean>) {
        // The caller's map is changed in place, and the location keys are added to it. Each !!
        // throws NullPointerException before any request is sent if that MainToken field is null.
        params["longitude"] = MainToken.lng!!
        params["latitude"] = MainToken.lat!!
        params["city"] = MainToken.city!!

        // This is the only request here sent with post. It does not show the loading dialog, but
        // its handlers still dismiss it.
        HttpClient.getInstance()
                .post(HttpApi.SHARINGLIST, params, object : JsonHttpResponse() {

                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "getSharingList  onSuccess== " + response)
                        try {
                            // The try also covers callback.result, so an exception thrown inside
                            // the view's handler is logged and reported through callback.error().
                            callback.result(Gson().fromJson(response, GoodsListBean::class.java))
                        } catch (e: Exception) {
                            Logger.e("HttpClientdd", " getSharingList Exception =" + e)
                            callback.error()
                        }

                    }

                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        // Every failure shows the same toast, logs the message, and reports
                        // callback.error(), so the view can reset its loading state.
                        ToastUtils.toast("网络不稳定")
                        Logger.e("HttpClient", "getSharingList  onFailure" + throwable)
                        callback.error()
                    }

                })
    }

    // 按经纬度获取店铺列表
    fun getOrderStoreList(params: HashMap<String, String>, callback: BaseView<CataGoodsBean>) {
        params["longitude"] = MainToken.lng!!
        params["latitude"] = MainToken.lat!!
        // This is a null-tolerant String?.equals, so a missing "page" key returns false and no
        // dialog is shown. Only the first page blocks the screen, and later pages load quietly.
        if (params["page"].equals("1", false))
            mLoadingDialog.show()
        HttpClient.getInstance()
                .get(HttpApi.GOSTORELIST, params, object : JsonHttpResponse() {

                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "getStoreList  onSuccess== " + response)
                        try {
                            callback.result(Gson().fromJson(response, CataGoodsBean::class.java))
                        } catch (e: Exception) {
                            Logger.e("HttpClientdd", " getGoodsList Exception =" + e)
                            callback.error()
                        }

                    }

                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        ToastUtils.toast("网络不稳定")
                        Logger.e("HttpClient", "getStoreList  onFailure" + throwable)
                        callback.error()
                    }

                })
    }

    //订单列表
    fun getOrderList(page: Int, status: String, callback: BaseView<GoodsOrderList>) {
        // Only page 1 shows the loading dialog, so loading more pages of the list does not cover
        // the list already on screen.
        if (page == 1) {
            mLoadingDialog.show()
        }
        params["page"] = page.toString()
        params["dataType"] = status
        params["token"] = MainToken.token!!
        // An empty enterprise id leaves "enterprise_id" out of this request. Because the map is
        // shared, a value written by an earlier call with a non-empty id is still sent.
        if (MainToken.enterprise_id != "") {
            params["enterprise_id"] = MainToken.enterprise_id!!
        }
        HttpClient.getInstance()
            .get(HttpApi.ORDER_LISTS, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getOrderList  onSuccess== " + response)
                    try {
                        callback.result(Gson().fromJson(response, GoodsOrderList::class.java))
                    } catch (e: Exception) {
                        callback.error()
                        Logger.e("HttpClientdd", " getOrderList Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getOrderList  onFailure" + throwable)
                    callback.error()
                }

            })
    }


    //商家订单列表
    fun getStoreOrderList(page: Int, status: String, type: String, callback: BaseView<GoodsOrderList>) {
        if (page == 1) {
            mLoadingDialog.show()
        }
        params["page"] = page.toString()
        params["dataType"] = status
        params["type"] = type
        params["token"] = MainToken.token!!
        // Both the token and the store id are required here, and either being null throws before
        // the request is made.
        params["store_id"] = MainToken.store_id!!
        HttpClient.getInstance()
                .get(HttpApi.STORE_ORDER_LIST, params, object : JsonHttpResponse() {
                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "getOrderList  onSuccess== " + response)
                        try {
                            // A parse failure here is only logged.
                            callback.result(Gson().fromJson(response, GoodsOrderList::class.java))
                        } catch (e: Exception) {
                            Logger.e("HttpClientdd", " getOrderList Exception =" + e)
                        }
                    }

                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        ToastUtils.toast("网络不稳定")
                        Logger.e("HttpClient", "getOrderList  onFailure" + throwable)
                        callback.error()
                    }

                })
    }

    //商家退款/售后
    fun getStoreRefundList(page: Int, type: String, callback: BaseView<StoreRefundBean>) {
        if (page == 1) {
            mLoadingDialog.show()
        }
        params["page"] = page.toString()
        params["type"] = type
        // Unlike the other order lists, this request does not set a token in this call. It still
        // sends any "token" left in the shared map by an earlier call.
        params["store_id"] = MainToken.store_id!!
        HttpClient.getInstance()
                .get(HttpApi.STORE_REFUND, params, object : JsonHttpResponse() {
                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "getStoreRefundList  onSuccess== " + response)
                        try {
                            callback.result(Gson().fromJson(response, StoreRefundBean::class.java))
                        } catch (e: Exception) {
                            Logger.e("HttpClientdd", " getStoreRefundList Exception =" + e)
                        }
                    }

                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        ToastUtils.toast("网络不稳定")
                        Logger.e("HttpClient", "getStoreRefundList  onFailure" + throwable)
                        callback.error()
                    }

                })
    }

    //拼购订单列表
    fun getSharingOrderList(page: Int, status: String, callback: BaseView<GoodsOrderList>) {
        if (page == 1) {
            mLoadingDialog.show()
        }
        params["page"] = page.toString()
        params["dataType"] = status
        params["token"] = MainToken.token!!
        if (MainToken.enterprise_id != "") {
            params["enterprise_id"] = MainToken.enterprise_id!!
        }
        HttpClient.getInstance()
            .get(HttpApi.SHARING_ORDER_LISTS, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getSharingOrderList  onSuccess== " + response)
                    try {
                        callback.result(Gson().fromJson(response, GoodsOrderList::class.java))
                    } catch (e: Exception) {
                        callback.error()
                        Logger.e("HttpClientdd", " getSharingOrderList Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getSharingOrderList  onFailure" + throwable)
                    callback.error()
                }

            })
    }

    //集团订单
    fun getIntOrderList(page: Int, status: String, callback: BaseView<IntOrderBean>) {
        if (page == 1) {
            mLoadingDialog.show()
        }
        params["page"] = page.toString()
        // This endpoint takes "status" and "ent_id", where the other order lists take "dataType"
        // and "enterprise_id". Any "dataType" left from an earlier call is sent along with them.
        params["status"] = status
        params["token"] = MainToken.token!!
        // Unlike getOrderList, this is not guarded by an empty check. An empty enterprise id is
        // sent as an empty "ent_id", and a null one throws.
        params["ent_id"] = MainToken.enterprise_id!!
        HttpClient.getInstance()
            .get(HttpApi.INT_ORDER_LISTS, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getIntOrderList  onSuccess== " + response)
                    try {
                        callback.result(Gson().fromJson(response, IntOrderBean::class.java))
                    } catch (e: Exception) {
                        callback.error()
                        Logger.e("HttpClientdd", " getIntOrderList Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getIntOrderList  onFailure" + throwable)
                    callback.error()
                }

            })
    }

    //积分卡购买提交
    fun commitCard(parame: HashMap<String, String>, callback: BaseView<MyBean>) {
        parame["token"] = MainToken.token!!
        // The dialog is shown on every submit, with no page check, so that repeated taps are
        // covered while the purchase is pending.
        mLoadingDialog.show()
        // With a non-empty enterprise id, the purchase goes to the enterprise endpoint and carries
        // "ent_id". Otherwise it goes to the personal endpoint without it.
        var url = HttpApi.PURCHASE_SCORE_CARD
        if (MainToken.enterprise_id != "") {
            parame["ent_id"] = MainToken.enterprise_id!!
            url = HttpApi.PURCHASE_SCORE_CARD_ENT
        }
        HttpClient.getInstance()
            .get(url, parame, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "commitCard  onSuccess== " + response)
                    try {
                        callback.result(Gson().fromJson(response, MyBean::class.java))
                    } catch (e: Exception) {
                        callback.error()
                        Logger.e("HttpClientdd", " commitCard Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "commitCard  onFailure" + throwable)
                    callback.error()
                }

            })
    }


    //提交意见反馈
    fun commitIdea(parame: HashMap<String, String>, callback: BaseView<Bean>) {
        // No dialog is shown before this request, so the dismiss calls in the handlers have
        // nothing to close unless another request left the dialog open.
        parame["token"] = MainToken.token!!
        HttpClient.getInstance()
            .get(HttpApi.SUBFEEDBACK, parame, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "commitCard  onSuccess== " + response)
                    try {
                        callback.result(Gson().fromJson(response, Bean::class.java))
                    } catch (e: Exception) {
                        callback.error()
                        Logger.e("HttpClientdd", " commitCard Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "commitCard  onFailure" + throwable)
                    callback.error()
                }

            })
    }

    //添加发票抬头
    fun commitBill(parame: HashMap<String, String>, callback: BaseView<CBean>) {
        parame["token"] = MainToken.token!!
        HttpClient.getInstance()
            .get(HttpApi.BILL_HEAD_ADD, parame, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "commitBill  onSuccess== " + response)
                    try {
                        callback.result(Gson().fromJson(response, CBean::class.java))
                    } catch (e: Exception) {
                        callback.error()
                        Logger.e("HttpClientdd", " commitBill Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "commitBill  onFailure" + throwable)
                    callback.error()
                }

            })
    }
}
