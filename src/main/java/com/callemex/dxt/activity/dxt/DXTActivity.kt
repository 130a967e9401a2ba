/*
 * Hosts the app's main screen: a bottom tab bar whose first four tabs swap fragments inside one
 * container, while the fifth opens a separate chat activity. A tab change runs one transaction.
 * hideFragment hides every fragment created so far, the chosen fragment is then added on first use
 * or shown again, and tabSelected moves the selected state to its tab view. Tabs 4 and 5 check
 * MainToken.isLogin() and start PhoneActivity when it is false. Location uses an AMap client held
 * in mlocationClient, which onDestroy releases, and runtime-permission results are dispatched by
 * request code in onRequestPermissionsResult.
 */
package com.callemex.dxt.activity.dxt

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.callemex.ccyui.utli.CacheManager
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.activity.CommonScanActivity
import com.callemex.dxt.activity.PhoneActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.fragment.InteractFragment
import com.callemex.dxt.fragment.cate.Cate1Fragment as Cate3Fragment
import com.callemex.dxt.fragment.dxt.EntChatFragment
import com.callemex.dxt.fragment.dxt.FuJinMenDianFragment
import com.callemex.dxt.fragment.dxt.FuJinMenDianFragment as NearbyFragment
import com.callemex.dxt.fragment.dxt.User2Fragment
import com.callemex.dxt.fragment.dxt.WebJsFragment
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

/**
 * 主界面
 */
class DXTActivity : BaseActivity() {
    /**
     * Created in onCreate, then asked for getMembertateEnt on every onResume.
     */
    var cPresenter: CPresenter? = null
    /**
     * hideFragment hides this, carFragment and nearbyFragment when set, but no code in this class
     * ever assigns them, so here they stay null.
     */
    var interactFragment: InteractFragment? = null
    var fuJinMenDianFragment: FuJinMenDianFragment? = null       // 附近门店tab对应的Fragment
    var cateFragment: Cate3Fragment? = null       // 品类tab对应的Fragment
    var carFragment: EntChatFragment? = null
    var homeFragment: WebJsFragment? = null          // 首页tab对应的Fragment
    var myFragment: User2Fragment? = null            // 我tab对应的Fragment
    /**
     * Through the import alias this has the same type as fuJinMenDianFragment but is a separate
     * field; selectedFragment only ever uses fuJinMenDianFragment.
     */
    var nearbyFragment: NearbyFragment? = null

