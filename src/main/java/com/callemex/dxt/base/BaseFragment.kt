/*
 * A base fragment that its subclasses supply with a layout and startup data, plus shared helpers
 * for requests, a wait dialog, click throttling and the soft keyboard. onCreateView inflates the
 * subclass layout, then onActivityCreated builds the input manager, the Retrofit service and the
 * subscription container, registers with EventBus, and only then calls initData. shopDetailTitle
 * and guanZhuShop use those objects through non-null assertions, so they must run after
 * onActivityCreated. Their requests run on the IO scheduler and deliver on the main thread. Each
 * is held in the shared CompositeSubscription, which onDestroy unsubscribes.
 */
package com.callemex.dxt.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.callemex.dxt.R
import com.callemex.dxt.api.RetrofitHelper
import com.callemex.dxt.api.RetrofitService
import com.callemex.dxt.bean.GuanZhuResultBean
import com.callemex.dxt.bean.ShopHomeShiTiBean
import com.callemex.dxt.dialog.WaitDialog
import com.callemex.dxt.event.GuanZhuEventBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

abstract class BaseFragment : Fragment() {
    var retrofitService: RetrofitService? = null
    var mCompositeSubscription: CompositeSubscription? = null
    /**
     * Set only by the two visibility callbacks and starts false, so the wait dialog stays hidden
     * until one of them reports the fragment as visible.
     */
    private var isFront: Boolean = false
    internal var inputMethodManager: InputMethodManager? = null
    private var waitDialog: WaitDialog? = null
    /**
     * Follow state of the current shop, written from the shop detail response and again from the
     * follow request result.
     */
    var is_guanzhu: Boolean = false
    var pageNo = 1
    var isHidden: Boolean? = true
    //防止连点速度记录
    private var lastClickTime: Long = 0

    //初始化布局
    abstract fun initView(): Int

    //初始化数据
    abstract fun initData()

