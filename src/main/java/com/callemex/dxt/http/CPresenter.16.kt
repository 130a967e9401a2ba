package com.callemex.dxt.http

import android.app.Dialog
import com.google.gson.Gson
import com.loopj.android.http.RequestParams
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.utli.MainToken
import java.util.HashMap

/**
 * Each method sends one request and reports back to the given view: result() with the parsed body
 * on success, or error() when the body fails to parse or the request fails. mLoadingDialog must be
 * assigned before any method here runs.
 */
class CPresenter {

    /**
     * Shared by the methods that build their own parameters. Each of them clears it first, so keys
     * from an earlier call are not sent again.
     */
    private var params: HashMap<String, String> = HashMap()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException. Every
     * success and failure callback dismisses it.
     */
    lateinit var mLoadingDialog: Dialog

    /**
     * This method never shows the loading dialog, but both callbacks dismiss it. commitPhoneCode,
     * commitDeliver and applyRefund behave the same way.
     */
    fun commitGoodsCode(goode_code: String, commitView: BaseView<Bean>) {
        params.clear()
        params["productid"] = goode_code

        HttpClient.getInstance().post(HttpApi.IFOK_PRODUCTIDS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "commitGoodsCode  onSuccess== $response")
                try {
                    // A body that does not parse into Bean lands in the catch and is reported
                    // through error(), the same way as a network failure.
                    commitView.result(Gson().fromJson<Bean>(response, Bean::class.java))
                } catch (e: Exception) {
                    commitView.error()
                    Logger.e("HttpClientdd", " commitGoodsCode Exception =$e")
                }

            }

