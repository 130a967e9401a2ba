/*
 * Wraps the app's server calls. Each public method fills a request map, hands it with an HttpApi
 * path to the HttpClient singleton, parses the reply text with Gson into a bean, and passes that
 * bean to a BaseView through result(), calling error() when the network call fails. Some methods
 * instead open a detail screen with mContext, or write the reply into MainToken fields that other
 * methods read later; for example getHome saves the store locations that getGoodsDet and
 * getSharingDet look up. All methods of one instance share the params map and the loading dialog:
 * many clear the map first, and those that do not send whatever keys earlier calls left in it,
 * while methods given a caller's map add the token to that map itself. The constructor already
 * reads MainToken.token with `!!`, so a presenter can only be built once a token is set.
 */
package com.callemex.dxt.http

import android.app.Dialog
import android.content.Context
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Dialogutils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.activity.integral.IntGoodsActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.StoreTypeBean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.ExDetailBean
import com.callemex.dxt.bean.LimitTimeBean
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.utli.MainToken
import com.loopj.android.http.RequestParams
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.utils.BaseSharedPreference
import com.callemex.ccy.retail.utils.JsonHelpUtils
import com.callemex.dxt.bean.BannerBean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.Cate2Bean
import com.callemex.dxt.bean.GoodsDexBean
import com.callemex.dxt.bean.PhoneBean
import com.callemex.dxt.bean.UserBean
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap
import com.callemex.dxt.activity.goods.GoodfeActivity
import com.callemex.dxt.bean.ActiveBean
import com.callemex.dxt.bean.LoveBean
import com.callemex.dxt.bean.VersionsBean
import com.callemex.dxt.activity.order.OrderDetActivity
import com.callemex.dxt.activity.order.StoreOrderDetActivity
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.activity.order.RefundDetailActivity
import com.callemex.dxt.bean.RefundDetBean
import com.callemex.dxt.base.AreaListBean
import com.callemex.dxt.bean.BuyBean
import com.callemex.dxt.bean.Cart2Bean
import com.callemex.dxt.bean.CataGoodsBean
import com.callemex.dxt.bean.DefaultBean
import com.callemex.dxt.App
import com.callemex.dxt.bean.StoreInfoBean
import com.callemex.dxt.bean.Assure
import com.callemex.dxt.bean.FansBean
import com.callemex.dxt.bean.LocationStore
import com.callemex.ccyui.bean.HomeCateBean
import com.callemex.dxt.activity.RegisterActivity
import com.callemex.dxt.bean.CartBean
import com.callemex.dxt.bean.GoodsListBean
import android.util.Log
import com.callemex.dxt.bean.IntGoodsBean
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import org.aspectj.lang.JoinPoint
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import com.callemex.dxt.activity.StoreDetActivity
import com.callemex.dxt.activity.order.Comment2Activity
import com.callemex.dxt.bean.Bask2Bean
import com.callemex.dxt.bean.BaskDetBean
import com.callemex.dxt.bean.OrderCommnetBean
import com.callemex.dxt.bean.StoreDetBean
import com.callemex.dxt.bean.BaskBean
import com.callemex.dxt.bean.ChongBean
import com.callemex.dxt.bean.GoodsCommentBean
import com.callemex.dxt.bean.IntOrderBean
import com.callemex.dxt.bean.KitListBean
import com.callemex.dxt.bean.ListBean
import com.callemex.dxt.bean.MyCouponBean
import com.callemex.dxt.bean.ReFundListBean
import com.callemex.dxt.bean.AreaInfoBean
import com.callemex.dxt.bean.NearstoreListBean
import com.callemex.dxt.bean.StoreListBean
import com.callemex.dxt.bean.TobayBean
import com.callemex.dxt.bean.WuLiuMessageListM
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.bean.StoreRefundBean

/**
 * The Context passed in builds the loading dialog. It is also the context passed to every openMain
 * call in the navigating methods (getExdetail(id), getGoodsDet, getOrderDet(order_id),
 * getRefundDet(option, order_id) and others), so it must be able to start activities.
 */
class CPresenter(context: Context) {
    /**
     * The request map shared by every method that does not take its own. It is replaced in init
     * before any method can run. A method that only sets a few keys without clearing the map sends
     * those keys together with all keys left by the previous call on this instance.
     */
    var params = HashMap<String, String>()

    var mContext: Context = context;
    /**
     * Set only in init, and only if createLoadingDialog succeeds. Every show() and dismiss() below
     * reads it. Reading it while it is still unset throws UninitializedPropertyAccessException, so
     * creation failure surfaces at the first request rather than here.
     */
    lateinit var mLoadingDialog: Dialog;

    init {
        try {
            mLoadingDialog = Dialogutils.createLoadingDialog(mContext)
            // Order matters only for reading: in Android, setCanceledOnTouchOutside(true) also
            // switches cancelable back on when it was false. After these two calls, the back key
            // and a touch outside can both cancel the dialog, even though the request keeps
            // running.
            mLoadingDialog.setCancelable(false)
            mLoadingDialog.setCanceledOnTouchOutside(true)
        } catch (e: Exception) {
            // Any exception from building or configuring the dialog is only logged. If it came
            // from createLoadingDialog, mLoadingDialog stays uninitialized for the life of this
            // presenter.
            Logger.e("CPresenter", "Exception == $e")
        }

        params = HashMap<String, String>()
        // The map starts with only the token. A null MainToken.token makes `!!` throw a
        // NullPointerException, so construction fails instead of producing a presenter without a
        // token.
        params.put("token", MainToken.token!!)
    }


