/*
 * Drives the user's account page. onResume reloads the profile, earnings and unused-coupon count
 * through CPresenter, and the callbacks fill the views and copy profile fields into MainToken.
 * Click handlers set up in onViewCreated open other screens with fixed mode numbers, or call
 * getApplyQY and branch on its response code. The shared `key` field holds the link that the share
 * popup's callbacks send, so each path that opens the popup sets `key` first. The hotline flow
 * runs call(), then the permission request if needed, then callPhone. It uses `telephone`, which,
 * like kefuData, is filled only by updataUI.
 */
package com.callemex.dxt.fragment

import com.callemex.dxt.api.BaseUrl
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.R
import com.callemex.dxt.activity.AddressListActivity
import com.callemex.dxt.activity.ChatActivity
import com.callemex.dxt.activity.CouponActivity
import com.callemex.dxt.activity.EarActivity
import com.callemex.dxt.activity.EndActivity
import com.callemex.dxt.activity.LoveActivity
import com.callemex.dxt.activity.MoneyActivity
import com.callemex.dxt.activity.PhoneActivity
import com.callemex.dxt.activity.SetActivity
import com.callemex.dxt.activity.order.OrderActivity
import com.callemex.dxt.activity.order.RefundActivity
import com.callemex.dxt.activity.store.ClientActivity
import com.callemex.dxt.activity.user.UserActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.bean.MyCouponBean
import com.callemex.dxt.dialag.GoXiaZaiDialog
import com.callemex.dxt.dialag.MsgDialog
import com.callemex.dxt.fragment.home.UserFragment
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.popup.ShareUrlPopupwindow
import com.callemex.dxt.share.QQShareSelf
import com.callemex.dxt.share.WXShare
import com.callemex.dxt.utli.FlipManage
import com.callemex.dxt.utli.MainToken
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_user_center.*

class UserCenterFragment : Fragment(), ShareUrlPopupwindow.OnShareClickListener {
    // Created in onViewCreated, so every `cPresenter!!` use (click handlers, getUserInfo from
    // onResume) relies on onViewCreated having run first.
    var cPresenter: CPresenter? = null
    // Supplied by the host through bindListener; the store-center handler does nothing on a 200
    // response while this is null.
    var listener: MyClickListener? = null
    // The JvmName keeps this method from clashing with the property's generated setter, which has
    // the same JVM signature setListener(MyClickListener).
    @JvmName("bindListener") fun setListener(listener: MyClickListener) { this.listener = listener }
    // Built with this fragment as its OnShareClickListener, so the user's choice comes back to
    // weixin, qq, zone or pengyou.
    var sharePopupwindow: ShareUrlPopupwindow? = null


    // Replaced wholesale in updataUI; until the first successful profile load it is empty and the
    // customer-service button only shows its toast.
    var kefuData = arrayListOf<MyBean.DataBean.Customerservice>()

    // Hotline number. It stays an empty string until updataUI copies result.telephone into it.
    var telephone = ""
    // Sends the current `key` through WXShare; it differs from pengyou() only in the first
    // argument (1 here, 0 there).
    override fun weixin() {
        WXShare.getInstance(activity!!).shareWX(1, key)
    }

    // Shares `key` with MainToken.logo as the image and a fixed title and summary; zone() sends
    // the same content but wraps the logo in a list.
    override fun qq() {
        QQShareSelf.getInstance(activity!!).onClickShare(key, MainToken.logo, "示例新零售 好货身边淘", "示例集团旗下新零售平台，携全国3000家门店帮你发现发现身边好货。")
    }

    override fun zone() {
        QQShareSelf.getInstance(activity!!).shareToQzone(key, arrayListOf( MainToken.logo), "示例新零售 好货身边淘", "示例集团旗下新零售平台，携全国3000家门店帮你发现发现身边好货。")
    }

    override fun pengyou() {
        WXShare.getInstance(activity!!).shareWX(0, key)
    }

    override fun wb() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_user_center, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must precede every handler below and the getUserInfo call made from onResume, all of
        // which dereference it with `!!`.
        cPresenter = CPresenter(context!!)


        // Read from MainToken once, when the view is built; updataUI does not refresh this label.
        tv_huiYuanType.text = MainToken.memberName
        sharePopupwindow = ShareUrlPopupwindow(activity!!, this, false)

        //跳到设置
        iv_setting.setOnClickListener {
            startActivity(Intent(context!!, SetActivity::class.java))
        }

        //跳到用户信息
        iv_touxiang.setOnClickListener {
            UserActivity.openMain(context!!, UserActivity.USER)
        }

