/*
 * Shows one store's detail screen, built from the store record that openMain puts in the intent
 * extra under POSITION. onCreate copies the store's enterprise id, url and face path into
 * MainToken, builds a LatLng from the store's coordinates and records an analytics event. It then
 * opens the home tab. Five bottom tabs go through onClick: three switch fragments through
 * selectedFragment, one starts navigation to the store, and one phones the store after a
 * permission check and a confirm dialog. Fragment fields are created on first use and then reused,
 * and onCreate refills them after a restore.
 */
package com.callemex.dxt.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import com.amap.api.maps.model.LatLng
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.StoreDetBean
import com.callemex.dxt.dialag.MsgDialog
import com.callemex.dxt.fragment.MapFragment
import com.callemex.dxt.fragment.MyFragment
import com.callemex.dxt.fragment.cate.Cate1Fragment as Cate3Fragment
import com.callemex.dxt.fragment.dxt.WebJsFragment
import com.callemex.dxt.fragment.home.UserFragment
import com.callemex.dxt.fragment.dxt.FuJinMenDianFragment as NearbyFragment
import com.callemex.dxt.fragment.store.StoreHomeFragment
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken
import com.umeng.analytics.MobclickAgent

import java.io.Serializable
import java.util.HashMap

class StoreDetActivity : BaseActivity() {
    var cPresenter: CPresenter? = null


    companion object {

        /**
         * Key for the intent extra, shared by openMain and onCreate.
         */
        val POSITION = "StoreDetActivity"

        fun openMain(context: Context, position: StoreDetBean.DataBean) {
            val intent = Intent(context, StoreDetActivity::class.java)
            intent.putExtra(POSITION, position as Serializable)
            // NEW_TASK lets openMain start the screen from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Each fragment field starts null and is set either by selectedFragment on the first visit or
     * by the restore loop in onCreate; hideFragment hides the ones that are non-null.
     */
    var interactFragment: Cate3Fragment? = null
    var myFragment: MyFragment? = null
    var homeFragment: StoreHomeFragment? = null
    var userFragment: UserFragment? = null
    var nearbyFragment: NearbyFragment? = null
    var mapFragment: MapFragment? = null
    var shopShouYeWebJsFragment: WebJsFragment? = null

    /**
     * Last position passed to selectedFragment: 0 is the web page, 1 the store home, 2 the
     * category fragment.
     */
    var option: Int = 0

    /**
     * Filled in onCreate; later methods dereference it with !!, so they rely on onCreate having
     * run first.
     */
    var storeDet: StoreDetBean.DataBean? = null

    var latLng: LatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_det)
        cPresenter = CPresenter(this)
        // If the extra is missing, storeDet stays null and the !! on the next line throws.
        storeDet = intent.getSerializableExtra(POSITION) as StoreDetBean.DataBean?
        MainToken.enterprise_id = storeDet!!.enterprise_id!!
        MainToken.enterprise_url = storeDet!!.url!!
        // Kept for the navigation button (tab3), which passes it to onMarkerClick.
        latLng = LatLng(storeDet!!.latitude.toDouble(), storeDet!!.longitude.toDouble())

        Logger.e("ggggggg", "storeDet  == " + storeDet!!.enterprise_id!!)
        // The file or its path can be missing; the error is only logged, so enterprise_face keeps
        // whatever value it had before.
        try {
            MainToken.enterprise_face = storeDet!!.file!!.file_path
        } catch (e: Exception) {
            Logger.e("ggggggg", "Exception store_id == " + e)
        }

        // userId!! throws when no user is set; the catch keeps a failed analytics event from
        // stopping the screen.
        try {
            var map: HashMap<String, String> = HashMap<String, String>()
            map.put("store_id", storeDet!!.id)
            map.put("user", MainToken.userId!!)

            MobclickAgent.onEvent(this, "store", map)
        } catch (e: Exception) {
            Logger.e("ggggggg", "Exception store_id == " + e)
        }

        // After recreation the fragment manager already holds the old fragments, so binding them
        // back to the fields makes selectedFragment show them instead of adding second copies.
        if (savedInstanceState != null) {
            for (f in supportFragmentManager.fragments) {
                when (f) {
                    is WebJsFragment -> shopShouYeWebJsFragment = f
                    is StoreHomeFragment -> homeFragment = f.also { it.bind(storeDet!!) }
                    is Cate3Fragment -> interactFragment = f
                }
            }
        }

        // Always starts on the store home tab, including after a restore.
        selectedFragment(1)

    }


