/*
 * Shows one product's detail screen from a GoodsDexBean.DataBean carried in the launching Intent,
 * with four pages in a ViewPager tied to a MagicIndicator tab bar. onCreate reads the item and an
 * option flag, builds the four fragments from the item, and wires GoodsFragment's scroll callbacks
 * to show or hide the tab bar. It then installs click handlers for buying, adding to the cart,
 * calling the store and opening the store or cart. The item in goodsDet and the popup in
 * popupwindow are shared by these handlers. Option 1 switches the bottom bar to the sharing
 * layout, and option 0 also stores the item through GoodsZuGao.
 */
package com.callemex.dxt.activity.goods

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.callemex.ccyui.adapter.FragmentAdapter
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.CartActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.GoodsDexBean
import com.callemex.dxt.chatui.base.GoodsZu
import com.callemex.dxt.chatui.base.GoodsZuGao
import com.callemex.dxt.dialag.MsgDialog
import com.callemex.dxt.fragment.goods.CommentFragment
import com.callemex.dxt.fragment.goods.DetFragment
import com.callemex.dxt.fragment.goods.GoodsFragment
import com.callemex.dxt.fragment.goods.PushFragment
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.popup.GoPayPopupwindow
import com.callemex.dxt.utli.MainToken
import com.callemex.ccy.retail.utils.ToastUtils
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_goodfe.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class GoodfeActivity : BaseActivity() {
    var cPresenter: CPresenter? = null
    /**
     * Request code passed to requestPermissions in call(); onRequestPermissionsResult only acts on
     * this value.
     */
    private val MY_PERMISSIONS_REQUEST_CALL_PHONE = 1
    /**
     * Read from the Intent in onCreate; stays 0 when the launcher used the one-argument openMain.
     */
    var option = 0

    companion object {
        /**
         * Extra key for the item; the same key with "1" appended carries the option.
         */
        var POSITION = "GoodfeActivity"
        /**
         * Sets no option extra, so onCreate reads the default 0. FLAG_ACTIVITY_NEW_TASK lets a
         * non-Activity context such as the application start this screen.
         */
        fun openMain(context: Context, position: GoodsDexBean.DataBean?) {
            val intent = Intent(context, GoodfeActivity::class.java)
            intent.putExtra(POSITION, position)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun openMain(context: Context, position: GoodsDexBean.DataBean?, option: Int) {
            val intent = Intent(context, GoodfeActivity::class.java)
            intent.putExtra(POSITION, position)
            // Stores under "GoodfeActivity1"; onCreate rebuilds the same key as POSITION + 1,
            // because Kotlin's String plus Int appends the digit.
            intent.putExtra(POSITION + "1", option)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goodfe)
        Logger.e("ffffff", "goodsDet == 111")
        back.setOnClickListener {
            finish()
        }
        App.setShare(0)
        option = intent.getIntExtra(POSITION + 1, 0)
        cPresenter = CPresenter(this)
        Logger.e("ffffff", "goodsDet == 111")
        try {
            // If the extra is missing or not a DataBean, the cast throws, the error is logged and
            // goodsDet stays null; the next block then fails at goodsDet!! and no pages or tabs
            // are built.
            goodsDet = intent.getSerializableExtra(POSITION) as GoodsDexBean.DataBean
            // Only option 0 stores the item; option 1 and any other value skip addZu.
            if (option == 0) addZu(goodsDet!!)
        } catch (e: Exception) {
            Logger.e("ffffff", "Exception == $e")
        }

        try {
            // The four fragments are created here, and initStoreOrder adds them to the pager in
            // the order goods, details, comments, recommendations.
            goodsFragment = GoodsFragment().bind(goodsDet!!, option)
            commentFragment =
                CommentFragment().bind(goodsDet!!.detail.goods_id, option)
            pushFragment = PushFragment().bind(goodsDet!!.detail.category_id)
            // DetFragment gets the tab bar height at creation; dy() passes it again on each scroll
            // while the fragment's height is not larger than the tab's.
            detFragment = DetFragment().bind(
                tab.height,
                goodsDet!!.detail.content,
                goodsDet!!.detail.content_specifications,
                goodsDet!!.detail.content_packing
            )
            // Callbacks from GoodsFragment: goPay shows whatever popup was last assigned to
            // popupwindow, and vpOption jumps the pager to the given page index.
            goodsFragment!!.listener = object : GoodsFragment.ScrollListener {
                override fun goPay() {
                    popupwindow!!
                        .showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
                }

                override fun vpOption(option: Int) {
                    vp.currentItem = option

                }

                override fun dy(scrollY: Int) {
                    Logger.e("ffffff", "tab.height == " + tab.height)
                    if (detFragment!!.height <= tab.height) {
                        detFragment!!.setTextHeight(tab.height)
                    }
                    // With scrollY 250 the tab bar appears; with 120 or 30 it is hidden, so the
                    // bar only shows once the goods page is scrolled past 200 pixels.
                    if (scrollY > 200) {
                        tab.visibility = View.VISIBLE
                    } else {
                        tab.visibility = View.GONE
                    }
                    if (scrollY < 50) {
                        tab.visibility = View.GONE
                    }
                }
            }
            Logger.e("ffffff", "goodsDet == 344")
            // data() yields four titles whose positions line up with the four fragments, so title
            // index and pager page match.
            initStoreOrder(data())
        } catch (e: Exception) {
            Logger.e("ffffff", "Exception == $e")
        }

        try {
            Logger.e("ggggggg", " goods_id == " + goodsDet!!.detail.goods_id)
            // Sends an analytics event with the goods id and user id; if getUserId returns null,
            // the !! throws, the event is skipped and the exception is logged.
            val temp = java.util.HashMap<String, String>()
            val goods_id = goodsDet!!.detail.goods_id
            temp.put("goods_id", goods_id)
            val userId = MainToken.getUserId()
            temp.put("user", userId!!)
            MobclickAgent.onEvent(this, "goods_id", temp)
        } catch (e: Exception) {
            Logger.e("ggggggg", "Exception goods_id == $e")
        }
        buy.setOnClickListener {
            // Each click builds a fresh popup with mode 5 and stores it in popupwindow, so a later
            // goPay callback shows this one.
            popupwindow = GoPayPopupwindow(this, goodsDet!!, 5)
            popupwindow!!
                .showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
        Logger.e("ffffff", "goodsDet == 444")
        kefu.setOnClickListener {
            // The store's number field holds this placeholder text when no phone is available;
            // then only a toast is shown and no call is attempted.
            if (goodsDet!!.store.customer_number.equals("暂无电话")) {
                ToastUtils.toast("暂未提供联系方式")
            } else {
                call()
            }
        }
        shop.setOnClickListener {
            cPresenter!!
                .getStoreDetail(goodsDet!!.store.id)
        }
        addCar.setOnClickListener {
            // Same as buy, but with mode 0.
            popupwindow = GoPayPopupwindow(this, goodsDet!!, 0)
            popupwindow!!
                .showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
        cart.setOnClickListener {
            startActivity(Intent(this, CartActivity::class.java))
        }
        try {
            // Prepares the default mode-0 popup that goPay shows before any button has been
            // pressed; with option 1 nothing is assigned here.
            if (option != 1) popupwindow = GoPayPopupwindow(this, goodsDet!!, 0)
        } catch (e: java.lang.Exception) {
            Logger.e("ggggggg", "Exception == $e")
        }
        if (option == 1) {
            sharing.visibility = View.VISIBLE
            nos.visibility = View.GONE
            // Like addZu, the prices are set only when the item has at least one SKU.
            if (goodsDet!!.detail.sku.size != 0) {
                s_price1.text = "¥" + goodsDet!!.detail.sku[0].goods_price
                s_price2.text = "¥" + goodsDet!!.detail.sku[0].sharing_price
            }
            // The two sharing buttons open the popup with modes 10 and 20 and replace popupwindow
            // in the same way.
            self.setOnClickListener {
                popupwindow = GoPayPopupwindow(
                    this@GoodfeActivity,
                    goodsDet!!,
                    10
                )
                popupwindow!!
                    .showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)

            }
            join.setOnClickListener {
                popupwindow = GoPayPopupwindow(
                    this@GoodfeActivity,
                    goodsDet!!,
                    20
                )
                popupwindow!!
                    .showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)

            }
        }
        // Closes the presenter's loading dialog once setup finishes, whether or not the blocks
        // above threw.
        cPresenter!!.mLoadingDialog.dismiss()
    }

    /**
     * Puts the four fragments into the ViewPager and builds a tab bar with one title per entry of
     * mDataList. Tab clicks and page swipes run the same steps: pages 2 and 3 get the current tab
     * height, and any page other than 0 forces the tab bar visible.
     */
    private fun initStoreOrder(mDataList: List<String>) {
        val fragments: ArrayList<Fragment> = ArrayList()
        fragments.add(goodsFragment!!)
        Logger.e("ffffff", "tab.height 33== " + tab.height)
        fragments.add(detFragment!!)
        fragments.add(commentFragment!!)
        fragments.add(pushFragment!!)
        vp.setAdapter(
            FragmentAdapter(
                supportFragmentManager, fragments
            )
        )
        val commonNavigator = CommonNavigator(this)
        // With adjust mode off, the titles keep their own widths instead of being spread evenly
        // across the bar.
        commonNavigator.isAdjustMode = false
        commonNavigator
            .adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                val simplePagerTitleView = CommonPagerTitleView(context)
                // Each title is inflated from item_home_tab, and its name text view takes the
                // label at the same index.
                val inflate = LayoutInflater.from(context).inflate(
                    R.layout.item_home_tab,
                    null
                )
                val name = inflate.findViewById<TextView>(R.id.name)
                name.text = mDataList[index]
                simplePagerTitleView.contentView = inflate
                simplePagerTitleView
                    .setOnPagerTitleChangeListener(object :
                        CommonPagerTitleView.OnPagerTitleChangeListener {
                        override fun onSelected(
                            index: Int,
                            totalCount: Int
                        ) {
                            // The selected title turns the accent pink that the indicator line
                            // also uses; deselected titles go back to near-black.
                            name.setTextColor(
                                Color.parseColor(
                                    "#FF315B"
                                )
                            )
                        }

                        override fun onDeselected(
                            index: Int,
                            totalCount: Int
                        ) {
                            name.setTextColor(
                                Color.parseColor(
                                    "#010101"
                                )
                            )
                        }

                        override fun onLeave(
                            index: Int,
                            totalCount: Int,
                            leavePercent: Float,
                            leftToRight: Boolean
                        ) {
                        }

                        override fun onEnter(
                            index: Int,
                            totalCount: Int,
                            enterPercent: Float,
                            leftToRight: Boolean
                        ) {
                        }
                    })
                simplePagerTitleView.setOnClickListener {
                    // Page 0 leaves the tab bar's visibility unchanged, so on the goods page only
                    // the dy() scroll callback decides it.
                    if (index == 2) commentFragment!!.setTextHeight(tab.height)
                    if (index == 3) pushFragment!!.setTextHeight(tab.height)
                    if (index != 0) tab.visibility = View.VISIBLE
                    vp.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // The indicator line is 2dp high, converted to pixels for the current screen
                // density.
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setColors(Color.parseColor("#FF315B"))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Binds the indicator to the pager, so swipes move the line and the selected title.
        ViewPagerHelper.bind(magicIndicator, vp)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Mirrors the tab click handler, so swiping to a page has the same effect as
                // tapping its title.
                if (position == 2) commentFragment!!
                    .setTextHeight(tab.height)
                if (position == 3) pushFragment!!
                    .setTextHeight(tab.height)
                if (position != 0) tab.visibility = View.VISIBLE
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * The order of these titles must match the fragment order in initStoreOrder, because both are
     * addressed by the same index.
     */
    fun data(): List<String> {
        //设置数据源集合
        val list: MutableList<String> = ArrayList()
        list.add("商品")
        list.add("详情")
        list.add("评价")
        list.add("推荐")
        return list
    }

    /**
     * Builds a GoodsZu from the item and inserts it through GoodsZuGao. The price comes from the
     * first SKU and stays empty if there are none. The image is the first image's path, or empty
     * if the list is empty or the lookup throws. The time is the current epoch milliseconds as a
     * string, and insert failures are only logged.
     */
    fun addZu(goodsDet: GoodsDexBean.DataBean) {
        val goodsZu = GoodsZu()
        var goods_price = ""
        if (goodsDet
                .detail.sku.size != 0
        )
            goods_price = goodsDet
                .detail.sku[0].goods_price
        goodsZu.goods_image = ""
        goodsZu.goods_id = goodsDet.detail.goods_id
        goodsZu.goods_price = goods_price
        goodsZu.store_id = goodsDet.store.id
        goodsZu.goods_name = goodsDet.detail.goods_name
        goodsZu.selling_point = goodsDet.detail.selling_point
        if (goodsDet.detail.image.size != 0) {
            try {
                goodsZu.goods_image = goodsDet.detail.image[0]
                    .file_path
            } catch (e: Exception) {
            }
        }
        goodsZu.time = "" + System.currentTimeMillis()
        Logger.e("maindb", "data == " + Gson().toJson(goodsZu))
        try {
            GoodsZuGao.insert(goodsZu)
        } catch (e: Exception) {
            Logger.e("maindb", "data == $e")
        }
    }

    /**
     * Without CALL_PHONE, it either sends the user to the app settings page (when a rationale
     * should be shown) or asks for the permission, and the dial dialog then comes from
     * onRequestPermissionsResult. With the permission already granted, it opens the dialog
     * directly.
     */
    fun call() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CALL_PHONE
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CALL_PHONE
                )
            ) {
                Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show()
                //用户之前拒绝过此权限，跳转到应用设置页
                var intent2 = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent2.setData(Uri.fromParts("package", packageName, null));
                startActivity(intent2);
            } else {
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.CALL_PHONE),
                    MY_PERMISSIONS_REQUEST_CALL_PHONE
                )
            }
        } else {
            callPhone(goodsDet!!.store.customer_number)
        }
    }

    /**
     * Shows a confirmation dialog with the number; only go() places the call, and dismiss() does
     * nothing.
     */
    private fun callPhone(tel: String?) {
        var dialog = MsgDialog(this, object : MsgDialog.OnClick {
            override fun dismiss() {
            }

            override fun go() {
                var intent3 = Intent(Intent.ACTION_CALL)
                intent3.setData(Uri.parse("tel:" + tel!!))
                // Checks the permission again right before ACTION_CALL; if it has been revoked,
                // the tap does nothing.
                if (ActivityCompat.checkSelfPermission(
                        this@GoodfeActivity, Manifest.permission.CALL_PHONE
                    ) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
                startActivity(intent3)
            }


        });
        dialog.show()
        // Title and text are set after show() on the same dialog instance.
        dialog.setTitle("提示")
        dialog.setTxt("是否拨打$tel")
    }

    /**
     * Shared by onCreate, every click handler and both permission paths; it is set only in
     * onCreate.
     */
    var goodsDet: GoodsDexBean.DataBean? = null
    var goodsFragment: GoodsFragment? = null
    var commentFragment: CommentFragment? = null
    var pushFragment: PushFragment? = null
    var detFragment: DetFragment? = null
    /**
     * Replaced by each buy, add-to-cart or sharing click, so it always refers to the last popup
     * created.
     */
    var popupwindow: GoPayPopupwindow? = null
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_CALL_PHONE -> {
                // The results array can be empty when the permission request is interrupted, so
                // the size is checked before reading the first result; an empty array counts as a
                // refusal.
                if (grantResults.size > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    callPhone(goodsDet!!.store.customer_number)
                } else {
                    Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