        //跳到余额
        ll_yuE.setOnClickListener {
            startActivity(Intent(context, MoneyActivity::class.java))
        }

        //跳到卡券列表
        ll_youHuiQuan.setOnClickListener {
            // Opens the same screen with the same arguments (mode 3, empty string) as the
            // card-pack entry below.
            RefundActivity.openMain(context!!, 3, "")
        }

        //跳到推广收入
        ll_TuiGuangShouRu.setOnClickListener {
            startActivity(Intent(context, EarActivity::class.java))
        }
        //跳到全部订单列表
        tv_order_all.setOnClickListener {
            // The index passed to OrderActivity is 0 to 4, following the order of the order
            // listeners here, from all orders to awaiting review.
            OrderActivity.openMain(context!!, 0)
        }
        //跳到待付款订单
        ll_order_daifu.setOnClickListener {
            OrderActivity.openMain(context!!, 1)
        }
        //跳到待发货订单
        ll_order_daifa.setOnClickListener {
            OrderActivity.openMain(context!!, 2)
        }

        //跳到待收货订单列表
        ll_order_daishou.setOnClickListener {
            OrderActivity.openMain(context!!, 3)
        }

        //跳到待评价价订单列表
        ll_order_daiping.setOnClickListener {
            OrderActivity.openMain(context!!, 4)
        }

        //跳到售后列表
        ll_order_shouhou.setOnClickListener {
            ClientActivity.openMain(context!!, 3, 0)
        }
        //跳到卡包
        ll_myF_kabao.setOnClickListener {
            RefundActivity.openMain(context!!, 3, "")
        }
        //跳到收藏
        ll_myF_shoucang.setOnClickListener {
            startActivity(Intent(context, LoveActivity::class.java))
        }
        //跳到足迹
        ll_myF_zuji.setOnClickListener {
            CouponActivity.openMain(activity!!, 4)
        }
        //跳到地址
        ll_myF_dizhi.setOnClickListener {
            startActivity(Intent(context, AddressListActivity::class.java))
        }
        //跳到拼团
        ll_myF_pintuan.setOnClickListener {
                  // Unlike most entries it passes `activity`, not `context`, with mode 10.
                  RefundActivity.openMain(activity!!, 10, "")
        }
        //推广赚钱
        ll_myF_tuiGuangZhuanQian.setOnClickListener {
            // Resets `key` to the download link before opening the popup, because the
            // merchant-entry share path may have left it set to the business link.
            key = BaseUrl.local("http://h5.shop.example/pages/apph5/download")
            sharePopupwindow!!.showAtLocation(activity!!.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }

        //我的推广页
        ll_myF_myTuiGuang.setOnClickListener {
        }
        //店铺中心
        ll_shopF_center.setOnClickListener {
            // Every response is toasted. Code 400 opens EndActivity in mode 2. Code 200, when a
            // host listener exists, stores enterprise_id in MainToken, hands it to the host,
            // switches UserFragment to "store" and runs the flip animation. Any other code only
            // shows the toast.
            cPresenter!!.getApplyQY(object : BaseView<Bean> {
                override fun result(bean: Bean) {
                    ToastUtils.toast(bean.msg)
                    if (bean.code == 400) {
                        EndActivity.openMain(activity!!, 2)
                    } else if (bean.code == 200) {
                        if(listener!=null) {
                            MainToken.enterprise_id2 = bean.data.enterprise_id
                            listener!!.onClick(bean!!.data.enterprise_id)
                            UserFragment.setShowName("store")
                            FlipManage.with().startFlipAnimLR()
                        }
                    }
                }

                override fun error() {

                }

            })
        }
        //商户入驻
        ll_myF_ruzhu.setOnClickListener {
            // Same request and 400 handling as the store center, but a 200 response opens a dialog
            // offering a download or a share.
            cPresenter!!.getApplyQY(object : BaseView<Bean> {
                override fun result(bean: Bean) {
                    ToastUtils.toast(bean.msg)
                    if (bean.code == 400) {
                        EndActivity.openMain(activity!!, 2)
                    } else if (bean.code == 200) {
                        var dia = GoXiaZaiDialog(context!!, object : GoXiaZaiDialog.OnClick {
                            // Opens the confirm URL with ACTION_VIEW, leaving it to whichever app
                            // handles that link.
                            override fun go() {
                                var intent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(BaseUrl.local("http://api.shop.example/api/download/confirm"))
                                )
                                startActivity(intent)
                            }

                            override fun share() {
                                // Points `key` at the business link, so the popup callbacks share
                                // that link and not the default download page.
                                key = BaseUrl.local("http://h5.shop.example/pages/apph5/businessdown")
                                sharePopupwindow!!.showAtLocation(
                                        activity!!.window.decorView,
                                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                                        0,
                                        0
                                )
                            }
                        }, "")
                        dia.show()
                    }
                }

                override fun error() {

                }

            })
        }
        //在线客服
        ll_myF_kefu.setOnClickListener {
            // Only the first service entry is used; its user_id and name open the chat.
            if(kefuData.size>0){
                ChatActivity.openMain(context!!,kefuData[0].user_id,kefuData[0].name)
            }else{
                ToastUtils.toast("当前无客服")
            }
        }

