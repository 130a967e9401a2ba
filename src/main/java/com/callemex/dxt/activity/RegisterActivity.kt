/*
 * Runs a registration flow inside one pager, where the option extra decides which pages go into
 * the pager and which codeType value is stored. Each page reports back or next through its
 * OnRegister listener, and the activity answers by setting the pager index or finishing. The
 * phone, code, password and codeType values live in companion-object fields, so they are shared
 * across pages and outlive this activity instance.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.KeyEvent
import com.callemex.ccyui.adapter.FragmentAdapter
import com.callemex.ccyui.view.MyViewPager
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.fragment.register.PhoneFragment
import com.callemex.dxt.fragment.register.PwFragment
import com.callemex.dxt.fragment.register.Register1Fragment
import com.callemex.dxt.fragment.register.YzmFragment

class RegisterActivity : BaseActivity() {
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The scan screen opens when request 222 returns with every permission granted.
        if (requestCode == 222) {
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                startActivity(Intent(this@RegisterActivity, CommonScanActivity::class.java))
            }
            return
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reg)
        // If the extra is absent, the value is 0, which gives the three-page flow. It is written
        // into the shared companion field and replaces any earlier value.
        option = intent.getIntExtra(POSITION, 0)
        val fragmentlist = ArrayList<Fragment>()
        val r1f = Register1Fragment()
        r1f.setOnRegister(object : Register1Fragment.OnRegister {

            override fun back() {
                finish()
            }

            override fun onClick() {
                findViewById<MyViewPager>(R.id.vp).currentItem = 1 //跳转至指定index
            }
        })
        val phoneFragment = PhoneFragment()
        phoneFragment.setOnRegister(object : PhoneFragment.OnRegister {
            override fun back() {
                finish()
            }

            override fun onClick() {
                // The phone page is at index 0 in both flows, so next always moves to the code
                // page at index 1.
                findViewById<MyViewPager>(R.id.vp).currentItem = 1 //跳转至指定index
            }

        })
        val yzmFragment = YzmFragment()
        yzmFragment.setOnRegister(object : YzmFragment.OnRegister {
            override fun back() {
                // Back from the code page returns to the phone page at index 0.
                findViewById<MyViewPager>(R.id.vp).currentItem = 0 //跳转至指定index
            }

            override fun onClick() {
                // Index 2 is the password page, and it is added to the pager only when option is
                // 0.
                findViewById<MyViewPager>(R.id.vp).currentItem = 2 //跳转至指定index
            }
        })
        val pwFragment = PwFragment()
        pwFragment.setOnRegister(object : PwFragment.OnRegister {
            override fun back() {
                findViewById<MyViewPager>(R.id.vp).currentItem = 1 //跳转至指定index
            }

            override fun onClick() {
                // Next on the password page is the last step, so it closes the screen.
                finish()
            }

        })
        // For option 1, codeType becomes "2" and the pages are [phone, code]. For option 0,
        // codeType becomes "1" and the pages are [phone, code, password]. Any other value adds no
        // pages and leaves codeType unchanged.
        when (option) {
            1 -> {
                codeType = "2"
                fragmentlist.add(phoneFragment)
                fragmentlist.add(yzmFragment)
            }
            0 -> {
                codeType = "1"
                fragmentlist.add(phoneFragment)
                fragmentlist.add(yzmFragment)
                fragmentlist.add(pwFragment)
            }
        }
        // The order of pages in this list sets the indices that the listener callbacks and
        // onKeyDown rely on.
        findViewById<MyViewPager>(R.id.vp).setAdapter(FragmentAdapter(supportFragmentManager, fragmentlist))

    }

    /**
     * Back moves the pager one page left and only closes the screen from page 0. Every other key
     * goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // For example, on page 2 a back press moves to page 1 and returns false. On page 0 the
            // same press finishes the screen.
            return if (findViewById<MyViewPager>(R.id.vp).currentItem != 0) {
                findViewById<MyViewPager>(R.id.vp).currentItem = findViewById<MyViewPager>(R.id.vp).currentItem - 1 //跳转至指定index
                false
            } else {
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)

    }

    companion object {
        var option = 0//0:手机号、验证码、密码三页;1:手机号、验证码两页
        var yqm = ""
        var phone = ""
        var ycode = "" //验证码
        var codeType = ""
        var password = ""
        /**
         * This string is the extra key for both openMain and onCreate, so the two must see the
         * same value.
         */
        var POSITION = "RegisterActivity"

        fun openMain(context: Context, option: Int) {
            val intent = Intent(context, RegisterActivity::class.java)
            intent.putExtra(POSITION, option)
            // This flag allows a caller holding a non-Activity context to start the screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}

// The pages keep their listener in an onRegister property; this screen sets it in the setter form.
private fun Register1Fragment.setOnRegister(l: Register1Fragment.OnRegister) { onRegister = l }
private fun PhoneFragment.setOnRegister(l: PhoneFragment.OnRegister) { onRegister = l }
private fun YzmFragment.setOnRegister(l: YzmFragment.OnRegister) { onRegister = l }
private fun PwFragment.setOnRegister(l: PwFragment.OnRegister) { onRegister = l }
