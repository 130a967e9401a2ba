/*
 * Builds the account page, with a header image, a shortcut grid, order and coupon shortcuts, a
 * horizontal list and a dial-out phone link. onViewCreated sizes the header, binds the grid from
 * data0 and wires the click handlers. Most handlers pass through isLogin, which opens
 * PhoneActivity instead when no one is signed in. getData runs from onViewCreated and again on
 * every onResume. It asks CPresenter for user info; infoView hands a code-200 reply to setInfo,
 * which fills the views, stores telephone for call, and chains a coupon-list request. Login,
 * member and store state are read from and written to the shared MainToken object.
 */
package com.callemex.dxt.fragment.dxt

import com.callemex.dxt.fragment.requireView
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.adapter.CommonBaseAdapter
import com.callemex.ccyui.bean.HomeCateBean
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.view.CTextView
import com.callemex.ccyui.view.MyGridView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.EarActivity
import com.callemex.dxt.activity.FansActivity
import com.callemex.dxt.activity.MemberActivity
import com.callemex.dxt.activity.MoneyActivity
import com.callemex.dxt.activity.PhoneActivity
import com.callemex.dxt.activity.SetActivity
import com.callemex.dxt.activity.dxt.BillManageActivity
import com.callemex.dxt.activity.dxt.QueryActivity
import com.callemex.dxt.activity.integral.MyIntActivity
import com.callemex.dxt.activity.order.OrderActivity
import com.callemex.dxt.activity.order.RefundActivity
import com.callemex.dxt.activity.store.StoreApplyActivity
import com.callemex.dxt.activity.store.StoreManagerActivity
import com.callemex.dxt.activity.user.UserActivity
import com.callemex.dxt.activity.web.WebJsActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.LocationStore
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.bean.MyCouponBean
import com.callemex.dxt.bean.StoreInfoBean
import com.callemex.dxt.dialag.MemberDialog
import com.callemex.dxt.dialag.MsgDialog
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi
import com.callemex.dxt.utli.FlipManage2
import com.callemex.dxt.utli.MainToken

class MyDxtFragment : Fragment() {