    /**
     * One transaction hides every created fragment, then adds or shows the chosen one. Example:
     * from home (1) to 2 for the first time, home is hidden and a new Cate3Fragment is added;
     * going back to 1 hides that fragment and shows home. Any other position hides everything and
     * marks no tab.
     */
    fun selectedFragment(position: Int) {
        Logger.e("MainActivity", "option ==  $option")
        option = position
        val fragmentManager = this.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        hideFragment(fragmentTransaction)
        when (position) {

            0 -> {
                if (null == this.shopShouYeWebJsFragment) {
                    this.shopShouYeWebJsFragment = WebJsFragment()
                    fragmentTransaction.add(R.id.content, this.shopShouYeWebJsFragment!!)
                } else {
                    fragmentTransaction.show(this.shopShouYeWebJsFragment!!)
                }
                tabSelected(findViewById<View>(R.id.tab5) as LinearLayout?)
            }
            1 -> {
                if (null == this.homeFragment) {
                    this.homeFragment = StoreHomeFragment()
                    this.homeFragment!!.bind(storeDet!!)
                    fragmentTransaction.add(R.id.content, this.homeFragment!!)
                } else {
                    fragmentTransaction.show(this.homeFragment!!)
                }
                tabSelected(findViewById<View>(R.id.tab1) as LinearLayout?)
            }

            2 -> {
                if (null == this.interactFragment) {
                    this.interactFragment = Cate3Fragment()
                    fragmentTransaction.add(R.id.content, this.interactFragment!!)
                } else {
                    fragmentTransaction.show(this.interactFragment!!)
                }
                tabSelected(findViewById<View>(R.id.tab2) as LinearLayout?)
            }
        }
        // The hides and the add or show go out in this one commit.
        fragmentTransaction.commit()
    }


    /**
     * 按钮颜色
     *
     * @param tab 选中的按钮
     */
    private fun tabSelected(tab: ViewGroup?) {
        // All five tabs are cleared first, including the two action tabs, so only the tab passed
        // in stays selected; tab must be non-null.
        findViewById<LinearLayout>(R.id.tab1)!!.isSelected = false
        findViewById<LinearLayout>(R.id.tab2)!!.isSelected = false
        findViewById<LinearLayout>(R.id.tab3)!!.isSelected = false
        findViewById<LinearLayout>(R.id.tab4)!!.isSelected = false
        findViewById<LinearLayout>(R.id.tab5)!!.isSelected = false
        tab!!.isSelected = true
    }

    /**
     * Tabs 1, 2 and 5 switch fragments (positions 1, 2 and 0). Tab 3 starts navigation. Tab 4
     * phones the store unless customer_number equals the placeholder text, in which case it shows
     * a toast.
     */
    fun onClick(v: View) {
        when (v.id) {

            R.id.tab1 -> {
                selectedFragment(1)
            }
            R.id.tab2 -> {
                selectedFragment(2)
            }

            R.id.tab3 -> {
                onMarkerClick(latLng!!)
            }

            R.id.tab4 -> {
                if (storeDet!!.customer_number.equals("暂无电话")) {
                    ToastUtils.toast("暂未提供联系方式")
                } else {
                    call()
                }
            }
            R.id.tab5 -> {
                selectedFragment(0)
            }
        }
    }


    fun hideFragment(fragmentTransaction: FragmentTransaction) {
        if (null != shopShouYeWebJsFragment) {
            fragmentTransaction.hide(this.shopShouYeWebJsFragment!!)
        }

        if (null != homeFragment) {
            fragmentTransaction.hide(this.homeFragment!!)
        }

        if (null != mapFragment) {
            fragmentTransaction.hide(this.mapFragment!!)
        }

        if (null != interactFragment) {
            fragmentTransaction.hide(this.interactFragment!!)
        }
    }

    /**
     * Request code that onRequestPermissionsResult matches to know the result is for the phone
     * permission.
     */
    private val MY_PERMISSIONS_REQUEST_CALL_PHONE = 1