    /**
     * Dispatches on request code. Code 201 opens the contact picker (result code 66) without
     * looking at grantResults. Code 222 opens the scanner only when every permission was granted.
     */
    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 201) {//打开通讯录
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            startActivityForResult(intent, 66)
        }
        if (requestCode == 222) {//打开扫一扫
            // The isNotEmpty check matters because all{} on an empty array is true, and an
            // interrupted request delivers empty results.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                startActivity(Intent(this@DXTActivity, CommonScanActivity::class.java))
            }
        }
        if (requestCode == 1) {
            try {
                homeFragment
            } catch (e: Exception) {

            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dxt)
        cPresenter = CPresenter(this)
        // Showing tab 0 at startup creates the WebJsFragment and marks tab1 selected.
        selectedFragment(0)
    }

    override fun onResume() {
        super.onResume()
        if (cPresenter != null) {
            // Runs on every return to the foreground, so the member state is refetched each time.
            cPresenter!!.getMembertateEnt()
        }
    }

    override fun onDestroy() {
        // Releases the location client before super.onDestroy. Nulling it makes the safe-call
        // destroy in getGPSLocation a no-op afterwards.
        mlocationClient?.onDestroy()
        mlocationClient = null
        super.onDestroy()
    }

    /**
     * tab5 never calls selectedFragment, so the visible fragment and the highlighted tab stay
     * unchanged while the chat activity opens.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.tab1 -> {
                // The cache is cleared on every tap of tab1, even when home is already showing,
                // and before the fragment is shown.
                CacheManager.clearAllCache(applicationContext)
                selectedFragment(0)

            }
            R.id.tab2 -> {
                selectedFragment(1)
            }
            R.id.tab3 -> {
                selectedFragment(2)
            }
            R.id.tab4 -> {
                // When not logged in, the highlight and the current fragment are left as they
                // were.
                if (MainToken.isLogin()) {
                    selectedFragment(3)
                } else {
                    startActivity(Intent(this@DXTActivity, PhoneActivity::class.java))
                }
            }
            R.id.tab5 -> {
                if (MainToken.isLogin()) {
                    startActivity(Intent(this@DXTActivity, EntChatActivity::class.java))
                } else {
                    startActivity(Intent(this@DXTActivity, PhoneActivity::class.java))
                }
            }
        }
    }

    /**
     * 显示Fragment
     *
     * @param position
     */
    fun selectedFragment(position: Int) {
        // Example: going from home to position 3 for the first time hides homeFragment, creates
        // User2Fragment, binds it, adds it, highlights tab4, calls upData and commits, all in this
        // single transaction.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Hiding everything first keeps only the chosen fragment visible after commit.
        hideFragment(fragmentTransaction)
        if (position == 0) {
            // Each fragment is created once and kept in its field, so later switches reuse the
            // same instance with its state.
            if (homeFragment == null) {
                homeFragment = WebJsFragment()
                fragmentTransaction.add(com.rance.chatui.R.id.content, homeFragment!!)
            } else {
                fragmentTransaction.show(homeFragment!!)
            }
            tabSelected(findViewById<View>(R.id.tab1) as LinearLayout)
        } else if (position == 1) {
            if (fuJinMenDianFragment == null) {
                fuJinMenDianFragment = FuJinMenDianFragment()
                fragmentTransaction.add(com.rance.chatui.R.id.content, fuJinMenDianFragment!!)
            } else {
                fragmentTransaction.show(fuJinMenDianFragment!!)
            }
            tabSelected(findViewById<View>(R.id.tab2) as LinearLayout)
        } else if (position == 2) {
            if (cateFragment == null) {
                cateFragment = Cate3Fragment()
                fragmentTransaction.add(com.rance.chatui.R.id.content, cateFragment!!)
            } else {
                fragmentTransaction.show(cateFragment!!)
            }
            // tab3 is a RelativeLayout, unlike the other tabs, so casting it to LinearLayout would
            // throw ClassCastException.
            tabSelected(findViewById<View>(R.id.tab3) as RelativeLayout)
        } else if (position == 3) {
            if (myFragment == null) {
                myFragment = User2Fragment()
                // bind(1) runs only once, on creation, before the fragment is added.
                myFragment!!.bind(1)
                fragmentTransaction.add(com.rance.chatui.R.id.content, myFragment!!)
            } else {
                fragmentTransaction.show(myFragment!!)
            }
            tabSelected(findViewById<View>(R.id.tab4) as LinearLayout)
            // upData runs on every selection of this tab, whether the fragment is new or reused,
            // before the transaction commits.
            myFragment!!.upData()
        }
        // For a position outside 0..3 all fragments stay hidden, nothing is shown and the tab
        // highlight is unchanged.
        fragmentTransaction.commit()
    }

    /**
     * Clears all five tab views and then selects the given one. A view that is not among the five
     * would leave no tab selected except itself.
     */
    private fun tabSelected(tab: ViewGroup) {
        findViewById<LinearLayout>(R.id.tab1).isSelected = false
        findViewById<LinearLayout>(R.id.tab2).isSelected = false
        findViewById<RelativeLayout>(R.id.tab3).isSelected = false
        findViewById<LinearLayout>(R.id.tab4).isSelected = false
        findViewById<LinearLayout>(R.id.tab5).isSelected = false
        tab.isSelected = true
    }


    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    fun hideFragment(transaction: FragmentTransaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (myFragment != null) {
            transaction.hide(myFragment!!)
        }
        if (fuJinMenDianFragment != null) {
            transaction.hide(fuJinMenDianFragment!!)
        }
        if (carFragment != null) {
            transaction.hide(carFragment!!)
        }
        if (nearbyFragment != null) {
            transaction.hide(nearbyFragment!!)
        }
        if (cateFragment != null) {
            transaction.hide(cateFragment!!)
        }
        if (interactFragment != null) {
            transaction.hide(interactFragment!!)
        }
    }

    /**
     * Only one client is held at a time: getGPSLocation replaces it and onDestroy releases it.
     */
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null

    //初始化android 6.0以上动态权限
    private fun initPermission() {
        // Below Android M, permissions are granted at install, so location starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // If either location permission is missing, both are requested, and the answer
                // comes back to onRequestPermissionsResult with requestCode 1.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), 1)
            } else {
                getGPSLocation()
            }
        } else {
            getGPSLocation()
        }
    }


    /**
     * 获取定位的Gps位置
     */
    fun getGPSLocation() {
        // A new client and option are created on every call; any earlier client is destroyed first.
        mlocationClient?.onDestroy()
        // The listener is attached before the options are applied and location is started.
        mlocationClient = AMapLocationClient(this)
        mLocationOption = AMapLocationClientOption()
        mlocationClient!!.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(amapLocation: AMapLocation?) {
                if (amapLocation != null) {
                    // In AMap, errorCode 0 means a successful fix. Any other code is only logged
                    // and the client keeps running.
                    if (amapLocation.errorCode == 0) {

                        Logger.e("MainActivity", "amapLocation.getLatitude() ==  " + amapLocation.latitude)
                        Logger.e("MainActivity", "amapLocation.getLongitude() ==  " + amapLocation.longitude)
                        Logger.e("MainActivity", "地址==  " + amapLocation.city)
                        Logger.e("MainActivity", "地址==  " + amapLocation.district)
                        MainToken.city = amapLocation.city
                        MainToken.city = amapLocation.district
                        MainToken.lat = amapLocation.latitude.toString()
                        MainToken.lng = amapLocation.longitude.toString()
                        // Location stops after the first successful fix, so the 2000 ms interval
                        // only matters while fixes keep failing.
                        mlocationClient!!.stopLocation()

                    } else {
                        //定位失败
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.errorCode + ", errInfo:"
                                + amapLocation.errorInfo)

                    }
                }

            }
        })
        //设置定位模式为高精度模式
        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置定位间隔,单位毫秒
        mLocationOption!!.interval = 2000
        // The options have to be applied before startLocation for the mode and interval to take
        // effect.
        mlocationClient!!.setLocationOption(mLocationOption)
        Logger.e("MainActivity", "amapLocation.getLatitude() ==  ")
        mlocationClient!!.startLocation()
    }

    /**
     * 检查权限
     */
    private fun checkPermission() {
        // Storage and camera permissions are requested together with request code 200 when any of
        // them is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            for (str in permissions) {
                if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, permissions, 200)
                }
            }
        }
    }

}