    /**
     * Posts the category type to GETCATE and passes the CateBean to the view. The dialog is shown
     * after the map is refilled, and both callbacks dismiss it. A null reply hits `response!!`
     * outside any try, so it throws from onSuccess instead of reaching view.error(); the same
     * holds for malformed JSON.
     */
    fun getShopCate(type: String, view: BaseView<CateBean>) {
        params.clear()
        params.put("token", MainToken.token!!)
        mLoadingDialog.show()
        params.put("type", type)
        HttpClient.instance.post(HttpApi.GETCATE, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "sendCode  onSuccess== $response")
                val gson = Gson()
                val o = gson.fromJson(response!!, CateBean::class.java)
                view.result(o)
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "sendCode  onFailure$throwable")
                view.error()
            }
        })
    }


    /**
     * Asks GET_MOBILE_AREA about one mobile number through a get call. The map is cleared first,
     * so only mobile and token are sent. The reply is read as a generic Bean, and a null or
     * malformed reply throws from onSuccess because the parse sits outside any try.
     */
    fun getPhoneYun(mobile: String, view: BaseView<Bean>) {
        params.clear()
        mLoadingDialog.show()
        params.put("mobile", mobile)
        params.put("token", MainToken.token!!)
        HttpClient.instance.get(HttpApi.GET_MOBILE_AREA, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getPhoneYun  onSuccess== $response")
                val gson = Gson()
                val o = gson.fromJson(response!!, Bean::class.java)
                view.result(o)


            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getPhoneYun  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * Posts only the token to BRAND. The dialog is never shown here, but both callbacks dismiss
     * it, which hides a dialog another call on this presenter showed. Dismissing an Android dialog
     * that is not showing has no effect.
     */
    fun getBrand(view: BaseView<CateBean>) {
        params.clear()

        params.put("token", MainToken.token!!)
        HttpClient.instance.post(HttpApi.BRAND, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getBrand  onSuccess== $response")
                val gson = Gson()
                val o = gson.fromJson(response!!, CateBean::class.java)
                view.result(o)

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getBrand  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * 用于获取限时购头部的时间信息
     */
    fun getLimitTime(view: BaseView<LimitTimeBean>) {
        // The map is cleared and nothing is added back, so FLASHSALE_TIME is posted with no
        // parameters at all, not even the token. Like getBrand, it dismisses the dialog without
        // having shown it.
        params.clear()

        HttpClient.instance.post(HttpApi.FLASHSALE_TIME, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getLimitTime  onSuccess== $response")
                val gson = Gson()
                val o = gson.fromJson(response!!, LimitTimeBean::class.java)
                view.result(o)

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getLimitTime  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * Loads one integral goods detail by good_id and the enterprise id, and passes the
     * ExDetailBean to the view. No dialog is used. MainToken.enterprise_id and token are both read
     * with `!!`, so a null in either throws before any request starts.
     */
    fun getExdetail(id: String, view: BaseView<ExDetailBean>) {
        params.clear()
        params.put("good_id", id)
        params.put("ent_id", MainToken.enterprise_id!!)
        params.put("token", MainToken.token!!)
        HttpClient.instance.get(HttpApi.INT_DETAILS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getExdetail  onSuccess== $response")
                val gson = Gson()
                val o = gson.fromJson(response!!, ExDetailBean::class.java)
                view.result(o)
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getExdetail  onFailure$throwable")
                view.error()
            }
        })

    }

    /**
     * Sends the same INT_DETAILS request as the overload above, but routes on the reply instead of
     * passing it to a view. Code 200 opens IntGoodsActivity with the data; any other code toasts
     * the server's msg. A network failure only toasts and logs, since there is no view to tell.
     */
    fun getExdetail(id: String) {
        params.clear()
        params.put("good_id", id)
        params.put("ent_id", MainToken.enterprise_id!!)
        params.put("token", MainToken.token!!)
        HttpClient.instance.get(HttpApi.INT_DETAILS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "sendCode  onSuccess== $response")
                // A null response or parse error is logged and shown as a toast, with no
                // navigation.
                try {
                    val gson = Gson()
                    val o = gson.fromJson(response!!, ExDetailBean::class.java)
                    if (o.code == 200) {
                        IntGoodsActivity.openMain(mContext, o.data)
                    } else {
                        ToastUtils.toast(o.msg)
                    }

                } catch (e: Exception) {
                    ToastUtils.toast("数据错误")
                    Logger.e("HttpClientdd", " getExdetail Exception =$e")
                }

            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "sendCode  onFailure$throwable")
            }
        })
    }

    /**
     * Posts the token to INCOME and passes the parsed Bean on. No dialog is used. A null or
     * malformed reply throws from onSuccess, because nothing here catches it, and the view gets no
     * error() call for it.
     */
    fun getEar(view: BaseView<Bean>) {
        params.clear()
        params.put("token", MainToken.token!!)
        HttpClient.instance.post(HttpApi.INCOME, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getEar  onSuccess== $response")
                val gson = Gson()
                val o = gson.fromJson(response!!, Bean::class.java)
                view.result(o)
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getEar  onFailure$throwable")
                view.error()
            }
        })

    }

    /**
     * Posts ent_id and token to GETCATEGORY for the integral category list. It needs a non-null
     * enterprise id. Parsing is unguarded, as in getEar.
     */
    fun getIntCate(view: BaseView<CateBean>) {
        params.clear()
        params.put("ent_id", MainToken.enterprise_id!!)
        params.put("token", MainToken.token!!)
        HttpClient.instance.post(HttpApi.GETCATEGORY, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getIntCate  onSuccess== $response")
                val gson = Gson()
                val o = gson.fromJson(response!!, CateBean::class.java)
                view.result(o)
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getIntCate  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * Asks GETCATE for the children of parent id pid. This is the same path getShopCate uses, but
     * that method sends a type instead of a pid. The map is cleared, so a type left from
     * getShopCate is not sent along.
     */
    fun getCate(id: String, view: BaseView<CateBean>) {
        params.clear()
        params.put("pid", id)
        params.put("token", MainToken.token!!)
        HttpClient.instance.post(HttpApi.GETCATE, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getCate  onSuccess== $response")
                val gson = Gson()
                val o = gson.fromJson(response!!, CateBean::class.java)
                view.result(o)
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getCate  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * Posts only the token to CHONG_GETCATE and passes the reply, read as a CateBean, to the view.
     * It uses no dialog.
     */
    fun getChongCate(view: BaseView<CateBean>) {
        params.clear()
        params.put("token", MainToken.token!!)
        HttpClient.instance.post(HttpApi.CHONG_GETCATE, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getChongCate  onSuccess== $response")
                val gson = Gson()
                val o = gson.fromJson(response!!, CateBean::class.java)
                view.result(o)
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getChongCate  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * Sends a recharge order to RECHARGE_PAYMENT through a get call. The phone argument goes under
     * account_number, next to id, pay_type and product. The dialog covers the call, and the reply
     * is read as MyBean.
     */
    fun getChongCommit(id: String, phone: String, pay_type: String, product: String, view: BaseView<MyBean>) {
        params.clear()
        params.put("id", id)
        params.put("account_number", phone)
        params.put("pay_type", pay_type)
        params.put("product", product)
        params.put("token", MainToken.token!!)
        mLoadingDialog.show()
        HttpClient.instance.get(HttpApi.RECHARGE_PAYMENT, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getChongCommit  onSuccess== $response")
                val gson = Gson()
                val o = gson.fromJson(response!!, MyBean::class.java)
                view.result(o)
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getChongCommit  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * Posts the search type to HOT_SEARCH. It dismisses the dialog in both callbacks without
     * showing it first.
     */
    fun getHot(type: String, view: BaseView<Bean>) {
        params.clear()
        params.put("type", type)
        params.put("token", MainToken.token!!)
        HttpClient.instance.post(HttpApi.HOT_SEARCH, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getHot  onSuccess== $response")
                val gson = Gson()
                val o = gson.fromJson(response!!, Bean::class.java)
                view.result(o)
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getHot  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * Sends ent_id, month and token to SIGN_INFO through a get call. The token is put twice, which
     * leaves a single entry because the map keeps one value per key.
     */
    fun getSignInfo(month: String, view: BaseView<Bean>) {
        params.clear()
        params.put("ent_id", MainToken.enterprise_id!!)
        params.put("token", MainToken.token!!)
        params.put("month", month)
        params.put("token", MainToken.token!!)
        HttpClient.instance.get(HttpApi.SIGN_INFO, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getSignInfo  onSuccess== $response")
                val gson = Gson()
                val o = gson.fromJson(response!!, Bean::class.java)
                view.result(o)
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getSignInfo  onFailure$throwable")
                view.error()
            }
        })

    }

    /**
     * Posts ent_id and token to SIGN_BTN and passes the reply Bean on. It needs a non-null
     * enterprise id.
     */
    fun getSignCommit(view: BaseView<Bean>) {
        params.clear()
        params.put("ent_id", MainToken.enterprise_id!!)
        params.put("token", MainToken.token!!)
        HttpClient.instance.post(HttpApi.SIGN_BTN, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getSignCommit  onSuccess== $response")
                val gson = Gson()
                val o = gson.fromJson(response!!, Bean::class.java)
                view.result(o)
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getSignCommit  onFailure$throwable")
                view.error()
            }
        })
    }
    /**
     * Posts the token to GETBANKLIST and passes the list on as a CateBean. It uses no dialog and
     * no try around the parse.
     */
    fun getBankList(view: BaseView<CateBean>){
        params.clear()

        params.put("token", MainToken.token!!)
        HttpClient.instance.post(HttpApi.GETBANKLIST, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getBankList  onSuccess== $response")
                val gson = Gson()
                val o = gson.fromJson(response!!, CateBean::class.java)
                view.result(o)
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getBankList  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * Posts the token to GETSTATUS and passes the reply on as a Bean.
     */
    fun getStateInfo(view: BaseView<Bean>){
        params.clear()

        params.put("token", MainToken.token!!)
        HttpClient.instance.post(HttpApi.GETSTATUS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getStateInfo  onSuccess== $response")
                val gson = Gson()
                val o = gson.fromJson(response!!, Bean::class.java)
                view.result(o)
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getStateInfo  onFailure$throwable")
                view.error()
            }
        })
    }

    /**
     * Cancels an order by posting order_id to CANCEL_ORDER. Unlike the methods above, the parse
     * sits in a try. A reply that is not valid CBean JSON toasts, logs the raw reply and calls
     * view.error(), so the screen gets the same signal as for a network failure.
     */
    fun getOrderCancel(order_id: String, view: BaseView<CBean>) {
        params.clear()
        params.put("token", MainToken.getToken()!!)
        params.put("order_id", order_id)

        HttpClient.getInstance().post(HttpApi.CANCEL_ORDER, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getOrderCancel  onSuccess== $response")

                try {
                    val gson = Gson()
                    val b = gson.fromJson<CBean>(response, CBean::class.java)
                    view.result(b)
                } catch (e: Exception) {
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getOrderCancel  $response")
                    view.error()
                }


            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getOrderCancel  onFailure$throwable")
                view.error()
            }


        })
    }


    /**
     * Has the same shape and error handling as getOrderCancel, but posts to SHARING_CANCEL_ORDER.
     */
    fun getSharingOrderCancel(order_id: String, view: BaseView<CBean>) {
        params.clear()
        params.put("token", MainToken.getToken()!!)
        params.put("order_id", order_id)

        HttpClient.getInstance().post(HttpApi.SHARING_CANCEL_ORDER, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getSharingOrderReceipt  onSuccess== $response")

                try {
                    val gson = Gson()
                    val b = gson.fromJson<CBean>(response, CBean::class.java)
                    view.result(b)
                } catch (e: Exception) {
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getSharingOrderReceipt  $response")
                    view.error()
                }


            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getSharingOrderReceipt  onFailure$throwable")
                view.error()
            }


        })
    }


    /**
     * Posts card_number with ent_id to BIND_USER_CARD. The result is read as a Bean with no try
     * around it, so a malformed reply throws from onSuccess.
     */
    fun getisCard(card: String, view: BaseView<Bean>) {
        params.clear()
        params.put("token", MainToken.getToken()!!)
        params.put("card_number", card)
        params.put("ent_id", MainToken.getEnterprise_id()!!)

        HttpClient.getInstance().post(HttpApi.BIND_USER_CARD, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getisCard  onSuccess== $response")
                val gson = Gson()
                val a = gson.fromJson<Bean>(response, Bean::class.java)
                view.result(a)

            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getCoupon  onFailure" + throwable)

                view.error()
            }


        })
    }

    /**
     * Posts the card number and the code to BIND_USER, the code under the key Verification_Code,
     * together with ent_id. The reply is read as a CBean and is not guarded.
     */
    fun getbindCard(card: String, code: String, view: BaseView<CBean>) {
        params.clear()
        params.put("token", MainToken.getToken()!!)
        params.put("card_number", card)
        params.put("Verification_Code", code)
        params.put("ent_id", MainToken.getEnterprise_id()!!)

        HttpClient.getInstance().post(HttpApi.BIND_USER, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getbindCard  onSuccess== " + response)
                val gson = Gson()
                val a = gson.fromJson<CBean>(response, CBean::class.java)
                view.result(a)
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getbindCard  onFailure" + throwable)
                view.error()
            }


        })
    }


    /**
     * Posts coupon_id to COUPON_RECEIVE with the dialog shown. `response!!` throws on a null reply
     * after the dialog has already been dismissed, so the view gets neither result nor error in
     * that case.
     */
    fun getCouponReceive(coupon_id: String, view: BaseView<CBean>) {

        params.clear()
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)
        params.put("coupon_id", coupon_id)

        HttpClient.getInstance().post(HttpApi.COUPON_RECEIVE, params, object : JsonHttpResponse() {

            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getCouponReceive  onSuccess== " + response)
                val gson = Gson()
                val a = gson.fromJson<CBean>(response!!, CBean::class.java)
                view.result(a)
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getCouponReceive  onFailure" + throwable)
                view.error()
            }} )
    }


    /**
     * Confirms receipt of an order at RECEIPT_ORDER. A parse failure is routed to view.error()
     * after a toast, as in getOrderCancel.
     */
    fun getOrderReceipt(order_id: String, view: BaseView<CBean>) {
        params.clear()
        params.put("token", MainToken.getToken()!!)
        params.put("order_id", order_id)

        HttpClient.getInstance().post(HttpApi.RECEIPT_ORDER, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getOrderReceipt  onSuccess== $response")

                try {
                    val gson = Gson()
                    val b = gson.fromJson<CBean>(response, CBean::class.java)
                    view.result(b)
                } catch (e: Exception) {
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getOrderReceipt  $response")
                    view.error()
                }


            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getOrderReceipt  onFailure$throwable")
                view.error()
            }


        })
    }


    /**
     * Sends the same receipt confirmation as getOrderReceipt, but for SHARING_RECEIPT_ORDER.
     */
    fun getSharingOrderReceipt(order_id: String, view: BaseView<CBean>) {
        params.clear()
        params.put("token", MainToken.getToken()!!)
        params.put("order_id", order_id)

        HttpClient.getInstance().post(HttpApi.SHARING_RECEIPT_ORDER, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getSharingOrderReceipt  onSuccess== $response")

                try {
                    val gson = Gson()
                    val b = gson.fromJson<CBean>(response, CBean::class.java)
                    view.result(b)
                } catch (e: Exception) {
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getSharingOrderReceipt  $response")
                    view.error()
                }


            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getSharingOrderReceipt  onFailure$throwable")
                view.error()
            }


        })
    }

    /**
     * Loads banners for one position from GETBANNER and wraps them in a CateBean tagged with that
     * position. How the reply is read depends on the position, traced below. Every exception while
     * reading goes to view.error(). A network failure is only logged, with no toast.
     */
    fun getImage(position: Int, view: BaseView<CateBean>) {
        params.clear()
        params.put("position", position.toString())
        params.put("enterprise_id", MainToken.getEnterprise_id())
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(HttpApi.GETBANNER, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getImage  onSuccess== " + response)

                try {

                    // Position 1 expects the whole reply to be a JSON list that JsonHelpUtils
                    // turns into BannerBean objects. Any other position expects an object whose
                    // images field lists strings, for example {"images":["a.png","b.png"]}, which
                    // gives two BannerBean built from those two strings.
                    if (position == 1) {
                        val Cate = JsonHelpUtils.dexJsonList(response, BannerBean::class.java)
                        val CB = CateBean(Cate, position)
                        view.result(CB)
                    } else {
                        val Cate = sharedPossBannerBean(response, "images")
                        val CB = CateBean(Cate, position)
                        // The list's text form is stored in BaseSharedPreference: position 2
                        // writes key "1", and every other position except 1 writes key "2".
                        // Positions 3 and 4 therefore overwrite the same entry. Position 1 stores
                        // nothing.
                        if (position == 2) {
                            BaseSharedPreference.getInstance().putValueByKey("1", Cate.toString())
                        } else {
                            BaseSharedPreference.getInstance().putValueByKey("2", Cate.toString())
                        }

                        view.result(CB)
                    }

                } catch (e: Exception) {
                    // This is reached by a null or malformed reply, a missing array, or a failing
                    // BannerBean constructor. The view gets error() with no toast and no log.
                    view.error()
                }
            }

            // 从 json 中取出 Extra 字段的字符串数组，逐个生成 BannerBean
            fun sharedPossBannerBean(json: String?, Extra: String?): ArrayList<BannerBean> {
                val Beans = ArrayList<BannerBean>()
                val Obj = JSONObject(json)
                // org.json's isNull is true both when the key is missing and when it holds JSON
                // null. Both cases return an empty list, so the caller then hands an empty
                // CateBean to the view instead of an error.
                if (Obj.isNull(Extra)) {
                    return Beans
                } else {
                    // getString turns the field into text and JSONArray parses that text again.
                    // The field may therefore be a real array or a string that holds array JSON.
                    // Any other value makes JSONArray throw, which the caller catches.
                    val array = Obj.getString(Extra)
                    val jsonArray = JSONArray(array)
                    // For an empty array the range 0..-1 is empty and the loop does not run. Each
                    // element is read with getString, so a number or object element becomes its
                    // text form before it reaches BannerBean.
                    for (i in 0..(jsonArray.length() - 1)) {
                        val Obj2 = jsonArray.getString(i)
                        val Bean = BannerBean(Obj2)
                        Beans.add(Bean)
                    }

                    return Beans
                }
            }

            override fun onFailure(throwable: String?) {
                // Unlike most methods here, a network failure shows no toast; the view decides
                // what to display.
                Logger.e("HttpClient", "getCoupon  onFailure" + throwable)
                view.error()
            }


        })
    }

    /**
     * Posts the enterprise_id it is given, not MainToken's, to SERVICE_DESCRIPTION, with the
     * dialog shown. A parse failure, including a null reply, is only logged, so the view gets no
     * error() for it; only a network failure calls error().
     */
    fun getFW(ent_id: String, view: BaseView<GoodsDexBean>) {
        mLoadingDialog.show()
        params.clear()
        params.put("enterprise_id", ent_id)
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(HttpApi.SERVICE_DESCRIPTION, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getFW  onSuccess== " + response)

                try {
                    val gson = Gson()
                    val b = gson.fromJson<GoodsDexBean>(response!!, GoodsDexBean::class.java)
                    view.result(b)
                } catch (e: Exception) {
                    Logger.e("HttpClient", "getFW  Exception== " + e)
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getFW  onFailure" + throwable)

                view.error()
            }
        })
    }


    // 获取开票信息
    fun getBillInfo(view: BaseView<Bean>) {
        // Clears the map and adds nothing, so INVOICENOTICE gets no token. A null reply throws at
        // `response!!` after the dialog is dismissed, and the view is not told.
        mLoadingDialog.show()
        params.clear()
        HttpClient.getInstance().post(HttpApi.INVOICENOTICE, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getFW  onSuccess== " + response)

                val gson = Gson()
                val b = gson.fromJson<Bean>(response!!, Bean::class.java)
                view.result(b)
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getFW  onFailure" + throwable)

                view.error()
            }
        })
    }

    fun getDXTCate(view: BaseView<Cate2Bean>) {
        mLoadingDialog.show()
        params.clear()
        // enterprise_id is added only when the id is not the empty string. A null id passes this
        // test and then throws at `!!`, so callers need either a real id or "".
        if (MainToken.getEnterprise_id() != "") {
            params.put("enterprise_id", MainToken.getEnterprise_id()!!)
        }

        params.put("token", MainToken.getToken()!!)
        // Unlike most methods, onSuccess dismisses the dialog only after view.result returns. The
        // view's own code therefore runs while the dialog is still up, and a throw from parsing or
        // from the view leaves the dialog showing.
        HttpClient.getInstance().get(HttpApi.CATEGORY_DXT, params, object :JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getDXTCate  onSuccess== " + response)
                val gson = Gson()
                val a = gson.fromJson<Cate2Bean>(response!!, Cate2Bean::class.java)
                view.result(a)
                mLoadingDialog.dismiss()
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getDXTCate  onFailure" + throwable)

                view.error()
            }
        })
    }

    fun getGradeInfo(view: BaseView<CateBean>) {
        params.clear()
        params.put("ent_id", MainToken.getEnterprise_id()!!)
        params.put("token", MainToken.getToken()!!)
        // The _ENT endpoint is used unless the enterprise id is empty, in which case INTEGRAL_CARD
        // is used. ent_id is sent in both cases, and the `!!` above already requires the id to be
        // non-null.
        var API = HttpApi.INTEGRAL_CARD_ENT
        if (MainToken.getEnterprise_id() == "") {
            API = HttpApi.INTEGRAL_CARD
        }
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(API, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getGradeInfo  onSuccess== " + response)
                var mBean = ArrayList<BannerBean>()

                try {
                    // The reply must be an object whose key "1" holds the banner list. Building
                    // the JSONArray throws when that value is not an array, which sends control to
                    // view.error() before JsonHelpUtils parses it again.
                    var obj = JSONObject(response)
                    var arr = obj.getString("1")

                    var jsonArray = JSONArray(arr)

                    mBean = JsonHelpUtils.dexJsonList(arr, BannerBean::class.java)

                    // The list goes out as a CateBean tagged 1. getImage tags with its position
                    // and getIntBanner tags with 3, so a view that receives several can tell them
                    // apart by that number.
                    val CB = CateBean(mBean, 1)
                    view.result(CB)
                }catch (e:Exception){
                        view.error()


                }


            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getGradeInfo  onFailure" + throwable)
                view.error()
            }
        })
    }

    /**
     * Posts ent_id and token to GETADVERTISEMENT and reads the whole reply as a banner list,
     * tagged 3 in the CateBean. A null reply throws at `!!` inside the try and goes to
     * view.error(), like any other parse failure.
     */
    fun getIntBanner(view: BaseView<CateBean>) {
        params.clear()
        params.put("ent_id", MainToken.getEnterprise_id()!!)
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(HttpApi.GETADVERTISEMENT, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getIntBanner  onSuccess== $response")

                try {
                    var mBeans = ArrayList<BannerBean>()
                    mBeans = JsonHelpUtils.dexJsonList(response!!, BannerBean::class.java)
                    var CB = CateBean(mBeans, 3)
                    view.result(CB)

                } catch (e: Exception) {
                    view.error()
                }

            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getIntBanner  onFailure$throwable")
                view.error()
            }


        })
    }


    /**
     * Takes a loopj RequestParams built by the caller, adds the token to it, and sends it through
     * postImg to AUTHCENTER with the dialog shown. The caller's object is changed. A parse failure
     * is only logged under a separate tag, and the view gets no error() for it.
     */
    fun sendShopInfo(params: RequestParams, view: BaseView<BaseBean>) {
        params.put("token", MainToken.getToken())
        mLoadingDialog.show()
        HttpClient.getInstance().postImg(HttpApi.AUTHCENTER, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "sendShopInfo  onSuccess== " + response)
                try {
                    val gson = Gson()
                    val b = gson.fromJson<BaseBean>(response, BaseBean::class.java)
                    view.result(b)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", "Exception =" + e)
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "sendShopInfo  onFailure" + throwable)

                view.error()
            }
        })
    }

    //获取联系电话列表，params 由调用方传入
    fun getPhones(params: HashMap<String, String>, view: BaseView<PhoneBean>) {

        // Changes the caller's map: it adds fixed order and field values and the token, then sends
        // the map to PHONES through a get call. The shared params field is not used at all. A
        // parse failure is logged and not passed on.
        params.put("order", "desc")
        params.put("field", "phone")
        params.put("token", MainToken.getToken()!!)
        mLoadingDialog.show()
        HttpClient.getInstance().get(HttpApi.PHONES, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "sendShopInfo  onSuccess== " + response)
                try {
                    val gson = Gson()
                    val b = gson.fromJson<PhoneBean>(response, PhoneBean::class.java)
                    view.result(b)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", "Exception =" + e)
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "sendShopInfo  onFailure" + throwable)

                view.error()
            }
        })
    }

    /**
     * Asks SEND_CODE to send a verification code, with the scene, the mobile number and the fixed
     * type "mobile". The reply is read as a UserBean with no try around it. Gson returns null for
     * a null or empty reply, and that null is what the view receives.
     */
    fun sendCode(scene: String, phone: String, view: BaseView<UserBean>) {
        params.clear()
        params.put("scene", scene)
        params.put("mobile", phone)
        params.put("type", "mobile")
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(HttpApi.SEND_CODE, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "sendCode  onSuccess== " + response)
                val gson = Gson()
                val a = gson.fromJson<UserBean>(response, UserBean::class.java)
                view.result(a)
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "sendCode  onFailure" + throwable)
                view.error()
            }


        })
    }


    /**
     * Sends the same request as sendCode, but to SEND_CODE2; the parameters and parsing are
     * identical.
     */
    fun sendCode2(scene: String, phone: String, view: BaseView<UserBean>) {
        params.clear()
        params.put("scene", scene)
        params.put("mobile", phone)
        params.put("type", "mobile")
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(HttpApi.SEND_CODE2, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "sendCode  onSuccess== " + response)
                val gson = Gson()
                val a = gson.fromJson<UserBean>(response, UserBean::class.java)
                view.result(a)
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "sendCode  onFailure" + throwable)
                view.error()
            }


        })
    }

    fun iptoCity(ip: String) {

        // The ip is appended straight to the URL. The shared map is cleared first, so no entries
        // from the last request are sent. The reply is only logged and nothing is
        // returned.
        params.clear()
        HttpClient.getInstance().getNull(HttpApi.TAOBAOIP + ip, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "iptoCity  onSuccess== " + response)
            }

            // A failure only toasts, since the method has no view to tell.
            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "iptoCity  onFailure" + throwable)
            }


        })

    }

    //套餐详情
    fun getMealDet(id: String, view: BaseView<Bean>) {
        // Sets id and token on top of whatever the shared map already holds, because it is not
        // cleared. The variable's declared non-null type makes Kotlin check the parse result, so a
        // null reply throws inside the try and is only logged; the view is not told.
        mLoadingDialog.show()
        params["id"] = id
        params["token"] = MainToken.token!!
        HttpClient.getInstance().post(
            HttpApi.MEAL_DETAILS,
            params,
            object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getMealDet  onSuccess== $response")
                    try {

                        val o2: Bean = Gson().fromJson(response, Bean::class.java)
                        view.result(o2!!)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getMealDet Exception =$e")
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()

                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getMealDet  onFailure$throwable")
                    view.error()

                }
            }
        )
    }

    //版本更新
    fun getVersions(ver: String, view: BaseView<VersionsBean>) {
        // The version goes into the path itself, joined by "=". For example, ver "2.1" requests
        // HttpApi.VERSION + "=2.1", with the shared map's contents as parameters. Parse failures
        // are logged only.
        mLoadingDialog.show()
        params["token"] = MainToken.token!!
        HttpClient.getInstance().get(
            HttpApi.VERSION + "=" + ver,
            params,
            object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getVersions  onSuccess== $response")
                    try {

                        val o2: VersionsBean = Gson().fromJson(response, VersionsBean::class.java)
                        view.result(o2!!)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getVersions Exception =$e")
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getVersions  onFailure$throwable")
                    view.error()
                }
            }
        )
    }

    //取消收藏
    fun delLove(fav_id: String, fav_type: String, view: BaseView<BaseBean>) {
        // Removes a favourite through a get call to CANCELFAVORITES, with fav_id and fav_type
        // added to the uncleared shared map. The reply is read as a BaseBean, and parse failures
        // are only logged.
        mLoadingDialog.show()
        params["fav_id"] = fav_id
        params["token"] = MainToken.token!!
        params["fav_type"] = fav_type
        HttpClient.getInstance().get(
            HttpApi.CANCELFAVORITES,
            params,
            object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getHomeCate  onSuccess== $response")
                    try {
                        val o3: BaseBean = Gson().fromJson(response, BaseBean::class.java)
                        view.result(o3!!)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getHomeCate Exception =$e")
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getHomeCate  onFailure$throwable")
                    view.error()
                }
            }
        )
    }

    //商品详情
    fun getGoodsDet(goods_id: String, ent_id: String) {
        // Shown before the location lookup below, so the dialog is already up if that lookup
        // throws. MainToken.locationStore is filled by getHome on an earlier successful call, and
        // this method needs it to be non-null.
        mLoadingDialog.show()
        params["goods_id"] = goods_id

        params["token"] = MainToken.token!!
        // The first location whose enterprise_id equals ent_id supplies store_id, and break keeps
        // that first match. If none matches, no store_id is sent. A null
        // locationStore throws here after the dialog is already shown.
        params.remove("store_id")
        for (locationBean in MainToken.locationStore!!.list) {
            if (locationBean.enterprise_id == ent_id) {
                params["store_id"] = locationBean.store_id
                break
            }
        }
        params["token"] = MainToken.token!!
        HttpClient.getInstance().get(
            HttpApi.DETAILS,
            params,
            object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    Logger.e("HttpClient", "getGoodsDet  onSuccess== $response")
                    try {

                        val o2: GoodsDexBean = Gson().fromJson(response, GoodsDexBean::class.java)

                        // Only codes 200 and 400 have a visible effect: 200 opens GoodfeActivity
                        // with the goods data and 400 toasts the server's msg. Any other code just
                        // closes the dialog.
                        if (o2.code == 200) {
                            GoodfeActivity.openMain(
                                mContext,
                                o2.data

                            )
                        } else if (o2.code == 400) {
                            ToastUtils.toast(o2.msg)
                        }

                    } catch (e: Exception) {
                        ToastUtils.toast("数据错误")
                        Logger.e("HttpClientdd", " getGoodsDet Exception =$e")
                    }
                    // Runs after the routing and after the catch, so the dialog closes on every
                    // reply that reaches onSuccess. A parse failure toasts and is logged first.
                    mLoadingDialog.dismiss()
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getGoodsDet  onFailure$throwable")
                }
            }
        )
    }

    /**
     * Sends the same DETAILS request as getGoodsDet, but the caller gives store_id directly, so
     * MainToken.locationStore is not needed. A parse failure is only logged here, with no toast.
     */
    fun getGoodsDet2(goods_id: String, store_id: String) {
        mLoadingDialog.show()
        params["goods_id"] = goods_id
        params["store_id"] = store_id
        params["token"] = MainToken.token!!
        HttpClient.getInstance().get(
            HttpApi.DETAILS,
            params,
            object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    Logger.e("HttpClient", "getGoodsDet  onSuccess== $response")
                    try {

                        val o2: GoodsDexBean = Gson().fromJson(response, GoodsDexBean::class.java)
                        if (o2.code == 200) {
                            GoodfeActivity.openMain(
                                mContext,
                                o2.data
                            )
                        } else if (o2.code == 400) {
                            ToastUtils.toast(o2.msg)
                        }
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getGoodsDet Exception =$e")
                    }
                    mLoadingDialog.dismiss()
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getGoodsDet  onFailure$throwable")
                }
            }
        )
    }

    //秒杀/限时
    fun getSharingDet(goods_id: String, store_id: String) {
        mLoadingDialog.show()
        params["goods_id"] = goods_id
        // The key is removed first, so a store_id left by an earlier call cannot survive when no
        // location matches below.
        params.remove("store_id")
        // A null list falls back to store "1". `locationStore!!` still requires getHome to have
        // stored a location object, or it throws here with the dialog already showing.
        if (MainToken.locationStore!!.list == null)
            params["store_id"] = "1"
        else
            for (locationBean in MainToken.locationStore!!.list) {
                if (locationBean.enterprise_id == store_id) {
                    params["store_id"] = locationBean.store_id
                }
            }
        params["token"] = MainToken.token!!
        // Adds store_id "1" only when no location matched, so every request carries a store_id.
        params.getOrPut("store_id") { "1" }

        HttpClient.getInstance().get(
            HttpApi.SHARING_DETAILS,
            params,
            object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getSharingDet  onSuccess== $response")
                    try {

                        val shingBean: GoodsDexBean =
                            Gson().fromJson(response, GoodsDexBean::class.java)
                        // Code 200 opens GoodfeActivity with the data and an extra argument of 1,
                        // which getGoodsDet does not pass. Every other code toasts msg. The dialog
                        // was dismissed before parsing, so a parse failure leaves nothing on
                        // screen but a log line.
                        if (shingBean.code == 200)
                            GoodfeActivity.openMain(
                                mContext,
                                shingBean.data, 1
                            )
                        else
                            ToastUtils.toast(shingBean.msg)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getSharingDet Exception =$e")
                    }

                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getSharingDet  onFailure$throwable")
                }
            }
        )
    }

    //秒杀/限时 详情
    // The same request for the screens that take only the activity's data.
    fun getActiveDet(goods_id: String, view: BaseView.ActiveDet) {
        getActiveDet(goods_id, object : BaseView<ActiveBean> {
            // Only the data part of the ActiveBean is handed on.
            override fun result(bean: ActiveBean) {
                view.result(bean.data)
            }

            // The inner overload calls error() only from onFailure, so onError fires only for
            // network failures. A reply that fails to parse throws out of that overload's
            // onSuccess instead of reaching this method.
            override fun error() {
                view.onError()
            }
        })
    }

    fun getActiveDet(goods_id: String, view: BaseView<ActiveBean>) {
        mLoadingDialog.show()
        // The goods_id argument is sent under the key active_id. The map is not cleared, so keys
        // from earlier calls go along too.
        params["active_id"] = goods_id

        params["token"] = MainToken.token!!

        HttpClient.getInstance().get(
            HttpApi.SHARING_ACTIVE,
            params,
            object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getActiveDet  onSuccess== $response")
                    // This parse has no try around it, so a malformed reply throws from onSuccess
                    // after the dialog has closed and the view gets neither result nor error.
                    val activeBean: ActiveBean = Gson().fromJson(response, ActiveBean::class.java)
                    view.result(activeBean)
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getActiveDet  onFailure$throwable")
                    view.error()
                }
            }
        )
    }


    //邀请码
    fun getYqmInfo(name: String, view: BaseView<UserBean>) {

        // Posts the invitation code to INVITATION along with the uncleared map. The dialog is
        // dismissed but not shown here. A parse failure is logged, and the view gets no error()
        // for it.
        params["invitation"] = name

        params["token"] = MainToken.token!!
        HttpClient.getInstance().post(
            HttpApi.INVITATION, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getYqmInfo  onSuccess== $response")
                    try {
                        var bean=Gson().fromJson(response, UserBean::class.java)
                        Logger.e("HttpClientdd", " getYqmInfo bean =" + bean.code)
                        val o2: UserBean = Gson().fromJson(response, UserBean::class.java)
                        view.result(o2!!)
                        Logger.e("HttpClientdd", " getYqmInfo bean =" + bean.code)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getYqmInfo Exception =$e")
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getYqmInfo  onFailure$throwable")
                    view.error()
                }

            }
        )
    }


    //我的收藏
    fun getMyLove(page: Int, type: String, view: BaseView<LoveBean>) {

        // Sends page and type through a get call to MYCOLLECT. Unlike most of its neighbours, a
        // parse failure calls view.error(), so a list screen can stop its loading state.
        params["page"] = page.toString()
        params["type"] = type

        params["token"] = MainToken.token!!
        HttpClient.getInstance().get(
            HttpApi.MYCOLLECT, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getMyLove  onSuccess== $response")
                    try {


                        val o3: LoveBean = Gson().fromJson(response, LoveBean::class.java)
                        view.result(o3!!)
                    } catch (e: Exception) {
                        view.error()
                        Logger.e("HttpClientdd", " getMyLove Exception =$e")
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getMyLove  onFailure$throwable")
                    view.error()
                }

            }
        )
    }


    //读取秒杀/限时值
    fun getSharingInfo(view: BaseView<Bean>) {
        // Adds nothing to the map, so SHARING_SETTING receives whatever the last call on this
        // presenter left there; right after construction that is the token alone.
        mLoadingDialog.show()

        HttpClient.getInstance().post(
            HttpApi.SHARING_SETTING, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getSharingInfo  onSuccess== $response")
                    try {
                        val o: Bean = Gson().fromJson(response, Bean::class.java)
                        view.result(o!!)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getSharingInfo Exception =$e")
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getSharingInfo  onFailure$throwable")
                    view.error()
                }
            }
        )
    }

    /**
     * The caller chooses the URL. Only goods_id, status and token are sent, since the map is
     * cleared first. A parse failure is logged and not passed to the view.
     */
    fun addLove(url: String, goods_id: String, status: String, view: BaseView<Bean>) {
        params.clear()
        mLoadingDialog.show()
        params["goods_id"] = goods_id
        params["status"] = status
        params["token"] = MainToken.getToken()!!

        HttpClient.getInstance().get(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "addLove  onSuccess== " + response)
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
     * This overload shares the name but sends the store id as id to STORE_LOVE_DEL and reads the
     * reply as a CBean. The two overloads are told apart only by their argument lists.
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
        // Posts the caller's order map, with the token added, to BUYNOW and returns a MyBean.
        // addPay sends its map to the same path through a get call and reads a BuyBean instead.
        mLoadingDialog.show()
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

    fun getCommitCartOrder(params: HashMap<String, String>, view: BaseView<MyBean>) {
        // The caller's map gains the token before it is logged and posted to JSCART. buyCart and
        // buyCart2 reach the same path through a get call with cart_ids.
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
     * Opens OrderDetActivity with the order part of the data and a third argument of 0 when the
     * code is 200. Any other code, or a parse failure, only closes the dialog; no message is shown
     * and the failure is only logged.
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

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getOrderDet  onFailure$throwable")
            }
        })

    }

    /**
     * Sends store_id, order_id and type through a get call to STORE_ORDER_DETAIL, and on code 200
     * opens StoreOrderDetActivity with the order and 0. Other codes have no visible effect.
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
     * Sends the same request as the overload above, but passes the bean to the view whatever its
     * code, leaving the check to the caller. A parse failure is logged only.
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

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                view.error()
                Logger.e("HttpClient", "getStoreOrderDet  onFailure$throwable")
            }
        })

    }


    /**
     * Sends order_id through a get call to PAYQRCODE and passes the parsed Bean on. onFailure
     * calls view.error() before logging.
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
     * Looks up an order by verification code through a get call to CHARGEOFF. postHXOrderDet posts
     * to the same path and reads a CBean reply instead of an OrderDetBean.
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
     * Sends the same kind of lookup as getHXOrderDet, with verify_code and type, but to STORE_PAY.
     * postStorePayDet is the post counterpart.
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

    /**
     * Posts the caller's map to CHARGEOFF after adding the token to it. A parse failure is logged
     * only.
     */
    fun postHXOrderDet(params: HashMap<String, String>, view: BaseView<CBean>) {
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)
        HttpClient
                .getInstance()
                .post(HttpApi.CHARGEOFF, params, object : JsonHttpResponse() {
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
     * Posts the caller's map to STORE_PAY. Its log lines reuse the postHXOrderDet tag, so log
     * searches for this call need that name.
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
        // The screen is opened with a third argument of 2, where getOrderDet(order_id) passes 0. A
        // non-200 reply shows nothing.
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
                            val bean = Gson().fromJson(response, OrderDetBean::class.java)
                            if (bean.code == 200) {
                                OrderDetActivity.openMain(mContext,bean.data.order,2)
                            }
                        } catch (e: Exception) {
                            Logger.e("HttpClientdd", " getSharingOrderDet Exception =$e")
                        }

                    }

                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
                        ToastUtils.toast("网络不稳定")
                        Logger.e("HttpClient", "getSharingOrderDet  onFailure$throwable")
                    }
                })
    }

    /**
     * Sends the same SHARING_ORDER_DETAIL request, with the bean passed to the view. Unlike most
     * detail calls, a parse failure also calls view.error().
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
        mLoadingDialog.show()
        params.clear()
        params.put("token", MainToken.getToken()!!)
        params.put("order_refund_id", order_id)
        var url = HttpApi.REFUND_DETAIL
        // Option 42 switches to SHARINGF_REFUND_DETAIL; every other value, for example 21, keeps
        // REFUND_DETAIL. The refund id is sent under order_refund_id.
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
     * Uses the same URL choice as the overload above (42 selects the SHARINGF path), but passes
     * the bean on for any code. Parse failures are logged only.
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
     * Posts a refund detail request for the current store, which needs MainToken's store id to be
     * non-null. Option 21 sends type "order", and every other value, such as 42, sends
     * "sharing_order".
     */
    fun getStoreRefundDet(order_id: String, option: Int, view: BaseView<RefundDetBean>) {
        mLoadingDialog.show()
        params.clear()
        params.put("token", MainToken.getToken()!!)
        params.put("order_refund_id", order_id)
        params.put("store_id", MainToken.getStore_id()!!)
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
     * Clears the map and posts nothing to EXPRESSLIST, not even a token. The courier list is read
     * into a RefundDetBean for the view.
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
     * Sends the same ORDER_DETAIL post as getOrderDet(order_id), but hands the bean to the view
     * instead of opening a screen, whatever its code.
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
     * Adds the token and ent_id to the caller's map and sends it through a get call to
     * SCORE_EXCHANGE. A parse failure is logged, and the view gets no error() for it.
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
     * Posts an address form to a URL the caller chooses, with the token added to the caller's map.
     * getsUpArea does the same thing.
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

    /**
     * Sends the caller's cart entry, with the token added, through a get call to addcart and reads
     * a BaseBean.
     */
    fun addCart( params: HashMap<String, String>, view: BaseView<BaseBean>){
        mLoadingDialog.show()
        params["token"]= MainToken.token!!
        HttpClient.getInstance().get(
            HttpApi.addcart,
            params,
            object : JsonHttpResponse(){
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient","addCart  onSuccess== " + response)
                    try {
                        view.result(Gson().fromJson(response,BaseBean::class.java))
                    }catch (e:Exception){
                        Logger.e("HttpClientdd"," addCart Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient","addCart  onFailure" + throwable)
                    view.error()
                }

            }
        )
    }

    /**
     * Posts goods_sku_id to DELETE on top of the uncleared shared map. delAllLove later sends a
     * get to the same path with whatever keys remain, which can include this goods_sku_id.
     */
    fun delCart(  goods_sku: String,view: BaseView<CBean>){
        mLoadingDialog.show()
        params["goods_sku_id"]=goods_sku
        params["token"]= MainToken.token!!
        HttpClient.getInstance().post(
            HttpApi.DELETE,
            params,
            object : JsonHttpResponse(){
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient","delCart  onSuccess== " + response)
                    try {
                        view.result(Gson().fromJson(response,CBean::class.java))
                    }catch (e:Exception){
                        Logger.e("HttpClientdd"," delCart Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient","delCart  onFailure" + throwable)
                    view.error()
                }

            }
        )
    }

    /**
     * Sends the caller's map through a get call to SUBCART, the counterpart of addCart.
     */
    fun subCart(  params: HashMap<String, String>,view: BaseView<BaseBean>){
        mLoadingDialog.show()
        params["token"]= MainToken.token!!
        HttpClient.getInstance().get(
            HttpApi.SUBCART,
            params,
            object : JsonHttpResponse(){
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient","subCart  onSuccess== " + response)
                    try {
                        view.result(Gson().fromJson(response,BaseBean::class.java))
                    }catch (e:Exception){
                        Logger.e("HttpClientdd"," subCart Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient","subCart  onFailure" + throwable)
                    view.error()
                }

            }
        )
    }

    /**
     * Adds cart_ids to the uncleared shared map and sends it through a get call to JSCART, reading
     * a BuyBean. buyCart2 sends the same request and reads a Cart2Bean.
     */
    fun buyCart(  cart_id: String,view: BaseView<BuyBean>){
        mLoadingDialog.show()
        params["token"]= MainToken.token!!
        params["cart_ids"]=cart_id
        HttpClient.getInstance().get(
            HttpApi.JSCART,
            params,
            object : JsonHttpResponse(){
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient","buyCart  onSuccess== " + response)
                    try {
                        view.result(Gson().fromJson(response,BuyBean::class.java))
                    }catch (e:Exception){
                        Logger.e("HttpClientdd"," buyCart Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient","buyCart  onFailure" + throwable)
                    view.error()
                }

            }
        )
    }

    /**
     * Sends the same request as buyCart, with the reply read into Cart2Bean instead, for screens
     * that use that shape.
     */
    fun buyCart2(  cart_id: String,view: BaseView<Cart2Bean>){
        mLoadingDialog.show()
        params["token"]= MainToken.token!!
        params["cart_ids"]=cart_id
        HttpClient.getInstance().get(
            HttpApi.JSCART,
            params,
            object : JsonHttpResponse(){
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient","buyCart2  onSuccess== " + response)
                    try {
                        view.result(Gson().fromJson(response,Cart2Bean::class.java))
                    }catch (e:Exception){
                        Logger.e("HttpClientdd"," buyCart2 Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient","buyCart2  onFailure" + throwable)
                    view.error()
                }

            }
        )
    }

    /**
     * Sends the caller's map through a get call to BUYNOW and reads a BuyBean. getCommitOrder
     * posts to the same path.
     */
    fun  addPay( params: HashMap<String, String>,view: BaseView<BuyBean>){
        mLoadingDialog.show()
        params["token"]= MainToken.token!!
        HttpClient.getInstance().get(
            HttpApi.BUYNOW,
            params,
            object : JsonHttpResponse(){
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient","addPay  onSuccess== " + response)
                    try {
                        view.result(Gson().fromJson(response,BuyBean::class.java))
                    }catch (e:Exception){
                        Logger.e("HttpClientdd"," addPay Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient","addPay  onFailure" + throwable)
                    view.error()
                }

            }
        )
    }

    /**
     * Sends the caller's map through a get call to SHARING_GO. The log lines reuse the addPay tag.
     */
    fun  goSharing(  params: HashMap<String, String>,view: BaseView<BuyBean>){
        mLoadingDialog.show()
        params["token"]= MainToken.token!!
        HttpClient.getInstance().get(
            HttpApi.SHARING_GO,
            params,
            object : JsonHttpResponse(){
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient","addPay  onSuccess== " + response)
                    try {
                        view.result(Gson().fromJson(response,BuyBean::class.java))
                    }catch (e:Exception){
                        Logger.e("HttpClientdd"," addPay Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient","addPay  onFailure" + throwable)
                    view.error()
                }

            }
        )
    }

    /**
     * Sends a get call to SHARINGBUYNOW and reads a BuyBean; sharingPayOrder posts to the same
     * path and reads a MyBean.
     */
    fun sharingPay(  params: HashMap<String, String>,view: BaseView<BuyBean>){
        mLoadingDialog.show()
        params["token"]= MainToken.token!!
        HttpClient.getInstance().get(
            HttpApi.SHARINGBUYNOW,
            params,
            object : JsonHttpResponse(){
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient","addPay  onSuccess== " + response)
                    try {
                        view.result(Gson().fromJson(response,BuyBean::class.java))
                    }catch (e:Exception){
                        Logger.e("HttpClientdd"," addPay Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient","addPay  onFailure" + throwable)
                    view.error()
                }

            }
        )
    }

    /**
     * Posts the caller's map to SHARINGBUYNOW and reads a MyBean for the view.
     */
    fun sharingPayOrder(  params: HashMap<String, String>,view: BaseView<MyBean>){
        mLoadingDialog.show()
        params["token"]= MainToken.token!!
        HttpClient.getInstance().post(
            HttpApi.SHARINGBUYNOW,
            params,
            object : JsonHttpResponse(){
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient","addPay  onSuccess== " + response)
                    try {
                        view.result(Gson().fromJson(response,MyBean::class.java))
                    }catch (e:Exception){
                        Logger.e("HttpClientdd"," addPay Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient","addPay  onFailure" + throwable)
                    view.error()
                }

            }
        )
    }

   /**
    * Posts an address form to a caller-given URL, with the token added to the caller's map. It
    * behaves like getsaveArea.
    */
   fun getsUpArea(url: String, params: HashMap<String, String>, view: BaseView<CBean>) {
       mLoadingDialog.show()
       params["token"] = MainToken.token!!
       HttpClient.getInstance().post(url, params, object : JsonHttpResponse() {
           override fun onSuccess(response: String?) {
               mLoadingDialog.dismiss()
               Logger.e("HttpClient", "getsUpArea  onSuccess== " + response)
               try {
                   view.result(Gson().fromJson(response, CBean::class.java))
               } catch (e: Exception) {
                   Logger.e("HttpClientdd", " getsUpArea Exception =" + e)
               }
           }
           override fun onFailure(throwable: String?) {
               mLoadingDialog.dismiss()
               ToastUtils.toast("网络不稳定")
               Logger.e("HttpClient", "getsUpArea  onFailure" + throwable)
               view.error()
           }

       })
   }

    /**
     * Posts page and token to MEMBERADDRESS. The parse has no try, so a malformed reply throws
     * from onSuccess after the dialog closes and the view is not told.
     */
    fun getAreaList(page: Int, view: BaseView<AreaListBean>){
        mLoadingDialog.show()
        params.clear()
        params["token"]= MainToken.token!!
        params["page"]=page.toString()
        HttpClient.getInstance().post(
            HttpApi.MEMBERADDRESS,
            params,
            object : JsonHttpResponse(){
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient","getAreaList  onSuccess== " + response)
                    view.result(Gson().fromJson(response, AreaListBean::class.java))
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient","getAreaList  onFailure" + throwable)
                    view.error()
                }

            }
        )
    }

    /**
     * Sends the current store's id, which must be non-null, through a get call to STORE_ADDRESS. A
     * parse failure is logged only.
     */
    fun getStoreAreaList(view: BaseView<AreaListBean>){
        mLoadingDialog.show()
        params.clear()
        params["store_id"]= MainToken.store_id!!
        params["token"]= MainToken.token!!
        HttpClient.getInstance().get(
            HttpApi.STORE_ADDRESS,
            params,
            object : JsonHttpResponse(){
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient","getStoreAreaList  onSuccess== " + response)
                    try {
                        view.result(Gson().fromJson(response, AreaListBean::class.java))
                    }catch (e:Exception){
                        Logger.e("HttpClientdd"," getStoreAreaList Exception =" + e)
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient","getStoreAreaList  onFailure" + throwable)
                    view.error()
                }

            }
        )
    }

    /**
     * 发票头部列表
     */
    fun getBillHeadList(view: BaseView<AreaListBean>) {

        // Adds the token to the uncleared shared map and sends it through a get call to HEAD_LIST,
        // reading the invoice heads into an AreaListBean.
        mLoadingDialog.show()
        params["token"] = MainToken.token!!
        HttpClient.getInstance().get(HttpApi.HEAD_LIST, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getAreaList  onSuccess== $response")

                try {
                    val bean = Gson().fromJson(response, AreaListBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getAreaList Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getAreaList  onFailure$throwable")
                view.error()

            }
        })

    }

    /**
     * 发票设置默认
     */
    fun getBillDefault(id: String, view: BaseView<CBean>) {

        // Sends invoice_id through a get call to SETDEFAULT. The dialog is dismissed but never
        // shown here.
        params["token"] = MainToken.token!!
        params["invoice_id"] = id
        HttpClient.getInstance().get(HttpApi.SETDEFAULT, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getBillDefault  onSuccess== $response")

                try {
                    val bean = Gson().fromJson(response, CBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getBillDefault Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getBillDefault  onFailure$throwable")
                view.error()

            }
        })

    }

    /**
     * 发票删除
     */
    fun getBillDelete(id: String, view: BaseView<CBean>) {
        // Sends invoice_id through a get call to BILL_DELETE. Its shape matches getBillDefault,
        // including the dismiss without a show.
        params["token"] = MainToken.token!!
        params["invoice_id"] = id
        HttpClient.getInstance().get(HttpApi.BILL_DELETE, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getBillDelete  onSuccess== $response")

                try {
                    val bean = Gson().fromJson(response, CBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getBillDelete Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getBillDelete  onFailure$throwable")
                view.error()

            }
        })

    }

    /**
     * 默认地址
     */
    fun getAreaList(view: BaseView<DefaultBean>) {

        // Posts to DEFAULT_ADDRESS and reads a DefaultBean. It shares its name with
        // getAreaList(page) but takes only the view.
        mLoadingDialog.show()
        params["token"] = MainToken.token!!
        HttpClient.getInstance().post(HttpApi.DEFAULT_ADDRESS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getAreaList  onSuccess== $response")

                try {
                    val bean = Gson().fromJson(response, DefaultBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getAreaList Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getAreaList  onFailure$throwable")
                view.error()

            }
        })

    }

    /**
     * Adds only the token, so the get call to DELETE carries every other key still in the shared
     * map.
     */
    fun delAllLove(view: BaseView<BaseBean>) {
        mLoadingDialog.show()
        params["token"] = MainToken.token!!
        HttpClient.getInstance().get(HttpApi.DELETE, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "delAllLove  onSuccess== $response")
                try {
                    val bean = Gson().fromJson(response, BaseBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getYqmInfo Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "delAllLove  onFailure$throwable")
                view.error()

            }
        })

    }

    /**
     * Shows the dialog only for page 1, so later pages load without it. Both callbacks still
     * dismiss it, which has no effect when it is not showing.
     */
    fun getData(url: String, page: Int, view: BaseView<LoveBean>) {
        if (page == 1) {
            mLoadingDialog.show()
        }
        params.clear()
        params["token"] = MainToken.token!!
        params["page"] = page.toString()
        HttpClient.getInstance().get(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getData  onSuccess== $response")
                try {
                    val bean = Gson().fromJson(response, LoveBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getData Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getData  onFailure$throwable")
                view.error()

            }
        })

    }

    fun getDataUrl(url: String, page: Int, view: BaseView<CataGoodsBean>) {
        if (page == 1) {
            mLoadingDialog.show()
        }
        params.clear()
        params["token"] = MainToken.token!!
        params["page"] = page.toString()
        // Store URLs take "longitude"/"latitude"; the others take "long"/"lat" plus search filters
        if (url.indexOf("store",0,false)==-1){
            params["long"] = MainToken.lng!!
            params["lat"] = MainToken.lat!!
            params["search"] = ""
            params["category_id"]=""
            params["sortPrice"]="1"

        }
        else{
            params["longitude"] = MainToken.lng!!
            params["latitude"] = MainToken.lat!!
        }
        // sortType is sent for both kinds of URL.
        params["sortType"] = "new"

        HttpClient.getInstance().get(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getDataUrl  onSuccess== $response")
                try {
                    val bean = Gson().fromJson(response, CataGoodsBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", "getDataUrl Exception =$e")
                    view.error()
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getDataUrl  onFailure$throwable")
                view.error()

            }
        })

    }

    /**
     * The argument goes out under store_user_id through a get call to STAFF_LIST, and the staff
     * list comes back as a CateBean.
     */
    fun getStaffList(store_id:String,view: BaseView<CateBean>) {
        mLoadingDialog.show()
        params.clear()
        params["store_user_id"] = store_id
        params["token"] = MainToken.token!!
        HttpClient.getInstance().get(HttpApi.STAFF_LIST, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getStaffList  onSuccess== $response")
                try {
                    val bean = Gson().fromJson(response, CateBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", "getStaffList Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getStaffList  onFailure$throwable")
                view.error()

            }
        })

    }

    /**
     * Sends address_id and the current store's id through a get call to a caller-given URL. The
     * map is not cleared first.
     */
    fun getDelAddress(url:String, id: String, view: BaseView<CBean>) {
        mLoadingDialog.show()
        params["token"] = MainToken.token!!
        params["address_id"] = id
        params["store_id"] = MainToken.store_id!!
        HttpClient.getInstance().get(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getDelAddress  onSuccess== $response")
                try {
                    val bean = Gson().fromJson(response, CBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getDelAddress Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getDelAddress  onFailure$throwable")
                view.error()

            }
        })

    }

    fun getDefAddress(option:Int,id: String, view: BaseView<CBean>) {
        mLoadingDialog.show()
        params["token"] = MainToken.token!!
        params["address_id"] = id

        // Option 2 switches to the store endpoint and adds the store id; any other value uses
        // AREA_SETDEFAULT without adding store_id. Because the map is not cleared, a store_id from
        // an earlier call may still be sent.
        var url = HttpApi.AREA_SETDEFAULT
        if (option==2){
            url=HttpApi.STORE_AREA_SETDEFAULT
            params["store_id"]= MainToken.store_id!!
        }

        HttpClient.getInstance().get(url, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getDefAddress  onSuccess== $response")
                try {
                    val bean = Gson().fromJson(response, CBean::class.java)
                    // The server's msg is toasted for every parsed reply, and the view hears of it
                    // only when the code is 200.
                    ToastUtils.toast(bean.msg)
                    if (bean.code == 200) {
                        view.result(bean)
                    }

                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getDefAddress Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getDefAddress  onFailure$throwable")
                view.error()

            }
        })

    }

    /**
     * Posts a new staff entry from the caller's map, with the token added, to STAFF_ADD.
     */
    fun getAddStaff(params:HashMap<String, String>, view: BaseView<CBean>) {
        mLoadingDialog.show()
        params["token"] = MainToken.token!!
        HttpClient.getInstance().post(HttpApi.STAFF_ADD, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getAddStaff  onSuccess== $response")
                try {
                    val bean = Gson().fromJson(response, CBean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getAddStaff Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getAddStaff  onFailure$throwable")
                view.error()

            }
        })

    }

    /**
     * Clears the map and posts the staff id as store_user_id to STAFF_DEL.
     */
    fun getDelStaff(id: String, view: BaseView<CBean>) {
        mLoadingDialog.show()
        params.clear()
        params.put("store_user_id", id)
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(HttpApi.STAFF_DEL, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getDelStaff  onSuccess== " + response)
                try {
                    view.result(Gson().fromJson(response, CBean::class.java))
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getDelStaff Exception =$e")
                }

            }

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
        // App.rid must be non-null, and enterprise_id is sent only when it is not "". The parse
        // below has no try, so a malformed reply throws from onSuccess.
        params.put("rid", App.rid!!)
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

    /**
     * Posts the token to STORE_INFO without showing the dialog. A network failure calls
     * view.error() without a toast.
     */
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

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getMyStoreInfo  onFailure" + throwable)
                view.error()
            }
        })
    }

    /**
     * Adds the token to the uncleared shared map and posts it to JUDGEIDENT. The reply is read as
     * a StoreInfoBean, like getMyStoreInfo.
     */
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
     * Posts the caller's login map, with the token added, to WECHATLOGIN. The log lines reuse the
     * getUserInfo tag.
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
     * Posts the caller's map to YIJIANLOGIN and reads a BaseBean. Apart from the path, it matches
     * postWX.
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
     * Posts the caller's map to QUICKLOGIN and reads a BaseBean.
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
     * Posts the caller's map to FORGETPASS with the token added.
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
     * Posts to SAVEUSERINFO, the same path used by both getUpInfo overloads. The token is put
     * twice, which leaves one entry.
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
     * Posts the caller's map to CHECK_VALIDATE_CODE and reads a MyBean.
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
     * Adds the token to the uncleared shared map and sends it through post1 to WECHATPAY.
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
     * Posts the caller's map to BINDWECHAT as is. Unlike the other login methods, it adds no
     * token.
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

    /**
     * 删除众多的
     */
    fun delZu(type: String, id: String, view: BaseView<BaseBean>) {
        // Sends id and the all flag, taken from the type argument, through a get call to
        // DEL_FOOT_GOODS on the uncleared map. `?.` skips the request if getInstance() returns
        // null, and then no callback runs.
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)
        params.put("id", id)
        params.put("all", type)
        HttpClient.getInstance()?.get(HttpApi.DEL_FOOT_GOODS, params, object : JsonHttpResponse() {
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
     * 获取用户信息
     */
    fun userFace(id: String, view: BaseView<Bean>) {
        // Clears the map and sends the id through a get call to GETUSERINFO. A parse failure calls
        // view.error(), after logging.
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
        // Adds value and type to the uncleared shared map and posts it to SAVEUSERINFO.
        // getUpInfo(map) is the form that takes a whole field map.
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
        // Sends the card number as cardNo through a get call to GETBANKINFO, on top of the
        // uncleared map.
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
        // Sends code and type through a get call to QUERY and passes the Bean on. Parse failures
        // are logged only.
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
        // Adds the token to the caller's map and posts it to SAVEUSERINFO. It does not show the
        // dialog.
        params.put("token", MainToken.getToken()!!)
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
        // Posts the caller's account map to BINDACCOUNT. The log lines reuse the delZu tag.
        params.put("token", MainToken.getToken()!!)
        mLoadingDialog.show()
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
        // Adds the token to the uncleared shared map and sends it through a get call to NAV,
        // reading a FansBean.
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
        params.clear()
        // lat and long are read with `!!`, so the location must be known before this call. The
        // stores found are saved in MainToken.locationStore, which getGoodsDet and getSharingDet
        // read later; a parse failure leaves the earlier value in place.
        params.put("lat", MainToken.getLat()!!)
        params.put("long", MainToken.getLng()!!)
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance()?.get(HttpApi.STOREIDS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getHome  onSuccess== $response")
                try {
                    val o = Gson().fromJson(response, LocationStore::class.java)
                    MainToken.locationStore = o.data
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getHome Exception =$e")
                }
            }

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
        // Sends the token through a get call to MARGIN and reads an Assure; postAssure posts to
        // the same path.
        params.put("token", MainToken.getToken()!!)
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
        // Posts the caller's map to MARGIN with the token added, and reads an Assure.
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
        // Posts the caller's map to REGISTER_FOUR. The log lines use the register tag.
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)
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
        // Posts the caller's map unchanged, without a token, to REGISTER. `response.toString()`
        // turns a null reply into the text null, which Gson parses to a null bean that is then
        // passed to the view.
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

    fun getPhoneCode(tel: String, ycode: String, view: BaseView<BaseBean>) {
        mLoadingDialog.show()
        params["user_tel"] = tel
        params["verification_code"] = ycode
        // The type comes from RegisterActivity.option, so that value must be set before this runs.
        // The map is not cleared and no token is added.
        params["type"] = RegisterActivity.option.toString()
        HttpClient.getInstance().get(
            HttpApi.YANZHENG_CODE,
            params,
            object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getPhoneCode  onSuccess== $response")
                    try {
                        val bean = Gson().fromJson(response, BaseBean::class.java)
                        view.result(bean)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getPhoneCode Exception =$e")
                    }
                }

                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getPhoneCode  onFailure$throwable")
                    view.error()
                }
            }
        )
    }

    /**
     * Clears the map and posts page and token to GONGHUOSHANG, reading a HomeCateBean.
     */
    fun getStoreData(page: Int, view: BaseView<HomeCateBean>) {
        mLoadingDialog.show()
        params.clear()
        params["page"] = page.toString()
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

    /**
     * Sends page and token through a get call to CART_LIST on the uncleared map. getCart2 clears
     * the map first and reads a Cart2Bean.
     */
    fun getCart(page: Int, view: BaseView<CartBean>) {
        mLoadingDialog.show()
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

    /**
     * Sends the same CART_LIST request as getCart, from a cleared map. A parse failure calls
     * view.error(), which getCart does not do.
     */
    fun getCart2(page: Int, view: BaseView<Cart2Bean>) {
        mLoadingDialog.show()
        params.clear()
        params["token"] = MainToken.token!!
        params["page"] = page.toString()
        HttpClient.getInstance().get(HttpApi.CART_LIST, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getCart2  onSuccess== $response")
                try {
                    val bean = Gson().fromJson(response, Cart2Bean::class.java)
                    view.result(bean)
                } catch (e: Exception) {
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

    /**
     * Clears the map and sends token and page through a get call to LIST_GOODS.
     */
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

    /**
     * The page is fixed at "1", so RELATED returns only its first page. The location must be
     * non-null.
     */
    fun getGooodsGuess( view: BaseView<GoodsListBean>) {
        mLoadingDialog.show()
        params.clear()
        params["token"] = MainToken.token!!
        params["longitude"] = MainToken.lng!!
        params["latitude"] = MainToken.lat!!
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

    /**
     * Clears the map and asks CATEGORY_GOODS for type "hot" without a token.
     */
    fun getGooodsCate( view: BaseView<Cate2Bean>) {
        mLoadingDialog.show()
        params.clear()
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
     * Shows the dialog only for page 1, then sends the caller's filter map, with token and page
     * added, to LIST_GOODS.
     */
    fun getGooodsData(page: Int, params: HashMap<String, String>, view: BaseView<GoodsListBean>) {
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
     * Adds location, page and token to the caller's map, plus enterprise_id when it is not "", and
     * posts it to HOME_LIST_GOODS. The whole reply is logged without a method name.
     */
    fun getGooodsHome(page: Int, params: HashMap<String, String>, view: BaseView<GoodsListBean>) {
        if (page == 1) {
            mLoadingDialog.show()
        }
        params["token"] = MainToken.token!!
        params["page"] = page.toString()
        params["longitude"] = MainToken.lng!!
        params["latitude"] = MainToken.lat!!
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
     * Posts the caller's search map, with token and page added, to SEARCH_FOR_GIFT_CERTIFICATES,
     * and reads a CateBean. The dialog shows only for page 1.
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
     * Posts the caller's map to STORE_GOODS_LIST, with the page-1 dialog rule. The log lines use
     * the getGooodsData tag.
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

    /**
     * Posts the caller's map to GETINFO with the token added. The callback's parameter is named
     * startend, but it holds the reply text.
     */
    fun sendCoupon( params: HashMap<String,String>, view: BaseView<CBean>) {
        mLoadingDialog.show()
        params["token"]=MainToken.getToken()!!

        HttpClient.getInstance().post(HttpApi.GETINFO,
                params, object : JsonHttpResponse() {
            override fun onSuccess(startend: String?) {

                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "sendCoupon   onSuccess== " + startend)
                try {
                    val cBean = Gson().fromJson(startend, CBean::class.java)
                    view.result(cBean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " sendCoupon Exception =" + e)
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()

               ToastUtils.toast("网络不稳定")

                Logger.e("HttpClient", "sendCoupon  onFailure$throwable")

                view.error()
            }

        })
    }

    /**
     * Sends store_id through a get call to GET_STORE_TYPE and reads a generic Bean.
     */
    fun getStoreType( store_id: String, view: BaseView<Bean>) {
        mLoadingDialog.show()
        params["token"]=MainToken.getToken()!!
        params["store_id"]=store_id
        HttpClient.getInstance().get(HttpApi.GET_STORE_TYPE,
                params, object : JsonHttpResponse() {
            override fun onSuccess(startend: String?) {

                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getStoreType   onSuccess== " + startend)
                try {
                    val cBean = Gson().fromJson(startend, Bean::class.java)
                    view.result(cBean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getStoreType Exception =" + e)
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()

               ToastUtils.toast("网络不稳定")

                Logger.e("HttpClient", "getStoreType  onFailure$throwable")

                view.error()
            }

        })
    }

    // The same request for callers that read data as a map (data["store_type"]).
    @JvmName("getStoreTypeMap")
    fun getStoreType(store_id: String, view: BaseView<StoreTypeBean>) {
        // Both overloads take a String and a BaseView, which erase to the same JVM signature. The
        // JvmName annotation gives this one a different JVM name so that both compile, while
        // Kotlin callers still write getStoreType.
        mLoadingDialog.show()
        params["token"] = MainToken.getToken()!!
        params["store_id"] = store_id
        HttpClient.getInstance().get(HttpApi.GET_STORE_TYPE, params, object : JsonHttpResponse() {
            override fun onSuccess(startend: String?) {
                mLoadingDialog.dismiss()
                try {
                    view.result(Gson().fromJson(startend, StoreTypeBean::class.java))
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getStoreType Exception =" + e)
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                view.error()
            }
        })
    }

    /**
     * Sends ent_id through a get call to GET_STOREPAYMENT and reads the payment types as a
     * CateBean.
     */
    fun getStorePayType( ent_id: String, view: BaseView<CateBean>) {
        mLoadingDialog.show()
        params["token"]=MainToken.getToken()!!
        params["ent_id"]=ent_id
        HttpClient.getInstance().get(HttpApi.GET_STOREPAYMENT,
                params, object : JsonHttpResponse() {
            override fun onSuccess(startend: String?) {

                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getStorePayType   onSuccess== " + startend)
                try {
                    val cBean = Gson().fromJson(startend, CateBean::class.java)
                    view.result(cBean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getStorePayType Exception =" + e)
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()

               ToastUtils.toast("网络不稳定")

                Logger.e("HttpClient", "getStorePayType  onFailure$throwable")

                view.error()
            }

        })
    }

    /**
     * Sends type through a get call to GETFENI and reads the result into a CateBean.
     */
    fun getFenqiPayType( type: String, view: BaseView<CateBean>) {
        mLoadingDialog.show()
        params["token"]=MainToken.getToken()!!
        params["type"]=type
        HttpClient.getInstance().get(HttpApi.GETFENI,
                params, object : JsonHttpResponse() {
            override fun onSuccess(startend: String?) {

                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getFenqiPayType   onSuccess== " + startend)
                try {
                    val cBean = Gson().fromJson(startend, CateBean::class.java)
                    view.result(cBean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getFenqiPayType Exception =" + e)
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()

               ToastUtils.toast("网络不稳定")

                Logger.e("HttpClient", "getFenqiPayType  onFailure$throwable")

                view.error()
            }

        })
    }

    /**
     * Posts LIMIT_GOODS with location, page and enterprise_id added to the caller's map; all three
     * MainToken values must be non-null. No dialog is shown, and a parse failure calls
     * view.error().
     */
    fun getLimitData( page: Int, params: HashMap<String,String>, view: BaseView<GoodsListBean>) {

        params["token"]=MainToken.getToken()!!
        params["page"]=page.toString()
        params["longitude"]=MainToken.getLng()!!
        params["latitude"]=MainToken.getLat()!!
        params["enterprise_id"]=MainToken.getEnterprise_id()!!
        HttpClient.getInstance().post(HttpApi.LIMIT_GOODS, params, object : JsonHttpResponse() {
            override fun onSuccess(startend: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", startend.toString())
                try {
                    val goodsBean = Gson().fromJson(startend, GoodsListBean::class.java)
                    view.result(goodsBean)
                } catch (e: Exception) {
                    view.error()
                    Logger.e("HttpClientdd", "getLimitData Exception =" + e)
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()

               ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "getLimitData  onFailure$throwable")

                view.error()
            }

        })
    }

    /**
     * Sends the caller's map, with token and page added, through a get call to LIST_GOODS, like
     * getGooodsData(page, params).
     */
    fun getGooodsData( url:String,page: Int, params: HashMap<String,String>, view: BaseView<GoodsListBean>) {
        if (page == 1) {
            mLoadingDialog.show()
        }

        params["token"]=MainToken.getToken()!!
        params["page"]=page.toString()
        HttpClient.getInstance().get(HttpApi.LIST_GOODS,params, object : JsonHttpResponse() {
            override fun onSuccess(startend: String?) {

                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getGooodsData 3  onSuccess== " + startend)
                try {
                    val cBean = Gson().fromJson(startend, GoodsListBean::class.java)
                    view.result(cBean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getGooodsData3 Exception =" + e)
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

    fun getText( url: String, view: BaseView<String>) {
        // The URL is fetched through getString, without the request map. The reply text goes to
        // the view as a String, unparsed. A null reply throws at `!!`, which is only logged.
        Logger.e("getText", "getText == $url")
        HttpClient.getInstance().getString(url, object : JsonHttpResponse() {
            override fun onSuccess(startend: String?) {
                mLoadingDialog.dismiss()
                Logger.e("getText", "getText  onSuccess== " + startend)
                try {
                    view.result(startend!!)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getText Exception =" + e)
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()

               ToastUtils.toast("网络不稳定")

                Logger.e("HttpClient", "getText  onFailure$throwable")

                view.error()
            }

        })
    }

    fun getIntGooodsData( page: Int, params: HashMap<String,String>, view: BaseView<IntGoodsBean>) {
        if (page == 1) {
            mLoadingDialog.show()
        }

        params["token"]=MainToken.getToken()!!
        params["page"]=page.toString()
        params["ent_id"]=MainToken.getEnterprise_id()!!
        HttpClient.getInstance().get(HttpApi.INT_GOODS,params, object : JsonHttpResponse() {
            override fun onSuccess(startend: String?) {

                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getGooodsData 3  onSuccess== " + startend)
                try {
                    val cBean = Gson().fromJson(startend, IntGoodsBean::class.java)
                    view.result(cBean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getGooodsData3 Exception =" + e)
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

    fun getIntCateGooodsData( page: Int, params: HashMap<String,String>, view: BaseView<IntGoodsBean>) {
        if (page == 1) {
            mLoadingDialog.show()
        }

        params["token"]=MainToken.getToken()!!
        params["page"]=page.toString()
        params["ent_id"]=MainToken.getEnterprise_id()!!
        HttpClient.getInstance().get(HttpApi.INT_CATE_GOODS, params, object : JsonHttpResponse() {
            override fun onSuccess(startend: String?) {

                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getGooodsData 3  onSuccess== " + startend)
                try {
                    val cBean = Gson().fromJson(startend, IntGoodsBean::class.java)
                    view.result(cBean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getGooodsData3 Exception =" + e)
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

    fun getUpdataImg( file: File, view: BaseView<Bean>) {
        // A local RequestParams shadows the shared map. The file goes under iFile, next to a name
        // field with the same text, and is sent through postImg to UPLOAD_IMAGE. No dialog is
        // used.
        try {
            val params = RequestParams()
            params.put("iFile", file)
            params.put("name", "iFile")
            params.put("token", MainToken.getToken()!!)
            HttpClient.getInstance().postImg(HttpApi.UPLOAD_IMAGE, params,
                    object : JsonHttpResponse() {
                        override fun onSuccess(startend: String?) {
                            Logger.e("HttpClient", "getUpdataImg  onSuccess== " + startend)
                            try {
                                val cBean = Gson().fromJson(startend, Bean::class.java)
                                view.result(cBean)
                            } catch (e: Exception) {
                                Logger.e("HttpClientdd", " getUpdataImg Exception =" + e)
                            }
                        }

                        override fun onFailure(throwable: String?) {
                            Logger.e("HttpClient", "getUpdataImg  onFailure$throwable")
                            view.error()
                        }
                    })
        } catch (t: Throwable) {
           throw t
        }
    }

    /**
     * Builds its own OkHttpClient for this one upload: 15 s to connect, and 20 s each to write and
     * to read. The result is only logged; no view is told.
     */
    @Throws(Throwable::class)
    fun sendMultipart(sdcache: File) {
        val client = OkHttpClient.Builder().connectTimeout(15,
                TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).readTimeout(20,
                TimeUnit.SECONDS).build()
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val list = ArrayList<File>()
        list.add(sdcache)
        // 遍历所有文件并添加到请求参数中
        for (file in list) {
            // A missing file is skipped. With this single-file list, that leaves the builder with
            // no parts, and OkHttp's build() then throws IllegalStateException.
            if (!file.exists()) continue
            Log.i("iFile:", file.name)
            // Every file part is typed image/png, whatever its extension, under the form name
            // image.
            builder.addFormDataPart(
                    "image",
                    file.name,
                    RequestBody.create(MediaType.parse("image/png"), file)
            )
        }

        val body = builder.build()
        client.newCall(Request.Builder().header(
                "Authorization",
                "Client-ID ..."
        ).url(HttpApi.HOST + HttpApi.UPLOAD_IMAGE).post(body as RequestBody)
                .build())
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.i("Multipart", "onFailure $e")
                    }

                    // Only the status code is logged. Closing the response releases its
                    // connection, as OkHttp requires for every response.
                    override fun onResponse(call: Call, response: Response) {
                        Log.i("Multipart", "onResponse " + response.code())
                        response.close()
                    }
                } as Callback)
    }


    /**
     * Clears the map and posts the username to LOGOUTIM without a token. Gson maps the reply onto
     * Any, so the view gets maps, lists or primitive values, not a bean.
     */
    fun logoutIM( id: String, view: BaseView<Any>) {
        mLoadingDialog.show()
        params.clear()
        params["username"]=id
        HttpClient.getInstance().post(HttpApi.LOGOUTIM,params, object : JsonHttpResponse() {
            override fun onSuccess(startend: String?) {

                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "logoutIM  onSuccess== " + startend)
                try {
                    val objectBean = Gson().fromJson(startend, Any::class.java)
                    view.result(objectBean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " logoutIM Exception =" + e)
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
               ToastUtils.toast("网络不稳定")

                Logger.e("HttpClient", "logoutIM  onFailure$throwable")

                view.error()
            }

        })
    }

    /**
     * Clears the map and posts mobile, password and the device rid to LOGIN. No token is sent.
     */
    fun login(phong: String,pw:String, view: BaseView<BaseBean>){
        mLoadingDialog.show()
        params.clear()
        params.put("mobile",phong)
        params.put("password",pw)
        params.put("rid",App.rid)
        HttpClient.getInstance().post(HttpApi.LOGIN,params,object : JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient","login  onSuccess== "+response)
                try {
                    var bean = Gson().fromJson(response,BaseBean::class.java)
                    view.result(bean)
                }catch (e:Exception){
                    Logger.e("HttpClientdd"," login Exception =" + e)
                }
            }
            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient","login  onFailure" + throwable)
                view.error()
            }
        })
    }
    /**
     * Sends order_id through a get call to ORDER_COMMENT. Only a non-200 reply has a visible
     * effect, the toast of its msg. getSharingOrderCommnet opens Comment2Activity on 200.
     */
    fun getOrderCommnet(id:String){
        mLoadingDialog.show()
        params.clear()
        params.put("order_id", id)
        params.put("token",MainToken.token!!)
        HttpClient.getInstance().get(HttpApi.ORDER_COMMENT,params,object : JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient","getOrderCommnet  onSuccess== "+response)
                try {
                    var bean = Gson().fromJson(response,OrderCommnetBean::class.java)
                    if (bean.code != 200){
                        ToastUtils.toast(bean.msg)
                    }
                }catch (e:Exception){
                    Logger.e("HttpClientdd"," getOrderCommnet Exception =" + e)
                }
            }
            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient","getOrderCommnet  onFailure" + throwable)
            }
        })
    }
    /**
     * On code 200 it opens Comment2Activity with the data, the order id and 2. Other codes toast
     * msg.
     */
    fun getSharingOrderCommnet(id:String){
        mLoadingDialog.show()
        params.clear()
        params.put("order_id", id)
        params.put("token",MainToken.token!!)
        HttpClient.getInstance().get(HttpApi.SHARING_ORDER_COMMENT,params,object : JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient","getSharingOrderCommnet  onSuccess== "+response)
                try {
                    var bean = Gson().fromJson(response,OrderCommnetBean::class.java)
                    if (bean.code == 200){
                        Comment2Activity.openMain(mContext,bean.data,id,2)
                    }else{
                        ToastUtils.toast(bean.msg)
                    }
                }catch (e:Exception){
                    Logger.e("HttpClientdd"," getSharingOrderCommnet Exception =" + e)
                }
            }
            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient","getSharingOrderCommnet  onFailure" + throwable)
            }
        })
    }
    /**
     * Posts store_id to STOREDETAIL. A 200 reply opens StoreDetActivity with the data, and other
     * codes toast msg.
     */
    fun getStoreDetail(id:String){
        mLoadingDialog.show()
        params.clear()
        params.put("store_id", id)
        params.put("token",MainToken.token!!)
        HttpClient.getInstance().post(HttpApi.STOREDETAIL,params,object : JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient","getStoreDet  onSuccess== "+response)
                try {
                    var bean = Gson().fromJson(response,StoreDetBean::class.java)
                    if (bean.code == 200){
                        StoreDetActivity.openMain(mContext,bean.data)
                    }else{
                        ToastUtils.toast(bean.msg)
                    }
                }catch (e:Exception){
                    Logger.e("HttpClientdd"," getStoreDet Exception =" + e)
                }
            }
            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient","getHomeCate  onFailure" + throwable)
            }
        })
    }
    /**
     * Posts the caller's comment map to ORDER_COMMENT2 without showing the dialog.
     */
    fun getCommitCommnet(params:HashMap<String,String>,view: BaseView<CBean>){
        params.put("token",MainToken.token!!)
        HttpClient.getInstance().post(HttpApi.ORDER_COMMENT2,params,object : JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient","getCommitCommnet  onSuccess== "+response)
                try {
                    var bean = Gson().fromJson(response,CBean::class.java)
                    view.result(bean)
                }catch (e:Exception){
                    Logger.e("HttpClientdd"," getCommitCommnet Exception =" + e)
                }
            }
            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient","getCommitCommnet  onFailure" + throwable)
                view.error()
            }
        })
    }
    /**
     * Sends drying_id and the status number as text through a get call to DRYINGLIKE, on the
     * uncleared map.
     */
    fun getZan(id:String,status:Int, view: BaseView<CBean>){
        mLoadingDialog.show()
        params.put("token",MainToken.token!!)
        params.put("drying_id",id)
        params.put("status",status.toString())
        HttpClient.getInstance().get(HttpApi.DRYINGLIKE,params,object : JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient","getCommitCommnet  onSuccess== "+response)
                try {
                    var bean = Gson().fromJson(response,CBean::class.java)
                    view.result(bean)
                }catch (e:Exception){
                    Logger.e("HttpClientdd"," getCommitCommnet Exception =" + e)
                }
            }
            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient","getCommitCommnet  onFailure" + throwable)
                view.error()
            }
        })
    }
    /**
     * Posts drying_id and content to DRYINGADD. The parse has no try, so a malformed reply throws
     * from onSuccess after the dialog closes.
     */
    fun getAddBComm(id:String,content:String, view: BaseView<Bean>){
        mLoadingDialog.show()
        params.put("token",MainToken.token!!)
        params.put("drying_id",id)
        params.put("content",content)
        HttpClient.getInstance().post(HttpApi.DRYINGADD,params,object : JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient","getAddBComm  onSuccess== "+response)
                var bean = Gson().fromJson(response,Bean::class.java)
                view.result(bean)
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient","getAddBComm  onFailure" + throwable)
                view.error()
            }
        })
    }
    /**
     * Sends drying_id through a get call to DRYINGDETAIL and reads a BaskDetBean.
     */
    fun getBaskBet(id:String, view: BaseView<BaskDetBean>){
        mLoadingDialog.show()
        params.put("token",MainToken.token!!)
        params.put("drying_id",id)
        HttpClient.getInstance().get(HttpApi.DRYINGDETAIL,params,object : JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient","getBaskBet  onSuccess== "+response)
                try {
                    var bean = Gson().fromJson(response,BaskDetBean::class.java)
                    view.result(bean)
                }catch (e:Exception){
                    Logger.e("HttpClientdd"," getBaskBet Exception =" + e)
                }
            }
            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient","getBaskBet  onFailure" + throwable)
                view.error()
            }
        })
    }
    /**
     * The id is sent as comment_id with the page through a get call to REPLYLIST, on the uncleared
     * map.
     */
    fun getBaskComm(page:Int,id:String, view: BaseView<Bask2Bean>){
        mLoadingDialog.show()
        params.put("token",MainToken.token!!)
        params.put("comment_id",id)
        params.put("page",page.toString())
        HttpClient.getInstance().get(HttpApi.REPLYLIST,params,object : JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient","getBaskComm  onSuccess== "+response)
                try {
                    var bean = Gson().fromJson(response,Bask2Bean::class.java)
                    view.result(bean)
                }catch (e:Exception){
                    Logger.e("HttpClientdd"," getBaskComm Exception =" + e)
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient","getBaskComm  onFailure" + throwable)
                view.error()
            }
        })
    }
    /**
     * Sends drying_id through a get call to DRYINGDELETE and reads a CBean.
     */
    fun getBaskCommDel(id:String, view: BaseView<CBean>){
        mLoadingDialog.show()
        params.put("token",MainToken.token!!)
        params.put("drying_id",id)
        HttpClient.getInstance().get(HttpApi.DRYINGDELETE,params,object : JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient","getBaskCommDel  onSuccess== "+response)
                try {
                    var bean = Gson().fromJson(response,CBean::class.java)
                    view.result(bean)
                }catch (e:Exception){
                    Logger.e("HttpClientdd"," getBaskCommDel Exception =" + e)
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient","getBaskComm  onFailure" + throwable)
                view.error()
            }
        })
    }
    /**
     * Clears the map and sends drying_id through a get call to DRYINGREPORT. The server's msg is
     * toasted whatever its code.
     */
    fun getBaskCommJuB(id:String){
        mLoadingDialog.show()
        params.clear()
        params.put("token",MainToken.token!!)
        params.put("drying_id",id)
        HttpClient.getInstance().get(HttpApi.DRYINGREPORT,params,object : JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient","getBaskCommJuB  onSuccess== "+response)
                try {
                    var bean = Gson().fromJson(response,CBean::class.java)
                    ToastUtils.toast(bean.msg)
                }catch (e:Exception){
                    Logger.e("HttpClientdd"," getBaskCommJuB Exception =" + e)
                }

            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient","getBaskCommJuB  onFailure" + throwable)
            }
        })
    }

    /**
     * Posts the caller's comment map to SHARING_ORDER_COMMENT2 without showing the dialog. The
     * map, token included, is logged before sending.
     */
    fun getSharingCommitCommnet(params: HashMap<String, String>, view: BaseView<CBean>) {
        params["token"] = MainToken.token!!
        Logger.e("HttpClient", "getCommitCommnet  onSuccess== " + RequestParams(params).toString())
        HttpClient.getInstance()
            .post(HttpApi.SHARING_ORDER_COMMENT2, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getCommitCommnet  onSuccess== " + response)
                    try {

                        val bean = Gson().fromJson(response, CBean::class.java)

                        view.result(bean)
                    } catch (e: Exception) {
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
        // Posts page and keywords to MYFANSLIST on the uncleared map and reads a FansBean.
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

    /**
     * Posts page and token to CASHDETAILS and reads a KitListBean.
     */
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

    /**
     * Sends page through a get call to RECHARGE_RECORD. A parse failure calls view.error().
     */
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

    /**
     * Posts page to LIST_BILL and reads the reply into a ReFundListBean.
     */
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

    /**
     * Sends page and ent_id through a get call to SCORE_LOG. The parse has no try.
     */
    fun getIntList(page: Int, view: BaseView<IntOrderBean>) {
        params["page"] = page.toString()
        params["ent_id"] = MainToken.enterprise_id!!
        params["token"] = MainToken.token!!
        HttpClient.getInstance().get(HttpApi.SCORE_LOG, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getGoodsList  onSuccess== " + response)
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
     * Sends the caller's map through a get call to a caller-given URL, adding enterprise_id when
     * it is not "".
     */
    fun getRefundList(url: String, params: HashMap<String, String>, view: BaseView<ReFundListBean>) {
        params["token"] = MainToken.token!!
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

    /**
     * Sends page through a get call to BASK_LIST_COMMENT. A parse failure calls view.error().
     */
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

    /**
     * Sends the caller's map through a get call to LIST_COMMENT and reads a GoodsCommentBean.
     */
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

    /**
     * Sends the same request as getCommnetList, but to SHARING_LIST_COMMENT.
     */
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


    /**
     * Posts the caller's map, with enterprise_id added when it is not "", to MY_LISTS_COUPON
     * without any dialog. A parse failure calls view.error().
     */
    fun getMyCouponList(params: HashMap<String, String>, view: BaseView<MyCouponBean>) {
        params["token"] = MainToken.token!!
        if (MainToken.enterprise_id != "") {
            params["enterprise_id"] = MainToken.enterprise_id!!
        }
        HttpClient.getInstance()
            .post(HttpApi.MY_LISTS_COUPON, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    Logger.e("HttpClient", "getMyCouponList  onSuccess== " + response)
                    try {
                        val bean = Gson().fromJson(response, MyCouponBean::class.java)

                        view.result(bean)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getMyCouponList Exception =" + e)
                        view.error()
                    }
                }

                override fun onFailure(throwable: String?) {
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getMyCouponList  onFailure" + throwable)
                    view.error()
                }
            })
    }

    /**
     * Posts to ORDER_COUPON with the same parameters and error handling as getMyCouponList.
     */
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
                        view.error()
                    }
                }

                override fun onFailure(throwable: String?) {
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getUseCouponList  onFailure" + throwable)
                    view.error()
                }
            })
    }

    /**
     * Posts the shared map as it stands to SPECIAL_COUPON, adding nothing. A parse failure calls
     * view.error().
     */
    fun getSpecialCoupon(view: BaseView<ListBean>) {
        HttpClient.getInstance()
            .post(HttpApi.SPECIAL_COUPON, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    Logger.e("HttpClient", "getSpecialCoupon  onSuccess== " + response)
                    try {
                        val bean = Gson().fromJson(response, ListBean::class.java)

                        view.result(bean)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getSpecialCoupon Exception =" + e)
                        view.error()
                    }
                }

                override fun onFailure(throwable: String?) {
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getSpecialCoupon  onFailure" + throwable)
                    view.error()
                }
            })
    }

    /**
     * The dialog shows only for page 1. The map is not cleared before page, token and
     * enterprise_id are set.
     */
    fun getCouponList(page: Int, view: BaseView<MyCouponBean>) {
        params["token"] = MainToken.token!!
        params["page"] = page.toString()
        if (MainToken.enterprise_id != "") {
            params["enterprise_id"] = MainToken.enterprise_id!!
        }
        if (page == 1)
            mLoadingDialog.show()
        HttpClient.getInstance().get(HttpApi.LISTS_COUPON, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getMyCouponList  onSuccess== " + response)
                try {
                    val bean =
                        Gson().fromJson(response, MyCouponBean::class.java)

                    view.result(bean)
                } catch (e: Exception) {
                    Logger.e("HttpClientdd", " getMyCouponList Exception =" + e)
                    view.error()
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

    /**
     * 我的意见反馈列表
     */
    fun getMyIdea(page: Int,type:String, view: BaseView<CateBean>) {
        // `"" + page` turns the page number into text. The dialog shows only for page 1.
        params["token"] = MainToken.token!!
        params["page"] = "" + page
        params["type"] = type

        if (page == 1) {
            mLoadingDialog.show()
        }
        HttpClient.getInstance().get(HttpApi.FEEDBACKLIST, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getMyIdea  onSuccess== $response")
                try {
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
        // Clears the map and calls DISTRICT through getNull, with no token, no dialog and no
        // toast. Any parse failure calls view.error().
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
        // On code 200, the state is stored in MainToken.memberState. If the state is not "0", the
        // customer name is stored too. Any other code sets memberState to "". Nothing is returned
        // to a caller.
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
        // Always uses the _ENT path with ent_id, and skips the code check: memberState is set from
        // the data whenever parsing succeeds. A parse failure leaves MainToken unchanged.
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
        // The plain path is used when there is no enterprise id; otherwise ent_id is added and the
        // _ENT path is used.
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
                        // The view gets the bean before MainToken is updated, so code in result()
                        // that reads MainToken.memberState still sees the previous value. If
                        // result() throws, the update is skipped.
                        view.result(bean)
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


    /**
     * The path ends with MainToken.versionCode. A data code of "0" sets MainToken.xiaomi to false
     * and any other value sets it to true; a parse failure leaves the flag unchanged.
     */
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
        // Clears the map and posts nothing to FOURSECTIONS. There is no dialog or toast, and every
        // failure calls view.error().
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
        // Clears the map and posts the token to MONEY. A parse failure is logged under the
        // getMembertate tag.
        params.clear()
        params["token"] = MainToken.token!!
        HttpClient.getInstance()
            .post(HttpApi.MONEY, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getMoney  onSuccess== $response")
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
        // Clears the map and posts the token to GOCASH.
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
        // Posts the caller's map to GOCASH with the token added.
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
        // Adds location and city to the caller's map, all read with `!!`, plus enterprise_id when
        // it is not "". It adds no token.
        params["longitude"] = MainToken.lng!!
        params["latitude"] = MainToken.lat!!
        params["city"] = MainToken.city!!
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
        // Adds only longitude and latitude to the caller's map before posting to NEARSTORELIST.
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
        // Posts the caller's map to LOGISTICSMESSAGELIST. Every parse failure calls view.error()
        // without a log.
        params["token"] = MainToken.token!!
        HttpClient.getInstance()
            .post(HttpApi.LOGISTICSMESSAGELIST, params, object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    try {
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

    // 社区拼购首页
    fun getSharingList(params: HashMap<String, String>, callback: BaseView<GoodsListBean>) {
        // Posts the caller's map, with location and city added, to SHARINGLIST and reads a
        // GoodsListBean.
        params["longitude"] = MainToken.lng!!
        params["latitude"] = MainToken.lat!!
        params["city"] = MainToken.city!!

        HttpClient.getInstance()
                .post(HttpApi.SHARINGLIST, params, object : JsonHttpResponse() {

                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "getSharingList  onSuccess== " + response)
                        try {
                            callback.result(Gson().fromJson(response, GoodsListBean::class.java))
                        } catch (e: Exception) {
                            Logger.e("HttpClientdd", " getSharingList Exception =" + e)
                            callback.error()
                        }

                    }

                    override fun onFailure(throwable: String?) {
                        mLoadingDialog.dismiss()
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
        // Kotlin's String?.equals makes a missing page compare false, so the dialog shows only
        // when page is exactly "1".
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
        // Shows the dialog for page 1. It sends page, dataType and token on the uncleared map,
        // plus enterprise_id when it is not "".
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
        // Sends the current store's orders request through a get call to STORE_ORDER_LIST; the
        // store id must be non-null. Parse failures are not passed on.
        if (page == 1) {
            mLoadingDialog.show()
        }
        params["page"] = page.toString()
        params["dataType"] = status
        params["type"] = type
        params["token"] = MainToken.token!!
        params["store_id"] = MainToken.store_id!!
        HttpClient.getInstance()
                .get(HttpApi.STORE_ORDER_LIST, params, object : JsonHttpResponse() {
                    override fun onSuccess(response: String?) {
                        mLoadingDialog.dismiss()
                        Logger.e("HttpClient", "getOrderList  onSuccess== " + response)
                        try {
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
        // Sends page, type and store_id through a get call to STORE_REFUND without adding a token.
        if (page == 1) {
            mLoadingDialog.show()
        }
        params["page"] = page.toString()
        params["type"] = type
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
        // Works like getOrderList, but for SHARING_ORDER_LISTS.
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
        // Sends status and ent_id through a get call to INT_ORDER_LISTS. The enterprise id must be
        // non-null.
        if (page == 1) {
            mLoadingDialog.show()
        }
        params["page"] = page.toString()
        params["status"] = status
        params["token"] = MainToken.token!!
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
        mLoadingDialog.show()
        // Without an enterprise id the plain PURCHASE_SCORE_CARD path is used. Otherwise ent_id is
        // added and the _ENT path is used.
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
        // Sends the caller's map through a get call to SUBFEEDBACK. The log lines reuse the
        // commitCard tag.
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
        // Sends the invoice head fields through a get call to BILL_HEAD_ADD and reads a CBean.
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

    /**
     * Clears the map and posts the code as productid to IFOK_PRODUCTIDS without a token.
     */
    fun commitGoodsCode(goode_code: String, commitView: BaseView<Bean>) {
        params.clear()
        params["productid"] = goode_code

        HttpClient.getInstance().post(HttpApi.IFOK_PRODUCTIDS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "commitGoodsCode  onSuccess== $response")
                try {
                    commitView.result(Gson().fromJson<Bean>(response, Bean::class.java))
                } catch (e: Exception) {
                    commitView.error()
                    Logger.e("HttpClientdd", " commitGoodsCode Exception =$e")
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

    /**
     * Posts productserial and store_id, without a token, to FINDPRODUCTLIST.
     */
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
        parame["token"] = MainToken.getToken()!!
        // The token is left out of the logged request parameters
        Logger.e("HttpClient", "commitDeliver  onSuccess== " + RequestParams(parame - "token"))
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
        params["token"] = MainToken.getToken()!!
        // The shared-purchase pay path takes order_id, and every other path takes order_ids with
        // the same value.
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
        parame["token"] = MainToken.getToken()!!
        mLoadingDialog.show()
        var newUrl= HttpApi.REFUND_DELIVERY
        // Option 42 switches to SHARING_REFUND_DELIVERY; every other value uses REFUND_DELIVERY.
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

    /**
     * Posts the caller's map to AUDIT and passes the CBean on. A parse failure calls
     * commitView.error().
     */
    fun commitAudit(parame: HashMap<String, String>, commitView: BaseView<CBean>) {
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

    /**
     * Posts the caller's map to RECEIPT and reads a CBean.
     */
    fun commitReceipt(parame: HashMap<String, String>, commitView: BaseView<CBean>) {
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
        parame["token"] = MainToken.getToken()!!
        var newUrl= HttpApi.APPLY_REFUND
        // Option 2 switches to SHARING_APPLY_REFUND. The dialog is dismissed but never shown here.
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
        // Clears the map and sends the token through a get call to ENTERPRISE_APPLICATION to read
        // the current application; applyQY posts to the same path.
        params.clear()
        params["token"] = MainToken.getToken()!!
        mLoadingDialog.show()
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
        // Posts the caller's application map to ENTERPRISE_APPLICATION with the token added.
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
        // Posts the caller's map to DRYINGBLOCK and reads a CBean.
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
        // Posts the caller's map to DRYINGDISLIKE and reads a CBean.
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

    /**
     * Posts the report filled in on CommitEActivity. No other code names an endpoint for it, so
     * the path follows the method name. callback gets the parsed reply only; a failure toasts.
     */
    fun commitMessage(parame: HashMap<String, String>, callback: (CBean) -> Unit) {
        parame["token"] = MainToken.getToken()!!
        mLoadingDialog.show()
        HttpClient.getInstance().post("/dqlpapi/store.order/commitMessage", parame, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "commitMessage  onSuccess== $response")
                try {
                    callback(Gson().fromJson(response, CBean::class.java))
                } catch (e: Exception) {
                    // A parse failure is only logged, so callback is not called for it.
                    Logger.e("HttpClientdd", " commitMessage Exception =$e")
                }
            }

            override fun onFailure(throwable: String?) {
                mLoadingDialog.dismiss()
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "commitMessage  onFailure$throwable")
            }
        })
    }

    companion object {
        // The woven body of OkHttpClient.Builder.build() in this class, run by CPresenterAjcClosure1.
        @JvmStatic
        fun build_aroundBody0(presenter: CPresenter, builder: OkHttpClient.Builder, point: JoinPoint): OkHttpClient = builder.build()
    }
}
