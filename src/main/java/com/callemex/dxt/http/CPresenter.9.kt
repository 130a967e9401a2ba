package com.callemex.dxt.http

import android.app.Dialog
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.Assure
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.FansBean
import com.callemex.dxt.bean.LocationStore
import com.callemex.dxt.bean.UserBean
import com.callemex.dxt.utli.MainToken

// Request methods for account, bank, storefront and registration data. Each sends
// a call through the HTTP client and hands the parsed result, or an error, to the
// supplied view.
class CPresenter {
    /**
     * This must be assigned before any method runs, because every callback dismisses it. Only
     * delZu, getAccountInfo, getNav and password show it; the other methods only dismiss it.
     */
    lateinit var mLoadingDialog: Dialog
    /**
     * One map is shared by every method that has no params argument. Only userFace and getHome
     * clear it, so keys put by one request (id, all, value, type, cardNo, code, lat, long) stay in
     * it and are sent again with every later request that does not clear. For example, after
     * getBankInfo("123", v), a later getNav call still carries cardNo=123.
     */
    private var params: HashMap<String, String> = HashMap()
    /**
     * 删除众多的
     */
    fun delZu(type: String, id: String, view: BaseView<BaseBean>) {
        mLoadingDialog.show()
        // The token is read with !!, so a missing token throws NullPointerException here, before
        // any request is sent. The same holds in every method that adds a token.
        params.put("token", MainToken.getToken()!!)
        params.put("id", id)
        params.put("all", type)
        // If getInstance() returns null, nothing is sent and neither callback runs, so the view is
        // never told.
        HttpClient.getInstance()?.get(HttpApi.DEL_FOOT_GOODS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "delZu  response  $response")
                try {
                    val bean = Gson().fromJson(response, BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    // A body that fails to parse is only logged here, and the view gets neither
                    // result nor error. The other methods do the same, except userFace.
                    Logger.e("HttpClient", "delZu  Exception  $e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "delZu  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * 获取用户信息
     */
    fun userFace(id: String, view: BaseView<Bean>) {
        // The map is cleared first, so this request carries only id and token.
        params.clear()
        params.put("id", id)
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance()?.get(HttpApi.GETUSERINFO, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "userFace  response  $response")
                try {
                    val bean = Gson().fromJson(response, Bean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClient", "userFace  Exception  $e")
                    // Unlike the other methods, a parse failure here also goes to view.error().
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "delZu  onFailure$throwable")
                view.error()
            }
        })
    }

    /***
     * 更新信息
     */
    fun getUpInfo(value: String, type: String, view: BaseView<BaseBean>) {
        // Nothing is cleared before these puts, so value and type stay in the shared map for later
        // calls.
        params.put("token", MainToken.getToken()!!)
        params.put("value", value)
        params.put("type", type)
        HttpClient.getInstance()?.post(HttpApi.SAVEUSERINFO, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getUpInfo  response  $response")
                try {
                    val bean = Gson().fromJson(response, BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClient", "getUpInfo  Exception  $e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getUpInfo  onFailure$throwable")
                view.error()
            }
        })
    }
    /***
     * 获取银行卡信息
     */
    fun getBankInfo(code: String, view: BaseView<Bean>) {
        params.put("token", MainToken.getToken()!!)
        params.put("cardNo", code)
        HttpClient.getInstance()?.get(HttpApi.GETBANKINFO, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getBankInfo  response  $response")
                try {
                    val bean = Gson().fromJson(response, Bean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClient", "getBankInfo  Exception  $e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getBankInfo  onFailure$throwable")
                view.error()
            }
        })
    }
    /**
     * 查询
     */
    fun getQueryInfo(code: String, type: String, view: BaseView<Bean>) {
        params.put("token", MainToken.getToken()!!)
        params.put("code", code)
        params.put("type", type)
        HttpClient.getInstance()?.get(HttpApi.QUERY, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getQueryInfo  response  $response")
                try {
                    val bean = Gson().fromJson(response, Bean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClient", "getQueryInfo  Exception  $e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getQueryInfo  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * 更新用户信息
     */
    fun getUpInfo(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        // This params is the caller's map and shadows the field. The token is written into the
        // caller's own map, and the shared field is neither read nor changed. getAccountInfo,
        // postAssure, password and getRegister work the same way.
        params.put("token", MainToken.getToken()!!)
        // This posts to the same endpoint as the three-argument getUpInfo, but sends whatever
        // fields the caller put in the map.
        HttpClient.getInstance()?.post(HttpApi.SAVEUSERINFO, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getUpInfo  response  $response")
                try {
                    val bean = Gson().fromJson(response, BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClient", "getUpInfo  Exception  $e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getUpInfo  onFailure$throwable")
                view.error()
            }
        })
    }

    /***
     * 绑定账号
     */
    fun getAccountInfo(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        params.put("token", MainToken.getToken()!!)
        mLoadingDialog.show()
        // The log lines below use the delZu label, so this call's entries appear under that name.
        HttpClient.getInstance()?.post(HttpApi.BINDACCOUNT, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "delZu  response  $response")
                try {
                    val bean = Gson().fromJson(response, BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClient", "delZu  Exception  $e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "delZu  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * 粉丝导航
     */
    fun getNav(view: BaseView<FansBean>) {
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance()?.get(HttpApi.NAV, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getNav  onSuccess== $response")
                try {
                    val o = Gson().fromJson(response, FansBean::class.java)
                    view.result(o)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getNav Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getNav  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * 主页导航
     */
    fun getHome() {
        // The map is cleared so only lat, long and token are sent. Lat and long are read with !!,
        // so this throws when no location is stored.
        params.clear()
        params.put("lat", MainToken.getLat()!!)
        params.put("long", MainToken.getLng()!!)
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance()?.get(HttpApi.STOREIDS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getHome  onSuccess== $response")
                try {
                    val o = Gson().fromJson(response, LocationStore::class.java)
                    // The result is stored in MainToken, since no view is given. If the body
                    // parses to null, o.data throws, the catch only logs it, and setLocationStore
                    // is not called.
                    MainToken.setLocationStore(o.data)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getHome Exception =$e")
                }
            }

            // With no view to notify, a failure here only shows the toast and logs.
            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getHome  onFailure$throwable")
            }
        })
    }

    /**
     * 保证金
     */
    fun getAssure(view: BaseView<Assure>) {
        params.put("token", MainToken.getToken()!!)
        // This reads with GET. postAssure sends to the same MARGIN endpoint with POST.
        HttpClient.getInstance()?.get(HttpApi.MARGIN, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getAssure  onSuccess== $response")
                try {
                    val o = Gson().fromJson(response, Assure::class.java)
                    view.result(o)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getAssure Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getAssure  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * 保证金
     */
    fun postAssure(params: HashMap<String, String>, view: BaseView<Assure>) {
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance()?.post(HttpApi.MARGIN, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "postAssure  onSuccess== $response")
                try {
                    val o = Gson().fromJson(response, Assure::class.java)
                    view.result(o)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " postAssure Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "postAssure  onFailure$throwable")
                view.error()
            }
        })
    }


    /**
     * 修改密码
     */
    fun password(params: HashMap<String, String>, view: BaseView<BaseBean>) {
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)
        // The password change posts to REGISTER_FOUR, and its log lines use the register label.
        HttpClient.getInstance()?.post(HttpApi.REGISTER_FOUR, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "register  onSuccess== $response")
                try {
                    val o = Gson().fromJson(response, BaseBean::class.java)
                    view.result(o)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " register Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "register  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * 注册
     */
    fun getRegister(params: HashMap<String, String>, view: BaseView<UserBean>) {
        // No token is added and no dialog is shown first. The caller's map is posted exactly as
        // given.
        HttpClient.getInstance()?.post(HttpApi.REGISTER, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getRegister  onSuccess== $response")
                try {
                    val o = Gson().fromJson(response.toString(), UserBean::class.java)
                    view.result(o)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", "getRegister Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getRegister  onFailure$throwable")
                view.error()
            }
        })
    }


}
