/*
 * Shows a shop screen whose bottom bar of six LinearLayout tabs swaps fragments in and out of
 * R.id.frameLayout. onCreate reads the shop id from the launching intent, routes every tab to
 * onClick, and clicks the category tab in code so a page appears right away. Each tap in onClick
 * builds one transaction: it hides the fragments already created, marks the tapped tab selected,
 * then adds that tab's fragment on first use or shows the existing instance. Fragments live in
 * nullable fields, so each is built once and reused with its state kept. The two EventBus handlers
 * switch tabs through performClick, so they take the same onClick path.
 */
package com.callemex.dxt.activity.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.widget.LinearLayout

import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.activity.user.LoginActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.ToGoodsBean
import com.callemex.dxt.event.EventBusShop
import com.callemex.dxt.fragment.shop.ShopDongTaiFragment
import com.callemex.dxt.fragment.shop.ShopFenLeiFragment
import com.callemex.dxt.fragment.shop.ShopGoodsFragment
import com.callemex.dxt.fragment.shop.ShopGoodsNewFragment
import com.callemex.dxt.fragment.shop.ShopHomeFragment
import com.callemex.dxt.fragment.shop.ShopHomeQiJianFragment
import com.callemex.dxt.fragment.shop.ShopKeFuFragment
import com.callemex.dxt.fragment.shop.ShopVipCenterFragment

import kotlinx.android.synthetic.main.activity_shop_details.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//小铺
class ShopDetailsActivity : BaseActivity(), View.OnClickListener {
    private var shopHomeFragment: ShopHomeFragment? = null
    private var shopHomeQiJianFragment: ShopHomeQiJianFragment? = null
    private var shopFenLeiFragment: ShopFenLeiFragment? = null//分类
    private var shopGoodsNewFragment: ShopGoodsNewFragment? = null//产品
    private var shopGoodsFragment: ShopGoodsFragment? = null
    private var shopDongTaiFragment: ShopDongTaiFragment? = null
    private var shopKeFuFragment: ShopKeFuFragment? = null
    private var shopVipCenterFragment: ShopVipCenterFragment? = null
    /**
     * Stays -1 when the intent carries no SHOP_ID extra, and that -1 is then passed to every
     * fragment built with a shop id.
     */
    var shop_id = -1

