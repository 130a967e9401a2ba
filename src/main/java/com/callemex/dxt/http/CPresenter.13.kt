package com.callemex.dxt.http

import android.app.Dialog
import com.google.gson.Gson
import com.loopj.android.http.RequestParams
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.BaskBean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.ChongBean
import com.callemex.dxt.bean.FansBean
import com.callemex.dxt.bean.GoodsCommentBean
import com.callemex.dxt.bean.IntOrderBean
import com.callemex.dxt.bean.KitListBean
import com.callemex.dxt.bean.ListBean
import com.callemex.dxt.bean.MyCouponBean
import com.callemex.dxt.bean.ReFundListBean
import com.callemex.dxt.utli.MainToken

/**
 * Presenter for the list and comment screens. Each method sends one request and reports to the
 * given view through result() or error(). Callbacks are handled by the subclass of
 * JsonHttpResponse.
 */
class CPresenter {
    /**
     * Must be assigned before any request whose callbacks call dismiss(), or the first response
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mLoadingDialog: Dialog

    /**
     * This map is shared by every method that does not take its own params, and keys are never
     * removed. For example, getFansList(2, "a") followed by getKitMXList(1) sends token, page=1
     * and keywords=a to the second endpoint.
     */
    private val params = HashMap<String, String>()

    /**
     * Writes the token into the caller's map, so the caller sees the added key after the call.
     */
    fun getSharingCommitCommnet(params: HashMap<String, String>, view: BaseView<CBean>) {
        // MainToken.token must be set; the !! throws before any request is made if it is null.
        params["token"] = MainToken.token!!
        Logger.e("HttpClient", "getCommitCommnet  onSuccess== " + RequestParams(params).toString())
        HttpClient.getInstance()
            .post(HttpApi.SHARING_ORDER_COMMENT2, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getCommitCommnet  onSuccess== " + response)
                    try {

                        // Gson returns null for a null or empty body, so the view can receive null
                        // here.
                        val bean = Gson().fromJson(response, CBean::class.java)

                        view.result(bean)
                    } catch (e: Exception) {
                        // A parse or view failure is only logged, so the view gets neither
                        // result() nor error() for this request.
                        Logger.e("HttpClientdd", " getCommitCommnet Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getCommitCommnet  onFailure" + throwable)
                    view.error()
                }
            })
    }

    //我的粉丝列表
    fun getFansList(page: Int, keywords: String, view: BaseView<FansBean>) {
        // keywords stays in the shared map and goes with later calls that use it.
        params["token"] = MainToken.token!!
        params["page"] = page.toString()
        params["keywords"] = keywords

        HttpClient.getInstance().post(HttpApi.MYFANSLIST, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getFansList  onSuccess== " + response)
                try {

                    val bean = Gson().fromJson(response, FansBean::class.java)

                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getFansList Exception =" + e)
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getFansList  onFailure" + throwable)
                view.error()
            }
        })
    }

    fun getKitMXList(page: Int, view: BaseView<KitListBean>) {

        params["token"] = MainToken.token!!
        params["page"] = page.toString()

        HttpClient.getInstance().post(HttpApi.CASHDETAILS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getKitMXList  onSuccess== " + response)
                try {

                    val bean = Gson().fromJson(response, KitListBean::class.java)

                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getKitMXList Exception =" + e)
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getKitMXList  onFailure" + throwable)
                view.error()
            }
        })
    }

    fun getChongList(page: Int, view: BaseView<ChongBean>) {
        params["token"] = MainToken.token!!
        params["page"] = page.toString()
        HttpClient.getInstance().get(HttpApi.RECHARGE_RECORD, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getChongList  onSuccess== " + response)
                try {

                    val bean = Gson().fromJson(response, ChongBean::class.java)

                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClient", " getChongList Exception =" + e)
                    // Unlike most methods here, a parse failure also reaches the view as error().
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getKitMXList  onFailure" + throwable)
                view.error()
            }
        })
    }

    fun getBillList(page: Int, view: BaseView<ReFundListBean>) {

        params["token"] = MainToken.token!!
        params["page"] = page.toString()

        HttpClient.getInstance().post(HttpApi.LIST_BILL, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getBillList  onSuccess== " + response)
                try {

                    val bean = Gson().fromJson(response, ReFundListBean::class.java)

                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getBillList Exception =" + e)
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getBillList  onFailure" + throwable)
                view.error()
            }
        })
    }

    fun getIntList(page: Int, view: BaseView<IntOrderBean>) {
        // ent_id stays in the shared map, so later shared-map requests also carry it.
        params["page"] = page.toString()
        // enterprise_id must be non-null; the !! throws before the request is sent.
        params["ent_id"] = MainToken.enterprise_id!!
        params["token"] = MainToken.token!!
        HttpClient.getInstance().get(HttpApi.SCORE_LOG, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getGoodsList  onSuccess== " + response)
                // There is no try block here, so a parse exception or an exception from
                // view.result() leaves this callback uncaught.
                val bean = Gson().fromJson(response, IntOrderBean::class.java)
                view.result(bean)
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getGoodsList  onFailure" + throwable)
                view.error()
            }
        })
    }

    /**
     * The url is chosen by the caller. The token and any enterprise_id are written into the
     * caller's map.
     */
    fun getRefundList(url: String, params: HashMap<String, String>, view: BaseView<ReFundListBean>) {
        params["token"] = MainToken.token!!
        // A null enterprise_id passes this check, and the !! on the next line then throws. Only
        // the empty string skips the key.
        if (MainToken.enterprise_id != "") {
            params["enterprise_id"] = MainToken.enterprise_id!!
        }
        HttpClient.getInstance().get(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getRefundList  onSuccess== " + response)
                try {

                    val bean = Gson().fromJson(response, ReFundListBean::class.java)

                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getRefundList Exception =" + e)
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getRefundList  onFailure" + throwable)
                view.error()
            }
        })
    }

    fun getBaskList(page: Int, view: BaseView<BaskBean>) {
        params["token"] = MainToken.token!!
        params["page"] = page.toString()
        HttpClient.getInstance().get(HttpApi.BASK_LIST_COMMENT, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getBaskList  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response, BaskBean::class.java)

                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getBaskList Exception =" + e)
                    // A parse failure reaches the view as error(), so the list screen can end its
                    // loading state.
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getBaskList  onFailure" + throwable)
                view.error()
            }
        })
    }

    fun getCommnetList(params: HashMap<String, String>, view: BaseView<GoodsCommentBean>) {
        params["token"] = MainToken.token!!
        HttpClient.getInstance().get(HttpApi.LIST_COMMENT, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getCommnetList  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response, GoodsCommentBean::class.java)

                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getCommnetList Exception =" + e)
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getCommnetList  onFailure" + throwable)
                view.error()
            }
        })
    }

    fun getSharingCommnetList(params: HashMap<String, String>, view: BaseView<GoodsCommentBean>) {
        params["token"] = MainToken.token!!
        HttpClient.getInstance().get(HttpApi.SHARING_LIST_COMMENT, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getSharingCommnetList  onSuccess== " + response)
                try {
                    val bean = Gson().fromJson(response, GoodsCommentBean::class.java)

                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getSharingCommnetList Exception =" + e)
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getSharingCommnetList  onFailure" + throwable)
                view.error()
            }
        })
    }


    fun getMyCouponList(params: HashMap<String, String>, view: BaseView<MyCouponBean>) {
        params["token"] = MainToken.token!!
        if (MainToken.enterprise_id != "") {
            params["enterprise_id"] = MainToken.enterprise_id!!
        }
        // The coupon requests in this method and the two that follow never touch mLoadingDialog,
        // so they work even when it has not been assigned.
        HttpClient.getInstance()
            .post(HttpApi.MY_LISTS_COUPON, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    Logger.e("HttpClient", "getMyCouponList  onSuccess== " + response)
                    try {
                        val bean = Gson().fromJson(response, MyCouponBean::class.java)

                        view.result(bean)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getMyCouponList Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getMyCouponList  onFailure" + throwable)
                    view.error()
                }
            })
    }

    fun getUseCouponList(params: HashMap<String, String>, view: BaseView<MyCouponBean>) {
        params["token"] = MainToken.token!!
        if (MainToken.enterprise_id != "") {
            params["enterprise_id"] = MainToken.enterprise_id!!
        }
        HttpClient.getInstance()
            .post(HttpApi.ORDER_COUPON, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    Logger.e("HttpClient", "getUseCouponList  onSuccess== " + response)
                    try {
                        val bean = Gson().fromJson(response, MyCouponBean::class.java)

                        view.result(bean)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getUseCouponList Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getUseCouponList  onFailure" + throwable)
                    view.error()
                }
            })
    }

    fun getSpecialCoupon(view: BaseView<ListBean>) {
        // Sends the shared map as it stands, with whatever token, page and other keys earlier
        // calls left in it. With no earlier call, it sends no parameters.
        HttpClient.getInstance()
            .post(HttpApi.SPECIAL_COUPON, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    Logger.e("HttpClient", "getSpecialCoupon  onSuccess== " + response)
                    try {
                        val bean = Gson().fromJson(response, ListBean::class.java)

                        view.result(bean)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getSpecialCoupon Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getSpecialCoupon  onFailure" + throwable)
                    view.error()
                }
            })
    }

    fun getCouponList(page: Int, view: BaseView<MyCouponBean>) {
        params["token"] = MainToken.token!!
        params["page"] = page.toString()
        if (MainToken.enterprise_id != "") {
            params["enterprise_id"] = MainToken.enterprise_id!!
        }
        // The loading dialog is shown only for the first page, so loading later pages does not
        // block the screen.
        if (page == 1)
            mLoadingDialog.show()
        HttpClient.getInstance().get(HttpApi.LISTS_COUPON, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                // This runs for every page. Calling dismiss() on a dialog that is not showing has
                // no effect, so later pages pass through it harmlessly.
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getMyCouponList  onSuccess== " + response)
                try {
                    val bean =
                        Gson().fromJson(response, MyCouponBean::class.java)

                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getMyCouponList Exception =" + e)
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getMyCouponList  onFailure" + throwable)
                view.error()
            }
        })
    }
}
