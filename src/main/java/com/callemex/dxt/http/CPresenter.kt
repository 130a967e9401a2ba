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
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.ExDetailBean
import com.callemex.dxt.bean.LimitTimeBean
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.utli.MainToken

/**
 * One presenter per Context. It issues the HTTP requests, parses each reply with Gson into the
 * bean the caller's BaseView expects, and reports failures with a toast plus view.error().
 */
class CPresenter(context: Context) {
    /**
     * Shared by every request method. Each one clears it first so keys from an earlier call never
     * go out with the next.
     */
    var params = HashMap<String, String>()

    var mContext: Context = context;
    /**
     * This stays uninitialized if createLoadingDialog throws in init. Any later show() or
     * dismiss() then throws UninitializedPropertyAccessException. Methods that never touch the
     * dialog keep working.
     */
    lateinit var mLoadingDialog: Dialog;

    init {
        try {
            mLoadingDialog = Dialogutils.createLoadingDialog(mContext)
            mLoadingDialog.setCancelable(false)
            // setCanceledOnTouchOutside(true) also makes the dialog cancelable again. Despite the
            // line above, outside taps and the back key can close it, and swapping these two calls
            // changes that.
            mLoadingDialog.setCanceledOnTouchOutside(true)
        } catch (e: Exception) {
            Logger.e("CPresenter", "Exception == $e")
        }

        params = HashMap<String, String>()
        // Throws NullPointerException when MainToken.token is null, so construct this only after a
        // token is set. Every method clears the map first, so each one adds its own token.
        params.put("token", MainToken.token!!)
    }


    fun getShopCate(type: String, view: BaseView<CateBean>) {
        params.clear()
        params.put("token", MainToken.token!!)
        // The dialog goes up before type is added and is closed by either callback. A null token
        // throws on the line above, before the dialog shows.
        mLoadingDialog.show()
        params.put("type", type)
        HttpClient.instance.post(HttpApi.GETCATE, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "sendCode  onSuccess== $response")
                val gson = Gson()
                // A null response throws NullPointerException here, and malformed JSON throws from
                // Gson. Neither is caught and neither reaches view.error(). The same holds for
                // every other view-based handler.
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

    fun getBrand(view: BaseView<CateBean>) {
        params.clear()

        params.put("token", MainToken.token!!)
        HttpClient.instance.post(HttpApi.BRAND, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                // The dialog is shared and this method never shows it. This dismiss() can
                // therefore close a dialog still up for another request; getLimitTime and getHot
                // do the same.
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
        params.clear()

        // No token or other key is added, so this request goes out with an empty map.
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

    fun getExdetail(id: String, view: BaseView<ExDetailBean>) {
        params.clear()
        params.put("good_id", id)
        // MainToken.enterprise_id must be set as well; a null value throws before the request is
        // made.
        params.put("ent_id", MainToken.enterprise_id!!)
        params.put("token", MainToken.token!!)
        HttpClient.instance.get(HttpApi.INT_DETAILS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                // Only getShopCate, getPhoneYun and getChongCommit show the loading dialog; this
                // call runs without it.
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
     * Overload without a view. On code 200 it opens IntGoodsActivity from mContext with the parsed
     * data; on any other code it shows the server's msg. It never shows the loading dialog.
     */
    fun getExdetail(id: String) {
        params.clear()
        params.put("good_id", id)
        params.put("ent_id", MainToken.enterprise_id!!)
        params.put("token", MainToken.token!!)
        HttpClient.instance.get(HttpApi.INT_DETAILS, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "sendCode  onSuccess== $response")
                // A null response or parse error lands in the empty catch, so a bad reply produces
                // no toast and no navigation.
                try {
                    val gson = Gson()
                    val o = gson.fromJson(response!!, ExDetailBean::class.java)
                    if (o.code == 200) {
                        IntGoodsActivity.openMain(mContext, o.data)
                    } else {
                        ToastUtils.toast(o.msg)
                    }

                } catch (e: Exception) {

                }

            }

            // Unlike the other failure handlers, this one has no view to notify and only shows the
            // toast.
            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "sendCode  onFailure$throwable")
            }
        })
    }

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

    fun getChongCommit(id: String, phone: String, pay_type: String, product: String, view: BaseView<MyBean>) {
        params.clear()
        params.put("id", id)
        params.put("account_number", phone)
        params.put("pay_type", pay_type)
        params.put("product", product)
        params.put("token", MainToken.token!!)
        // Shown only after all parameters are set, so a null token throws before any dialog
        // appears.
        mLoadingDialog.show()
        // Sent as GET, with the phone number under the key account_number.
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

    fun getSignInfo(month: String, view: BaseView<Bean>) {
        params.clear()
        params.put("ent_id", MainToken.enterprise_id!!)
        params.put("token", MainToken.token!!)
        params.put("month", month)
        // Repeated put: the HashMap keeps a single token entry with the same value.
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
}