    companion object {
        var SHOP_TYPE = "shop_type"
        var SHOP_ID = "shop_id"
        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a non-activity Context, such
         * as an application context.
         */
        fun openMain(context: Context, companyType: Int, shopId: Int) {
            var intent = Intent(context, ShopDetailsActivity::class.java)
            intent.putExtra(SHOP_TYPE, companyType)
            intent.putExtra(SHOP_ID, shopId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null instead of savedInstanceState stops the fragment manager from restoring old
        // fragments after recreation. The null fields and the fragments on screen therefore stay
        // in step, and tabs do not stack duplicates.
        super.onCreate(null)
        setContentView(R.layout.activity_shop_details)
        shop_id = intent.getIntExtra(SHOP_ID, -1)
        llShopShouYe.setOnClickListener(this)
        llAllGoods.setOnClickListener(this)
        llDongTai.setOnClickListener(this)
        llShopFenLei.setOnClickListener(this)
        llLianXi.setOnClickListener(this)
        llVip.setOnClickListener(this)
        // This goes through onClick like a real tap, so it is still subject to the fastClick and
        // login checks. When the user is not logged in, the login screen opens and no page is
        // added.
        llShopFenLei.performClick()
    }

    override fun onClick(view: View?) {
        // When fastClick() reports true, the tap is dropped before any transaction begins.
        if (fastClick()) return
        val fragmentTransaction = supportFragmentManager!!.beginTransaction()
        when (view!!.id) {
            R.id.llShopShouYe -> {
                hideAllFragment(fragmentTransaction)
                setSelected(llShopShouYe)
                // The literal "shop_type" is the same key as SHOP_TYPE. A value of 1, or a missing
                // extra, gives ShopHomeFragment. Any other value gives ShopHomeQiJianFragment with
                // a different last status-bar flag. For example, openMain(ctx, 2, 7) shows
                // ShopHomeQiJianFragment(7).
                if (intent.getIntExtra("shop_type", 1) == 1) {
                    setStatusBar(resources.getColor(R.color.color_touming), true, true)
                    if (shopHomeFragment == null) {
                        shopHomeFragment = ShopHomeFragment(shop_id)
                        fragmentTransaction.add(R.id.frameLayout, shopHomeFragment!!)
                    } else {
                        fragmentTransaction.show(shopHomeFragment!!)
                    }
                } else {
                    setStatusBar(resources.getColor(R.color.color_touming), true, false)
                    if (shopHomeQiJianFragment == null) {
                        shopHomeQiJianFragment = ShopHomeQiJianFragment(shop_id)
                        fragmentTransaction.add(R.id.frameLayout, shopHomeQiJianFragment!!)
                    } else {
                        fragmentTransaction.show(shopHomeQiJianFragment!!)
                    }
                }
            }
            // In the login-gated tabs, hiding and selecting happen only after isLogin(). A
            // logged-out tap commits an empty transaction and leaves the current page and
            // highlight as they were.
            R.id.llAllGoods -> {
                if (isLogin()) {
                    setStatusBar(resources.getColor(R.color.color_touming), true, true)
                    hideAllFragment(fragmentTransaction)
                    setSelected(llAllGoods)
                    if (shopGoodsFragment == null) {
                        shopGoodsFragment = ShopGoodsFragment(shop_id)
                        fragmentTransaction.add(R.id.frameLayout, shopGoodsFragment!!)
                    } else {
                        fragmentTransaction.show(shopGoodsFragment!!)
                    }
                } else {
                    LoginActivity.openMain(this@ShopDetailsActivity)
                }
            }
            // Unlike the other tabs, this branch does not call setStatusBar, so the status bar
            // keeps whatever the previously shown tab set.
            R.id.llShopFenLei -> {
                if(isLogin()){
                    hideAllFragment(fragmentTransaction)
                    setSelected(llShopFenLei)
                    if (shopGoodsNewFragment == null) {
                        shopGoodsNewFragment = ShopGoodsNewFragment(shop_id)
                        fragmentTransaction.add(R.id.frameLayout, shopGoodsNewFragment!!)
                    } else {
                        fragmentTransaction.show(shopGoodsNewFragment!!)
                    }

                }else{
                    LoginActivity.openMain(this@ShopDetailsActivity)
                }

            }
            R.id.llDongTai -> {
                if (isLogin()) {
                    setStatusBar(resources.getColor(R.color.color_touming), true, true)
                    hideAllFragment(fragmentTransaction)
                    setSelected(llDongTai)
                    if (shopDongTaiFragment == null) {
                        // This fragment and ShopKeFuFragment are built without shop_id.
                        shopDongTaiFragment = ShopDongTaiFragment()
                        fragmentTransaction.add(R.id.frameLayout, shopDongTaiFragment!!)
                    } else {
                        fragmentTransaction.show(shopDongTaiFragment!!)
                    }
                } else {
                    LoginActivity.openMain(this@ShopDetailsActivity)
                }
            }
            R.id.llLianXi -> {
                if (isLogin()) {
                    setStatusBar(resources.getColor(R.color.color_touming), true, true)
                    hideAllFragment(fragmentTransaction)
                    setSelected(llLianXi)
                    if (shopKeFuFragment == null) {
                        shopKeFuFragment = ShopKeFuFragment()
                        fragmentTransaction.add(R.id.frameLayout, shopKeFuFragment!!)
                    } else {
                        fragmentTransaction.show(shopKeFuFragment!!)
                    }

                } else {
                    LoginActivity.openMain(this@ShopDetailsActivity)
                }
            }
            R.id.llVip -> {
                if (isLogin()) {
                    setStatusBar(resources.getColor(R.color.color_touming), true, true)
                    hideAllFragment(fragmentTransaction)
                    setSelected(llVip)
                    if (shopVipCenterFragment == null) {
                        // The VIP page is bound to Constans.companyId, converted to a string,
                        // along with the shop id.
                        shopVipCenterFragment =
                            ShopVipCenterFragment().bind(Constans.companyId.toString(), shop_id)
                        fragmentTransaction.add(R.id.frameLayout, shopVipCenterFragment!!)
                    } else {
                        fragmentTransaction.show(shopVipCenterFragment!!)
                    }
                } else {
                    LoginActivity.openMain(this@ShopDetailsActivity)
                }
            }
        }
        // Commits even if the activity state has already been saved, at the cost of the change
        // being lost should the activity later be restored from that state.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Fragments that are still null are skipped. Hiding rather than removing keeps each fragment
     * alive, so switching back shows it with its earlier state.
     */
    private fun hideAllFragment(fragmentTransaction: FragmentTransaction) {
        shopHomeFragment?.let { fragmentTransaction.hide(it) }
        shopGoodsFragment?.let { fragmentTransaction.hide(it) }
        shopHomeQiJianFragment?.let { fragmentTransaction.hide(it) }
        shopDongTaiFragment?.let { fragmentTransaction.hide(it) }
        shopGoodsNewFragment?.let { fragmentTransaction.hide(it) }
        shopKeFuFragment?.let { fragmentTransaction.hide(it) }
        shopVipCenterFragment?.let { fragmentTransaction.hide(it) }
    }

    /**
     * Clears all six tabs before marking one, so exactly one tab stays selected after every
     * successful switch.
     */
    private fun setSelected(layout: LinearLayout) {
        llShopShouYe.isSelected = false
        llDongTai.isSelected = false
        llAllGoods.isSelected = false
        llShopFenLei.isSelected = false
        llLianXi.isSelected = false
        llVip.isSelected = false
        layout.isSelected = true
    }

    //去商品
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toGoodsBean(message: ToGoodsBean) {
        // ThreadMode.MAIN delivers this on the main thread, which the view call needs. The click
        // then runs the full onClick path, including the login check.
        llAllGoods.performClick()
    }

    //去首页
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toShouYeBean(message: EventBusShop) {
        // Switches to the home tab, choosing the home variant from the shop_type extra just as a
        // tap would.
        llShopShouYe.performClick()
    }
}
