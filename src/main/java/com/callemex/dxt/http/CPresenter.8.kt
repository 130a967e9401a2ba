package com.callemex.dxt.http

import android.app.Dialog
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.bean.StoreInfoBean
import com.callemex.dxt.utli.MainToken

// Request methods: each posts its parameters to the server and hands the parsed result
// or the error to the given view.
class CPresenter {
    /**
     * Shared by every method that takes no map of its own. A method that does not clear it first
     * also posts whatever keys an earlier call left in it.
     */
    private var params: HashMap<String, String> = HashMap()
    /**
     * Must be assigned before any request method is called, or the first access throws
     * UninitializedPropertyAccessException. Every callback dismisses it, on success and on
     * failure.
     */
    lateinit var mLoadingDialog: Dialog

    fun getDelStaff(id: String, view: BaseView<CBean>) {
        mLoadingDialog.show()
        // Clearing first means this request carries only the keys put below.
        params.clear()
        params.put("store_user_id", id)
        // getToken() must not return null. Otherwise `!!` throws NullPointerException here, before
        // anything is posted.
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(HttpApi.STAFF_DEL, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getDelStaff  onSuccess== " + response)
                // A parse failure, or any exception thrown inside view.result, is only logged. In
                // that case the view gets neither result() nor error().
                try {
                    // Gson returns null for a null or empty body, so the view can be handed null
                    // rather than a CBean.
                    view.result(Gson().fromJson(response, CBean::class.java))
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getDelStaff Exception =$e")
                }

            }

            // The failure path shows a toast and then calls view.error(), so the view is told
            // either way.
            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getDelStaff  onFailure" + throwable)
                view.error()
            }
        })
    }

    fun getUserInfo(view: BaseView<MyBean>) {
        mLoadingDialog.show()
        params.clear()
        params.put("token", MainToken.getToken()!!)
        params.put("rid", App.rid!!)
        // enterprise_id is sent only when the stored value is not the empty string. Otherwise the
        // key is left out of the request.
        if (MainToken.getEnterprise_id() != "") params.put("enterprise_id", MainToken.getEnterprise_id()!!)
        HttpClient.getInstance().post(HttpApi.INDEX, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getUserInfo  onSuccess== " + response)
                view.result(Gson().fromJson(response, MyBean::class.java))
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getUserInfo  onFailure" + throwable)
                view.error()
            }
        })
    }

    fun getMyStoreInfo( view: BaseView<StoreInfoBean>) {
        params.clear()
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(HttpApi.STORE_INFO, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getMyStoreInfo  onSuccess== " + response)
                try {
                    view.result(Gson().fromJson(response, StoreInfoBean::class.java))
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getMyStoreInfo Exception =$e")
                }

            }

            // Only this request's failure path skips the toast. It logs and calls view.error().
            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getMyStoreInfo  onFailure" + throwable)
                view.error()
            }
        })
    }

    fun getMyStoreState(view: BaseView<StoreInfoBean>) {
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(HttpApi.JUDGEIDENT, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getMyStoreInfo  onSuccess== " + response)
                try {
                    view.result(Gson().fromJson(response, StoreInfoBean::class.java))
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getMyStoreInfo Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getMyStoreInfo  onFailure" + throwable)
                view.error()
            }
        })
    }

    /**
     * The token is put into the caller's own map, so the caller's map still holds it after this
     * returns. An existing "token" entry is replaced.
     */
    fun postWX(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(HttpApi.WECHATLOGIN, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getUserInfo  onSuccess== " + response)
                try {
                    view.result(Gson().fromJson(response, BaseBean::class.java))
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getUserInfo Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getUserInfo  onFailure" + throwable)
                view.error()
            }
        })
    }

    /**
     * Same flow as postWX: adds the token to the caller's map, then parses a BaseBean.
     */
    fun postYiJianLogin(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(HttpApi.YIJIANLOGIN, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getUserInfo  onSuccess== " + response)
                try {
                    view.result(Gson().fromJson(response, BaseBean::class.java))
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getUserInfo Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getUserInfo  onFailure" + throwable)
                view.error()
            }
        })
    }

    /**
     * Same flow as postWX, posted to QUICKLOGIN.
     */
    fun postFastLogin(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(HttpApi.QUICKLOGIN, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getUserInfo  onSuccess== " + response)
                try {
                    view.result(Gson().fromJson(response, BaseBean::class.java))
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getUserInfo Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getUserInfo  onFailure" + throwable)
                view.error()
            }
        })
    }

    /**
     * Same flow as postWX, posted to FORGETPASS.
     */
    fun postForget(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(HttpApi.FORGETPASS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getUserInfo  onSuccess== " + response)
                try {
                    view.result(Gson().fromJson(response, BaseBean::class.java))
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getUserInfo Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getUserInfo  onFailure" + throwable)
                view.error()
            }
        })
    }

    /**
     * Adds the token to the caller's map and parses the reply as MyBean, not BaseBean.
     */
    fun postPaypass(params: HashMap<String, String>, view: BaseView<MyBean>) {
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(HttpApi.SAVEUSERINFO, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "postPaypass  onSuccess== " + response)
                try {
                    view.result(Gson().fromJson(response, MyBean::class.java))
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " postPaypass Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "postPaypass  onFailure" + throwable)
                view.error()
            }
        })
    }

    /**
     * Adds the token to the caller's map, posts to CHECK_VALIDATE_CODE and parses the reply as
     * MyBean.
     */
    fun verifyPhone(params: HashMap<String, String>, view: BaseView<MyBean>) {
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(HttpApi.CHECK_VALIDATE_CODE, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getUserInfo  onSuccess== " + response)
                try {
                    view.result(Gson().fromJson(response, MyBean::class.java))
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getUserInfo Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getUserInfo  onFailure" + throwable)
                view.error()
            }
        })
    }

    /**
     * Uses post1 rather than post, with the shared map.
     */
    fun wechatPay(view: BaseView<MyBean>) {
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post1(HttpApi.WECHATPAY, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "wechatPay  onSuccess== " + response)
                try {
                    view.result(Gson().fromJson(response, MyBean::class.java))
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " wechatPay Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "wechatPay  onFailure" + throwable)
                view.error()
            }
        })
    }

    /**
     * The caller's map is posted as given. Unlike the other map-taking methods, no token is added
     * here.
     */
    fun postWXBind(params: HashMap<String, String>, view: BaseView<MyBean>) {
        mLoadingDialog.show()
        HttpClient.getInstance().post(HttpApi.BINDWECHAT, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getUserInfo  onSuccess== " + response)
                try {
                    view.result(Gson().fromJson(response, MyBean::class.java))
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getUserInfo Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getUserInfo  onFailure" + throwable)
                view.error()
            }
        })
    }

}