            // Unlike a parse failure, a network failure also shows a toast before error() is
            // called.
            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "commitGoodsCode  onFailure$throwable")
                commitView.error()
            }
        })
    }

    fun commitPhoneCode(phone_code: String, store_id: String, commitView: BaseView<CateBean>) {
        params.clear()
        params["productserial"] = phone_code
        params["store_id"] = store_id
        HttpClient.getInstance().post(
                HttpApi.FINDPRODUCTLIST, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "commitPhoneCode  onSuccess== $response")
                try {
                    commitView.result(Gson().fromJson<CateBean>(response, CateBean::class.java))
                } catch (e: Exception) {
                    commitView.error()
                    Logger.e("HttpClientdd", " commitPhoneCode Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "commitGoodsCode  onFailure$throwable")
                commitView.error()
            }
        })
    }


    fun commitDeliver(parame: HashMap<String, String>, commitView: BaseView<CBean>) {
        // The token is written into the caller's map, so the map passed in is changed. The !!
        // throws NullPointerException when no token is stored, and then no request is sent.
        parame["token"] = MainToken.getToken()!!
        // The token is left out of the logged request parameters
        Logger.e("HttpClient", "commitDeliver  onSuccess== " + RequestParams(parame - "token"))
        // The map posted here still holds the token, because the minus above built a separate map
        // only for the log line.
        HttpClient.getInstance()
                .post(HttpApi.STORE_DELIVERY, parame, object : JsonHttpResponse() {
                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "commitDeliver  onSuccess== $response")
                        try {
                            commitView.result(Gson().fromJson(response, CBean::class.java))
                        } catch (e: Exception) {
                            commitView.error()
                            Logger.e("HttpClientdd", "commitDeliver Exception =$e")
                        }

                    }

                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        ToastUtils.toast("网络不稳定")
                        Logger.e("HttpClient", "commitDeliver  onFailure$throwable")
                        commitView.error()
                    }
                })
    }
    fun payOrder(url:String,order_id: String, pay_type: String, commitView: BaseView<MyBean>) {
        params.clear()
        // The token is read before the dialog is shown. A missing token therefore throws without
        // leaving the dialog open.
        params["token"] = MainToken.getToken()!!
        // The SHARING_GOPAY endpoint takes the id under order_id. Every other url gets the same
        // value under order_ids.
        if(url== HttpApi.SHARING_GOPAY){
            params["order_id"] = order_id
        }else{
            params["order_ids"] = order_id
        }
        params["pay_type"] = pay_type
        mLoadingDialog.show()
        HttpClient.getInstance().post(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "payOrder  payOrder== $response")
                try {
                    commitView.result(Gson().fromJson(response, MyBean::class.java))
                } catch (e: Exception) {
                    commitView.error()
                    Logger.e("HttpClientdd", " payOrder Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "payOrder  onFailure$throwable")
                commitView.error()
            }
        })
    }

    fun commitExpess(option: Int,parame: HashMap<String, String>, commitView: BaseView<Bean>) {
        // The caller's map gains a token entry. A missing token throws here, before the dialog is
        // shown.
        parame["token"] = MainToken.getToken()!!
        mLoadingDialog.show()
        var newUrl= HttpApi.REFUND_DELIVERY
        // Only option 42 switches to the sharing endpoint. Any other value posts to
        // REFUND_DELIVERY.
        if(option==42){
            newUrl=HttpApi.SHARING_REFUND_DELIVERY
        }
        HttpClient.getInstance().post(newUrl, parame, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "commitExpess  onSuccess== $response")
                try {
                    commitView.result(Gson().fromJson(response, Bean::class.java))
                } catch (e: Exception) {
                    commitView.error()
                    Logger.e("HttpClientdd", " commitExpess Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "commitExpess  onFailure$throwable")
                commitView.error()
            }
        })
    }

    fun commitAudit(parame: HashMap<String, String>, commitView: BaseView<CBean>) {
        // The caller's map gains a token entry before it is posted.
        parame["token"] = MainToken.getToken()!!
        mLoadingDialog.show()
        HttpClient.getInstance().post(HttpApi.AUDIT, parame, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "commitAudit  onSuccess== $response")
                try {
                    commitView.result(Gson().fromJson(response, CBean::class.java))
                } catch (e: Exception) {
                    commitView.error()
                    Logger.e("HttpClientdd", " commitAudit Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "commitAudit  onFailure$throwable")
                commitView.error()
            }
        })
    }

    fun commitReceipt(parame: HashMap<String, String>, commitView: BaseView<CBean>) {
        // The caller's map gains a token entry before it is posted.
        parame["token"] = MainToken.getToken()!!
        mLoadingDialog.show()
        HttpClient.getInstance().post(HttpApi.RECEIPT, parame, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "commitReceipt  onSuccess== $response")
                try {
                    commitView.result(Gson().fromJson(response, CBean::class.java))
                } catch (e: Exception) {
                    commitView.error()
                    Logger.e("HttpClientdd", " commitReceipt Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "commitReceipt  onFailure$throwable")
                commitView.error()
            }
        })
    }


    fun applyRefund(option:Int,parame: HashMap<String, String>, commitView: BaseView<CBean>) {
        // The caller's map gains a token entry. The dialog is not shown here, but the callbacks
        // still dismiss it.
        parame["token"] = MainToken.getToken()!!
        var newUrl= HttpApi.APPLY_REFUND
        // Only option 2 selects SHARING_APPLY_REFUND. Any other value uses APPLY_REFUND.
        if(option==2){
            newUrl=HttpApi.SHARING_APPLY_REFUND
        }
        HttpClient.getInstance().post(newUrl, parame, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "applyRefund  onSuccess== $response")
                try {
                    commitView.result(Gson().fromJson(response, CBean::class.java))
                } catch (e: Exception) {
                    commitView.error()
                    Logger.e("HttpClientdd", " applyRefund Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "applyRefund  onFailure$throwable")
                commitView.error()
            }
        })
    }


    /**
     * 获取申请企业认证详情
     */
    fun getApplyQY(commitView: BaseView<Bean>) {
        // Clearing the shared map leaves the token as the only parameter of this GET.
        params.clear()
        params["token"] = MainToken.getToken()!!
        mLoadingDialog.show()
        // This GET uses the same endpoint as applyQY. Here it reads the application details, while
        // applyQY POSTs a new application.
        HttpClient.getInstance().get(HttpApi.ENTERPRISE_APPLICATION, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "applyQY  onSuccess== $response")
                try {
                    commitView.result(Gson().fromJson<Bean>(response, Bean::class.java))
                } catch (e: Exception) {
                    commitView.error()
                    Logger.e("HttpClientdd", " applyQY Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "applyQY  onFailure$throwable")
                commitView.error()
            }
        })
    }

    /**
     * 提交 申请企业认证
     */
    fun applyQY(parame: HashMap<String, String>, commitView: BaseView<Bean>) {
        // The caller's map gains a token entry before it is posted.
        parame["token"] = MainToken.getToken()!!
        mLoadingDialog.show()
        HttpClient.getInstance().post(HttpApi.ENTERPRISE_APPLICATION, parame, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "applyQY  onSuccess== $response")
                try {
                    commitView.result(Gson().fromJson<Bean>(response, Bean::class.java))
                } catch (e: Exception) {
                    commitView.error()
                    Logger.e("HttpClientdd", " applyQY Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast( "网络不稳定")
                Logger.e("HttpClient", "applyQY  onFailure$throwable")
                commitView.error()
            }
        })
    }

    /**
     * 屏蔽
     */
    fun shield(parame: HashMap<String, String>, commitView: BaseView<CBean>) {
        // The caller's map gains a token entry before it is posted.
        parame["token"] = MainToken.getToken()!!
        mLoadingDialog.show()
        HttpClient.getInstance().post(HttpApi.DRYINGBLOCK, parame, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "shield  onSuccess== $response")
                try {
                    commitView.result(Gson().fromJson(response, CBean::class.java))
                } catch (e: Exception) {
                    commitView.error()
                    Logger.e("HttpClientdd", " shield Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "shield  onFailure$throwable")
                commitView.error()
            }
        })
    }

    /**
     * 不喜欢
     */
    fun love_no(parame: HashMap<String, String>, commitView: BaseView<CBean>) {
        // The caller's map gains a token entry before it is posted.
        parame["token"] = MainToken.getToken()!!
        mLoadingDialog.show()
        HttpClient.getInstance().post(HttpApi.DRYINGDISLIKE, parame, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "love_no  onSuccess== $response")
                try {
                    commitView.result(Gson().fromJson(response, CBean::class.java))
                } catch (e: Exception) {
                    commitView.error()
                    Logger.e("HttpClientdd", " love_no Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "love_no  onFailure$throwable")
                commitView.error()
            }
        })
    }

}
