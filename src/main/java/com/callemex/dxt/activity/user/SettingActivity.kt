/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday and a three-level
 * address, plus password, phone and logout entries. onResume loads the profile into userInfoBean
 * through getUserInfo, and updataUI copies it into the rows. Most edit paths then call
 * updateUserBaseInfo, which sends all four base fields, patches the one changed field locally on
 * success and redraws. The avatar path runs from the picker result through Luban compression and a
 * multipart upload to updateUserBaseInfo with the returned value. The address path uses a
 * fullscreen dialog whose tabs, adapter clicks and tabSelectedListener share provinceList, the
 * mSelect fields and the id strings.
 */
package com.callemex.dxt.activity.user

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.animation.BounceEnter.BounceTopEnter
import com.flyco.animation.SlideExit.SlideBottomExit
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.ActionSheetDialog
import com.flyco.dialog.widget.NormalDialog
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.Constans
import com.callemex.dxt.MainActivity
import com.callemex.dxt.R
import com.callemex.dxt.adapter.myadapter.CommentAdapter
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.AddressBean
import com.callemex.dxt.bean.BaseHaveResultM
import com.callemex.dxt.bean.UserInfoBean
import com.callemex.dxt.dialog.ChangeNameDialog
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.util.MyTextUtils
import com.callemex.dxt.view.clickDelay
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.TUIKit
import com.wildma.pictureselector.PictureSelector

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.jaaksi.pickerview.picker.TimePicker
import org.json.JSONException
import org.json.JSONObject

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Acts as the single click listener for the rows wired in initUI. Each request it starts is added
 * to mCompositeSubscription, which comes from BaseActivity.
 */
class SettingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Both dialogs are built on first use and then kept. Their listeners are created once and read
     * userInfoBean when clicked, not when created.
     */
    private var sexChangeDialog: ActionSheetDialog? = null
    private var changeNameDialog: ChangeNameDialog? = null
    /**
     * Stays null until getUserInfo succeeds. The edit handlers and updataUI dereference it with
     * !!, so they expect the profile to be loaded first. Each successful edit patches this object
     * before updataUI redraws.
     */
    var userInfoBean: UserInfoBean.ResultBean? = null
    /**
     * Current choices in the address picker. A choice is cleared whenever the user enters its
     * level's tab or an earlier one, so a non-null value belongs to the chain being built.
     */
    internal var mSelectProvice: AddressBean.ResultBean? = null
    internal var mSelectCity: AddressBean.ResultBean? = null
    internal var mSelectDistrict: AddressBean.ResultBean? = null
    internal var mSelectStreet: AddressBean.ResultBean? = null
    /**
     * Ids of the picked province, city and district, kept as strings. They serve as parentId for
     * the next level's query and go into the address update body. They are not cleared with the
     * mSelect fields, so the tab listener checks the mSelect fields before using them.
     */
    internal var provinceId = ""
    internal var cityId = ""
    internal var regionId = ""
    internal var streetId = ""
    /**
     * Views of the address dialog; showAddressPickerPop replaces all three each time it opens.
     */
    internal var dialog: Dialog? = null
    internal var tab_layout: TabLayout? = null
    internal var recycler_view: RecyclerView? = null
    /**
     * Despite its name, this holds whichever level is on screen: provinces, cities or districts.
     * queryProvince swaps in a new list, while queryCityByType clears and refills it.
     */
    internal var provinceList: MutableList<AddressBean.ResultBean>? = ArrayList()
    /**
     * Built by initAddressAdapter. Its click handler decides what a tap means from the selected
     * tab.
     */
    internal var commentAdapter: CommentAdapter<AddressBean.ResultBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        val iv_back_title = findViewById<ImageView>(R.id.iv_back_title)
        iv_back_title.clickDelay {
            finish()
        }
        val tv_title_title = findViewById<TextView>(R.id.tv_title_title)
        tv_title_title.setText("设置")
        // initUI only wires click listeners; the data arrives later through onResume.
        initUI()
    }

    override fun onClick(v: View) {
        // Ignores the click when fastClick() returns true, before any dialog or request is
        // started.
        if (fastClick()) {
            return
        }
        when (v.getId()) {
            R.id.llUserNickName -> {

                if (changeNameDialog == null) {
                    changeNameDialog = ChangeNameDialog(this)
                    changeNameDialog!!.setOnDialogClickListener(object : ChangeNameDialog.OnDialogClickListener {
                        override fun onClick(nickName: String) {
                            // Type 2 makes updateUserBaseInfo write only the new nickname into
                            // userInfoBean on success. The other three values are resent unchanged
                            // from the loaded profile.
                            updateUserBaseInfo(2, userInfoBean!!.avatar!!, nickName, userInfoBean!!.sex, userInfoBean!!.birthday!!)
                        }
                    })
                }
                changeNameDialog!!.show()
            }
            R.id.llUserBirthday -> {
                // 7: year, month and day columns
                val allSelected = TimePicker.Builder(this, 7, object : TimePicker.OnTimeSelectListener {
                    override fun onTimeSelect(picker: TimePicker, selectedDate: Date) {
                        val birthday = findViewById<TextView>(R.id.tvUserBirthday)
                        // Shows the date as yyyy-MM-dd, for example 1990-03-05, before the request
                        // is sent. The next lines read this same text back as the birthday, and
                        // updataUI rewrites it from userInfoBean only after success.
                        birthday.setText(TimeUtils.date2String(selectedDate, SimpleDateFormat("yyyy-MM-dd")))
                        picker.pickerDialog.dismiss()
                        updateUserBaseInfo(4, userInfoBean!!.avatar!!, userInfoBean!!.name!!, userInfoBean!!.sex, findViewById<TextView>(R.id.tvUserBirthday).text.toString())
                    }
                }).setSelectedDate(TimeUtils.getNowMills()).create()

                allSelected.pickerDialog.show()
            }
            // When the user comes back from either screen, onResume calls getUserInfo again, so
            // changes made there show here.
            R.id.llChangePassWord -> goToActivity(Intent(this, ChangePasswordActivity::class.java), false)
            R.id.llUserPhone -> goToActivity(Intent(this, ChangePhoneActivity::class.java), false)
            // Request code 21 must match the check in onActivityResult, which reads the picked
            // path.
            R.id.llUserPic -> PictureSelector
                    .create(this, 21)
                    .selectPicture(true, 200, 200, 1, 1)
            R.id.llUserSex -> {
                if (sexChangeDialog == null) {
                    val stringItems = arrayOf("男", "女")
                    // The item order fixes the mapping used below: position 0 is 男 and position 1
                    // is 女.
                    sexChangeDialog = ActionSheetDialog(this, stringItems, null)
                    sexChangeDialog!!.title("选择性别")
                            .titleTextColor(resources.getColor(R.color.color_565656))
                            .titleTextSize_SP(16f)
                            .titleHeight(50f)
                            .titleBgColor(resources.getColor(R.color.windowBackground))
                            .itemHeight(50f)
                            .itemTextSize(18f)
                            .itemTextColor(resources.getColor(R.color.color_111))
                            .lvBgColor(resources.getColor(R.color.white))
                            .cancelText("取消")
                            .cancelTextSize(16f)
                    sexChangeDialog!!.setOnOperItemClickL { parent, view, position, id ->
                        sexChangeDialog!!.dismiss()
                        // position + 1 gives the stored sex code. Tapping 女 at position 1 sends 2,
                        // which updataUI shows as 女. Type 3 patches only sex on success.
                        updateUserBaseInfo(3, userInfoBean!!.avatar!!, userInfoBean!!.name!!, position + 1, userInfoBean!!.birthday!!)
                    }
                }
                sexChangeDialog!!.show()
            }
            R.id.tvUserAddress -> showAddressPickerPop()
            R.id.tvLogout -> {
                // The token is cleared at once, while the IM logout finishes asynchronously. Both
                // of its callbacks end in TUIKit.unInit, so the kit is torn down whether or not
                // the logout succeeds.
                Constans.token = ""
                TIMManager.getInstance().logout(object : TIMCallBack {
                    override fun onError(i: Int, s: String) {
                        unInit()
                    }

                    override fun onSuccess() {
                        unInit()
                    }

                    private fun unInit() {
                        TUIKit.unInit()
                    }
                })
                // MainActivity is opened and this screen finished without waiting for the IM
                // callback.
                MainActivity.openMain(this@SettingActivity)
                finish()
            }
        }
    }

    /**
     * Builds a two-button confirmation dialog. Both button listeners only close it; neither runs
     * the logout steps found in onClick.
     */
    private fun showLoginOutDialog() {
        val dialog = NormalDialog(this)
        dialog.content("确定要退出登录吗？").style(NormalDialog.STYLE_TWO).titleTextSize(23f)
                .titleTextColor(resources.getColor(R.color.color_436fff))
                .showAnim(BounceTopEnter()).dismissAnim(SlideBottomExit()).show()
        dialog.setOnBtnClickL(
                OnBtnClickL {
                    Log.i("=======", "点击取消")
                    dialog.dismiss()
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                },
                OnBtnClickL {
                    Log.i("=======", "点击确定")

                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Registers this activity as the click handler for eight views. onClick dispatches on the view
     * id, so a new row needs both a line here and a branch there.
     */
    private fun initUI() {
        findViewById<LinearLayout>(R.id.llUserPic).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llUserNickName).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llUserSex).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llUserPhone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llUserBirthday).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llChangePassWord).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLogout).setOnClickListener(this)
        findViewById<TextView>(R.id.tvUserAddress).setOnClickListener(this)
    }
    /*

    * 获取用户信息
    * */
    private fun getUserInfo() {
        // Fetches the full profile; onCompleted and onError both close the progress dialog. On
        // parse success the whole userInfoBean is replaced and the rows are redrawn, so local
        // edits give way to the server's values.
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.getUserInfo(CommonTools.heardsMap)
                .subscribeOn(Schedulers.io())//后台线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//主线程显示
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(t: ResponseBody) {
                        // ResponseBody.string() can be read only once. The text is kept and reused
                        // for both the status check and the Gson parse.
                        val returnString = t.string()
                        CommonTools.parsingReturnData(returnString, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val data = Gson().fromJson(returnString, UserInfoBean::class.java)
                                userInfoBean = data.result
                                updataUI()
                            }

                        })
                    }
                })
        )
    }

    /**
     * 更新用户基本信息
     */
    internal fun updateUserBaseInfo(type: Int, imageUrl: String, nickName: String, sex: Int, birthDay: String) {

        // Every call sends all four base fields, so callers pass the current userInfoBean values
        // for the three they are not changing. The type only picks which field is patched locally
        // on success.
        showProgressDialog()
        val map = HashMap<String, Any>()
        map["avatar"] = imageUrl
        map["name"] = nickName
        map["sex"] = sex
        map["birthday"] = birthDay
        mCompositeSubscription!!.add(retrofitService!!.updateUserBaseInfo(CommonTools.heardsMap, CommonTools.getBodyMapForParams(map))
                .subscribeOn(Schedulers.io())//后台线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//主线程显示
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(t: ResponseBody) {
                        val returnString = t.string()
                        CommonTools.parsingReturnData(returnString, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // Type 1 is avatar, 2 is name and 3 is sex. Any other value, such
                                // as the 4 used by the birthday picker, patches birthday.
                                when (type) {
                                    1 -> userInfoBean!!.avatar = imageUrl
                                    2 -> userInfoBean!!.name = nickName
                                    3 -> userInfoBean!!.sex = sex
                                    else -> userInfoBean!!.birthday = birthDay
                                }
                                updataUI()
                            }

                        })
                    }
                })
        )
    }

    /**
     * 上传文件
     */
    private fun uploadFile(file: File) {

        showProgressDialog()
        // The file goes up as a multipart part named file, with media type image/jpg and the
        // compressed file's own name.
        val requestFile = RequestBody.create(MediaType.parse("image/jpg"), file)
        val body = MultipartBody.Part.createFormData("file", file.getName(), requestFile)
        mCompositeSubscription!!.add(retrofitService!!.uploadFile(CommonTools.heardsMap, body)
                .subscribeOn(Schedulers.io())//后台线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//主线程显示
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(t: ResponseBody) {
                        val returnString = t.string()
                        CommonTools.parsingReturnData(returnString, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // The reply's result field is taken as the new avatar value. It is
                                // passed to updateUserBaseInfo with type 1, which sends it with
                                // the current name, sex and birthday.
                                val data = Gson().fromJson(returnString, BaseHaveResultM::class.java)
                                updateUserBaseInfo(1, data.result!!, userInfoBean!!.name!!, userInfoBean!!.sex, userInfoBean!!.birthday!!)
                            }

                        })
                    }
                })
        )

    }

    /**
     * Redraws the profile rows from userInfoBean; it is called after each successful load or edit.
     */
    internal fun updataUI() {
        CommonTools.showGlideRoundedImage(this, userInfoBean!!.avatar!!, findViewById<RoundedImageView>(R.id.ivUserPic))
        findViewById<TextView>(R.id.tvUserNickName).setText(userInfoBean!!.name)
        // Sex 1 shows 男 and 2 shows 女; any other value, including 0, shows 未知.
        if (userInfoBean!!.sex == 1) {
            findViewById<TextView>(R.id.tvUserSex).setText("男")
        } else if (userInfoBean!!.sex == 2) findViewById<TextView>(R.id.tvUserSex).setText("女") else findViewById<TextView>(R.id.tvUserSex).setText("未知")
        findViewById<TextView>(R.id.tvUserPhone).setText(userInfoBean!!.mobileEncrypt)
        findViewById<TextView>(R.id.tvUserBirthday).setText(userInfoBean!!.birthday)
        // The three names are joined with no separator, so A, B and C show as ABC.
        findViewById<TextView>(R.id.tvUserAddress).setText(userInfoBean!!.provinceName + userInfoBean!!.cityName + userInfoBean!!.regionName + "")
    }

    override fun onResume() {
        super.onResume()
        // Runs on first show and on every return to this screen, so the profile is reloaded each
        // time, including after the picture selector closes.
        getUserInfo()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The branch tests only the request code and a non-null intent. The path under image_Path
        // is then handed to compression.
        if (requestCode == 21 && data != null) {
            val path = data.getStringExtra("image_Path")
            lubanMethod(path!!)

        }
    }

    /**
     * Compresses the picked image with Luban and uploads the compressed file from onSuccess.
     * onStart and onError have empty bodies, so a compression error leads to no upload and no
     * message.
     */
    private fun lubanMethod(path: String) {
        Luban.with(this)
                .load(File(path))
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {

                    }

                    override fun onSuccess(file: File) {
                        uploadFile(file)

                    }

                    override fun onError(e: Throwable) {

                    }
                }).launch()
    }

    private fun showAddressPickerPop() {

        // With the province cleared, the city and district tabs refuse to open until a province is
        // picked in this new dialog.
        mSelectProvice = null
        dialog = Dialog(this, R.style.dialogFullscreenStyle)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_address, null, false)
        tab_layout = view.findViewById(R.id.tab_layout)
        recycler_view = view.findViewById(R.id.recycler_view)
        tab_layout!!.addTab(tab_layout!!.newTab().setText("省份"))
        tab_layout!!.addTab(tab_layout!!.newTab().setText("城市"))
        tab_layout!!.addTab(tab_layout!!.newTab().setText("区/县"))


        // The listener is attached after the three tabs are added, so TabLayout's automatic
        // selection of the first added tab does not fire it. The province list is therefore loaded
        // by an explicit call.
        tab_layout!!.addOnTabSelectedListener(tabSelectedListener)

        queryProvince()

        recycler_view!!.setLayoutManager(LinearLayoutManager(this))
        // The adapter starts with no data. queryProvince fills it when its reply arrives, which
        // can be after the dialog is shown.
        initAddressAdapter()
        recycler_view!!.setAdapter(commentAdapter)
        LogUtils.d("list", provinceList.toString())

        dialog!!.setCanceledOnTouchOutside(true) //设置点击Diaog外部任意区域关闭Dialog
        dialog!!.setCancelable(true)
        dialog!!.setContentView(view)
        dialog!!.show()
    }

    private fun initAddressAdapter() {
        // Each row shows only the item name. What a tap does depends on which tab is selected at
        // that moment.
        commentAdapter = object : CommentAdapter<AddressBean.ResultBean>(R.layout.item_address_text, null) {

            override fun setViewData(helper: BaseViewHolder, item: AddressBean.ResultBean, position: Int) {
                helper.setText(R.id.itemTvTitle, item.name)
            }

            override fun setEvent(helper: BaseViewHolder, item: AddressBean.ResultBean, position: Int) {
                // The selected tab is read once per tap, before the branches. Selecting the next
                // tab inside one branch therefore does not make a later branch run for the same
                // tap.
                helper.setOnClickListener(R.id.itemTvTitle) { v ->
                    val currentItem = tab_layout!!.selectedTabPosition
                    // Picking a province stores it, asks for its cities with type 2, puts its name
                    // on tab 0 and selects tab 1. Selecting tab 1 runs tabSelectedListener, which
                    // resets the labels of tabs 1 and 2 and clears the city and district choices
                    // but leaves tab 0's new label.
                    if (currentItem == 0) {
                        provinceId = item.id.toString()
                        mSelectProvice = item
                        queryCityByType("2", provinceId)
                        tab_layout!!.getTabAt(0)!!.setText(item.name)
                        tab_layout!!.getTabAt(1)!!.select()
                    }
                    // Picking a city works the same way one level down: it queries districts with
                    // type 3 and moves to tab 2.
                    if (currentItem == 1) {
                        cityId = item.id.toString()
                        mSelectCity = item
                        queryCityByType("3", cityId)
                        tab_layout!!.getTabAt(1)!!.setText(item.name)
                        tab_layout!!.getTabAt(2)!!.select()
                    }
                    // Picking a district completes the chain. The row shows the three names at
                    // once, the dialog closes, and updateUserAddress sends the ids and names. The
                    // stored values are reloaded only after the server accepts.
                    if (currentItem == 2) {
                        regionId = item.id.toString()
                        mSelectDistrict = item
                        tab_layout!!.getTabAt(2)!!.setText(item.name)
                        // The names are joined with no separator, so A, B and C show as ABC. The
                        // leading empty string makes the whole expression a String.
                        findViewById<TextView>(R.id.tvUserAddress).text = "" + mSelectProvice!!.name + mSelectCity!!.name + mSelectDistrict!!.name
                        if (dialog!!.isShowing) {
                            dialog!!.dismiss()
                        }
                        updateUserAddress()//更改用户选择的地址信息

                    }
                }
            }

        }
    }

    /**
     *
     *更改用户选择的地址信息
     */
    internal fun updateUserAddress() {

        // Only the district tap calls this, after a province and a city were picked in the same
        // dialog, so all three mSelect fields are set. The ids go as strings taken from item.id.
        showProgressDialog()
        val map = HashMap<String, Any>()
        map["provinceId"] = provinceId
        map["provinceName"] = mSelectProvice!!.name
        map["cityId"] = cityId
        map["cityName"] = mSelectCity!!.name
        map["regionId"] = regionId
        map["regionName"] = mSelectDistrict!!.name
        mCompositeSubscription!!.add(retrofitService!!.updateUserAddress(CommonTools.heardsMap, CommonTools.getBodyMapForParams(map))
                .subscribeOn(Schedulers.io())//后台线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//主线程显示
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(t: ResponseBody) {
                        // The try covers ResponseBody.string(), which can throw IOException while
                        // reading.
                        try {
                            val returnString = t.string()
                            CommonTools.parsingReturnData(returnString, object : CommonTools.Companion.OnParsingReturnListener {
                                // The address text was already set when the district was picked.
                                // On success getUserInfo reloads the stored values.
                                override fun onParsingSuccess() {
                                    getUserInfo()
                                }

                            })

                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                })
        )
    }

    /**
     * Runs each time a different tab becomes selected, whether the user taps it or the adapter and
     * this listener call select(). Tapping the current tab again does nothing.
     */
    internal var tabSelectedListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            val position_ = tab.position
            when (position_) {
                // Going back to provinces reloads them and clears every choice and label, so the
                // user starts the chain again.
                0 -> {
                    LogUtils.d("tab", "position==0")
                    queryProvince()
                    tab_layout!!.getTabAt(0)!!.setText("省")
                    tab_layout!!.getTabAt(1)!!.setText("市")
                    tab_layout!!.getTabAt(2)!!.setText("县/区")
                    mSelectProvice = null
                    mSelectCity = null
                    mSelectDistrict = null
                    mSelectStreet = null
                }
                1 -> {
                    LogUtils.d("tab", "position==1")
                    // Without a picked province, the city tab bounces back to tab 0, which runs
                    // the position 0 branch and reloads provinces. The reset lines after the if
                    // run in both cases.
                    if (null != mSelectProvice) queryCityByType("2", provinceId)
                    else {
                        ToastUtils.showShort("请您先选择省份")
                        tab_layout!!.getTabAt(0)!!.select()
                    }
                    tab_layout!!.getTabAt(1)!!.setText("市")
                    tab_layout!!.getTabAt(2)!!.setText("县/区")
                    mSelectCity = null
                    mSelectDistrict = null
                    mSelectStreet = null
                }
                2 -> {
                    LogUtils.d("tab", "position==2")
                    // The district tab needs both a province and a city. Otherwise it selects tab
                    // 1, whose branch either reloads cities or falls back further to tab 0.
                    if (null != mSelectProvice && null != mSelectCity) queryCityByType("3", cityId)
                    else {
                        ToastUtils.showShort("请您先选择省市")
                        tab_layout!!.getTabAt(1)!!.select()
                    }
                    tab_layout!!.getTabAt(2)!!.setText("县/区")
                    mSelectDistrict = null
                    mSelectStreet = null
                }
            }
        }

        // Leaving a tab needs no work; the branch for the entered tab does all the clearing.
        override fun onTabUnselected(tab: TabLayout.Tab) {

        }

        override fun onTabReselected(tab: TabLayout.Tab) {

        }
    }

    /**
     * 查询所有省份列表
     */
    private fun queryProvince() {

        // Loads the top level into the picker. The code is read with getString, which in org.json
        // coerces a number, so a numeric 200 in the JSON also equals "200".
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.queryProvince(CommonTools.heardsMap)
                .subscribeOn(Schedulers.io())//后台线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//主线程显示
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(ResponseBody: ResponseBody) {
                        try {
                            val json = ResponseBody.string()
                            try {
                                val `object` = JSONObject(json)
                                val code = `object`.getString("code")

                                // Only codes 200 and 201 fill the list. Any other code leaves the
                                // list untouched. A reply without code throws JSONException, which
                                // is caught and printed.
                                if (code == "200" || code == "201") {

                                    val bean = JsonUtils.parse(json, AddressBean::class.java)
                                    provinceList!!.clear()
                                    // The cleared list is replaced by the parsed one rather than
                                    // refilled. A null or empty result skips setNewData.
                                    provinceList = bean.result
                                    if (null != provinceList && provinceList!!.size != 0) {
                                        commentAdapter!!.setNewData(provinceList)
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                })
        )
    }

    /**
     * 判断地址类型,得到区、街道
     */
    internal fun queryCityByType(type: String, parentId: String) {

        // Loads the children of parentId: the adapter passes type 2 with a province id for cities
        // and type 3 with a city id for districts. Here the progress dialog is closed inside
        // onNext and onError, not in onCompleted.
        showProgressDialog()

        val map = HashMap<String, Any>()
        map["type"] = type
        map["parentId"] = parentId
        mCompositeSubscription!!.add(retrofitService!!.queryCityByType(CommonTools.heardsMap, CommonTools.getBodyMapForParams(map))
                .subscribeOn(Schedulers.io())//后台线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//主线程显示
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(ResponseBody: ResponseBody) {
                        try {
                            val json = ResponseBody.string()
                            try {
                                val `object` = JSONObject(json)
                                val code = `object`.getString("code")

                                // On 200 or 201 the shared list is emptied and refilled with the
                                // deduplicated result. An empty result calls notifyDataSetChanged
                                // instead of setNewData.
                                if (code == "200" || code == "201") {

                                    val bean = JsonUtils.parse(json, AddressBean::class.java)
                                    provinceList!!.clear()
                                    provinceList!!.addAll(MyTextUtils.removeDuplicate(bean.result))// 去重

                                    cancelProgressDialog()
                                    if (null != provinceList && provinceList!!.size != 0) {
                                        commentAdapter!!.setNewData(provinceList)
                                    } else {
                                        commentAdapter!!.notifyDataSetChanged()
                                    }
                                } else {
                                    cancelProgressDialog()
                                    // Any other code shows the server's msg text as a toast.
                                    ToastUtils.showShort(`object`.getString("msg"))
                                }
                            } catch (e: JSONException) {
                                cancelProgressDialog()
                                e.printStackTrace()
                            }

                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                })
        )
    }

}
