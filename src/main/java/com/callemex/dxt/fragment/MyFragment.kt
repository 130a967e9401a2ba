/*
 * Builds the account screen: onViewCreated sizes the header from App.width, fills a grid of
 * shortcut entries and a horizontal customer-service list, and wires click handlers, most of which
 * go through isLogin. Each onResume calls getData, which, while MainToken reports a login,
 * requests the user info into infoView and the unused-coupon list. infoView hands a code-200
 * result to setInfo, which fills the name, order counts and balance and copies profile fields into
 * MainToken. setInfo also stores the customer-service number in telephone, which is dialled
 * through call, callPhone and onRequestPermissionsResult after the CALL_PHONE permission and a
 * confirmation dialog.
 */
package com.callemex.dxt.fragment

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
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.callemex.dxt.activity.CouponActivity
import com.callemex.dxt.activity.EarActivity
import com.callemex.dxt.activity.EndActivity
import com.callemex.dxt.activity.FansActivity
import com.callemex.dxt.activity.LoveActivity
import com.callemex.dxt.activity.MemberActivity
import com.callemex.dxt.activity.MoneyActivity
import com.callemex.dxt.activity.PhoneActivity
import com.callemex.dxt.activity.SetActivity
import com.callemex.dxt.activity.integral.MyIntActivity
import com.callemex.dxt.activity.order.OrderActivity
import com.callemex.dxt.activity.order.RefundActivity
import com.callemex.dxt.activity.store.ClientActivity
import com.callemex.dxt.activity.user.UserActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.bean.MyCouponBean
import com.callemex.dxt.dialag.MemberDialog
import com.callemex.dxt.dialag.MsgDialog
import com.callemex.dxt.fragment.home.UserFragment
import com.callemex.dxt.grade.GradeListActivity
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.FlipManage
import com.callemex.dxt.utli.MainToken
import com.umeng.analytics.MobclickAgent

class MyFragment : Fragment() {

    /**
     * Holds the entries built by data0; the grid click handler reads its data by position to find
     * the tapped entry's myId and action.
     */
    var adapter0: CommonBaseAdapter<HomeCateBean.ResultBean>? = null
    var memberDialog: MemberDialog? = null

    /**
     * Created in onViewCreated because it needs a context; getData sends no request while it is
     * still null.
     */
    var cPresenter: CPresenter? = null

    /**
     * Set by the hosting code; when it is null, a code-200 reply to the store button only shows
     * its toast.
     */
    var listener: MyClickListener? = null

    /**
     * Receives getUserInfo replies; only code 200 reaches setInfo, and data is asserted non-null,
     * so a code-200 reply without data throws.
     */
    var infoView = object : BaseView<MyBean> {
        override fun result(bean: MyBean) {
            if(bean.code==200){
                setInfo(bean.data!!)
            }
        }

        override fun error() {
        }
    }

