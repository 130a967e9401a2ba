/*
 * Hosts a three-page store application wizard and submits its data. Store1Fragment, Store2Fragment
 * and Store4Fragment each get this activity as their StoreListener, calling onClick to change page
 * and onSend to submit. onSend reads the store fields and images held in the public fields below,
 * so they must be filled before it is called. A page-change listener lights up the step indicators
 * up to the current page. Location permission is checked at start, and flag is set to true once
 * both location permissions are held.
 */
package com.callemex.dxt.activity.store

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.loopj.android.http.RequestParams
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.adapter.FragmentAdapter
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.fragment.store.Store1Fragment
import com.callemex.dxt.fragment.store.Store2Fragment
import com.callemex.dxt.fragment.store.Store4Fragment
import com.callemex.dxt.fragment.store.StoreListener
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken
import kotlinx.android.synthetic.main.activity_store_apply.*
import java.io.File

class StoreApplyActivity : BaseActivity(), StoreListener {
    var cPresenter: CPresenter? = null
    /**
     * Set to true only when coarse and fine location are both granted, either at startup or in the
     * permission result.
     */
    internal var flag = false

    /**
     * Five connectors between the step numbers; links[i - 1] joins nums[i - 1] to nums[i].
     */
    var links: Array<TextView?>? = null

    var nums: Array<TextView?>? = null

    var storelat: Double = 0.toDouble()

    var storelng: Double = 0.toDouble()

    /**
     * Ten slots, but onSend requires and uploads only indices 0 to 6, in the order of its checks;
     * slots 7 to 9 are never sent.
     */
    var mFiles: Array<File?> = arrayOfNulls(10)

    var busCate = ""
    var storeCate = ""
    var storeName = ""
    var storePhone = ""
    var storeArea = ""
    var storeCity = ""
    var randName = "" //持卡人姓名

    var bankCode = "" //银行编号

    var bankName = "" //银行名称

    var phone = "" //手机号

    var phoneCode = "" //验证码


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 1 is the request code used in initPermission.
        if (requestCode == 1) {
            try {
                // Index 0 is coarse and 1 is fine location, matching the request order. A cancelled
                // request gives an empty array, and the catch then leaves flag unchanged.
                flag = grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
            } catch (e: Exception) {
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_apply)
        // Must be created before any onSend call, which dereferences it with !!.
        cPresenter = CPresenter(this)
        initData()
    }

    override fun onClick(option: Int) {
        // option is a page index; the adapter holds three fragments, so 0 to 2.
        myViewPager.currentItem = option
    }

    override fun onSend(option: Int) {

        // Branches are tried in order, so only the first missing image is reported, and nothing is
        // sent until all seven slots are filled.
        when {
            mFiles[0] == null -> ToastUtils.toast("请上传身份证正面照")
            mFiles[1] == null -> ToastUtils.toast("请上传身份证反面照")
            mFiles[2] == null -> ToastUtils.toast("请上传手持身份证照")
            mFiles[3] == null -> ToastUtils.toast("请上传营业执照")
            mFiles[4] == null -> ToastUtils.toast("请上传许可证")
            mFiles[5] == null -> ToastUtils.toast("请上传门头照")
            mFiles[6] == null -> ToastUtils.toast("请上传店内照")
            else -> {
                val params = RequestParams()
                params.put("enterprise_id", MainToken.enterprise_id)
                params.put("merchant", storeName)
                params.put("number", storePhone)
                // If the location was never set, both coordinates go out as 0.0.
                params.put("longitude", storelng)
                params.put("latitude", storelat)
                params.put("shop_address", storeArea)
                params.put("storecity", storeCity)
                params.put("storecate", storeCate)
                params.put("buscate", busCate)
                params.put("card_positive_image", mFiles[0])
                params.put("card_back_image", mFiles[1])
                params.put("head_card", mFiles[2])
                params.put("business_image", mFiles[3])
                params.put("licence", mFiles[4])
                params.put("shop_doorway_image", mFiles[5])
                params.put("shop_interior_image", mFiles[6])

                Logger.e("ffffffff", " params= " + params.toString())
                // On code 200 the activity closes; any other code only shows the server message,
                // and error() does nothing.
                cPresenter!!.sendShopInfo(params, object : BaseView<BaseBean> {
                    override fun result(bean: BaseBean) {
                        ToastUtils.toast(bean.msg)
                        if (bean.code == 200)
                            this@StoreApplyActivity.finish()
                    }

                    override fun error() {

                    }
                })

            }
        }

    }

    fun initData() {
        initPermission()

        // Array order must follow the step order, because onPageSelected indexes both arrays by
        // position.
        this.nums = arrayOf(num1, num2, num3, num4, num5, num6)
        this.links = arrayOf(link1, link2, link3, link4, link5)

        val top_title = findViewById(R.id.top_title) as CTextView
        top_title.text = "填写资料"

        back.setOnClickListener { this@StoreApplyActivity.finish() }

        myViewPager!!.setSlide(true)

        val f1 = Store1Fragment()
        val f2 = Store2Fragment()
        val f4 = Store4Fragment()

        f1.listener = this
        f2.listener = this
        f4.listener = this

        val list = ArrayList<Fragment>()

        list.add(f1)
        list.add(f2)
        list.add(f4)

        myViewPager!!.setAdapter(FragmentAdapter(supportFragmentManager, list))

        myViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Example with position 1: nums[0] is selected; nums[1] and links[0] are selected;
                // nums[2..5] and links[1..4] are cleared. Because i > position can't hold at i =
                // 0, links[-1] is never read. With only three pages, nums[3..5] are never
                // selected.
                for (i in 0..5) {
                    if (i > position) {
                        nums!![i]!!.isSelected = false
                        links!![i - 1]!!.isSelected = false
                    } else {
                        nums!![i]!!.isSelected = true
                        if (i > 0) {
                            links!![i - 1]!!.isSelected = true
                        }
                    }
                }

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Marks the first step before any page change has been reported.
        nums!![0]!!.isSelected = true

    }

    /**
     * Only delegates to the superclass; results are not handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun initPermission() {
        //定位授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions must already be granted; if either is missing, both are requested
            // together.
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                flag = true
            } else {
                // The array order (coarse, then fine) matches indices 0 and 1 as read in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), 1)
            }
        } else {
            // Before Android M, permissions are granted at install, so no runtime request is
            // needed.
            flag = true
        }

    }

}
