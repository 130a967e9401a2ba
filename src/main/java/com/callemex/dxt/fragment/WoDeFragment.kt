/*
 * Runs the user's account page: taps on its rows open other screens, and four network requests
 * fill the header, the order badges, the balance counts and the VIP count. Each request runs on
 * the IO scheduler and is observed on the main thread. Each is added to mCompositeSubscription and
 * shows the progress dialog until it completes or fails. onResume, pull-to-refresh and
 * onHiddenChanged (when the page is shown) all start the four requests together. When no user is
 * logged in, onResume and refresh reset the views to placeholder values instead. didouNum is
 * written by accountYouhuiquanAndDidou and read by onClick, so the ll_diDou row does nothing until
 * that request has succeeded.
 */
package com.callemex.dxt.fragment

import com.callemex.dxt.api.BaseUrl
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.view.Gravity
import android.view.View

import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.OrderListActivity
import com.callemex.dxt.activity.order.tuikuan.RefundOrderListActivity
import com.callemex.dxt.activity.user.AboutUsActivity
import com.callemex.dxt.activity.user.FeedSuggestActivity
import com.callemex.dxt.activity.user.LoginActivity
import com.callemex.dxt.activity.user.MyAddressActivity
import com.callemex.dxt.activity.user.MyDiDouActivity
import com.callemex.dxt.activity.user.MyGuanZhuActivity
import com.callemex.dxt.activity.user.MyQrCodeActivity
import com.callemex.dxt.activity.user.MyShouCangActivity
import com.callemex.dxt.activity.user.MyVipActivity
import com.callemex.dxt.activity.user.MyZuJiActivity
import com.callemex.dxt.activity.user.SettingActivity
import com.callemex.dxt.activity.user.YuEActivity
import com.callemex.dxt.activity.webactivity.WebViewActivity
import com.callemex.dxt.activity.youhuiquan.YouHuiQuanActivity
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.bean.MyAccoutNumBean
import com.callemex.dxt.bean.OrderNumberBean
import com.callemex.dxt.bean.ShopVipCardListM
import com.callemex.dxt.bean.UserInfoBean
import com.callemex.dxt.dialog.ShareUrlPopupWindow
import com.callemex.dxt.event.EventUnLogin
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils

import kotlinx.android.synthetic.main.fragment_wo_de.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Serves as the single click listener for every row registered in initData, dispatching on the
 * tapped view's id.
 */
class WoDeFragment : BaseFragment(), View.OnClickListener {

    /**
     * Holds enableNumber from the latest successful accountYouhuiquanAndDidou response; it stays
     * "" until then, and onClick ignores ll_diDou taps while it is "".
     */
    var didouNum = ""

