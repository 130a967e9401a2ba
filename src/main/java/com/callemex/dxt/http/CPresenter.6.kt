package com.callemex.dxt.http

import android.app.Dialog
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.base.AreaListBean
import com.callemex.dxt.bean.BuyBean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.Cart2Bean
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.utli.MainToken

// Sends cart, payment, sharing and address requests and passes the parsed results to a view.
class CPresenter {

    /**
     * Must be assigned before any request method runs. Every method shows it first, and an
     * unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var mLoadingDialog: Dialog
    /**
     * Shared by delCart, buyCart, buyCart2, getAreaList and getStoreAreaList. Only the two
     * area-list methods clear it, so keys written by one request are still in the map for the next
     * one that reuses it.
     */
    private var params: HashMap<String, String> = HashMap()

    /**
     * The caller's map is changed in place: "token" is added or overwritten, so the caller sees
     * that key after the call. addPay, subCart, goSharing, sharingPay, sharingPayOrder and
     * getsUpArea do the same.
     */
    fun addCart( params: HashMap<String, String>, view: BaseView<BaseBean>){
        mLoadingDialog.show()
        // If MainToken.token is null this throws NullPointerException. The dialog is already shown
        // by then and no callback runs to dismiss it.
        params["token"]= MainToken.token!!
        HttpClient.getInstance().get(
            HttpApi.addcart,
            params,
            object : JsonHttpResponse(){
                // The dialog is dismissed before parsing, so it closes even when parsing fails.
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient","addCart  onSuccess== " + response)
                    // A response that does not parse is only logged. The view then gets neither
                    // result() nor error(), so it must not wait for one of them.
                    try {
                        view.result(Gson().fromJson(response,BaseBean::class.java))
                    }catch (e:Exception){
                        Logger.e("HttpClientdd"," addCart Exception =" + e)
                    }
                }

                // Order on failure: close the dialog, show the toast, then let the view react, so
                // the view can open new UI without the dialog still on top.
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
     * Writes into the shared map without clearing it. After a buyCart or buyCart2 call, "cart_ids"
     * is still present and is sent with the delete request as well.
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
     * Calls the same endpoint as buyCart2 and differs only in the bean the reply is parsed into,
     * BuyBean here.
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
     * Calls the same endpoint as buyCart, but parses the reply as Cart2Bean. The view type chooses
     * which shape the caller reads.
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
     * Its log tags say "addPay", so its lines cannot be told apart from addPay by tag. The same
     * holds for sharingPay and sharingPayOrder.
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
     * Calls the same endpoint as sharingPay, but uses POST instead of GET and parses the reply as
     * MyBean.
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
    * The endpoint comes from the caller, so one method serves any URL whose reply has the CBean
    * shape.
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

    fun getAreaList(page: Int, view: BaseView<AreaListBean>){
        mLoadingDialog.show()
        // The map is cleared first, so only "token" and "page" are sent, whatever earlier calls
        // left in it.
        params.clear()
        params["token"]= MainToken.token!!
        // Sent as a decimal string. For example, page 2 goes out as "2".
        params["page"]=page.toString()
        HttpClient.getInstance().post(
            HttpApi.MEMBERADDRESS,
            params,
            object : JsonHttpResponse(){
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient","getAreaList  onSuccess== " + response)
                    // Not wrapped in try, unlike the other handlers. A parse exception leaves
                    // onSuccess, and the dialog has already been dismissed.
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

    fun getStoreAreaList(view: BaseView<AreaListBean>){
        mLoadingDialog.show()
        // Cleared so the request carries exactly "store_id" and "token".
        params.clear()
        // If MainToken.store_id is null this throws NullPointerException before the token is
        // checked, with the dialog already showing.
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

}