    /**
     * If the permission is already held, the confirm dialog opens at once. Otherwise only the
     * request is made, and the dialog is opened later from onRequestPermissionsResult if the user
     * grants it.
     */
    fun call() {//拨打门店电话
        //下面实现动态获取权限，并打电话
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {//先判断有没有权限 ，没有就在这里进行权限的申请
            // 申请授权。
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(Manifest.permission.CALL_PHONE),
                MY_PERMISSIONS_REQUEST_CALL_PHONE
            )//就这一句是真去获取权限
        } else {//有权限直接拨打电话
            callPhone(storeDet!!.customer_number)
        }


    }

    /**
     * The dialog's go callback builds an ACTION_CALL intent; for example, tel "12345" becomes the
     * Uri "tel:12345". Dismiss does nothing. The title and text are set after show.
     */
    private fun callPhone(tel: String?) {
        val msgDialog = MsgDialog(this, object : MsgDialog.OnClick {
            override fun dismiss() {

            }

            override fun go() {
                val intent = Intent(Intent.ACTION_CALL)
                val data = Uri.parse("tel:" + tel!!)
                intent.data = data
                // ACTION_CALL needs the permission, so it is checked again at the moment of
                // dialing; if it is no longer held, go returns without calling.
                if (ActivityCompat.checkSelfPermission(
                        this@StoreDetActivity,
                        Manifest.permission.CALL_PHONE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
                startActivity(intent)
            }
        })
        msgDialog.show()
        msgDialog.setTitle("提示")
        msgDialog.setTxt("是否拨打" + tel)
    }

    /**
     * A grant opens the confirm dialog. A denial with no rationale opens this app's settings page.
     * Any other outcome shows a failure toast. An empty grantResults (a cancelled request) fails
     * both size checks and ends in the failure toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意
                callPhone(storeDet!!.customer_number)
            } else if (grantResults.size > 0
                // A denial with no rationale to show means the user refused for good, so the app
                // opens its own settings page.
                && !ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CALL_PHONE
                )
            ) {
                Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // Builds "package:<this app's package>", so the settings screen opens on this
                // app's own details page.
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivity(intent)
                //跳转到app详情页，由用户手动授权
            } else {
                // 权限被用户拒绝了
                Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show()
            }
        }

    }

    /**
     * Tries two installed map apps in a fixed order and falls back to a web map URL. Example: lat
     * 30.5, lon 114.3 in the first branch gives "...&lat=30.5&lon=114.3&dev=0&style=2", and in the
     * fallback gives "...q=30.5,114.3".
     */
    fun onMarkerClick(latLng: LatLng) {
        val sb: StringBuffer
        if (StringUtils.checkApkExist(this, "com.autonavi.minimap")) {
            sb = StringBuffer("androidamap://navi?sourceApplication=")
                .append("yitu8_driver")
                .append("&lat=")
                .append(latLng.latitude)
                .append("&lon=")
                .append(latLng.longitude)
                .append("&dev=")
                .append(0)
                .append("&style=")
                .append(2)
            val intent = Intent("android.intent.action.VIEW", Uri.parse(sb.toString()))
            intent.addCategory("android.intent.category.DEFAULT")
            // Setting the package sends the intent only to that app.
            intent.`package` = "com.autonavi.minimap"
            startActivity(intent)
        } else if (StringUtils.checkApkExist(this, "com.baidu.BaiduMap")) {
            sb = StringBuffer("baidumap://map/navi?location=")
            // Only this branch converts the coordinates with AdapterUtli2.GCJ2BD before appending
            // them; the other two branches use the stored values as they are.
            val bd = AdapterUtli2.GCJ2BD(LatLng(latLng.latitude, latLng.longitude))
            sb.append(bd.latitude)
                .append(",")
                .append(bd.longitude)
                .append("&type=TIME")
            val intent = Intent("android.intent.action.VIEW", Uri.parse(sb.toString()))
            intent.`package` = "com.baidu.BaiduMap"
            startActivity(intent)
        } else {
            sb = StringBuffer("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=")

            sb.append(latLng.latitude).append(",").append(latLng.longitude)
            // No package is set here, so any app that handles the web URL can open it.
            startActivity(Intent("android.intent.action.VIEW", Uri.parse(sb.toString())))
        }


    }

}