        //热线服务
        ll_myF_rexian.setOnClickListener {
            call()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from any screen opened here reloads the profile,
        // earnings and coupon count. A logged-out user is sent to PhoneActivity each time.
        getUserInfo()

    }

    // Request code matched in onRequestPermissionsResult to recognise the CALL_PHONE request.
    private val MY_PERMISSIONS_REQUEST_CALL_PHONE = 1
    // Default share link, the same one the promote button sets before opening the popup.
    var key = BaseUrl.local("http://h5.shop.example/pages/apph5/download")
    fun call() {

        // Uses the fragment's own requestPermissions, so the answer comes back to this fragment's
        // onRequestPermissionsResult and not the activity's.
        if (ContextCompat.checkSelfPermission(context!!,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //if not had been granted
            requestPermissions(arrayOf(Manifest.permission.CALL_PHONE),
                    MY_PERMISSIONS_REQUEST_CALL_PHONE)
        } else {
            //had permission start call direct
            callPhone(telephone)
        }
    }

    // Asks for confirmation before dialing; `tel` is the hotline copied from the profile, so it is
    // empty if no profile has loaded yet.
    private fun callPhone(tel: String) {
        var msgDia = MsgDialog(context!!, object : MsgDialog.OnClick {
            override fun go() {
                val intent = Intent(Intent.ACTION_CALL)
                intent.data = Uri.parse("tel:$tel")
                // ACTION_CALL needs CALL_PHONE. The check is repeated at dial time and returns
                // without dialing if the permission is not held then.
                if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
                startActivity(intent)

            }

            override fun dismiss() {

            }
        })
        msgDia.show()
        msgDia.setTitle("提示")
        msgDia.setTxt("是否拨打$tel")
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            // Granted: dial. Denied while the system no longer offers the rationale (the user
            // chose not to be asked again): toast, then open this app's settings page. Any other
            // denial, or an empty result array, only toasts.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(telephone)
            } else if (grantResults.size > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(activity!!,
                            Manifest.permission.CALL_PHONE)) {
                Toast.makeText(context!!, "请授权！", Toast.LENGTH_LONG).show()
                //open this app's settings page
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The "package" scheme with the app's package name targets this app's details
                // page.
                val uri = Uri.fromParts("package", activity!!.packageName, null)
                intent.data = uri
                startActivity(intent)
            } else {
                Toast.makeText(context!!, "授权失败！", Toast.LENGTH_LONG).show()
            }
        }
    }

    fun getUserInfo() {
        if (MainToken.isLogin()) {
            // The three requests are independent and their callbacks may arrive in any order; each
            // one updates only its own views.
            cPresenter!!.getUserInfo(infoView)
            cPresenter!!.getEar(earView)
            var map = HashMap<String, String>()
            // Asks only for coupons of type not_use; the size of the returned list becomes the
            // coupon badge text.
            map.put("data_type", "not_use")
            cPresenter!!.getMyCouponList(map, object : BaseView<MyCouponBean> {
                override fun result(bean: MyCouponBean) {
                    // The view check guards against a response that arrives after the view was
                    // destroyed; requireView would throw then.
                    if (bean.code == 200 && view != null) {
                        var size = bean.data!!.list.size
                        requireView().findViewById<TextView>(R.id.tv_youHuiQuan).setText("" + size)
                    }
                }

                override fun error() {

                }

            })
        } else {
            if (context != null) {
                startActivity(Intent(context!!, PhoneActivity::class.java))
            }
        }

    }

    // Kept in a field so each profile request reuses the same callback; only code 200 reaches
    // updataUI.
    var infoView: BaseView<MyBean> = object : BaseView<MyBean> {
        override fun result(bean: MyBean) {
            if (bean.code == 200) {
                updataUI(bean.data!!)
            }
        }

        override fun error() {

        }
    }

    // Writes MainToken before checking the view, so global login data is refreshed even when the
    // page is gone. userInfo, realname and identity_card are asserted non-null, so a response
    // lacking them throws here.
    private fun updataUI(result: MyBean.DataBean) {

        MobclickAgent.onProfileSignIn(result!!.userInfo!!.user_id)// 用户账号登录
        MainToken.userId = result!!.userInfo!!.user_id
        MainToken.userName = result!!.userInfo!!.nickName
        MainToken.face = result!!.userInfo!!.avatarUrl
        MainToken.yqm = result!!.userInfo!!.invitation
        MainToken.phone = result!!.userInfo!!.mobile
        MainToken.payPass = result!!.userInfo!!.payPass
        MainToken.wechat = result!!.userInfo!!.wx_unionid
        MainToken.kefu = result!!.telephone
        if(result!!.userInfo!!.address_default!=null){
            // Region and detail are joined with no separator between them.
            MainToken.address = result!!.userInfo!!.address_default!!.region.toString()+result!!.userInfo!!.address_default!!.detail
        }
        MainToken.userType = result!!.userInfo!!.type
        MainToken.realName = result!!.userInfo!!.realname!!
        MainToken.id_code = result!!.userInfo!!.identity_card!!
        if(result!!.userInfo!!.alipay!=null){
            MainToken.ali_account = result!!.userInfo!!.alipay!!.account_number
        }
        // Everything below, including telephone and kefuData at the end, runs only while the view
        // exists. A late response leaves those two with their earlier values.
        if (view == null) return
        // Names over five characters are cut. For example "abcdefg" (7) shows as "abcde..", while
        // "abcde" stays as is.
        if (result.userInfo!!.nickName.length > 5) {
            requireView().findViewById<TextView>(R.id.tv_name).setText(result.userInfo!!.nickName.subSequence(0, 5).toString() + "..")
        } else {
            requireView().findViewById<TextView>(R.id.tv_name).setText(result.userInfo!!.nickName)
        }

        requireView().findViewById<TextView>(R.id.tv_shuoming).setText("" + result.userInfo!!.invitation)
        requireView().findViewById<TextView>(R.id.tv_yuE).setText("¥" + result.userInfo!!.balance)


        // The avatar is set only for a non-empty URL; otherwise the layout's default image stays.
        if (result.userInfo!!.avatarUrl != "") {
            AdapterUtli.setImgB(requireView().findViewById<SimpleDraweeView>(R.id.iv_touxiang), result.userInfo!!.avatarUrl)
        }

        // Counts arrive as strings and are compared with "0". A value of "3" shows the badge with
        // 3, while "0" hides it. The three blocks below repeat this for received, delivery and
        // comment.
        if (result.orderCount!!.payment != "0") {
            requireView().findViewById<TextView>(R.id.dfk_num).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.dfk_num).setText(result.orderCount!!.payment)
        } else {
            requireView().findViewById<TextView>(R.id.dfk_num).visibility = View.GONE
        }

        if (result.orderCount!!.received != "0") {
            requireView().findViewById<TextView>(R.id.dsh_num).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.dsh_num).setText(result.orderCount!!.received)
        } else {
            requireView().findViewById<TextView>(R.id.dsh_num).visibility = View.GONE
        }

        if (result.orderCount!!.delivery != "0") {
            requireView().findViewById<TextView>(R.id.dfh_num).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.dfh_num).setText(result.orderCount!!.delivery)
        } else {
            requireView().findViewById<TextView>(R.id.dfh_num).visibility = View.GONE
        }

        if (result.orderCount!!.comment != "0") {
            requireView().findViewById<TextView>(R.id.dpj_num).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.dpj_num).setText(result.orderCount!!.comment)
        } else {
            requireView().findViewById<TextView>(R.id.dpj_num).visibility = View.GONE
        }

        telephone = result.telephone!!
        // The cast requires the list to be an ArrayList at runtime; it throws ClassCastException
        // otherwise.
        kefuData = result.customer_service as ArrayList<MyBean.DataBean.Customerservice>

    }

    // Implemented by the host to receive the enterprise_id from a successful store-center request.
    interface MyClickListener {fun onClick(ent_id: String)
    }

    // Earnings callback. Code 200 shows all_balance with a yuan sign, and any other code shows
    // ¥0.00; nothing happens once the view is gone.
    var earView: BaseView<Bean> = object : BaseView<Bean> {
        override fun result(bean: Bean) {
            if (view == null) return
            if (bean.code == 200) {
                requireView().findViewById<TextView>(R.id.tv_tuiGuang).setText("¥" + bean.data!!.all_balance)
            } else {
                requireView().findViewById<TextView>(R.id.tv_tuiGuang).setText("¥0.00")
            }
        }

        override fun error() {

        }
    }
}
