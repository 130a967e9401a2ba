package com.callemex.dxt.http

import android.app.Dialog
import android.util.Log

import com.google.gson.Gson
import com.loopj.android.http.RequestParams
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.bean.IntGoodsBean
import com.callemex.dxt.utli.MainToken

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

// Sends the app's HTTP requests and passes the parsed responses to a BaseView.
class CPresenter {
    /**
     * Must be assigned before any method that shows or dismisses it, or Kotlin throws
     * UninitializedPropertyAccessException. getUpdataImg and sendMultipart never touch it.
     */
    lateinit var mLoadingDialog: Dialog
    /**
     * Shared by getStoreType, getStorePayType and getFenqiPayType. Keys persist between calls and
     * only logoutIM clears them, so a later request also carries store_id, ent_id or type set by
     * an earlier one.
     */
    private var params = HashMap<String, String>()

    /**
     * The caller's map is changed in place: token is added and stays in it after the call.
     */
    fun sendCoupon( params: HashMap<String,String>, view: BaseView<CBean>) {
        mLoadingDialog.show()
        // If no token is stored, !! throws here after the dialog is already showing, and no
        // callback will dismiss it.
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

    fun getStoreType( store_id: String, view: BaseView<Bean>) {
        mLoadingDialog.show()
        // A repeat call overwrites token and store_id rather than adding duplicates.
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
     * The dialog is never shown here, but every response dismisses it, so a dialog opened by
     * another request closes when this one returns.
     */
    fun getLimitData( page: Int, params: HashMap<String,String>, view: BaseView<GoodsListBean>) {

        params["token"]=MainToken.getToken()!!
        params["page"]=page.toString()
        // Location and enterprise id must already be stored, or !! throws before the request is
        // sent.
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
                    // Unlike the other list requests, a parse failure here still reports an error
                    // to the view.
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

    fun getGooodsData( url:String,page: Int, params: HashMap<String,String>, view: BaseView<GoodsListBean>) {
        // Only the first page shows the dialog, so paging stays silent, but every response
        // dismisses it.
        if (page == 1) {
            mLoadingDialog.show()
        }

        params["token"]=MainToken.getToken()!!
        // page goes into the caller's map, so reusing one map for page 2 replaces the earlier
        // value.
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
        Logger.e("getText", "getText == $url")
        // The URL is requested exactly as given, with no token and no shared params.
        HttpClient.getInstance().getString(url, object : JsonHttpResponse() {
            override fun onSuccess(startend: String?) {
                mLoadingDialog.dismiss()
                Logger.e("getText", "getText  onSuccess== " + startend)
                try {
                    // A null body makes !! throw, which is caught and only logged, so the view is
                    // not notified.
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
        // ent_id always comes from the stored enterprise id and overwrites any ent_id the caller
        // put in params.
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

    /**
     * No loading dialog here, so the caller must show its own progress.
     */
    fun getUpdataImg( file: File, view: BaseView<Bean>) {
        try {
            val params = RequestParams()
            params.put("iFile", file)
            params.put("name", "iFile")
            params.put("token", MainToken.getToken()!!)
            // Any exception raised while building the parameters or starting the upload reaches
            // the caller.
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

    @Throws(Throwable::class)
    fun sendMultipart(sdcache: File) {
        // A slow link gets at most 15 s to connect, then 20 s per write or read before onFailure
        // runs.
        val client = OkHttpClient.Builder().connectTimeout(15,
                TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).readTimeout(20,
                TimeUnit.SECONDS).build()
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val list = ArrayList<File>()
        list.add(File("/sdcard/photo.jpg"))
        list.add(File("/sdcard/123.jpg"))
        // 遍历所有文件并添加到请求参数中
        for (file in list) {
            // Missing files are skipped, not reported.
            if (!file.exists()) continue
            Log.i("iFile:", file.name)
            builder.addFormDataPart(
                    "image",
                    file.name,
                    RequestBody.create(MediaType.parse("image/png"), file)
            )
        }

        // OkHttp throws IllegalStateException when a multipart body has no parts, so this throws
        // if none of the files exist.
        val body = builder.build()
        client.newCall(Request.Builder().header(
                "Authorization",
                "Client-ID ..."
        ).url(HttpApi.HOST + HttpApi.UPLOAD_IMAGE).post(body as RequestBody)
                .build())
                .enqueue(object : Callback {
                    // Runs on an OkHttp worker thread and only logs, so the caller learns nothing
                    // about the outcome.
                    override fun onFailure(call: Call, e: IOException) {
                        Log.i("Multipart", "onFailure $e")
                    }

                    override fun onResponse(call: Call, response: Response) {
                        Log.i("Multipart", "onResponse " + response.code())
                    }
                } as Callback)
    }


    fun logoutIM( id: String, view: BaseView<Any>) {
        mLoadingDialog.show()
        // Clearing first means the request carries only username, with no token or ids left by
        // earlier calls.
        params.clear()
        params["username"]=id
        HttpClient.getInstance().post(HttpApi.LOGOUTIM,params, object : JsonHttpResponse() {
            override fun onSuccess(startend: String?) {

                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "logoutIM  onSuccess== " + startend)
                try {
                    // Parsed into Any, a JSON object arrives as Gson's generic map rather than a
                    // typed bean.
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

}
