package com.callemex.dxt.http

import android.app.Dialog
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.AreaInfoBean
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.NearstoreListBean
import com.callemex.dxt.bean.StoreListBean
import com.callemex.dxt.bean.TobayBean
import com.callemex.dxt.bean.WuLiuMessageListM
import com.callemex.dxt.utli.MainToken

class CPresenter {
    /**
     * This must be assigned before any request that touches it completes. Otherwise the callback
     * throws UninitializedPropertyAccessException. getGaoDe and getTobay never use it.
     */
    lateinit var mLoadingDialog:Dialog
    /**
     * One map is shared by every request method here. Most of them clear it first, so a call made
     * before the previous response arrives overwrites the keys that call sent.
     */
    private var params: kotlin.collections.HashMap<String, String> = HashMap<String, String>()
    /**
     * 我的意见反馈列表
     */
    fun getMyIdea(page: Int,type:String, view: BaseView<CateBean>) {
        // params is not cleared here, so keys left by an earlier call (such as ent_id) are sent
        // along with token, page and type.
        params["token"] = MainToken.token!!
        params["page"] = "" + page
        params["type"] = type

        // The dialog is shown only for the first page, but every response dismisses it, which is
        // harmless when it is not showing.
        if (page == 1) {
            mLoadingDialog.show()
        }
        HttpClient.getInstance().get(HttpApi.FEEDBACKLIST, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getMyIdea  onSuccess== $response")
                try {
                    // The try also covers view.result, so an exception thrown by the view is
                    // logged the same way as a parse failure.
                    val o = Gson().fromJson(response, CateBean::class.java)
                    view.result(o)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getMyIdea Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getMyIdea  onFailure$throwable")
                view.error()
            }
        })
    }


    /**
     * 获取高德的详细位置
     */
    fun getGaoDe(view: BaseView<AreaInfoBean>) {
        // The district request sends no parameters. Both failure paths report view.error(), and
        // there is no toast or dialog.
        params.clear()
        HttpClient.getInstance()
            .getNull(HttpApi.DISTRICT, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    try {
                        val o = Gson().fromJson(response, AreaInfoBean::class.java)
                        view.result(o)
                    } catch (e: Exception) {
                        view.error()
                    }
                }

                override fun onFailure(throwable: String?) {
                    view.error()
                }
            })
    }


    /**
     * 会员状态
     */
    fun getMembertate() {
        params.clear()
        params["token"] = MainToken.token!!
        HttpClient.getInstance()
            .post(HttpApi.USER_CARD_STATE, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getMembertate  onSuccess== $response")
                    try {
                        val bean = Gson().fromJson(response, Bean::class.java)
                        if (bean.code == 200) {
                            MainToken.memberState = bean.data.state
                            // State "0" leaves memberName unchanged. Any other state reads
                            // card_info, and a missing card_info throws into the catch below after
                            // memberState is already set.
                            if (!bean.data.state.equals("0")) {
                                MainToken.memberName = bean.data.card_info.customer_name
                            }
                        } else {
                            MainToken.memberState = ""
                        }
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getMembertate Exception =$e")
                    }
                }
                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getMembertate  onFailure$throwable")
                }
            })
    }

    /**
     * 会员状态
     */
    fun getMembertateEnt() {
        params.clear()
        params["token"] = MainToken.token!!
        params["ent_id"] = MainToken.enterprise_id!!
        var url: String = HttpApi.USER_CARD_STATE_ENT
        HttpClient.getInstance()
            .post(url, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getMembertateEnt  onSuccess== $response")
                    try {
                        val bean = Gson().fromJson(response, Bean::class.java)
                        // Unlike getMembertate, the response code is not checked, so memberState
                        // is taken from data even on a non-200 reply.
                        MainToken.memberState = bean.data.state
                        if (!bean.data.state.equals("0")) {
                            MainToken.memberName = bean.data.card_info.customer_name
                        }
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getMembertateEnt Exception =$e")
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getMembertate  onFailure$throwable")
                }
            })
    }

    /**
     * 会员状态
     */
    fun getMembertate(view: BaseView<Bean>) {
        params.clear()
        params["token"] = MainToken.token!!
        var url: String
        // enterprise_id must not be null. An empty value selects the plain endpoint without
        // ent_id. Any other value passes the != "" test, and a null would then fail at the !!
        // below.
        url = if (MainToken.enterprise_id == "") {
            HttpApi.USER_CARD_STATE
        } else {
            params["ent_id"] = MainToken.enterprise_id!!
            HttpApi.USER_CARD_STATE_ENT
        }

        HttpClient.getInstance()
            .post(url, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getMembertate  onSuccess== $response")
                    try {
                        val bean = Gson().fromJson(response, Bean::class.java)
                        // The view gets the bean before MainToken is updated. During result() it
                        // still sees the previous memberState and memberName.
                        view.result(bean)
                        // A code other than 200 clears memberState to "" but keeps the last
                        // memberName.
                        if (bean.code == 200) {
                            MainToken.memberState = bean.data.state
                            if (!bean.data.state.equals("0")) {
                                MainToken.memberName = bean.data.card_info.customer_name
                            }
                        } else {
                            MainToken.memberState  = ""
                        }
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getMembertate Exception =$e")
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getMembertate  onFailure$throwable")
                    view.error()
                }
            })
    }


    fun getXiaoMi() {
        params.clear()
        Logger.e("HttpClient", "getXiaoMi  ")
        HttpClient.getInstance()
            .get(HttpApi.XIAOMI + MainToken.versionCode, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getXiaoMi  onSuccess== $response")
                    try {
                        val bean = Gson().fromJson(response, Bean::class.java)
                        // Only a data.code of exactly "0" clears the flag. Every other value sets
                        // it.
                        if ((bean.data.code). equals("0")) {
                            MainToken.xiaomi = false
                        } else {
                            MainToken.xiaomi = true
                        }
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getXiaoMi Exception =$e")
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getXiaoMi  onFailure$throwable")
                }
            })
    }


    /**
     * 今日特惠
     */
    fun getTobay( view: BaseView<TobayBean>) {
        // This request needs no token. Parse and network failures alike go to view.error() without
        // a toast.
        params.clear()
        HttpClient.getInstance()
            .post(HttpApi.FOURSECTIONS, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    try {
                        val o = Gson().fromJson(response, TobayBean::class.java)
                        view.result(o)
                    } catch (e: Exception) {
                        view.error()
                    }
                }

                override fun onFailure(throwable: String?) {
                    view.error()
                }
            })
    }


    /**
     * 余额
     */
    fun getMoney(view: BaseView<Bean>) {
        params.clear()
        params["token"] = MainToken.token!!
        HttpClient.getInstance()
            .post(HttpApi.MONEY, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getMoney  onSuccess== $response")
                    // A parse failure is only logged here. The view receives neither result nor
                    // error, while a network failure does call error().
                    try {
                        val bean = Gson().fromJson(response, Bean::class.java)
                        view.result(bean)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getMembertate Exception =$e")
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getMoney  onFailure$throwable")
                    view.error()
                }
            })
    }

    /**
     * 余额
     */
    fun getKitInfo( view: BaseView<Bean>) {
        params.clear()
        params["token"] = MainToken.token!!
        HttpClient.getInstance()
            .post(HttpApi.GOCASH, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getKitInfo  onSuccess== $response")
                    try {
                        val bean = Gson().fromJson(response, Bean::class.java)
                        view.result(bean)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getMembertate Exception =$e")
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getKitInfo  onFailure$throwable")
                    view.error()
                }
            })
    }


    /**
     * 余额
     */
    fun getKitInfo( params: HashMap<String, String>,view: BaseView<Bean>) {
        // This overload uses the caller's map, not the shared field, and writes token into it. The
        // caller's map still holds the token afterwards.
        params["token"] = MainToken.token!!
        HttpClient.getInstance()
            .post(HttpApi.GOCASH, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getKitInfo  onSuccess== $response")
                    try {
                        val bean = Gson().fromJson(response, Bean::class.java)
                        view.result(bean)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getMembertate Exception =$e")
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getKitInfo  onFailure$throwable")
                    view.error()
                }
            })
    }


   /**
     * 门店列表
     */
    fun getStoreList(params :HashMap<String, String>, view: BaseView<StoreListBean>) {
        // lng, lat and city must be set before this call, or !! throws. They are written into the
        // caller's map, replacing any keys of the same name.
        params["longitude"] = MainToken.lng!!
        params["latitude"] = MainToken.lat!!
        params["city"] = MainToken.city!!
        // enterprise_id is sent only when it is non-empty. A null value still passes this test and
        // throws at the !!.
        if (MainToken.enterprise_id!=""){
            params["enterprise_id"] = MainToken.enterprise_id!!
        }
        HttpClient.getInstance()
            .post(HttpApi.STORELIST, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getStoreList  onSuccess== $response")
                    try {
                        val o = Gson().fromJson(response, StoreListBean::class.java)
                        view.result(o)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getGoodsList Exception =$e")
                        view.error()
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getStoreList  onFailure$throwable")
                    view.error()
                }
            })
    }


    /**
     * 门店列表
     */
    fun getNearStoreList(
        params: HashMap<String, String>,
        view: BaseView<NearstoreListBean>
    ) {
        // Only the coordinates are added here. Any city or enterprise filter must already be in
        // the caller's map.
        params["longitude"] = MainToken.lng!!
        params["latitude"] = MainToken.lat!!
        HttpClient.getInstance()
            .post(HttpApi.NEARSTORELIST, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getStoreList  onSuccess== $response")
                    try {
                        val o = Gson().fromJson(response, NearstoreListBean::class.java)
                        view.result(o)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getGoodsList Exception =$e")
                        view.error()
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getStoreList  onFailure$throwable")
                    view.error()
                }
            })
    }


    /**
     * 物流消息列表
     */
    fun getWuLiuMsg(params: HashMap<String, String>, view: BaseView<WuLiuMessageListM>) {
        // token is added to the caller's map, and that map is then sent as is.
        params["token"] = MainToken.token!!
        HttpClient.getInstance()
            .post(HttpApi.LOGISTICSMESSAGELIST, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    try {
                        // A parse failure reaches view.error() just as a network failure does.
                        // Only the network path shows the toast.
                        val o = Gson().fromJson(response, WuLiuMessageListM::class.java)

                        view.result(o)
                    } catch (e: Exception) {
                        view.error()
                    }

                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    view.error()
                }
            })
    }



}
