/*
 * One activity serves several result and form screens, picked by the int extra under POSITION: a
 * withdrawal result, a payment result, a merchant-entry chooser, a company or individual entry
 * form, and staff registration. onCreate reads that code once into option and shows only the
 * matching layout sections, wiring buttons for that mode alone. The entry form works in a set
 * order: the category row opens RefundActivity, onActivityResult turns the returned JSON into
 * applyParame, then commitApply validates each field and applyInfo posts everything through
 * CPresenter. Outcomes travel through the shared App.share flag, which this screen sets before
 * finishing and checks again in onResume.
 */
package com.callemex.dxt.activity

import com.callemex.dxt.api.BaseUrl
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.jaeger.library.StatusBarUtil
import com.rance.chatui.R as ChatR
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.HomeCateBean
import com.callemex.ccyui.utli.DateUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.callemex.ccyui.utli.ZhengZe
import com.callemex.dxt.App
import com.callemex.dxt.MainActivity
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.RefundActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.IMBaseActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.Cate2Bean
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.EndBean
import com.callemex.dxt.dialag.GoXiaZaiDialog
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.popup.ShareUrlPopupwindow
import com.callemex.dxt.share.QQShareSelf
import com.callemex.dxt.share.WXShare
import com.callemex.dxt.utli.MainToken
import com.squareup.picasso.Picasso

/**
 * 0 提现成功
 * 1 支付订单
 * 2 商家入驻申请
 * 3、4 企业、个人入驻申请
 * 22 员工登记
 */
class EndActivity : IMBaseActivity() {

    /**
     * Filled in onCreate and filled again lazily by hideSoftKeyBoard if it is still null.
     */
    var imm: InputMethodManager? = null

    companion object {
        /**
         * Extra key for the mode code; the same key with "1" appended carries the serialized
         * EndBean.
         */
        val POSITION = "EndActivity"
        /**
         * Starts the screen in the given mode with request code 303, so the caller can tell this
         * result apart in its own onActivityResult.
         */
        fun openMain(context: Activity, position: Int) {
            val intent = Intent(context, EndActivity::class.java)
            intent.putExtra(POSITION, position)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivityForResult(intent, 303)
        }

        /**
         * Mode 1 variant that adds isPeiSong; the receiver defaults it to true when it is absent.
         */
        fun openMain(context: Activity, position: Int, isPeiSong: Boolean) {
            val intent = Intent(context, EndActivity::class.java)
            intent.putExtra(POSITION, position)
            intent.putExtra("isPeiSong", isPeiSong)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivityForResult(intent, 303)
        }

        /**
         * Puts only the EndBean and no mode code, so getIntExtra falls back to 0 and the
         * withdrawal layout reads this bean.
         */
        fun openMain(context: Activity, position: EndBean) {
            val intent = Intent(context, EndActivity::class.java)
            intent.putExtra(POSITION + "1", position)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivityForResult(intent, 303)
        }
    }

