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
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.CataGoodsBean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.DefaultBean
import com.callemex.dxt.bean.LoveBean
import com.callemex.dxt.utli.MainToken

/**
 * Presenter that sends each request through HttpClient, parses the reply with Gson and hands the
 * bean to the BaseView. mLoadingDialog must be assigned before any method is called, or the first
 * access throws UninitializedPropertyAccessException.
 */
class CPresenter {

    /**
     * One map is shared by every request. Only getData, getDataUrl and getStaffList clear it, so
     * the other methods also send any keys left by earlier calls unless they overwrite them.
     */
    private var params: HashMap<String, String> = HashMap()

    lateinit var mLoadingDialog: Dialog

    /**
     * 发票头部列表
     */
    fun getBillHeadList(view: BaseView<AreaListBean>) {

        // The dialog is shown before the token check, so a null token throws with the dialog still
        // showing.
        mLoadingDialog.show()
        params["token"] = MainToken.token!!
        HttpClient.getInstance().get(HttpApi.HEAD_LIST, params, object : JsonHttpResponse() {
            override fun onSuccess(response: String?) {
                mLoadingDialog.dismiss()
                Logger.e("HttpClient", "getAreaList  onSuccess== $response")

                // A reply that fails to parse is only logged, so the view gets neither result()
                // nor error().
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

        // This method never shows the dialog. The dismiss() calls below still run, and dismissing
        // a dialog that is not showing has no effect.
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

        mLoadingDialog.show()
        params["token"] = MainToken.token!!
        // This is the only read here sent as POST; the others use GET.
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
     * Parse failures are logged under the "getYqmInfo" tag, not "delAllLove".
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

    fun getData(url: String, page: Int, view: BaseView<LoveBean>) {
        // Only the first page shows the dialog, so loading later pages does not block the screen.
        // Every reply still dismisses it.
        if (page == 1) {
            mLoadingDialog.show()
        }
        // Clearing first keeps keys from other methods out of the paged query.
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
            // The search and category filters are sent empty, and sortPrice is always "1".
            params["search"] = ""
            params["category_id"]=""
            params["sortPrice"]="1"

        }
        else{
            params["longitude"] = MainToken.lng!!
            params["latitude"] = MainToken.lat!!
        }
        // Both branches send sortType "new".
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
                    // This is the only method that also calls error() when parsing fails, so the
                    // view is told the load ended either way.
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

    fun getStaffList(store_id:String,view: BaseView<CateBean>) {
        mLoadingDialog.show()
        // The map is cleared here, so only store_user_id and token are sent.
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

    fun getDelAddress(url:String, id: String, view: BaseView<CBean>) {
        mLoadingDialog.show()
        params["token"] = MainToken.token!!
        params["address_id"] = id
        // store_id is force-unwrapped, so a null MainToken.store_id throws before the request is
        // made.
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

        var url = HttpApi.AREA_SETDEFAULT
        // Option 2 selects the store endpoint and also sends store_id. Any other value uses
        // AREA_SETDEFAULT without store_id.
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
                    // The server message is shown whatever the code. Only code 200 reaches
                    // result(), and other codes call neither result() nor error().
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
     * This parameter hides the shared field, so the caller's own map is sent. Adding the token
     * changes that map, and the change stays after the call.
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
}