    //设置Fragment可见或隐藏
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Both this callback and onHiddenChanged write the same flag, so whichever ran last
        // decides whether the dialog may show.
        isFront = isVisibleToUser
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isFront = !hidden
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(initView(), container, false)
    }

    @Subscribe
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        retrofitService = RetrofitHelper.getInstance(context!!).server
        mCompositeSubscription = CompositeSubscription()
        // The isRegistered check guards against registering the same instance twice if this
        // callback runs again for the same fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Runs last so that subclasses can already issue requests and use the input manager inside
        // initData.
        initData()
    }

    fun goToActivity(intent: Intent) {
        startActivity(intent)
    }

    /**
     * 控制双击同时进入两个界面
     *
     * @return
     */
    fun fastClick(): Boolean {
        // The time is only updated when a click is allowed. Clicks at 1000 and 1400 ms give false
        // then true, while a click at 1501 ms is 501 ms after 1000 and gives false. The first call
        // always passes because lastClickTime starts at 0.
        if (System.currentTimeMillis() - lastClickTime <= 500) {
            return true//不允许点击事间的发生，造成双击
        }
        lastClickTime = System.currentTimeMillis()
        return false//允许点击事件的发生
    }

    /**
     * 显示等待框
     */
    fun showProgressDialog() {
        // Created once and then reused, and it can't be dismissed by the user. Only
        // cancelProgressDialog closes it.
        if (waitDialog == null) {
            waitDialog = WaitDialog(context!!)
            waitDialog!!.setCancelable(false)
        }
        // Skips showing when the dialog is already up or the fragment isn't in front, so
        // background requests show no dialog.
        if (!waitDialog!!.isShowing && isFront) {
            waitDialog!!.show()
        }
    }

    /**
     * 关闭等待框
     */
    fun cancelProgressDialog() {
        // Can be called before any dialog exists, which lets onDestroy and every request callback
        // call it without checks.
        if (waitDialog != null && waitDialog!!.isShowing) {
            waitDialog!!.dismiss()
        }
    }

    /**
     * 页面销毁
     */
    @Subscribe
    override fun onDestroy() {
        super.onDestroy()
        // Teardown unregisters from EventBus, closes the dialog and unsubscribes pending requests,
        // so late responses stop reaching views of a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        cancelProgressDialog()
        if (mCompositeSubscription != null && mCompositeSubscription!!.hasSubscriptions())
            mCompositeSubscription!!.unsubscribe()
    }

    /**
     * 获取店铺详情接口
     */
    fun shopDetailTitle(id: Int) {
        showProgressDialog()
        // Fills the shop header views in the subclass layout, so that layout must contain every id
        // used below, or the lookups fail.
        mCompositeSubscription!!.add(retrofitService!!.shopDetail(CommonTools.getHeardsMap(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    // Errors print the stack and close the dialog. The views keep whatever they
                    // showed before.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        try {
                            // The body can be read only once, so the text is kept in s and parsed
                            // again inside the listener.
                            val s = data.string()
                            CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                                override fun onParsingSuccess() {
                                    val bean = JsonUtils.parse(s, ShopHomeShiTiBean::class.java)!!
                                    val shopDetailBean = bean.result
                                    view!!.findViewById<TextView>(R.id.tv_shop_title).text = shopDetailBean.shopName
                                    //1：实体店  2：启健店
                                    if (shopDetailBean.companyType == 1) {
                                        view!!.findViewById<ImageView>(R.id.iv_shitidian).setImageResource(R.mipmap.icon_shitidian)
                                    } else if (shopDetailBean.companyType == 2) {
                                        view!!.findViewById<ImageView>(R.id.iv_shitidian).setImageResource(R.mipmap.icon_qijiandian)
                                    } else {
                                        view!!.findViewById<ImageView>(R.id.iv_shitidian).setImageResource(R.mipmap.icon_qiyedian)
                                    }
                                    is_guanzhu = shopDetailBean.isHasfork
                                    // Followed shows grey text on a grey-bordered background with
                                    // the heart hidden. Not followed shows the heart with dark
                                    // text and a black border.
                                    if (is_guanzhu) {
                                        view!!.findViewById<ImageView>(R.id.iv_xin).visibility = View.GONE
                                        view!!.findViewById<TextView>(R.id.tv_is_guanzhu).text = "已关注"
                                        view!!.findViewById<TextView>(R.id.tv_is_guanzhu).setTextColor(resources.getColor(R.color.color_a0a0a0))
                                        view!!.findViewById<RelativeLayout>(R.id.rl_guanzhu).setBackgroundResource(R.drawable.shape_grey_kuang_white_bg_45round)
                                    } else {
                                        view!!.findViewById<ImageView>(R.id.iv_xin).visibility = View.VISIBLE
                                        view!!.findViewById<ImageView>(R.id.iv_xin).setImageResource(R.mipmap.xin1)
                                        view!!.findViewById<TextView>(R.id.tv_is_guanzhu).text = "关注"
                                        view!!.findViewById<TextView>(R.id.tv_is_guanzhu).setTextColor(resources.getColor(R.color.color_111))
                                        view!!.findViewById<RelativeLayout>(R.id.rl_guanzhu).setBackgroundResource(R.drawable.shape_black_kuang_white_bg_45round)
                                    }
                                    view!!.findViewById<TextView>(R.id.tv_shop_mark).text = shopDetailBean.goodRatio.toString()
                                    view!!.findViewById<TextView>(R.id.shop_address).text = shopDetailBean.shopAddress
                                }
                            })
                        } catch (e: Exception) {
                            // Covers both the body read and the parsing and view updates inside
                            // the listener. Failures only print the stack.
                            e.printStackTrace()
                        }

                    }
                }))
    }

    /**
     * 关注/取消关注店铺接口
     */
    fun guanZhuShop(type: String, shopId: String) {
        showProgressDialog()
        // type and shopId are sent as the request parameters through getBodyMapForParams, next to
        // the common header map.
        val map = HashMap<String, String>()
        map.put("type", type)
        map.put("shopId", shopId)
        mCompositeSubscription!!.add(retrofitService!!.guanZhuShop(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(map))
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

                    override fun onNext(data: ResponseBody) {
                        // Unlike shopDetailTitle, this body read and parse has no local try/catch.
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean = JsonUtils.parse(s, GuanZhuResultBean::class.java)!!
                                // Updates only the flag and no views here. Any screen that shows
                                // the follow state learns of it through the event.
                                is_guanzhu = bean.isResult
                                // A sticky post keeps the latest result in EventBus, so
                                // subscribers that register later still receive it.
                                EventBus.getDefault().postSticky(GuanZhuEventBean(bean.isResult))
                            }
                        })
                    }
                }))
    }

    /**
     * 隐藏软件盘
     */
    protected fun hideSoftKeyboard() {
        // 隐藏软键盘
        if (activity!!.window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // Runs only when the window's soft input mode isn't SOFT_INPUT_STATE_HIDDEN and a view
            // has focus, because that view's window token is required.
            if (activity!!.currentFocus != null) {
                if (inputMethodManager != null) {
                    // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
                    inputMethodManager!!.hideSoftInputFromWindow(this.activity!!.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
    }
}