    /**
     * The guards run in order: a fast repeated tap returns first, then a logged-out user gets an
     * EventUnLogin posted on the EventBus instead of any navigation, so no branch below runs
     * without login. Ids not listed fall through the when with no action.
     */
    override fun onClick(v: View) {
        if (fastClick())
            return
        if (!Constans.isLogin) {
            EventBus.getDefault().post(EventUnLogin())
            return
        }
        when (v.id) {
            R.id.iv_setting -> {
                goToActivity(Intent(context, SettingActivity::class.java))
            }
            R.id.ll_yuE -> {
                goToActivity(Intent(context, YuEActivity::class.java))
            }
            R.id.ll_diDou -> {
                // An empty didouNum means the count has not loaded yet, so the tap is dropped
                // rather than opening MyDiDouActivity with an empty "didou_num" extra.
                if (didouNum == "") {
                    return
                } else {
                    goToActivity(Intent(context, MyDiDouActivity::class.java).putExtra("didou_num", didouNum))

                }
            }
            R.id.ll_vip -> {
                goToActivity(Intent(context, MyVipActivity::class.java))
            }
            R.id.ll_myF_shoucang -> {
                goToActivity(Intent(context, MyShouCangActivity::class.java))
            }
            R.id.ll_myF_guanzhu -> {
                goToActivity(Intent(context, MyGuanZhuActivity::class.java))
            }
            R.id.ll_myF_zuji -> {
                goToActivity(Intent(context, MyZuJiActivity::class.java))
            }
            R.id.ll_myF_dizhi -> {
                goToActivity(Intent(context, MyAddressActivity::class.java))
            }
            // The second argument to OrderListActivity.openMain selects the starting list: 0 for
            // tv_order_all, then 1 through 4 for the daifu, daifa, daishou and daiping rows in
            // that order.
            R.id.tv_order_all -> {
                OrderListActivity.openMain(context!!, 0)
            }
            R.id.ll_order_daifu -> {
                OrderListActivity.openMain(context!!, 1)
            }
            R.id.ll_order_daifa -> {
                OrderListActivity.openMain(context!!, 2)
            }
            R.id.ll_order_daishou -> {
                OrderListActivity.openMain(context!!, 3)
            }
            R.id.ll_order_daiping -> {
                OrderListActivity.openMain(context!!, 4)
            }
            // The after-sale row opens RefundOrderListActivity at index 0, a separate screen from
            // the order list above.
            R.id.ll_order_shouhou -> {
                RefundOrderListActivity.openMain(context!!, 0)
            }
            R.id.ll_myF_fenxiang -> {
                // Shows the share popup anchored to the ll_mine view at bottom centre with zero x
                // and y offsets; activity is asserted non-null, so the fragment must still be
                // attached.
                ShareUrlPopupWindow(activity!!, BaseUrl.local("http://h5.shop.example/pages/apph5/download"), "示例商城", "示例新零售，好物身边淘").showAtLocation(ll_mine.findViewById<View>(R.id.ll_mine), Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL, 0, 0)
            }
            R.id.ll_myF_yijian -> {
                goToActivity(Intent(context, FeedSuggestActivity::class.java))
            }
            R.id.ll_myF_guanyu -> {
                goToActivity(Intent(context, AboutUsActivity::class.java))
            }
            R.id.iv_qr_code -> {
                goToActivity(Intent(context, MyQrCodeActivity::class.java))
            }
            R.id.ll_youHuiQuan -> {
                goToActivity(Intent(context, YouHuiQuanActivity::class.java))
            }
            R.id.ll_myF_ruzhu -> {
                // Constans.token is read and appended to the query string at tap time, so the page
                // gets whatever token is held at that moment; the "title" extra carries the screen
                // caption.
                val intent = Intent(context!!, WebViewActivity::class.java)
                        .putExtra("url", BaseUrl.local("https://h5.shop.example/pagesA/shopEntry/index?token=")+ Constans.token)
                        .putExtra("title", "商家入驻")
               goToActivity(intent)
            }
        }
    }

    override fun initView(): Int =R.layout.fragment_wo_de