    /**
     * Grid adapter built from data0 inside the try in onViewCreated. The grid click handler looks
     * up the tapped item with getmData()[position], so the item's myId and action decide the
     * route.
     */
    var adapter0: CommonBaseAdapter<HomeCateBean.ResultBean>? = null
    /**
     * Created in onViewCreated. getData checks it for null, so a call made before the view exists
     * sends no request.
     */
    var cPresenter: CPresenter? = null
    /**
     * Bound to the horizontal RecyclerView `recy`. Its list is replaced whenever setInfo receives
     * a reply.
     */
    var kefuAdapter: BaseQuickAdapter<MyBean.DataBean.Customerservice, BaseViewHolder>? = null
    /**
     * Starts empty and is replaced by each setInfo. Because it outlives the view, a recreated view
     * shows the last list at once, before a new reply arrives.
     */
    var kefuData: ArrayList<MyBean.DataBean.Customerservice> = arrayListOf()
    var memberDialog: MemberDialog? = null
    /**
     * Receives the getUserInfo reply. Only code 200 reaches setInfo, and `data!!` throws if that
     * reply has no data. Errors are ignored, so the views keep their previous values.
     */
    var infoView = object : BaseView<MyBean> {
        override fun error() {
        }

        override fun result(bean: MyBean) {
            if (bean.code == 200) {
                setInfo(bean.data!!)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header is as wide as App.width and 502/1000 of that tall. For example, a width of
        // 1080 gives 1080 × 0.502 = 542.16, which truncates to a height of 542.
        requireView().findViewById<ImageView>(R.id.img).layoutParams.width = App.width
        requireView().findViewById<ImageView>(R.id.img).layoutParams.height =
            (App.width.toDouble() * (502.0 / 1000.0)).toInt()
        kefuAdapter = AdapterUtli.getKeFu()

        requireView().findViewById<LinearLayout>(R.id.money).visibility =
            View.GONE
        Logger.e("jjjjkkkkk", "sssssss  111")
        // `context!!` needs the fragment to be attached. The presenter must exist before getImage
        // below and before getData at the end of this method.
        cPresenter = CPresenter(context!!)
        // The reply goes to the `today` callback, which loads the first returned image into
        // show_img.
        cPresenter!!.getImage(18, today)

        requireView().findViewById<LinearLayout>(R.id.member).visibility =
            View.VISIBLE
        // Anything thrown here is only logged. The steps after the catch still run with whatever
        // was assigned before the throw, so adapter0 or memberDialog can stay null.
        try {
            adapter0 = AdapterUtli.getMyItem2(activity!!, data0())
            memberDialog = MemberDialog(context!!)
            requireView().findViewById<TextView>(R.id.txt).text = "示例商城会员"
        } catch (e: Exception) {
            Logger.e("jjjjkkkkk", "Exception == $e")
        }

        requireView().findViewById<MyGridView>(R.id.grid1).adapter = adapter0
        requireView().findViewById<MyGridView>(R.id.grid1).isFocusable = false
        // Each tapped cell is routed by its myId. Ids without a branch here, such as 10 from data0,
        // take the else path, which needs a login and then resolves the action name as a
        // class.
        requireView().findViewById<MyGridView>(R.id.grid1).setOnItemClickListener { _, _, position, _ ->
            when (adapter0!!.getmData()[position].myId) {
                // This branch needs no login and opens a web page at HttpApi.WEB_URL with "6"
                // appended.
                3 -> WebJsActivity.openMain(context!!, "保修政策", HttpApi.WEB_URL + "6")
                4 -> {
                }
                5 -> if (isLogin())
                    startActivity(Intent(context, BillManageActivity::class.java))
                6 -> if (isLogin())
                    RefundActivity.openMain(activity!!, 10, "")
                7 -> if (isLogin())
                    QueryActivity.openMain(context!!, 0)
                // Only a memberState of exactly "0" shows the dialog here. The member row below
                // also treats "" as not a member.
                8 -> if (isLogin()) {
                    if (MainToken.memberState.equals("0")) {
                        memberDialog!!.show()
                    } else {
                        startActivity(Intent(context, MyIntActivity::class.java))
                    }
                }
                9 -> if (isLogin())
                    QueryActivity.openMain(context!!, 1)
                11 -> if (isLogin())
                    RefundActivity.openMain(context!!, 8)
                13 -> if (isLogin())
                    // Asks the server for the user's store. Code 200 opens the manager screen; any
                    // other code opens the apply screen and shows the server message.
                    cPresenter!!.getMyStoreInfo(object : BaseView<StoreInfoBean> {
                        override fun error() {}
                        override fun result(bean: StoreInfoBean) {
                            if (bean.code == 200) {
                                startActivity(Intent(context, StoreManagerActivity::class.java))
                            } else {
                                startActivity(Intent(context, StoreApplyActivity::class.java))
                                ToastUtils.toast(bean.msg)
                            }
                        }
                    })
                else -> if (isLogin()) {
                    //其余条目按 action 名称打开 .activity 包下的对应界面
                    try {
                        // For example, an item whose action is "" builds a name ending in
                        // ".activity.". No class matches it, so the catch below shows "功能开发中".
                        // Only ClassNotFoundException is caught here.
                        startActivity(
                            Intent(
                                activity,
                                Class.forName(activity!!.packageName + ".activity." + adapter0!!.getmData()[position].action)
                            )
                        )
                    } catch (e: ClassNotFoundException) {
                        Logger.e("HttpClientd", "ClassNotFoundException == $e")
                        ToastUtils.toast("功能开发中")
                        e.printStackTrace()
                    }
                }
            }
        }

        Logger.e("jjjjkkkkk", "sssssss  333")

        // Settings open without a login check, as does the avatar tap below.
        requireView().findViewById<TextView>(R.id.set).setOnClickListener {
            startActivity(Intent(context!!, SetActivity::class.java))
        }
        // The order tabs pass different numbers to OrderActivity.openMain: 1 here, 0 for allOrder,
        // and 2, 3 and 4 for the three status rows. After-sales uses RefundActivity with 5.
        requireView().findViewById<LinearLayout>(R.id.allOrderT).setOnClickListener {
            if (isLogin())
                OrderActivity.openMain(context!!, 1)
        }
        Logger.e("jjjjkkkkk", "sssssss  444")
        // The label becomes "我的店铺" only when some entry matches the current enterprise_id and that
        // entry has a non-null store_state. Otherwise the layout's own text stays.
        if (MainToken.store_state!!.size > 0) {
            for (listBean in MainToken.store_state!!) {
                if (listBean.enterprise_id.equals(MainToken.enterprise_id!!)) {
                    if (listBean.store_state != null) {
                        //店铺已申请
                        requireView().findViewById<TextView>(R.id.store_state).text = "我的店铺"
                    }
                    Logger.e("jjjjkkkkk", "sssssss")
                }
            }
        }
        Logger.e("jjjjkkkkk", "sssssss  555")


        // Store entry point. Code 200 records the store in MainToken, relabels the row, switches
        // User2Fragment to "store" and starts the flip animation. Code 400 opens the apply screen,
        // and any other code only shows the message.
        requireView().findViewById<LinearLayout>(R.id.qrcode).setOnClickListener {
            if (!isLogin()) {
                return@setOnClickListener
            }
            cPresenter!!.getMyStoreInfo(object : BaseView<StoreInfoBean> {
                override fun error() {}
                override fun result(bean: StoreInfoBean) {
                    if (bean.code == 200) {
                        // 我的店铺
                        var iseq = true
                        for (listBean in MainToken.store_state!!) {
                            if (listBean.enterprise_id.equals(MainToken.enterprise_id!!)) {
                                // Every matching entry gets the returned store_id, so the label
                                // check in onViewCreated finds a non-null store_state next time.
                                listBean.store_state = bean.data.store.store_id
                                iseq = false
                            }
                        }
                        if (iseq) {
                            val listBean = LocationStore.DataBean.ListBean()
                            listBean.enterprise_id = MainToken.enterprise_id
                            listBean.store_state = bean.data.store.store_id
                            MainToken.addStoreState2(listBean)
                        }
                        requireView().findViewById<TextView>(R.id.store_state).text =
                            "我的店铺"
                        User2Fragment.setShowName("store")
                        FlipManage2.with().startFlipAnimLR()
                    } else if (bean.code == 400) {
                        startActivity(Intent(context, StoreApplyActivity::class.java))
                    } else {
                        ToastUtils.toast(bean.msg)
                    }
                }
            })
        }
        requireView().findViewById<CTextView>(R.id.allOrder).setOnClickListener {
            if (isLogin())
                OrderActivity.openMain(context!!, 0)
        }

        requireView().findViewById<LinearLayout>(R.id.money).setOnClickListener {
            if (isLogin())
                startActivity(Intent(context, MoneyActivity::class.java))
        }


        requireView().findViewById<LinearLayout>(R.id.fans).setOnClickListener {
            if (isLogin())
                startActivity(Intent(context, FansActivity::class.java))
        }
        // This first listener opens RefundActivity with 3. The coupon reply in setInfo replaces it
        // with a listener chosen by the coupon count.
        requireView().findViewById<CTextView>(R.id.coupon).setOnClickListener {
            if (isLogin())
                RefundActivity.openMain(context!!, 3, "")
        }
        requireView().findViewById<LinearLayout>(R.id.member).setOnClickListener {
            Logger.e("sssss","MainToken.memberState == ${MainToken.memberState}")
            if (isLogin()) {
                // Both "0" and "" count as not a member and show the dialog instead of
                // MemberActivity.
                if (MainToken.memberState == "0"||MainToken.memberState=="") {
                    memberDialog!!.show()
                } else {
                    startActivity(Intent(context, MemberActivity::class.java))
                }
            }
        }
        // Set once when the view is created. setInfo does not refresh it, so a change to
        // MainToken.memberName shows only after the view is rebuilt.
        requireView().findViewById<TextView>(R.id.grade_name).text =
            MainToken.memberName
        requireView().findViewById<SimpleDraweeView>(R.id.face).setOnClickListener {
            UserActivity.openMain(context!!, UserActivity.USER)
        }
        requireView().findViewById<LinearLayout>(R.id.jjOrder).setOnClickListener {
            if (isLogin())
                OrderActivity.openMain(context!!, 2)
        }
        requireView().findViewById<LinearLayout>(R.id.ysOrder).setOnClickListener {
            if (isLogin())
                OrderActivity.openMain(context!!, 3)
        }
        requireView().findViewById<LinearLayout>(R.id.ydOrder).setOnClickListener {
            if (isLogin())
                OrderActivity.openMain(context!!, 4)
        }
        requireView().findViewById<LinearLayout>(R.id.shOrder).setOnClickListener {
            if (isLogin())
                RefundActivity.openMain(context!!, 5)
        }
        requireView().findViewById<LinearLayout>(R.id.ear).setOnClickListener {
            if (isLogin())
                startActivity(Intent(context, EarActivity::class.java))
        }
        // Horizontal, non-reversed list, filled by kefuAdapter.
        requireView().findViewById<RecyclerView>(R.id.recy).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recy).isFocusable = false
        requireView().findViewById<RecyclerView>(R.id.recy).adapter = kefuAdapter
        // Reapplies whatever list the fragment still holds from an earlier reply.
        if (kefuData != null)
            kefuAdapter!!.setNewData(kefuData)


        // Together with onResume, this means the first display of the page runs getData twice.
        getData()
    }


    /**
     * Refreshes on every resume, so returning from a screen opened here, such as the login screen,
     * reloads the user info.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    /**
     * Besides answering, it opens PhoneActivity when no one is signed in. Callers just skip their
     * action on false. It needs an attached activity because of `activity!!`.
     */
    fun isLogin(): Boolean {
        return if (MainToken.isLogin()) {
            true
        } else {
            activity!!.startActivity(Intent(activity, PhoneActivity::class.java))
            false
        }
    }

    /**
     * When no one is signed in, no request is made and the page keeps its earlier values.
     */
    fun getData() {
        if (MainToken.isLogin()) {
            if (cPresenter != null)
                cPresenter!!.getUserInfo(infoView)
        }

    }

    /**
     * Written by setInfo and read by call and onRequestPermissionsResult. The tel row gets its
     * click listener only inside setInfo, after this value is assigned.
     */
    var telephone = ""
    /**
     * This runs from a network callback, and returns at once if the view has been destroyed
     * before the reply arrives.
     */
    private fun setInfo(result: MyBean.DataBean) {
        if (view == null) return
        // This line sits outside the try, so a missing userInfo throws instead of being logged.
        val data = result.userInfo!!
        try {
            Logger.e("ddd", "sssssss 11")

            Logger.e("ddd", "sssssss 22")


            // A failed cast jumps to the catch below, skipping the list and the name update, while
            // the rest of setInfo still runs.
            kefuData = result.customer_service as ArrayList<MyBean.DataBean.Customerservice>
            kefuAdapter!!.setNewData(kefuData)
            Logger.e("ddd", "sssssss 33 == ${ data.nickName}")

            // Names over five characters are cut to five and given "..". For example, "abcdefg"
            // becomes "abcde..". The length counts UTF-16 units.
            if (data.nickName.length > 5) {
                requireView().findViewById<TextView>(R.id.tvName1).text =
                    data.nickName.subSequence(0, 5).toString() + ".."
            } else {
                requireView().findViewById<TextView>(R.id.tvName1).text = data.nickName
            }
        } catch (e: Exception) {
            Logger.e("ddd", "Exception $e")
        }

        if (result.userInfo!!.alipay != null) {
            // Stored in the shared MainToken, not in this fragment.
            MainToken.ali_account = result.userInfo!!.alipay.account_number
        }
        // An empty avatar URL leaves the current image as it is.
        if (!data.avatarUrl.equals("")) {
            AdapterUtli.setImgB(requireView().findViewById<SimpleDraweeView>(R.id.face), data.avatarUrl)
        }
        requireView().findViewById<TextView>(R.id.tel).text =
            "客服电话：" + result.telephone
        requireView().findViewById<TextView>(R.id.shareID).text =
            "" + result.userInfo!!.invitation
        requireView().findViewById<TextView>(R.id.balance).text =
            "¥" + result.userInfo!!.balance
        Logger.e("ddd", "sssssss 44")

        // Each badge is compared as a string. For example, payment "3" shows a badge reading 3,
        // while "0" hides it. The received and comment badges below follow the same rule.
        if (!result.orderCount.payment.equals("0")) {
            requireView().findViewById<TextView>(R.id.dfk_num).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.dfk_num).text =
                "" + result.orderCount.payment
        } else {
            requireView().findViewById<TextView>(R.id.dfk_num).visibility = View.GONE
        }



        if (!result.orderCount.received.equals("0")) {
            requireView().findViewById<TextView>(R.id.dsh_num).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.dsh_num).text =
                "" + result.orderCount.received
        } else {
            requireView().findViewById<TextView>(R.id.dsh_num).visibility = View.GONE
        }
        if (!result.orderCount.comment.equals("0")) {
            requireView().findViewById<TextView>(R.id.dpj_num).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.dpj_num).text =
                "" + result.orderCount.comment
        } else {
            requireView().findViewById<TextView>(R.id.dpj_num).visibility = View.GONE
        }

        // Stored before the listener is attached, so call always reads the number from this reply.
        telephone = result.telephone
        requireView().findViewById<TextView>(R.id.tel).setOnClickListener {
            call()
        }

        requireView().findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            // Copies the invitation code from this reply, not from a later one.
            StringUtils.setCopy(result.userInfo!!.invitation, activity)
        }


        // Asks only for coupons of data_type "not_use". The reply passes through a second
        // callback, so the view check is repeated there.
        val map1: HashMap<String, String> = HashMap()
        map1["data_type"] = "not_use"
        cPresenter!!.getMyCouponList(map1, object : BaseView<MyCouponBean> {
            override fun error() {
            }

            override fun result(bean: MyCouponBean) {
                if (view == null) return
                if (bean.code == 200) {
                    // For example, 2 coupons give "您有2张即将过期，请立即使用" and a "我的优惠券" button that opens
                    // RefundActivity with 3. A count of 0, or any non-200 code, gives "领券中心",
                    // which opens RefundActivity with 0.
                    val num = bean.data.list.size
                    if (num != 0) {
                        requireView().findViewById<CTextView>(R.id.coupon_text).text =
                            "您有" + num + "张即将过期，请立即使用"
                        requireView().findViewById<CTextView>(R.id.coupon).text =
                            "我的优惠券"
                        requireView().findViewById<CTextView>(R.id.coupon).setOnClickListener {
                            if (isLogin())
                                RefundActivity.openMain(context!!, 3, "")
                        }

                    } else {
                        requireView().findViewById<CTextView>(R.id.coupon_text).text =
                            "暂无可用优惠券"
                        requireView().findViewById<CTextView>(R.id.coupon).text =
                            "领券中心"
                        requireView().findViewById<CTextView>(R.id.coupon).setOnClickListener {
                            if (isLogin())
                                RefundActivity.openMain(context!!, 0, "")
                        }
                    }
                } else {
                    requireView().findViewById<CTextView>(R.id.coupon_text).text =
                        "暂无可用优惠券"
                    requireView().findViewById<CTextView>(R.id.coupon).text =
                        "领券中心"
                    requireView().findViewById<CTextView>(R.id.coupon).setOnClickListener {
                        if (isLogin())
                            RefundActivity.openMain(context!!, 0, "")
                    }
                }
            }
        })
    }


    /**
     * Eight grid items. Each item's last constructor argument becomes the myId that the grid
     * listener routes on, and action is read only in its else branch. The title of item 8 takes
     * MainToken.intName at the moment the list is built.
     */
    fun data0(): List<HomeCateBean.ResultBean> {
        val data = ArrayList<HomeCateBean.ResultBean>()
        data.add(HomeCateBean.ResultBean("保修政策", "", R.mipmap.v2_pqrp0l, 3).setAction(""))
        data.add(HomeCateBean.ResultBean("发票管理", "", R.mipmap.v2_pqrp0p, 5).setAction("AddressListActivity"))
        data.add(HomeCateBean.ResultBean("我的拼团", "", R.mipmap.v2_poarjx, 6).setAction(""))
        data.add(HomeCateBean.ResultBean("电子保修卡", "", R.mipmap.v2_pqrp0s, 7).setAction(""))
        data.add(HomeCateBean.ResultBean("我的${MainToken.intName}", "", R.mipmap.v2_popbmq, 8).setAction(""))
        data.add(HomeCateBean.ResultBean("保修状态查询", "", R.mipmap.v2_pqrp0v, 9).setAction(""))
        data.add(HomeCateBean.ResultBean("帮助中心", "", R.mipmap.v2_pqrp0i, 10).setAction(""))
        data.add(HomeCateBean.ResultBean("投诉建议", "", R.mipmap.v2_pqrqjw, 11).setAction(""))
        return data
    }

    /**
     * Links requestPermissions in call to the matching branch in onRequestPermissionsResult.
     */
    private val MY_PERMISSIONS_REQUEST_CALL_PHONE = 1

    /**
     * Without the permission, it only requests it, and dialing continues in
     * onRequestPermissionsResult after a grant. With the permission, it goes straight to the
     * confirmation dialog.
     */
    fun call() {
        //检查是否获得了权限（Android6.0运行时权限）
        if (ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //申请权限，字符串数组内是一个或多个要申请的权限，1是申请权限结果的返回参数，在onRequestPermissionsResult可以得知申请结果
            requestPermissions(
                arrayOf(Manifest.permission.CALL_PHONE),
                MY_PERMISSIONS_REQUEST_CALL_PHONE
            )
        } else {
            callPhone(telephone)
            //说明已经获取到权限
        }
    }

    private fun callPhone(tel: String) {
        // The number is dialed only after the user confirms. go() checks the permission again and
        // returns silently if it has been revoked. Otherwise ACTION_CALL dials without showing the
        // dialer.
        val dialog = MsgDialog(context!!,
            object : MsgDialog.OnClick {
                override fun dismiss() {}
                override fun go() {
                    val intent = Intent(Intent.ACTION_CALL)
                    intent.data = Uri.parse("tel:" + tel!!)
                    if (ActivityCompat.checkSelfPermission(
                            context!!,
                            Manifest.permission.CALL_PHONE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return
                    }
                    startActivity(intent)
                }
            })
        // The dialog is shown first, and then its title and text are set.
        dialog.show()
        dialog.setTitle("提示")
        dialog.setTxt("是否拨打" + tel)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // There are three outcomes. A grant opens the dial dialog. A denial with no rationale
        // needed shows a toast and opens this app's settings page. Any other result, including an
        // empty grantResults, shows "授权失败！".
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_CALL_PHONE -> if (grantResults.size > 0
                && grantResults[0] === PackageManager.PERMISSION_GRANTED
            ) {
                //申请成功，可以直接拨打电话
                callPhone(telephone)
            } else if (grantResults.size > 0
                //判断是否需要解释为之么要这个权限，避免用户勾选禁止访问后，不再支持用户申请的情况
                && !ActivityCompat.shouldShowRequestPermissionRationale(
                    activity!!,
                    Manifest.permission.CALL_PHONE
                )
            ) {
                //提示授权，并跳转到应用详情设置页
                Toast.makeText(context!!, "请授权！", Toast.LENGTH_LONG).show()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", activity!!.packageName, null)
                intent.data = uri
                startActivity(intent)
            } else {
                //申请失败
                Toast.makeText(context!!, "授权失败！", Toast.LENGTH_LONG).show()
            }
            else -> {
            }
        }
    }


    /**
     * Created together with the fragment, so it already exists when onViewCreated passes it to
     * getImage. Only the first item's thumb is used, scaled to App.width. A non-200 code or an
     * empty list leaves show_img unchanged.
     */
    var today: BaseView<CateBean> = object : BaseView<CateBean> {
        override fun error() {}

        override fun result(bean: CateBean) {
            if (bean.code == 200 && bean.data.size > 0)
                AdapterUtli.setControllerListener(
                    requireView().findViewById<SimpleDraweeView>(R.id.show_img),
                    bean.data[0].thumb, App.width
                )
        }
    }
}
