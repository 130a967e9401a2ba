package com.callemex.dxt.http

import android.app.Dialog
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.http.HttpClient
import com.callemex.ccyui.http.JsonHttpResponse
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.activity.goods.GoodfeActivity
import com.callemex.dxt.bean.ActiveBean
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.GoodsDexBean
import com.callemex.dxt.bean.LoveBean
import com.callemex.dxt.bean.UserBean
import com.callemex.dxt.bean.VersionsBean
import com.callemex.dxt.utli.MainToken

class CPresenter {

    /**
     * One map is shared by every method, so keys put by one call stay in it and are sent with
     * later requests unless that call overwrites them.
     */
    private var params: HashMap<String, String>
    /**
     * This must be assigned before any method runs; reading an unassigned lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLoadingDialog: Dialog

    //套餐详情
    fun getMealDet(id: String, view: BaseView<Bean>) {
        mLoadingDialog.show()
        params["id"] = id
        // A null token throws here, after the dialog is shown and before the request is sent.
        params["token"] = MainToken.token!!
        HttpClient.getInstance().post(
            HttpApi.MEAL_DETAILS,
            params,
            object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getMealDet  onSuccess== $response")
                    // A parse failure is only logged, so the view gets neither result nor error
                    // and must not wait for a callback to end its loading state.
                    try {

                        val o2: Bean = Gson().fromJson(response, Bean::class.java)
                        view.result(o2!!)
                    } catch (e: Exception) {
                        Logger.e("HttpClientdd", " getMealDet Exception =$e")
                    }
                }

                // Every failure path dismisses the dialog and calls view.error, so the view can
                // reset its state after a network error.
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
        mLoadingDialog.show()
        // fav_id and fav_type travel together so the server can tell which kind of favourite to
        // remove.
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
        mLoadingDialog.show()
        params["goods_id"] = goods_id

        params["token"] = MainToken.token!!
        // The first location whose enterprise_id equals ent_id supplies store_id, and break keeps
        // that first match. If none matches, this call leaves store_id as it was. A null
        // locationStore throws here after the dialog is already shown.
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

                        // Only 200 opens the detail screen and only 400 shows the server message;
                        // any other code closes the dialog without telling the user anything.
                        if (o2.code == 200) {
                            GoodfeActivity.openMain(
                                mContext,
                                o2.data

                            )
                        } else if (o2.code == 400) {
                            ToastUtils.toast(o2.msg)
                        }

                    } catch (e: Exception) {
                        // In this method a parse failure is also shown to the user, not only
                        // logged.
                        ToastUtils.toast("数据错误")
                        Logger.e("HttpClientdd", " getGoodsDet Exception =$e")
                    }
                    // The dialog is dismissed after parsing and opening the screen, so it stays up
                    // until the detail screen has been started or the error toast has been shown.
                    mLoadingDialog.dismiss()
                }

                // No view is passed to this method, so a failure only shows the toast and logs.
                override fun onFailure(throwable: String?) {
                    mLoadingDialog.dismiss()
                    ToastUtils.toast("网络不稳定")
                    Logger.e("HttpClient", "getGoodsDet  onFailure$throwable")
                }
            }
        )
    }

    fun getGoodsDet2(goods_id: String, store_id: String) {
        // The caller passes store_id directly, so no lookup in locationStore is needed.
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
        if (MainToken.locationStore!!.list == null)
            params["store_id"] = "1"
        else
            for (locationBean in MainToken.locationStore!!.list) {
                if (locationBean.enterprise_id == store_id) {
                    params["store_id"] = locationBean.store_id
                }
            }
        params["token"] = MainToken.token!!
        params["store_id"] = "1"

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
                        // Unlike getGoodsDet, every code other than 200 shows the server message.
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
    fun getActiveDet(goods_id: String, view: BaseView<ActiveBean>) {
        mLoadingDialog.show()
        params["active_id"] = goods_id

        params["token"] = MainToken.token!!

        HttpClient.getInstance().get(
            HttpApi.SHARING_ACTIVE,
            params,
            object : JsonHttpResponse() {
                override fun onSuccess(response: String?) {
                    mLoadingDialog.dismiss()
                    Logger.e("HttpClient", "getActiveDet  onSuccess== $response")
                    // This parse has no try block, so a malformed body throws out of onSuccess
                    // instead of being logged, and view.result is not reached.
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

        // The map holds only strings, so the page number is sent as text. For example, page 3
        // becomes "3".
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
                        // Here a parse failure also calls view.error, so the view is told even
                        // when the body cannot be read.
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
        mLoadingDialog.show()

        // This method puts nothing into params, so the request carries whatever keys the map
        // already holds, including any token from an earlier call.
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

}