    /**
     * Registering every navigation row here routes all of them through the fastClick and login
     * checks at the top of onClick.
     */
    override fun initData() {
        iv_setting.setOnClickListener(this)
        ll_yuE.setOnClickListener(this)
        ll_diDou.setOnClickListener(this)
        ll_vip.setOnClickListener(this)
        ll_myF_shoucang.setOnClickListener(this)
        ll_myF_guanzhu.setOnClickListener(this)
        ll_myF_zuji.setOnClickListener(this)
        ll_myF_dizhi.setOnClickListener(this)
        tv_order_all.setOnClickListener(this)
        ll_order_daifu.setOnClickListener(this)
        ll_order_daifa.setOnClickListener(this)
        ll_order_daishou.setOnClickListener(this)
        ll_order_daiping.setOnClickListener(this)
        ll_order_shouhou.setOnClickListener(this)
        ll_myF_fenxiang.setOnClickListener(this)
        ll_myF_yijian.setOnClickListener(this)
        ll_myF_guanyu.setOnClickListener(this)
        iv_qr_code.setOnClickListener(this)
        ll_youHuiQuan.setOnClickListener(this)
        ll_myF_ruzhu.setOnClickListener(this)

        // The name and avatar bypass onClick: they open LoginActivity directly when logged out, do
        // nothing when logged in, and are not throttled by fastClick.
        tv_name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!Constans.isLogin) {
                    LoginActivity.openMain(context!!)
                }
            }
        })

        iv_touxiang.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!Constans.isLogin) {
                   LoginActivity.openMain(context!!)
                }
            }
        })


        // The refresh spinner cycles through these three colours; setProgressViewOffset(false, 50,
        // 150) sets its start and end positions.
        smartRefreshLayout.setColorSchemeColors(Color.parseColor("#ff4e1e"),
                Color.parseColor("#000000"),
                Color.parseColor("#436fff"))
        smartRefreshLayout.setProgressViewOffset(false, 50, 150)
        smartRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            // Same branch as onResume: logged out resets every header and count view to
            // placeholder values, logged in reloads only while isHidden is true.
            override fun onRefresh() {
                if (!Constans.isLogin) {
                    tv_name.setText("登录")
                    tv_shuoming.setText("")
                    tv_shuoming.visibility=View.GONE
                    dsh_num.visibility=View.GONE
                    dfh_num.visibility=View.GONE
                    dfk_num.visibility=View.GONE
                    iv_touxiang.setImageResource(R.mipmap.icon_no_pic)
                    tv_yuE.text="￥0.00"
                    tv_diDou.text="0"
                    tv_youHuiQuan.text="0"
                    tv_vip.text="0"
                } else {
                    tv_shuoming.visibility=View.VISIBLE
                    if(isHidden!!) {
                        getUserInfo()
                        orderTongji()
                        accountYouhuiquanAndDidou()
                        getMyVipList()
                    }
                }

                // The spinner is cleared after a fixed 1000 ms whether or not the requests have
                // finished; the ?. skips the assignment when the view lookup returns null.
                Handler().postDelayed({
                    smartRefreshLayout?.isRefreshing = false
                }, 1000)

            }
        })

    }


    /**
     * Runs on every resume, so returning from any screen opened by onClick reloads the counts.
     */
    override fun onResume() {
        super.onResume()

        // The placeholders show a zero account: "￥0.00" for the balance, "0" for didou, coupons
        // and VIP, an empty subtitle, the default avatar, and all three order badges hidden.
        if (!Constans.isLogin) {
            tv_name.setText("登录")
            tv_shuoming.setText("")
            tv_shuoming.visibility=View.GONE
            dsh_num.visibility=View.GONE
            dfh_num.visibility=View.GONE
            dfk_num.visibility=View.GONE
            iv_touxiang.setImageResource(R.mipmap.icon_no_pic)
            tv_yuE.text="￥0.00"
            tv_diDou.text="0"
            tv_youHuiQuan.text="0"
            tv_vip.text="0"
        } else {
            tv_shuoming.visibility=View.VISIBLE
                // isHidden holds the negation of the last flag passed to onHiddenChanged, so the
                // four requests run here only when that flag was false; the !! requires that
                // BaseFragment has given it a value.
                if(isHidden!!) {
                    getUserInfo()
                    orderTongji()
                    accountYouhuiquanAndDidou()
                    getMyVipList()
                }
        }

    }

    /**
     * Stores the inverted flag that onResume and the refresh listener test, then reloads as soon
     * as the fragment becomes visible; this path does not check Constans.isLogin.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = !hidden
        if(!hidden){
            getUserInfo()
            orderTongji()
            accountYouhuiquanAndDidou()
            getMyVipList()
        }
    }


    //获取用户信息
    fun getUserInfo() {
        // Each of the four loaders calls showProgressDialog, and each onCompleted or onError calls
        // cancelProgressDialog, so what the dialog does while four requests overlap depends on
        // those BaseFragment methods.
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.getUserInfo(CommonTools.getHeardsMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(responseBody: ResponseBody) {
                        // string() consumes the body once; the same text is given to
                        // parsingReturnData and parsed again inside onParsingSuccess, which is the
                        // only place that updates views.
                        val result: String = responseBody.string()
                        CommonTools.parsingReturnData(result, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean = Gson().fromJson(result, UserInfoBean::class.java)
                                val data: UserInfoBean.ResultBean? = bean.result

                                // 显示头像
                                data!!.avatar?.let { CommonTools.showGlideRoundedImage(context!!, it, iv_touxiang) }
                                // Stores the mobile number in the shared Constans.phone, while the
                                // subtitle shows mobileEncrypt instead of the raw number.
                                Constans.phone = data.mobile
                                tv_name.text = data.name
                                tv_shuoming.text = data.mobileEncrypt
                            }
                        })
                    }
                }))
    }


    /**
     * Fetches the order counts and drives the dfk_num, dfh_num and dsh_num badges from
     * waitPayNumber, waitDeliverNumber and waitConfirmNumber respectively.
     */
    fun orderTongji() {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.orderTongji(CommonTools.getHeardsMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(responseBody: ResponseBody) {
                        val result: String = responseBody.string()
                        CommonTools.parsingReturnData(result, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean: OrderNumberBean = Gson().fromJson(result, OrderNumberBean::class.java)
                                val orderResult: OrderNumberBean.ResultBean = bean.result
                                // Each badge is hidden when its count string is exactly "0".
                                // Otherwise it is parsed with toInt and capped: "150" shows "99+"
                                // and "7" shows "7". A non-numeric string makes toInt throw
                                // NumberFormatException, and a null count fails the !!.
                                if (orderResult.waitPayNumber == "0") {
                                    dfk_num.visibility=View.GONE
                                } else {
                                    dfk_num.visibility=View.VISIBLE
                                    if (orderResult.waitPayNumber!!.toInt() > 99) {
                                        dfk_num.text = "99+"
                                    } else {
                                        dfk_num.text = orderResult.waitPayNumber
                                    }
                                }
                                // Same hide-or-cap rule, applied to the dfh_num badge.
                                if (orderResult.waitDeliverNumber == "0") {
                                    dfh_num.visibility=View.GONE
                                } else {
                                    dfh_num.visibility=View.VISIBLE
                                    if (orderResult.waitDeliverNumber!!.toInt() > 99) {
                                        dfh_num.text = "99+"
                                    } else {
                                        dfh_num.text = orderResult.waitDeliverNumber
                                    }

                                }
                                // Same hide-or-cap rule, applied to the dsh_num badge.
                                if (orderResult.waitConfirmNumber == "0") {
                                    dsh_num.visibility=View.GONE
                                } else {
                                    dsh_num.visibility=View.VISIBLE
                                    if (orderResult.waitConfirmNumber!!.toInt() > 99) {
                                        dsh_num.text = "99+"
                                    } else {
                                        dsh_num.text = orderResult.waitConfirmNumber
                                    }

                                }
                            }
                        })
                    }
                }))
    }


    //账户优惠券和地豆数量
    fun accountYouhuiquanAndDidou() {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.accountYouhuiquanAndDidou(CommonTools.getHeardsMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(responseBody: ResponseBody) {
                        val result: String = responseBody.string()
                        CommonTools.parsingReturnData(result, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // Parses with JsonUtils rather than Gson. enableNumber is stored
                                // in didouNum as well as shown, which is what makes the ll_diDou
                                // row tappable; a null result or enableNumber throws on the !!.
                                val bean: MyAccoutNumBean = JsonUtils.parse(result, MyAccoutNumBean::class.java)
                                didouNum = bean.result!!.enableNumber!!
                                tv_diDou.text = bean.result!!.enableNumber
                                tv_youHuiQuan.text = bean.result!!.enableCouponNumber
                            }
                        })
                    }
                }))
    }


    //我的地头蛇（vip）
    fun getMyVipList() {
        // The VIP count is the size of the returned card list rather than a numeric field of the
        // response.
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.getMyVipList(CommonTools.getHeardsMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(responseBody: ResponseBody) {
                        // Only this loader wraps onNext in try/catch, so a read, parse or
                        // null-assertion failure here is printed instead of leaving onNext.
                        try {
                            val result: String = responseBody.string()
                            CommonTools.parsingReturnData(result, object : CommonTools.Companion.OnParsingReturnListener {
                                override fun onParsingSuccess() {
                                    val bean: ShopVipCardListM = JsonUtils.parse(result, ShopVipCardListM::class.java)
                                    // The !! throws on a null result list, which the catch below
                                    // prints; otherwise the list size becomes the VIP count, so
                                    // three cards show "3".
                                    val resultBean: MutableList<ShopVipCardListM.ResultBean>? = bean.result
                                    // An empty list sets tv_vip to "0".
                                    if (resultBean!!.isNotEmpty()) {
                                        tv_vip.text = resultBean.size.toString()
                                    } else {
                                        tv_vip.text = "0"
                                    }
                                }
                            })
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }))
    }


}
