package com.callemex.dxt.http

import android.app.Dialog
import com.google.gson.Gson
import com.loopj.android.http.RequestParams
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.BaseSharedPreference
import com.callemex.ccy.retail.utils.JsonHelpUtils
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.BannerBean
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.Cate2Bean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.GoodsDexBean
import com.callemex.dxt.bean.PhoneBean
import com.callemex.dxt.bean.UserBean
import com.callemex.dxt.utli.MainToken
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

/**
 * Each request method sends one call through HttpClient and reports back through the given
 * BaseView, with result() on a parsed reply and error() on failure. Assign mLoadingDialog before
 * calling getCouponReceive, getFW, getBillInfo, getDXTCate, sendShopInfo or getPhones, because
 * reading an unset lateinit property throws UninitializedPropertyAccessException.
 */
class CPresenter {
    lateinit var mLoadingDialog: Dialog
    /**
     * This one map is shared by most methods, and each of them clears and refills it before
     * posting. Two requests started back to back therefore write into the same map.
     */
    var params: HashMap<String, String> = HashMap()

    fun getOrderCancel(order_id: String, view: BaseView<CBean>) {
        params.clear()
        // If no token is stored, !! throws NullPointerException here, before any request is sent.
        // The same applies to every getToken()!! and getEnterprise_id()!! below.
        params.put("token", MainToken.getToken()!!)
        params.put("order_id", order_id)

        HttpClient.getInstance().post(HttpApi.CANCEL_ORDER, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getOrderCancel  onSuccess== $response")

                // A body Gson cannot parse is caught here. The user sees the network toast, the
                // raw body is logged and view.error() is called, so the view always gets exactly
                // one callback.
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
     * This method has no try/catch, so a malformed body throws out of onSuccess and the view gets
     * neither result() nor error().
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


    fun getCouponReceive(coupon_id: String, view: BaseView<CBean>) {

        params.clear()
        // The dialog is shown before posting and both callbacks dismiss it first, so it closes
        // even if parsing later throws.
        mLoadingDialog.show()
        params.put("token", MainToken.getToken()!!)
        params.put("coupon_id", coupon_id)

        HttpClient.getInstance().post(HttpApi.COUPON_RECEIVE, params, object : JsonHttpResponse() {

            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getCouponReceive  onSuccess== " + response)
                val gson = Gson()
                // A null body throws NullPointerException here and is not caught.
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
     * The position decides how the reply is read. Position 1 reads the whole body as a BannerBean
     * list. Any other position reads the "images" field. Positions other than 1 are also cached as
     * the list's toString(): position 2 goes under key "1", and any other position, for example 3,
     * goes under key "2".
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

                    if (position == 1) {
                        val Cate = JsonHelpUtils.dexJsonList(response, BannerBean::class.java)
                        val CB = CateBean(Cate, position)
                        view.result(CB)
                    } else {
                        val Cate = sharedPossBannerBean(response, "images")
                        val CB = CateBean(Cate, position)
                        if (position == 2) {
                            BaseSharedPreference.getInstance().putValueByKey("1", Cate.toString())
                        } else {
                            BaseSharedPreference.getInstance().putValueByKey("2", Cate.toString())
                        }

                        view.result(CB)
                    }

                } catch (e: Exception) {
                    // This also catches exceptions thrown by sharedPossBannerBean, such as a body
                    // that is not a JSON object.
                    view.error()
                }
            }

            // 从 json 中取出 Extra 字段的字符串数组，逐个生成 BannerBean
            fun sharedPossBannerBean(json: String?, Extra: String?): ArrayList<BannerBean> {
                val Beans = ArrayList<BannerBean>()
                val Obj = JSONObject(json)
                // A missing field and an explicit JSON null both give an empty list.
                if (Obj.isNull(Extra)) {
                    return Beans
                } else {
                    // The field is read as text and parsed again, so it works whether the server
                    // sends a real array or a string that contains one. Each element is passed to
                    // BannerBean as its string form.
                    val array = Obj.getString(Extra)
                    val jsonArray = JSONArray(array)
                    // When the array is empty, 0..-1 is an empty range and no beans are added.
                    for (i in 0..(jsonArray.length() - 1)) {
                        val Obj2 = jsonArray.getString(i)
                        val Bean = BannerBean(Obj2)
                        Beans.add(Bean)
                    }

                    return Beans
                }
            }

            // Unlike the other methods, a failure here shows no toast.
            override fun onFailure(throwable: String?) {
                Logger.e("HttpClient", "getCoupon  onFailure" + throwable)
                view.error()
            }


        })
    }

    /**
     * Unlike getFW's failure path, a parse error here is only logged, so the view receives no
     * callback and is left waiting.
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
        // The shared map is cleared and nothing is added, so this request carries no token.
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
        // A null enterprise id also passes this check, and the !! on the next line then throws.
        if (MainToken.getEnterprise_id() != "") {
            params.put("enterprise_id", MainToken.getEnterprise_id()!!)
        }

        params.put("token", MainToken.getToken()!!)
        // This is a GET request, not a POST. The dialog is dismissed only after view.result()
        // returns, so if parsing throws the dialog stays on screen.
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
        // ent_id is sent even when it is empty. The empty id only changes which endpoint is
        // called.
        params.put("ent_id", MainToken.getEnterprise_id()!!)
        params.put("token", MainToken.getToken()!!)
        // With an enterprise id the request goes to INTEGRAL_CARD_ENT; with an empty one it goes
        // to INTEGRAL_CARD.
        var API = HttpApi.INTEGRAL_CARD_ENT
        if (MainToken.getEnterprise_id() == "") {
            API = HttpApi.INTEGRAL_CARD
        }
        // This put replaces the token set above with the same value.
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(API, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getGradeInfo  onSuccess== " + response)
                var mBean = ArrayList<BannerBean>()

                try {
                    var obj = JSONObject(response)
                    // The list sits under key "1" of the reply object. A missing key throws
                    // JSONException, which leads to view.error().
                    var arr = obj.getString("1")

                    var jsonArray = JSONArray(arr)

                    mBean = JsonHelpUtils.dexJsonList(arr, BannerBean::class.java)

                    // The second CateBean argument tags the list's source. Here it is 1, the same
                    // tag getImage(1) uses; getIntBanner uses 3.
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

    fun getIntBanner(view: BaseView<CateBean>) {
        params.clear()
        params.put("ent_id", MainToken.getEnterprise_id()!!)
        params.put("token", MainToken.getToken()!!)
        HttpClient.getInstance().post(HttpApi.GETADVERTISEMENT, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "getIntBanner  onSuccess== $response")

                try {
                    var mBeans = ArrayList<BannerBean>()
                    // The whole body is read as the list, and a null body throws inside the try,
                    // which leads to view.error().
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
     * This uses the caller's RequestParams, not the shared map, and puts the token without !!, so
     * a missing token does not throw here.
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
     * The only difference from sendCode2 is the endpoint; both send the same fields. Parse errors
     * are not caught.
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

        // The ip is appended straight to the URL. The shared map is passed without being cleared,
        // so it still holds the last request's entries. The reply is only logged and nothing is
        // returned.
        HttpClient.getInstance().getNull(HttpApi.TAOBAOIP + ip, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                Logger.e("HttpClient", "iptoCity  onSuccess== " + response)
            }

            override fun onFailure(throwable: String?) {
                ToastUtils.toast("网络不稳定")
                Logger.e("HttpClient", "iptoCity  onFailure" + throwable)
            }


        })

    }

}