    /**
     * Mode code from the intent; it picks the layout in onCreate, the company label and check in
     * commitApply, and the type field in applyInfo.
     */
    var option = 0//0 提现
    var endBean = EndBean()
    var cPresenter: CPresenter? = null
    /**
     * Written only by shopCate; applyInfo takes the category from applyParame, not from this
     * field.
     */
    var cate_id = ""
    var goods_pic = "a"
    /**
     * Adapter position of the image tile last tapped, stored just before the gallery opens.
     */
    var imgOption = 0//当前点击图片的位置

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_end)
        cPresenter = CPresenter(this)
        // A missing extra yields 0, which is the withdrawal mode.
        option = intent.getIntExtra(POSITION, 0)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager//隐藏键盘时用
        when (option) {
            0 -> {
                StatusBarUtil.setColor(this, Color.parseColor("#0687C9"))
                findViewById<RelativeLayout>(R.id.tab2).setBackgroundColor(Color.parseColor("#0687C9"))
                // The cast fails when the extra is absent, so mode 0 must be started through the
                // EndBean overload.
                endBean = intent.getSerializableExtra(POSITION + "1") as EndBean
                findViewById<TextView>(R.id.top_title).text = "提现成功"
                findViewById<LinearLayout>(R.id.kit).visibility = View.VISIBLE
                findViewById<ScrollView>(R.id.scroll).visibility = View.VISIBLE
                initView(endBean)
            }
            1 -> {
                val isPeiSong = intent.getBooleanExtra("isPeiSong", true)
                findViewById<TextView>(R.id.top_title).text = "支付订单"
                findViewById<TextView>(R.id.top_title).setTextColor(Color.parseColor("#111111"))
                StatusBarUtil.setColor(this, Color.parseColor("#ffffff"))
                findViewById<RelativeLayout>(R.id.tab2).setBackgroundColor(Color.parseColor("#ffffff"))
                findViewById<ImageView>(R.id.back).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.order).visibility = View.VISIBLE
                // When the shared flag is 11, the payment-type image and the message are hidden,
                // and go_order closes without changing the flag.
                if (App.share == 11) {
                    findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.end_order2)
                    findViewById<ImageView>(R.id.payType).visibility = View.GONE
                    findViewById<TextView>(R.id.payMoney).visibility = View.GONE
                    findViewById<TextView>(R.id.go_order).setOnClickListener {
                        App.share
                        finish()
                    }
                } else {
                    // isPeiSong true shows the shipping text; false shows the reservation text,
                    // which says the order is held for 12 hours.
                    if (isPeiSong) {
                        findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.icon_pay_success)
                        findViewById<ImageView>(R.id.payType).setImageResource(R.mipmap.icon_pay_text_success)
                        findViewById<TextView>(R.id.payMoney).text = "我们将尽快为您发货，请买家保持电话畅通!"
                    } else {
                        findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.icon_pay_yuyue)
                        findViewById<ImageView>(R.id.payType).setImageResource(R.mipmap.icon_pay_text_yuyue)
                        findViewById<TextView>(R.id.payMoney).text = "由于您预约的商品十分畅销，因此我们将为您保留订单12小时，超时订单将自动关闭并失效，请您尽快前往预约门店支付提货哦!"
                    }
                    findViewById<TextView>(R.id.go_order).setOnClickListener {
                        // Leaves 88 in the shared App.share flag before closing.
                        App.share = 88
                        finish()
                    }
                }
                // Both payment branches share this button, which opens the main screen at tab 0
                // and closes this one.
                findViewById<TextView>(R.id.go_home).setOnClickListener {
                    MainActivity.openMain(this, 0)
                    finish()
                }
            }
            2 -> {
                findViewById<TextView>(R.id.top_title).text = "商家入驻申请"
                findViewById<TextView>(R.id.right_title).visibility = View.VISIBLE
                // Share link passed through BaseUrl.local; every share target below sends this
                // same link.
                var key = BaseUrl.local("http://h5.shop.example/pages/apph5/businessdown")
                findViewById<TextView>(R.id.right_title).setOnClickListener {
                    // The dialog offers two paths: go() opens the download address in a browser
                    // with ACTION_VIEW, and share() opens the share popup at the bottom of the
                    // window.
                    GoXiaZaiDialog(this, object : GoXiaZaiDialog.OnClick {
                        override fun go() {
                            val uri = Uri.parse(BaseUrl.local("http://api.shop.example/api/download/confirm"))
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            startActivity(intent)
                        }

                        override fun share() {
                            // The two WeChat targets call shareWX with 1 and 0, and the QQ and
                            // Qzone targets send the link with the app logo and a fixed title and
                            // description.
                            ShareUrlPopupwindow(this@EndActivity, object : ShareUrlPopupwindow.OnShareClickListener {
                                override fun weixin() {
                                    WXShare.getInstance(this@EndActivity).shareWX(1, key)
                                }

                                override fun qq() {

                                    QQShareSelf.getInstance(this@EndActivity).onClickShare(key, MainToken.logo, "示例新零售 好货身边淘", "示例集团旗下新零售平台，携全国3000家门店帮你发现发现身边好货。")
                                }

                                override fun zone() {

                                    QQShareSelf.getInstance(this@EndActivity).shareToQzone(key, arrayListOf(MainToken.logo), "示例新零售 好货身边淘", "示例集团旗下新零售平台，携全国3000家门店帮你发现发现身边好货。")
                                }

                                override fun pengyou() {
                                    WXShare.getInstance(this@EndActivity).shareWX(0, key)
                                }

                                override fun wb() {
                                }
                            }, false).showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
                        }

                    }, "请选择下载商家版或分享商家版").show()
                }
                findViewById<TextView>(R.id.top_title).setTextColor(resources.getColor(R.color.white))
                findViewById<LinearLayout>(R.id.store_apply).visibility = View.VISIBLE
                findViewById<ScrollView>(R.id.scroll).visibility = View.GONE
                // Both tiles reopen this activity in mode 3 or 4 with request code 33. When that
                // form succeeds it sets App.share to 6, and this mode 2 instance then closes
                // itself in onResume.
                findViewById<ImageView>(R.id.qiye).setOnClickListener {
                    val intent = Intent(this, EndActivity::class.java)
                    intent.putExtra(POSITION, 3)
                    startActivityForResult(intent, 33)
                }
                findViewById<ImageView>(R.id.geti).setOnClickListener {
                    val intent = Intent(this, EndActivity::class.java)
                    intent.putExtra(POSITION, 4)
                    startActivityForResult(intent, 33)
                }
            }
            3, 4 -> {
                findViewById<LinearLayout>(R.id.store_apply).visibility = View.GONE
                findViewById<ScrollView>(R.id.scroll).visibility = View.VISIBLE
                cPresenter = CPresenter(this)
                // Only the title and the company-field label differ between company (3) and
                // individual (4) entry.
                when (option) {
                    3 -> {
                        findViewById<TextView>(R.id.top_title).text = "企业入驻申请"
                        findViewById<TextView>(R.id.tv_company).text = Html.fromHtml("公司名称<font color=\"#FB5E45\">*</font>：")
                    }
                    4 -> {
                        findViewById<TextView>(R.id.top_title).text = "个人入驻申请"
                        findViewById<TextView>(R.id.tv_company).text = Html.fromHtml("店铺名称<font color=\"#FB5E45\">*</font>：")
                    }
                }
                findViewById<LinearLayout>(R.id.piye_apply).visibility = View.VISIBLE
                findViewById<ScrollView>(R.id.scroll).visibility = View.VISIBLE
                // Each label is built with Html so its asterisk shows in red, marking the field as
                // required.
                findViewById<TextView>(R.id.tv_name).text = Html.fromHtml("姓名<font color=\"#FB5E45\">*</font>：")
                findViewById<TextView>(R.id.tv_duty).text = Html.fromHtml("职务<font color=\"#FB5E45\">*</font>：")
                findViewById<TextView>(R.id.tv_phone).text = Html.fromHtml("手机<font color=\"#FB5E45\">*</font>：")
                findViewById<TextView>(R.id.tv_qq).text = Html.fromHtml("QQ<font color=\"#FB5E45\">*</font>：")
                findViewById<TextView>(R.id.tv_email).text = Html.fromHtml("邮箱<font color=\"#FB5E45\">*</font>：")
                findViewById<TextView>(R.id.tv_cate).text = Html.fromHtml("品类<font color=\"#FB5E45\">*</font>：")
                findViewById<TextView>(R.id.tv_brand).text = Html.fromHtml("品牌名称<font color=\"#FB5E45\">*</font>：")
                // Opens RefundActivity with mode 34 and request code 44; the chosen categories
                // come back in onActivityResult under result code 55.
                findViewById<LinearLayout>(R.id.cate).setOnClickListener {
                    val intent = Intent(this, RefundActivity::class.java)
                    intent.putExtra("RefundActivity", 34)
                    startActivityForResult(intent, 44)
                }
                findViewById<TextView>(R.id.btn).setOnClickListener {
                    commitApply()
                }
                // Has an effect only if some view already holds focus.
                hideSoftKeyBoard()
            }
            22 -> {
                findViewById<TextView>(R.id.top_title).text = "员工登记"
                findViewById<LinearLayout>(R.id.staff).visibility = View.VISIBLE
                findViewById<TextView>(R.id.staff_btn).setOnClickListener {
                    val name = findViewById<EditText>(R.id.staff_name).text.toString()
                    val phone = findViewById<EditText>(R.id.staff_phone).text.toString()
                    // Name is checked before phone, and only for emptiness; the phone format is
                    // not checked here.
                    if (name == "") {
                        ToastUtils.toast("请填写员工姓名")
                    } else if (phone == "") {
                        ToastUtils.toast("请填写员工手机号")
                    } else {
                        var map = HashMap<String, String>()
                        map.put("mobile", phone)
                        map.put("name", name)
                        // Both store ids are force-unwrapped, so this throws unless MainToken
                        // already holds them.
                        map.put("store_id", MainToken.store_id!!)
                        map.put("store_user_id", MainToken.store_user_id!!)
                        cPresenter!!.getAddStaff(map, object : BaseView<CBean> {
                            override fun result(bean: CBean) {
                                ToastUtils.toast(bean.msg)
                                // The server message is shown for every reply, but only code 200
                                // sets the flag to 21 and closes; the error callback does nothing.
                                if (bean.code == 200) {
                                    App.share = 21
                                    finish()
                                }
                            }

                            override fun error() {

                            }

                        })
                    }
                }
            }
        }
    }

    /**
     * Copies each name into an array in list order and shows it as a dialog. Tapping index n
     * writes ss[n] to et_cate and data[n].id to cate_id. An empty list gives a dialog with no
     * entries, and a null name or id throws.
     */
    fun shopCate(data: List<CateBean.DataBean>) {
        var ss = Array(data!!.size) { "" }
        var i = 0
        data!!.forEach {
            ss[i] = it.name!!
            i++
        }
        var builder = AlertDialog.Builder(this)
        builder.setTitle("选择分类")
        builder.setItems(ss) { dialog, which ->
            findViewById<TextView>(R.id.et_cate).text = ss[which]
            cate_id = data[which].id!!
        }
        builder.show()
    }

    /**
     * Checks run in a fixed order: name, duty, phone format, QQ, email format, category, brand,
     * then company. The first failure shows its own message and stops, so only one toast appears
     * per tap. The company check and its message depend on option; any other option submits
     * nothing.
     */
    fun commitApply() {
        if (checkStr(findViewById<EditText>(R.id.et_name), "请填写营业执照上的姓名")) {
            if (checkStr(findViewById<EditText>(R.id.et_duty), "请填写所在公司职务")) {
                if (checkPhone(findViewById<EditText>(R.id.et_phone), "请填写联系手机号")) {
                    if (checkStr(findViewById<EditText>(R.id.et_qq), "请填写联系QQ")) {
                        if (checkEmali(findViewById<EditText>(R.id.et_email), "请填写联系邮箱")) {
                            if (checkStr(findViewById<TextView>(R.id.et_cate), "请选择经营的品类")) {
                                if (checkStr(findViewById<EditText>(R.id.et_brand), "请填写品牌名称")) {
                                    when (option) {
                                        3 -> if (checkStr(findViewById<EditText>(R.id.et_company), "请填写公司名称")) {
                                            applyInfo()
                                        }

                                        4 -> if (checkStr(findViewById<EditText>(R.id.et_company), "请填写店铺名称")) {
                                            applyInfo()
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * The category field is applyParame serialized by Gson, so its second value is already a JSON
     * array string. For example, first "12" and second ["3","4"] give
     * {"first":"12","second":"[\"3\",\"4\"]"}. The type field is "1" for company (option 3) and
     * "2" for individual (option 4).
     */
    fun applyInfo() {
        var map = HashMap<String, String>()
        map.put("name", findViewById<EditText>(R.id.et_name).text.toString())
        map.put("position", findViewById<EditText>(R.id.et_duty).text.toString())
        map.put("phone", findViewById<EditText>(R.id.et_phone).text.toString())
        map.put("qq", findViewById<EditText>(R.id.et_qq).text.toString())
        map.put("mailbox", findViewById<EditText>(R.id.et_email).text.toString())
        map.put("corporate_name", findViewById<EditText>(R.id.et_company).text.toString())
        var gson = Gson()
        var s = gson.toJson(applyParame)
        map.put("category", s)
        map.put("brand", findViewById<EditText>(R.id.et_brand).text.toString())
        when (option) {
            3 -> map.put("type", "1")
            4 -> map.put("type", "2")
        }

        cPresenter!!.applyQY(map, object : BaseView<Bean> {
            override fun result(bean: Bean) {
                // Success here is code 201. Setting the flag to 6 lets the mode 2 screen below
                // close too; any other code only shows the message.
                if (bean.code == 201) {
                    App.share = 6
                    finish()
                } else ToastUtils.toast(bean.msg)
            }

            override fun error() {
            }

        })
    }

    /**
     * Returns false and shows msg when the text is empty; text made only of spaces counts as
     * filled.
     */
    fun checkStr(et: EditText, msg: String): Boolean {
        if (et.text.toString() == "") {
            ToastUtils.toast(msg)
            return false
        } else return true

    }

    /**
     * TextView overload, used for the non-editable et_cate. EditText arguments resolve to the more
     * specific overload above, which behaves the same.
     */
    fun checkStr(et: TextView, msg: String): Boolean {
        if (et.text.toString() == "") {
            ToastUtils.toast(msg)
            return false
        } else return true

    }

    /**
     * Fails with the same message whether the field is empty or ZhengZe.isEmail rejects it.
     */
    fun checkEmali(et: EditText, msg: String): Boolean {
        if (et.text.toString() == "" || !ZhengZe.isEmail(et.text.toString())) {
            ToastUtils.toast(msg)
            return false
        } else return true

    }

    /**
     * Fails with the same message whether the field is empty or StringUtils.isMobile rejects it.
     */
    fun checkPhone(et: EditText, msg: String): Boolean {
        if (et.text.toString() == "" || !StringUtils.isMobile(et.text.toString())) {
            ToastUtils.toast(msg)
            return false
        } else return true

    }

    /**
     * Same empty check as the TextView checkStr.
     */
    fun checkStr2(et: TextView, msg: String): Boolean {
        if (et.text.toString() == "") {
            ToastUtils.toast(msg)
            return false
        } else return true

    }

    /**
     * Same empty check, applied to a raw string.
     */
    fun checkStr3(et: String, msg: String): Boolean {
        if (et.toString() == "") {
            ToastUtils.toast(msg)
            return false
        } else return true

    }

    /**
     * Prefixes the amount with ¥ and formats both times with DateUtils.time; a null startTime or
     * endTime throws. payType picks the icon and account text. "wx" shows only the label, "alipay"
     * adds bankCode in parentheses, and "bank" loads the asset icon/BANK_X.png for bankType X. Any
     * other value leaves the layout defaults.
     */
    private fun initView(endBean: EndBean) {
        findViewById<TextView>(R.id.money).text = "¥" + endBean.money
        findViewById<TextView>(R.id.info).text = endBean.info.toString()
        findViewById<TextView>(R.id.start).text = DateUtils.time(endBean.startTime!!)
        findViewById<TextView>(R.id.end).text = DateUtils.time(endBean.endTime!!)
        when (endBean.payType) {
            "wx" -> {
                findViewById<ImageView>(R.id.type).setImageResource(R.mipmap.chong_wx)
                findViewById<TextView>(R.id.account).text = "微信 "

            }
            "alipay" -> {
                findViewById<ImageView>(R.id.type).setImageResource(R.mipmap.chong_ali)
                findViewById<TextView>(R.id.account).text = "支付宝 (" + endBean.bankCode + ")"

            }
            "bank" -> {
                var sfNum = "icon/BANK_" + endBean.bankType + ".png"
                var bitmap = AdapterUtli.getImageFromAssetsFile(sfNum)
                findViewById<ImageView>(R.id.type).setImageBitmap(bitmap)
                findViewById<TextView>(R.id.account).text = endBean.bankName + " (" + endBean.bankCode + ")"

            }
        }

    }

    /**
     * The flag is reset to 0 before finishing, so the next screen to resume does not close on the
     * same value. The check runs before super.onResume.
     */
    override fun onResume() {
        if (App.share == 6) {
            App.share = 0
            finish()
        }
        super.onResume()

    }

    fun showImg(images: String) {
    }

    //隐藏软键盘
    fun hideSoftKeyBoard() {
        // With no focused view there is no window token, and nothing is hidden.
        val localView = this.currentFocus
        if (imm == null) {
            imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        if (localView != null && imm != null) {
            imm!!.hideSoftInputFromWindow(localView!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    //打开相册
    fun openImageSelect() {

        // Opens a single-image gallery. The selection event is only logged, and the cropped result
        // is handed to showImg as a string. isActivityFinish returns true.
        RxGalleryFinalApi.getInstance(this).openGalleryRadioImgDefault(object : RxBusResultDisposable<ImageRadioResultEvent>() {
            override fun onEvent(imageRadioResultEvent: ImageRadioResultEvent?) {
                Logger.i("openImageSelect", "只要选择图片就会触发")

            }
        }).onCropImageResult(object : IRadioImageCheckedListener {
            override fun cropAfter(t: Any?) {
                Logger.i("openImageSelect", "裁剪完成== $t")
                showImg(t.toString())
            }

            override fun isActivityFinish(): Boolean {
                return true
            }
        })
    }

    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.e("onActivityResult", "requestCode == " + requestCode)
        Logger.e("onActivityResult", "resultCode == " + resultCode)
        Logger.e("onActivityResult", "data == " + data?.getStringExtra("Cate"))
        // Only result code 55 is handled, whatever the request code, and it force-unwraps data.
        // The "Cate" JSON becomes an Apply: the parent category_id goes to applyParame.first, and
        // the child ids are collected into a list stored as JSON in applyParame.second. The label
        // ends with a separator; parent "Food" with children "Tea" and "Rice" shows "Food:
        // Tea、Rice、".
        if (resultCode == 55) {
            var gson = Gson()
            val apply = gson.fromJson(data!!.getStringExtra("Cate"), Apply::class.java)
            applyParame.first = apply.first.category_id!!
            var sss = apply.first.name + ": "
            var sec = ArrayList<String>()
            apply.second.forEach {
                sec.add(it.category_id!!)
                sss += it.name + "、"
            }
            findViewById<TextView>(R.id.et_cate).text = sss
            applyParame.second = gson.toJson(sec)!!

        }
    }
    /**
     * Written by onActivityResult and read by applyInfo; both values stay empty strings until a
     * category selection returns.
     */
    var applyParame = ApplyParame()
    /**
     * Items of type "1" draw the add tile with the close button hidden; other items load their
     * file at 100x100 through Picasso. Close removes the item. Tapping an image when itemCount is
     * 4 shows the limit toast; otherwise it stores the position and opens the gallery.
     */
    fun initAdapter(): BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder> {
        return object : BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>(R.layout.item_img) {
            override fun convert(helper: BaseViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {
                helper!!.setVisible(ChatR.id.close, true)
                if (item!!.type == "1") {
                    helper.setImageResource(ChatR.id.img, R.mipmap.addorder2)
                    helper.setVisible(ChatR.id.close, false)
                } else {
                    var simpleDraweeView = helper.getView<SimpleDraweeView>(ChatR.id.img)
                    Picasso.get().load(item.file).resize(100, 100).into(simpleDraweeView)
                }
                helper.setOnClickListener(ChatR.id.close, View.OnClickListener {
                    remove(item)
                }).setOnClickListener(ChatR.id.img) {
                    Logger.d("hhhhhhhhh", "takeSuccess: " + position)
                    if (itemCount == 4) {
                        ToastUtils.toast("最多上传传3张图")
                    } else {
                        imgOption = position
                        openImageSelect()
                    }

                }

            }
        }
    }

    /**
     * Target for Gson parsing of the "Cate" extra, with the parent under first and its chosen
     * children under second; the no-argument constructor lets Gson build it.
     */
    class Apply {
        constructor()

        var first: Cate2Bean.DataBean.ListBean = Cate2Bean.DataBean.ListBean()
        var second: ArrayList<Cate2Bean.DataBean.ListBean.ChildBean> = ArrayList()
    }

    /**
     * Holds the parent category id and a JSON array string of child ids, and is serialized whole
     * into the category request field.
     */
    class ApplyParame {
        var first: String = ""
        var second: String = ""
    }

}
