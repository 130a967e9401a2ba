package com.callemex.dxt.http

import android.app.Dialog
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.HomeCateBean
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.activity.RegisterActivity
import com.callemex.dxt.bean.Cart2Bean
import com.callemex.dxt.bean.CartBean
import com.callemex.dxt.bean.Cate2Bean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.utli.MainToken

// HTTP request methods: each shows the loading dialog, builds the request parameters,
// sends the request and passes the parsed response to the given view.
class CPresenter {

    /**
     * Must be assigned before any request method runs; reading it uninitialized throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLoadingDialog: Dialog
    /**
     * One map serves every call that does not take its own, so keys written by one request stay in
     * it until a later method clears it, and a later call overwrites keys of the same name.
     */
    private var params = HashMap<String, String>()

    fun getPhoneCode(tel: String, ycode: String, view: BaseView<BaseBean>) {
        mLoadingDialog.show()
        // The map is not cleared here, so any keys left from an earlier call on this presenter are
        // sent along with these three.
        params["user_tel"] = tel
        params["verification_code"] = ycode
        // The request type comes from RegisterActivity.option at the time of the call, not from an
        // argument.
        params["type"] = RegisterActivity.option.toString()
        HttpClient.getInstance().get(
            HttpApi.YANZHENG_CODE,
            params,
            object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getPhoneCode  onSuccess== $response")
                    try {
                        // A parse error, or an exception thrown from view.result, is only logged,
                        // so the view receives neither result nor error for this response.
                        val bean = Gson().fromJson(response, BaseBean::class.java)
                        view.result(bean)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getPhoneCode Exception =$e")
                    }
                }

                // Every network failure shows the same toast and then reports error to the view,
                // so the view can leave its loading state.
                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getPhoneCode  onFailure$throwable")
                    view.error()
                }
            }
        )
    }

    fun getStoreData(page: Int, view: BaseView<HomeCateBean>) {
        mLoadingDialog.show()
        params.clear()
        params["page"] = page.toString()
        // Throws NullPointerException when no token is set. This happens after the dialog is shown
        // and before any request is sent.
        params["token"] = MainToken.token!!
        HttpClient.getInstance().post(
            HttpApi.GONGHUOSHANG,
            params,
            object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getStoreData  onSuccess== $response")
                    try {
                        val bean = Gson().fromJson(response, HomeCateBean::class.java)
                        view.result(bean)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getStoreData Exception =$e")
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getStoreData  onFailure$throwable")
                    view.error()
                }
            }
        )
    }

    fun getCart(page: Int, view: BaseView<CartBean>) {
        mLoadingDialog.show()
        // As in getPhoneCode, the map is not cleared first, so keys from an earlier call go out
        // too.
        params["token"] = MainToken.token!!
        params["page"] = page.toString()
        HttpClient.getInstance().get(HttpApi.CART_LIST, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getCart  onSuccess== $response")
                try {
                    val bean = Gson().fromJson(response, CartBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getCart Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getCart  onFailure$throwable")
                view.error()
            }
        })
    }

    fun getCart2(page: Int, view: BaseView<Cart2Bean>) {
        mLoadingDialog.show()
        params.clear()
        params["token"] = MainToken.token!!
        params["page"] = page.toString()
        // Same endpoint as getCart, read into Cart2Bean instead of CartBean.
        HttpClient.getInstance().get(HttpApi.CART_LIST, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getCart2  onSuccess== $response")
                try {
                    val bean = Gson().fromJson(response, Cart2Bean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    // Unlike the other methods, a parse error here also reports error to the view,
                    // so the screen always leaves its loading state.
                    view.error()
                    Logger.e("HttpClient", " getCart2 Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getCart2  onFailure$throwable")
                view.error()
            }
        })
    }

    fun getGooodsData(page: Int, view: BaseView<GoodsListBean>) {
        mLoadingDialog.show()
        params.clear()
        params["token"] = MainToken.token!!
        params["page"] = page.toString()
        HttpClient.getInstance().get(HttpApi.LIST_GOODS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getGooodsData  onSuccess== $response")
                try {
                    val bean = Gson().fromJson(response, GoodsListBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getGooodsData Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getGooodsData  onFailure$throwable")
                view.error()
            }
        })
    }

    fun getGooodsGuess( view: BaseView<GoodsListBean>) {
        mLoadingDialog.show()
        params.clear()
        params["token"] = MainToken.token!!
        // Longitude and latitude must already be set in MainToken, or these lines throw
        // NullPointerException before the request is sent.
        params["longitude"] = MainToken.lng!!
        params["latitude"] = MainToken.lat!!
        // Always asks for the first page only; this method takes no page argument.
        params["page"] ="1"
        HttpClient.getInstance().get(HttpApi.RELATED, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getGooodsData  onSuccess== $response")
                try {
                    val bean = Gson().fromJson(response, GoodsListBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getGooodsData Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getGooodsData  onFailure$throwable")
                view.error()
            }
        })
    }

    fun getGooodsCate( view: BaseView<Cate2Bean>) {
        mLoadingDialog.show()
        params.clear()
        // Only the "hot" category set is requested; no token is sent with it.
        params["type"] ="hot"
        HttpClient.getInstance().get(HttpApi.CATEGORY_GOODS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getGooodsCate  onSuccess== $response")
                try {
                    val bean = Gson().fromJson(response, Cate2Bean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getGooodsCate Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getGooodsCate  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * Writes token and page straight into the caller's map, so the caller's map keeps them after
     * the call, and a caller value under either key is replaced.
     */
    fun getGooodsData(page: Int, params: HashMap<String, String>, view: BaseView<GoodsListBean>) {
        // The dialog is shown only for the first page, so loading later pages does not block the
        // screen; the dismiss in both callbacks is still reached on every page.
        if (page == 1) {
            mLoadingDialog.show()
        }
        params["token"] = MainToken.token!!
        params["page"] = page.toString()
        HttpClient.getInstance().get(HttpApi.LIST_GOODS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getGooodsData 3  onSuccess== $response")
                try {
                    val bean = Gson().fromJson(response, GoodsListBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getGooodsData3 Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getGooodsData3  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * Besides token and page, this request carries the user position and the optional
     * enterprise_id, and it is sent as a POST.
     */
    fun getGooodsHome(page: Int, params: HashMap<String, String>, view: BaseView<GoodsListBean>) {
        if (page == 1) {
            mLoadingDialog.show()
        }
        params["token"] = MainToken.token!!
        params["page"] = page.toString()
        params["longitude"] = MainToken.lng!!
        params["latitude"] = MainToken.lat!!
        // enterprise_id goes into the request only when it is not the empty string; an empty value
        // leaves the key out.
        if (!MainToken.enterprise_id.equals("")) {
            params["enterprise_id"] = MainToken.enterprise_id!!
        }
        HttpClient.getInstance()
            .post(HttpApi.HOME_LIST_GOODS, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", response.toString())
                    try {
                        val bean = Gson().fromJson(response, GoodsListBean::class.java)
                        view.result(bean)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getGooodsHome Exception =$e")
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getGooodsHome  onFailure$throwable")
                    view.error()
                }
            })
    }




    /**
     * Searches gift certificates with the caller's filters in params. Page 1 shows the loading
     * dialog, and the result is read as CateBean.
     */
    fun getGiftList(
        page: Int,
        params: HashMap<String, String>,
        view: BaseView<CateBean>
    ) {
        if (page == 1) {
            mLoadingDialog.show()
        }

        params["token"] = MainToken.token!!
        params["page"] = page.toString()
        HttpClient.getInstance()
            .post(
                HttpApi.SEARCH_FOR_GIFT_CERTIFICATES,
                params,
                object : JsonHttpResponse() {
                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "getGiftList  onSuccess== $response")
                        try {
                            val bean = Gson().fromJson(response, CateBean::class.java)
                            view.result(bean)
                        } catch (e: Exception) {
                            Logger.e("HttpClientdd", " getGiftList Exception =$e")
                        }
                    }

                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        ToastUtils.toast("网络不稳定")
                        Logger.e("HttpClient", "getGiftList  onFailure$throwable")
                        view.error()
                    }
                })
    }





    /**
     * Same request shape as the three-argument getGooodsData, but sent as a POST to
     * STORE_GOODS_LIST.
     */
    fun getGooodsStore(page: Int, params: HashMap<String, String>, view: BaseView<GoodsListBean>) {
        if (page == 1) {
            mLoadingDialog.show()
        }
        params["token"] = MainToken.token!!
        params["page"] = page.toString()
        HttpClient.getInstance().post(HttpApi.STORE_GOODS_LIST, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getGooodsData 3  onSuccess== $response")
                try {
                    val bean = Gson().fromJson(response, GoodsListBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getGooodsData3 Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getGooodsData3  onFailure$throwable")
                view.error()
            }
        })
    }
}