    /**
     * Receives the image request made with 18 in onViewCreated; with code 200 and at least one
     * item, the first item's thumb is loaded into show_img sized by App.width. Any other reply
     * leaves the image as it was.
     */
    var today = object : BaseView<CateBean> {
        override fun result(bean: CateBean) {
            if(bean.code==200&&bean.data.size>0) {
                AdapterUtli.setControllerListener(
                    requireView().findViewById(R.id.show_img),
                    bean.data.get(0).thumb,
                    App.width
                )
            }
        }

        override fun error() {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment has a context only once attached, so the presenter is built here and not at
        // construction.
        cPresenter = CPresenter(context!!)
        // The header image fills the width and is about half as tall: for App.width 1080 the
        // height is (1080 * 0.502).toInt() = 542.
        requireView().findViewById<ImageView>(R.id.img).layoutParams.width = App.width
        requireView().findViewById<ImageView>(R.id.img).layoutParams.height =
            (App.width * 0.502).toInt()
        // relayout is 24% of the width tall, so a width of 1080 gives 259.
        requireView().findViewById<RelativeLayout>(R.id.relayout).layoutParams.height =
            (App.width * 0.24).toInt()
        requireView().findViewById<LinearLayout>(R.id.fans).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.member).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.txt2).setBackgroundResource(R.mipmap.base_member)
        adapter0 = AdapterUtli.getMyItem2(activity!!, data0())
        memberDialog = MemberDialog(context!!)
        requireView().findViewById<TextView>(R.id.txt).text = resources.getString(R.string.app_name)+"会员"
        // Asynchronous; the reply is handled by today.
        cPresenter!!.getImage(18, today)
        requireView().findViewById<MyGridView>(R.id.grid1).adapter = adapter0
        requireView().findViewById<MyGridView>(R.id.grid1).isFocusable = false
        requireView().findViewById<MyGridView>(R.id.grid1).onItemClickListener = object :
            AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, i: Int, l: Long) {
               // Dispatch is on myId, not on position. data0 gives ids 1 to 6, so ids 3, 4 and 6
               // take the fixed targets below, ids 1, 2 and 5 fall to else, and 7 and 8 match no
               // entry that data0 builds.
               when (adapter0!!.getmData().get(i).myId) {
                    3 -> { // 优惠券
                        if(isLogin()) {
                            CouponActivity.openMain(activity!!,4)
                        }
                    }
                    4 -> { // 我的喜欢
                        if(isLogin()){
                            startActivity(Intent(context,LoveActivity::class.java))
                        }
                    }
                    8 -> { // 我的积分
                        if(isLogin()) {
                            startActivity(Intent(context, MyIntActivity::class.java))
                        }
                    }
                    6 -> {//售后订单
                        if(isLogin()) {
                            RefundActivity.openMain(activity!!, 10, "")
                        }
                    }
                    7 -> {
                        if(isLogin()){
                        }
                    }
                    else -> {
                        // The target class is looked up by name: action AddressListActivity
                        // becomes <package>.activity.AddressListActivity. Because the
                        // application's package name is used, the lookup only finds classes while
                        // that name matches the code package. A name that fails to load is logged
                        // and nothing opens.
                        if (isLogin()) {
                            try {
                                startActivity(
                                    Intent(
                                        activity,
                                        Class.forName(activity!!.getPackageName() + ".activity." + adapter0!!.getmData().get(
                                            i
                                        ).getAction())
                                    )
                                )
                            } catch (exception: ClassNotFoundException) {
                                Logger.e("HttpClientd", "ClassNotFoundException == $exception")
                                exception.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
        // Unlike the order and account entries, settings open without the login check.
        requireView().findViewById<TextView>(R.id.set).setOnClickListener {
            startActivity(Intent(context!!, SetActivity::class.java))
        }
        // OrderActivity.openMain takes a tab index. The order buttons pass 0 to 4: allOrder passes
        // 0, allOrderT 1, jjOrder 2, ysOrder 3 and ydOrder 4.
        requireView().findViewById<LinearLayout>(R.id.allOrderT).setOnClickListener {
            if(isLogin()) {
                OrderActivity.openMain(context!!, 1)
            }
        }
        // The store entry has no login check. The reply's msg is always toasted. Code 400 opens
        // EndActivity with 2. Code 200 passes enterprise_id to listener, sets UserFragment's show
        // name to "store" and starts the flip animation. Any other code only shows the toast.
        requireView().findViewById<LinearLayout>(R.id.qrcode).setOnClickListener {
            cPresenter!!.getApplyQY(object : BaseView<Bean> {
                override fun result(bean: Bean) {
                    ToastUtils.toast(bean.msg)
                    if (bean.code == 400) {
                        EndActivity.openMain(activity!!, 2)
                    } else if (bean.code == 200) {
                        if (listener != null) {
                            listener!!.onClick(bean.data.enterprise_id)
                            UserFragment.setShowName("store")
                            FlipManage.with().startFlipAnimLR()
                        }
                    }
                }

                override fun error() {

                }
            })
        }
        requireView().findViewById<CTextView>(R.id.allOrder).setOnClickListener {
            if(isLogin()) {
                OrderActivity.openMain(context!!, 0) // 全部订单
            }
        }
        requireView().findViewById<LinearLayout>(R.id.money).setOnClickListener {
            if(isLogin()) {
                startActivity(Intent(context, MoneyActivity::class.java))
            }
        }
        requireView().findViewById<LinearLayout>(R.id.fans).setOnClickListener {
            if(isLogin()) {
                startActivity(Intent(context, FansActivity::class.java))
            }
        }
        // A member state of "0" or "" leads to GradeListActivity. Any other value leads to
        // MemberActivity.
        requireView().findViewById<LinearLayout>(R.id.member).setOnClickListener {
            Logger.e("sssss", "MainToken.memberState == ${MainToken.getMemberState()}")
            if(isLogin()) {
                if (MainToken.getMemberState().equals("0") || MainToken.getMemberState().equals("")) {
                    startActivity(Intent(context, GradeListActivity::class.java))
                } else {
                    startActivity(Intent(context, MemberActivity::class.java))
                }
            }
        }
        // Read once from MainToken when the view is built; setInfo does not set this text, so a
        // changed member name shows only after the view is recreated.
        requireView().findViewById<TextView>(R.id.grade_name).text = MainToken.getMemberName()
        // The avatar opens the user page without the login check.
        requireView().findViewById<SimpleDraweeView>(R.id.face).setOnClickListener {
            UserActivity.openMain(context!!, UserActivity.USER)
        }
        requireView().findViewById<LinearLayout>(R.id.jjOrder).setOnClickListener {
            if(isLogin()) {
                OrderActivity.openMain(context!!, 2)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ysOrder).setOnClickListener {
            if(isLogin()) {
                OrderActivity.openMain(context!!, 3)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ydOrder).setOnClickListener {
            if(isLogin()) {
                OrderActivity.openMain(context!!, 4)
            }
        }
        // getData replaces this listener once the coupon reply arrives; until then, the button
        // opens RefundActivity with 3.
        requireView().findViewById<CTextView>(R.id.coupon).setOnClickListener {
            if(isLogin()) {
                RefundActivity.openMain(context!!, 3, "")
            }
        }
        requireView().findViewById<LinearLayout>(R.id.shOrder).setOnClickListener {
            if(isLogin()) {
                ClientActivity.openMain(context!!, 3,0)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ear).setOnClickListener {
            if(isLogin()) {
                startActivity(Intent(context, EarActivity::class.java))
            }
        }
        // The customer-service list scrolls horizontally. kefuAdapter has to be assigned here
        // before any setInfo call, because setInfo asserts it non-null.
        requireView().findViewById<RecyclerView>(R.id.recy).layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recy).isFocusable = false
        kefuAdapter = AdapterUtli.getKeFu()
        requireView().findViewById<RecyclerView>(R.id.recy).adapter = kefuAdapter
    }

    /**
     * When logged out, this opens PhoneActivity from the host activity and returns false, so the
     * caller does nothing more. Each gated tap while logged out starts another PhoneActivity.
     */
    fun isLogin(): Boolean {
        if (MainToken.isLogin()) {
            return true
        } else {
            activity!!.startActivity(Intent(activity, PhoneActivity::class.java))
            return false
        }
    }

    override fun onResume() {
        super.onResume()

        // Refreshing on every resume updates the screen after the user comes back from login or
        // from any page opened here.
        getData()
    }

    fun getData(){
        // When logged out, nothing is requested and the texts from the last refresh stay.
        if (MainToken.isLogin()) {
            if (cPresenter != null) {
                cPresenter!!.getUserInfo(infoView)

                Logger.e("HttpClientdd", "getMyCouponList")

                // data_type not_use asks for coupons not yet used; the size of the returned list
                // decides the text and the button's target.
                var map = HashMap<String, String>()
                map.put("data_type", "not_use")
                cPresenter!!.getMyCouponList(map,object : BaseView<MyCouponBean>{
                    override fun result(bean: MyCouponBean) {
                        // The reply can arrive after the view is destroyed; returning here keeps
                        // requireView from throwing.
                        if (this@MyFragment.view == null) {
                            return
                        }
                        if(bean.code == 200){
                            var result = bean.data

                            var size = result.list.size
                            // A non-empty list puts the count in the text, so 2 coupons gives
                            // "您有2张…", and makes the button open RefundActivity with 3. An empty
                            // list or a non-200 code shows the no-coupon text instead and makes
                            // the button open RefundActivity with 0.
                            if (size != 0) {

                                requireView().findViewById<CTextView>(R.id.coupon_text).text = "您有"+size+"张即将过期，请立即使用"
                                requireView().findViewById<CTextView>(R.id.coupon).text = "我的优惠券"
                                requireView().findViewById<CTextView>(R.id.coupon).setOnClickListener {
                                    if(isLogin()) {
                                        RefundActivity.openMain(context!!, 3, "")
                                    }
                                }
                            } else {
                                requireView().findViewById<CTextView>(R.id.coupon_text).text = "暂无可用优惠券"
                                requireView().findViewById<CTextView>(R.id.coupon).text = "领券中心"
                                requireView().findViewById<CTextView>(R.id.coupon).setOnClickListener {
                                    if(isLogin()) {
                                        RefundActivity.openMain(context!!, 0, "")
                                    }
                                }
                            }
                        }else{

                            requireView().findViewById<CTextView>(R.id.coupon_text).text = "暂无可用优惠券"
                            requireView().findViewById<CTextView>(R.id.coupon).text = "领券中心"
                            requireView().findViewById<CTextView>(R.id.coupon).setOnClickListener {
                                if(isLogin()) {
                                    RefundActivity.openMain(context!!, 0, "")
                                }
                            }
                        }
                    }

                    override fun error() {
                        TODO("not implemented")
                    }
                }) // 获取优惠券信息
            }
        }
    }

    private fun setInfo(result: MyBean.DataBean) {
        // userInfo is asserted non-null, and the cast needs the service list to be an ArrayList;
        // otherwise this throws before anything is shown.
        val userInfo = result.getUserInfo()!!
        val customerService = result.getCustomer_service() as ArrayList<MyBean.DataBean.Customerservice>
        this.kefuData = customerService

        // Relies on kefuAdapter, which is assigned at the end of onViewCreated.
        kefuAdapter!!.setNewData(kefuData)

        // A nickname longer than five characters is cut to five characters plus "..", so "abcdefg"
        // shows as "abcde..". "abcde" shows unchanged.
        if (userInfo.getNickName().length > 5) {
            requireView().findViewById<TextView>(R.id.tvName1)
                .setText(userInfo.getNickName().subSequence(0, 5).toString() + "..")
        } else {
            requireView().findViewById<TextView>(R.id.tvName1).setText(userInfo.getNickName())
        }
        // Signs the user id in to the analytics agent, then copies the profile fields into
        // MainToken.
        MobclickAgent.onProfileSignIn(result.getUserInfo()!!.user_id)
        MainToken.setUserId(result.getUserInfo()!!.getUser_id())
        MainToken.setUserName(result.getUserInfo()!!.getNickName())
        MainToken.setFace(result.getUserInfo()!!.getAvatarUrl())
        MainToken.setYqm(result.getUserInfo()!!.getInvitation())
        MainToken.setPhone(result.getUserInfo()!!.getMobile())
        MainToken.setPayPass(result.getUserInfo()!!.getPayPass())
        MainToken.setWechat(result.getUserInfo()!!.getWx_unionid())
        MainToken.setKefu(result.getTelephone())
        requireView().findViewById<TextView>(R.id.tel).setText("客服电话：" + result.getTelephone())

        requireView().findViewById<TextView>(R.id.shareID).setText(result.userInfo!!.invitation.toString())

        requireView().findViewById<TextView>(R.id.balance).setText("¥" + result.getUserInfo()!!.getBalance())
        // The address is stored only when a default exists; it is the region followed directly by
        // the detail, with no separator.
        if (result.getUserInfo()!!.getAddress_default() != null) {

            MainToken.setAddress(
                result.userInfo!!.address_default!!.region.toString()+result.userInfo!!.address_default!!.detail
            )
        }

        MainToken.setUserType(result.getUserInfo()!!.getType())

        // realname and identity_card are asserted non-null, so a profile lacking either one throws
        // here, after the fields above are already stored.
        MainToken.setRealName(result.getUserInfo()!!.realname!!)
        MainToken.setId_code(result.getUserInfo()!!.getIdentity_card()!!)

        // The Alipay account is stored only when the profile has one; otherwise the earlier value
        // is left unchanged.
        if(result.getUserInfo()!!.getAlipay()!=null) {

            MainToken.setAli_account(result.getUserInfo()!!.getAlipay()!!.getAccount_number())

        }
        // The avatar is loaded only for a non-empty URL; otherwise face keeps what it already
        // shows.
        if (!userInfo.getAvatarUrl().equals(""))
            AdapterUtli.setImgB(requireView().findViewById(R.id.face), userInfo.getAvatarUrl())
        //订单相关页面
        if (!result.getOrderCount().getPayment().equals("0")) {
            requireView().findViewById<TextView>(R.id.dfk_num).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.dfk_num)
                .setText(result.getOrderCount().getPayment())
        } else {
            requireView().findViewById<TextView>(R.id.dfk_num).visibility = View.GONE
        }
        if (!result.getOrderCount().getReceived().equals("0")) {
            requireView().findViewById<TextView>(R.id.dsh_num).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.dsh_num)
                .setText(result.getOrderCount().getReceived())
        } else {
            requireView().findViewById<TextView>(R.id.dsh_num).visibility = View.GONE
        }
        if (!result.getOrderCount().getDelivery().equals("0")) {
            requireView().findViewById<TextView>(R.id.dfh_num).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.dfh_num)
                .setText(result.getOrderCount().getDelivery())
        } else {
            requireView().findViewById<TextView>(R.id.dfh_num).visibility = View.GONE
        }
        Logger.e("ssssssss", "telephone == " + result.getTelephone())
        if (!result.getOrderCount().getComment().equals("0")) {
            requireView().findViewById<TextView>(R.id.dpj_num).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.dpj_num)
                .setText(result.getOrderCount().getComment())
        } else {
            requireView().findViewById<TextView>(R.id.dpj_num).visibility = View.GONE
        }
        Logger.e("ddd", "sssssss 55")
        // Stored for call, which the tel text's click listener below invokes.
        telephone = result.getTelephone()

        // Each setInfo call sets the listener again, replacing the earlier one.
        requireView().findViewById<TextView>(R.id.tel).setOnClickListener {
            call()
        }
        // Copies the invitation code from this reply, not the value saved in MainToken.
        requireView().findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            StringUtils.setCopy(result.getUserInfo()!!.getInvitation(), activity)
        }
    }


    /**
     * Each entry holds a label, an empty string, an icon, a myId and an action name. myId drives
     * the switch in the grid click handler; the action is used only by its else branch, which
     * turns it into a class name.
     */
    fun data0(): List<HomeCateBean.ResultBean> {
        val list = ArrayList<HomeCateBean.ResultBean>()
        list.add(HomeCateBean.ResultBean("我的邀请码", "", R.mipmap.v2_poar9y,1).setAction("Share3Activity"));
        list.add(HomeCateBean.ResultBean("我的卡包", "", R.mipmap.v2_poar6f,2).setAction("ClipActivity"));
        list.add(HomeCateBean.ResultBean("我的足迹", "", R.mipmap.v2_poarca,3).setAction(""));
        list.add(HomeCateBean.ResultBean("我的收藏", "", R.mipmap.v2_poaref,4).setAction(""));
        list.add(HomeCateBean.ResultBean("收货地址", "", R.mipmap.v2_poarl9,5).setAction("AddressListActivity"));
        list.add(HomeCateBean.ResultBean("我的拼团", "", R.mipmap.v2_poarjx,6).setAction(""));
        return list
    }

    /**
     * Empty until setInfo runs, and the tel click that reads it is only wired inside setInfo.
     */
    var telephone = ""
    /**
     * The request code that onRequestPermissionsResult checks for.
     */
    private val MY_PERMISSIONS_REQUEST_CALL_PHONE = 1

    /**
     * Without CALL_PHONE, this asks for it and lets onRequestPermissionsResult carry on; with it,
     * this goes straight to the confirmation dialog.
     */
    fun call() {
        if (ContextCompat.checkSelfPermission(
                this.context!!,
                android.Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(android.Manifest.permission.CALL_PHONE),
                MY_PERMISSIONS_REQUEST_CALL_PHONE
            )
        } else {
            callPhone(telephone)
        }
    }

    /**
     * The call starts only from go. ACTION_CALL dials without the dialer step, so go checks the
     * permission again and returns without calling if the permission was revoked while the dialog
     * was open.
     */
    private fun callPhone(tel: String) {
        var click = object : MsgDialog.OnClick {
            override fun go() {
                val intent = Intent(Intent.ACTION_CALL)

                intent.data = Uri.parse("tel:$tel")
                if (ActivityCompat.checkSelfPermission(
                        this@MyFragment.context!!,
                        android.Manifest.permission.CALL_PHONE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
                startActivity(intent)
            }

            override fun dismiss() {
            }
        }

        var dialog = MsgDialog(this.context!!, click)
        dialog.show()
        dialog.setTitle("提示")
        dialog.setTxt("是否拨打" + tel)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            // An empty grantResults, as when the request is interrupted, counts as a denial but
            // does not open the settings page.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(telephone)
            } else {
                Toast.makeText(getContext()!!, "授权失败！", Toast.LENGTH_LONG).show()
                // A denial with no rationale to show means the request can no longer be made, so
                // the user is sent to the app settings page.
                if (grantResults.size > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(
                        this.activity!!,
                        android.Manifest.permission.CALL_PHONE
                    )
                ) {
                    val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", this.activity!!.getPackageName(), null)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * setInfo replaces this with the reply's service list and hands the same list to kefuAdapter.
     */
    var kefuData : ArrayList<MyBean.DataBean.Customerservice> = ArrayList()

    var kefuAdapter: BaseQuickAdapter<MyBean.DataBean.Customerservice, BaseViewHolder>? = null

    /**
     * The host implements this to receive the enterprise id from a code-200 reply to the store
     * button.
     */
    interface MyClickListener {
        fun onClick(ent_id: String)
    }


}
