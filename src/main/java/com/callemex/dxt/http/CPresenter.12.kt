package com.callemex.dxt.http

import android.app.Dialog
import android.content.Context
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.activity.StoreDetActivity
import com.callemex.dxt.activity.order.Comment2Activity
import com.callemex.dxt.bean.Bask2Bean
import com.callemex.dxt.bean.BaskDetBean
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.OrderCommnetBean
import com.callemex.dxt.bean.StoreDetBean
import com.callemex.dxt.utli.MainToken
import java.util.HashMap

/**
 * Wraps this screen's HTTP calls. Each call shows mLoadingDialog and dismisses it in both
 * callbacks. mLoadingDialog must be assigned before any method runs, or the lateinit access
 * throws.
 */
class CPresenter(var mContext: Context) {
    lateinit var mLoadingDialog: Dialog
    /**
     * One map is shared by every call. Methods that clear it send only their own keys. The others
     * also send whatever keys an earlier call on this presenter left behind. For example, getZan
     * after getBaskComm also sends comment_id and page.
     */
    private var params = HashMap<String,String>()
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
                // A body that fails to parse is only logged, so the view then gets neither result
                // nor error.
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
                // Network failures reach the view through error(), so it can reset its own state.
                view.error()
            }
        })
    }
    fun getOrderCommnet(id:String){
        mLoadingDialog.show()
        params.clear()
        params.put("order_id", id)
        // token!! throws NullPointerException when no token is set, so this needs a logged-in
        // session.
        params.put("token",MainToken.token!!)
        HttpClient.getInstance().get(HttpApi.ORDER_COMMENT,params,object : JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient","getOrderCommnet  onSuccess== "+response)
                try {
                    var bean = Gson().fromJson(response,OrderCommnetBean::class.java)
                    // Only a code other than 200 has a visible effect here, and the toast text is
                    // the server's msg.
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
                        // The comment screen opens only on code 200, with the data and the same
                        // order id, passing 2 as the last argument.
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
                        // The store page opens only on code 200. Any other code shows the server's
                        // msg instead.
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
     * This uses the caller's map rather than params and adds token into it, so the caller's map is
     * changed. The dialog is not shown here, but both callbacks dismiss it, and dismissing a
     * dialog that isn't showing does nothing.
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
    fun getZan(id:String,status:Int, view: BaseView<CBean>){
        mLoadingDialog.show()
        // params is not cleared first, so keys from an earlier call stay in this request.
        params.put("token",MainToken.token!!)
        params.put("drying_id",id)
        // The status is sent as decimal text, so 1 becomes "1".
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
    fun getAddBComm(id:String,content:String, view: BaseView<Bean>){
        mLoadingDialog.show()
        params.put("token",MainToken.token!!)
        params.put("drying_id",id)
        params.put("content",content)
        HttpClient.getInstance().post(HttpApi.DRYINGADD,params,object : JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient","getAddBComm  onSuccess== "+response)
                // Parsing is not wrapped in try here, so a body Gson cannot parse throws out of
                // onSuccess instead of being logged.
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
    fun getBaskComm(page:Int,id:String, view: BaseView<Bask2Bean>){
        mLoadingDialog.show()
        params.put("token",MainToken.token!!)
        params.put("comment_id",id)
        // The page number is sent as text, so 3 becomes "3".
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
    fun getBaskCommDel(id:String, view: BaseView<CBean>){
        mLoadingDialog.show()
        // params is not cleared first, so keys from an earlier call, such as content or page, are
        // sent along with drying_id.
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
    fun getBaskCommJuB(id:String){
        mLoadingDialog.show()
        // The map is cleared first, so only token and drying_id are sent.
        params.clear()
        params.put("token",MainToken.token!!)
        params.put("drying_id",id)
        HttpClient.getInstance().get(HttpApi.DRYINGREPORT,params,object : JsonHttpResponse(){
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient","getBaskCommJuB  onSuccess== "+response)
                try {
                    var bean = Gson().fromJson(response,CBean::class.java)
                    // The server's msg is shown whatever the code is, so success and refusal look
                    // alike to the user.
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
}
