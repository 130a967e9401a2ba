/*
 * Hosts one tabbed ViewPager (vp) whose pages and title strip depend on an integer option passed
 * in the launching intent. The companion openMain overloads write that option, plus an optional
 * goods id or start-tab index, as extras. onCreate reads the option, sets the title text and calls
 * one init function. Each init function fills a fragment list, installs a FragmentAdapter and
 * binds a CommonNavigator built by createTitleAdapter to magicIndicator. For option 34, setCate2
 * and setCateState drive the two category pages and return the chosen categories as JSON with
 * result code 55.
 */
package com.callemex.dxt.activity.order

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.adapter.FragmentAdapter
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Cate2Bean
import com.callemex.dxt.bean.CommentBean
import com.callemex.dxt.fragment.cate.ApplyCateFragment
import com.callemex.dxt.fragment.data.CouponFragment
import com.callemex.dxt.fragment.idea.CommitFragment
import com.callemex.dxt.fragment.order.IntOrderFragment
import com.callemex.dxt.fragment.order.SharingOrderFragment
import com.callemex.dxt.fragment.store.DealFragment
import com.callemex.dxt.fragment.store.RunFragment
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken
import kotlinx.android.synthetic.main.activity_refund.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class RefundActivity : BaseActivity() {
    companion object {
        /**
         * Base extra key; the other keys are built by concatenation, so POSITION + 1 gives
         * "RefundActivity1" for the goods id and POSITION + 10 gives "RefundActivity10" for the
         * start tab.
         */
        val POSITION = "RefundActivity"

        /**
         * Used for the review pages (options 2 and 22), which read the goods id under POSITION +
         * 1; FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity context.
         */
        fun openMain(context: Context, option: Int, goods_id: String) {
            val intent = Intent(context, RefundActivity::class.java)
            intent.putExtra(POSITION, option)
            intent.putExtra(POSITION + 1, goods_id)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Used for options 10 and 21, which read this index and select that tab after the pager is
         * built.
         */
        fun openMain(context: Context, option: Int, position: Int) {
            val intent = Intent(context, RefundActivity::class.java)
            intent.putExtra(POSITION, option)
            intent.putExtra(POSITION + 10, position)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * For options that need no extra data; option 3's header button also uses it to open
         * option 0.
         */
        fun openMain(context: Context, option: Int) {
            val intent = Intent(context, RefundActivity::class.java)
            intent.putExtra(POSITION, option)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Created in onCreate before the option switch, which the later !! calls rely on.
     */
    var cPresenter: CPresenter? = null
    /**
     * Selects which page set is built; a missing extra gives 0.
     */
    var option = 0
    /**
     * Set only by initMagicIndicator2, so the comment-list callbacks reach a non-null adapter only
     * on the review pages; elsewhere ?. skips the refresh.
     */
    var adapter: CommonNavigatorAdapter? = null
    var goods_id = ""
    /**
     * Four review tab titles, each with a count in parentheses starting at zero; the title adapter
     * holds this list by reference, so changed entries show after notifyDataSetChanged.
     */
    var mDataList = ArrayList<String>()

    /**
     * The two category pages for option 34; apply2 must be assigned by initApplyCate before
     * setCate2 runs, otherwise its !! throws.
     */
    var apply1: ApplyCateFragment? = null
    var apply2: ApplyCateFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund)
        option = intent.getIntExtra(POSITION, 0)
        // Screen size is copied into the App fields on every create.
        App.width = resources.displayMetrics.widthPixels
        App.height = resources.displayMetrics.heightPixels
        back.setOnClickListener { finish() }
        cPresenter = CPresenter(this)
        // Option values not listed here, such as 1 or 4, only wire the back button and install no
        // pager adapter.
        when (option) {
            0 -> {
                // This page set has a single tab, so the title strip is hidden.
                magicIndicator.visibility = View.GONE
                top_title.setText("领券中心")
                initMagicIndicator5(data5)
            }
            2 -> {
                // goods_id must be read before initMagicIndicator2, whose fragments are bound to
                // it.
                goods_id = intent.getStringExtra(POSITION + 1)
                top_title.setText("商品评价")
                val map = HashMap<String, String>()
                // The comment request asks for the first page only.
                map["page"] = "1"
                map["goods_id"] = goods_id
                mDataList.add("全部（0）")
                mDataList.add("好评（0）")
                mDataList.add("中评（0）")
                mDataList.add("差评（0）")
                // Runs before the request so that adapter is already set when the result callback
                // fires.
                initMagicIndicator2()
                Logger.e("sssssss", "aaaa  $option")
                // Inside this branch option is 2, so the getCommnetList request is the one sent.
                if (option == 22)
                    cPresenter!!.getSharingCommnetList(map, object : BaseView<CommentBean> {
                        // The returned bean is not read; the callback only redraws the titles.
                        override fun result(bean: CommentBean) {
                            adapter?.notifyDataSetChanged()
                        }

                        // Request errors are ignored and the tabs keep their zero counts.
                        override fun error() {}
                    })
                else
                    cPresenter!!.getCommnetList(map, object : BaseView<CommentBean> {
                        override fun result(bean: CommentBean) {
                            adapter?.notifyDataSetChanged()
                        }

                        override fun error() {}
                    })
            }
            3 -> {
                top_title.setText("我的优惠券")
                ensure.setText("领券中心")
                // Opens the coupon centre (option 0) as a new activity on top of this one.
                ensure.setOnClickListener { openMain(this, 0) }
                initMagicIndicator3(data3)
            }
            5 -> {
                top_title.setText("退款/售后")
                initMagicIndicator(data)
            }
            6 -> {
                top_title.setText("店铺经营数据")
                initMagicIndicator6(data6)
            }
            7 -> {
                top_title.setText("迪豆订单")
                initMagicIndicator7(data7)
            }
            8 -> {
                top_title.setText("意见反馈")
                initMagicIndicator8(data8)
            }
            10 -> {
                top_title.setText("拼团订单")
                // Read before initMagicSharing, which selects this tab; missing means the first
                // tab.
                position = intent.getIntExtra(POSITION + 10, 0)
                initMagicSharing(dataSharing())
            }
            21 -> {
                top_title.setText("订单管理")
                position = intent.getIntExtra(POSITION + 10, 0)
                initStoreOrder(storeOrder())
            }
            34 -> {
                top_title.setText("选择品类")
                magicIndicator.visibility = View.GONE
                // The pager is built only after the category request returns code 200; any other
                // code shows the message and leaves the pager without an adapter.
                CPresenter(this).getDXTCate(object : BaseView<Cate2Bean> {
                    override fun result(bean: Cate2Bean) {
                        if (bean.code == 200) {
                            initApplyCate(storeCate, bean)
                        } else ToastUtils.toast(bean.msg)
                    }

                    override fun error() {}
                })
            }
            // Same steps as option 2, but the fragments are bound with type 44 and, since option
            // is 22 here, the sharing comment list is requested.
            22
            -> {
                goods_id = intent.getStringExtra(POSITION + 1)
                top_title.setText("商品评价")
                val map = HashMap<String, String>()
                map["page"] = "1"
                map["goods_id"] = goods_id
                mDataList.add("全部（0）")
                mDataList.add("好评（0）")
                mDataList.add("中评（0）")
                mDataList.add("差评（0）")
                initMagicIndicator2()
                Logger.e("sssssss", "aaaa  $option")
                if (option == 22)
                    cPresenter!!.getSharingCommnetList(map, object : BaseView<CommentBean> {
                        override fun result(bean: CommentBean) {
                            adapter?.notifyDataSetChanged()
                        }

                        override fun error() {}
                    })
                else
                    cPresenter!!.getCommnetList(map, object : BaseView<CommentBean> {
                        override fun result(bean: CommentBean) {
                            adapter?.notifyDataSetChanged()
                        }

                        override fun error() {}
                    })
            }
        }
    }

    // Builds the tab titles for the indicator; tapping a title switches the pager page
    private fun createTitleAdapter(titles: List<String>): CommonNavigatorAdapter {
        // The count follows titles.size and titles is held by reference, so a caller that mutates
        // the list and notifies the adapter gets new titles.
        return object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.normalColor = Color.GRAY
                titleView.selectedColor = Color.BLACK
                titleView.text = titles[index]
                // Tapping a title moves the pager; ViewPagerHelper.bind in each init function
                // covers the other direction, moving the indicator when pages scroll.
                titleView.setOnClickListener { vp.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // The underline is as wide as the title text, not the whole tab.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                return indicator
            }
        }
    }

    /**
     * Fragment order matches data6, two tabs in the same order.
     */
    private fun initMagicIndicator6(data: List<String>) {
        val fragments = ArrayList<Fragment>()
        fragments.add(DealFragment())
        fragments.add(RunFragment())
        vp.adapter = FragmentAdapter(supportFragmentManager, fragments)
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the strip width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = createTitleAdapter(data)
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, vp)
    }

    private fun initMagicIndicator7(data: List<String>) {
        val fragments = ArrayList<Fragment>()
        // The bind strings "", "2" and "3" pair by index with the three data7 titles.
        fragments.add(IntOrderFragment().bind(""))
        fragments.add(IntOrderFragment().bind("2"))
        fragments.add(IntOrderFragment().bind("3"))
        vp.adapter = FragmentAdapter(supportFragmentManager, fragments)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = createTitleAdapter(data)
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, vp)
    }

    /**
     * Payload serialized with Gson and returned to the caller: the first-level entry plus the
     * selected second-level children.
     */
    class Apply {
        var first: Cate2Bean.DataBean.ListBean = Cate2Bean.DataBean.ListBean()
        var second = ArrayList<Cate2Bean.DataBean.ListBean.ChildBean>()
    }

    /**
     * Shows the confirm action only when at least one child has isSel set; an empty list leaves it
     * hidden. The returned payload comes from MainToken.first and MainToken.second, not from
     * cate2Data, which only decides visibility.
     */
    fun setCateState(cate2Data: List<Cate2Bean.DataBean.ListBean.ChildBean>) {
        var b = false
        cate2Data.forEach {
            if (it.isSel) b = true
        }
        if (b) {
            ensure.setText("确定")
            ensure.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val apply = Apply()
                    apply.first = MainToken.first
                    apply.second=MainToken.second
                    // The caller receives result code 55 with the JSON under the "Cate" extra and
                    // must parse it back into the Apply shape.
                    setResult(55, Intent().putExtra("Cate", Gson().toJson(apply)))
                    finish()
                }
            })
        } else {
            ensure.setText("")
            // Replaces the confirm listener with a no-op so the earlier one can no longer finish
            // the activity.
            ensure.setOnClickListener { }
        }
    }

    /**
     * Fills the second category page with the given children, then switches to it (index 1).
     */
    fun setCate2(cate2Data: List<Cate2Bean.DataBean.ListBean.ChildBean>) {
        apply2!!.setData(cate2Data)
        vp.currentItem = 1
    }

    /**
     * The first page gets the whole list and the second starts with the children of list[0], so
     * body.data.list needs at least one entry.
     */
    fun initApplyCate(data: List<String>, body: Cate2Bean) {
        val fragments = ArrayList<Fragment>()
        apply1 = ApplyCateFragment().bind(0, body.data.list)
        apply2 = ApplyCateFragment().bind2(1, body.data.list[0].child)
        fragments.add(apply1!!)
        fragments.add(apply2!!)
        if (option == 34) {
            vp.setScanScroll(false)
        } else {
            fragments.add(CouponFragment().bind("-1", 2))
            fragments.add(CouponFragment().bind("0", 2))
        }
        vp.adapter = FragmentAdapter(supportFragmentManager, fragments)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = createTitleAdapter(data)
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, vp)
    }

    /**
     * Used by option 5: two coupon-list pages bound with "-1" and "0" and type 2, titled by the
     * two entries of data.
     */
    private fun initMagicIndicator(data: List<String>) {
        val fragments = ArrayList<Fragment>()
        if (option == 34) {
            vp.setScanScroll(false)
            CPresenter(this).getDXTCate(object : BaseView<Cate2Bean> {
                override fun result(bean: Cate2Bean) {
                    if (bean.code == 200) {
                        apply1 = ApplyCateFragment().bind(0, bean.data.list)
                        apply2 = ApplyCateFragment().bind2(1, bean.data.list[0].child)
                        fragments.add(apply1!!)
                        fragments.add(apply2!!)
                    } else ToastUtils.toast(bean.msg)
                }

                override fun error() {}
            })
        } else {
            fragments.add(CouponFragment().bind("-1", 2))
            fragments.add(CouponFragment().bind("0", 2))
        }
        vp.adapter = FragmentAdapter(supportFragmentManager, fragments)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = createTitleAdapter(data)
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, vp)
    }

    /**
     * Each of these getters builds a new list on every read, holding fixed tab titles in page
     * order.
     */
    val data: List<String>
        get() {
            val list = ArrayList<String>()
            list.add("全部")
            list.add("待处理")
            return list
        }
    /**
     * Three titles matching the not_use, is_use and is_expire pages of initMagicIndicator3.
     */
    val data3: List<String>
        get() {
            val list = ArrayList<String>()
            list.add("未使用")
            list.add("已使用")
            list.add("已过期")
            return list
        }
    val data6: List<String>
        get() {
            val list = ArrayList<String>()
            list.add("核心数据")
            list.add("经营分析")
            return list
        }
    /**
     * Two titles for the first- and second-level category pages.
     */
    val storeCate: List<String>
        get() {
            val list = ArrayList<String>()
            list.add("一级")
            list.add("二级")
            return list
        }
    val data7: List<String>
        get() {
            val list = ArrayList<String>()
            list.add("全部")
            list.add("待收货")
            list.add("已完成")
            return list
        }
    /**
     * Single title for the coupon centre, whose strip is hidden.
     */
    val data5: List<String>
        get() {
            val list = ArrayList<String>()
            list.add("全部")
            return list
        }
    val data8: List<String>
        get() {
            val list = ArrayList<String>()
            list.add("提交意见")
            list.add("我的意见")
            return list
        }

    /**
     * One coupon-list page with type 5.
     */
    private fun initMagicIndicator5(data: List<String>) {
        val fragments = ArrayList<Fragment>()
        fragments.add(CouponFragment().bind("-1", 5))
        vp.adapter = FragmentAdapter(
            supportFragmentManager, fragments
        )
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = createTitleAdapter(data)
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, vp)
    }

    /**
     * Start tab for options 10 and 21, set in onCreate before the init function reads it.
     */
    var position = 0

    /**
     * Four pages bound with "payment", "", "delivery" and "renfand", in the same order as the
     * storeOrder titles.
     */
    private fun initStoreOrder(data: List<String>) {
        val fragments = ArrayList<Fragment>()
        fragments.add(CouponFragment().bind("payment", 21))
        fragments.add(CouponFragment().bind("", 21))
        fragments.add(CouponFragment().bind("delivery", 21))
        fragments.add(CouponFragment().bind("renfand", 21))
        vp.adapter = FragmentAdapter(supportFragmentManager, fragments)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = createTitleAdapter(data)
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, vp)
        // Set after the adapter is installed so the page exists; ViewPager clamps the index, so 7
        // would show the last of the four tabs.
        vp.currentItem = position
    }

    /**
     * First tab is the feedback form, second a list with type 8.
     */
    private fun initMagicIndicator8(data: List<String>) {
        val fragments = ArrayList<Fragment>()
        fragments.add(CommitFragment())
        fragments.add(CouponFragment().bind("-1", 8))
        vp.adapter = FragmentAdapter(supportFragmentManager, fragments)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = createTitleAdapter(data)
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, vp)
    }

    private fun initMagicIndicator3(data: List<String>) {
        val fragments = ArrayList<Fragment>()
        fragments.add(CouponFragment().bind("not_use", 3))
        fragments.add(CouponFragment().bind("is_use", 3))
        fragments.add(CouponFragment().bind("is_expire", 3))
        vp.adapter = FragmentAdapter(
            supportFragmentManager, fragments
        )
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = createTitleAdapter(data)
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, vp)
    }

    /**
     * Both sets use filters "-1", "10", "20" and "30" in the order of the mDataList titles; only
     * the type differs, 44 for option 22 and 4 otherwise.
     */
    private fun initMagicIndicator2() {
        val fragments = ArrayList<Fragment>()
        if (option == 22) {
            fragments.add(CouponFragment().bind("-1", goods_id, 44))
            fragments.add(CouponFragment().bind("10", goods_id, 44))
            fragments.add(CouponFragment().bind("20", goods_id, 44))
            fragments.add(CouponFragment().bind("30", goods_id, 44))
        } else {
            fragments.add(CouponFragment().bind("-1", goods_id, 4))
            fragments.add(CouponFragment().bind("10", goods_id, 4))
            fragments.add(CouponFragment().bind("20", goods_id, 4))
            fragments.add(CouponFragment().bind("30", goods_id, 4))
        }
        vp.adapter = FragmentAdapter(supportFragmentManager, fragments)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        // Kept in the field so the comment-list callbacks in onCreate can refresh the titles.
        adapter = createTitleAdapter(mDataList)
        commonNavigator.adapter = adapter!!
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, vp)
    }

    //拼团订单
    private fun initMagicSharing(list: List<String>) {
        // With wrap-content width and adjust mode off, the six titles keep their natural width
        // instead of sharing the strip equally.
        magicIndicator.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        val fragments = ArrayList<Fragment>()
        fragments.add(SharingOrderFragment().bind("all"))
        fragments.add(SharingOrderFragment().bind("payment"))
        fragments.add(SharingOrderFragment().bind("sharing"))
        fragments.add(SharingOrderFragment().bind("delivery"))
        fragments.add(SharingOrderFragment().bind("received"))
        fragments.add(SharingOrderFragment().bind("comment"))
        vp.adapter = FragmentAdapter(supportFragmentManager, fragments)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = createTitleAdapter(list)
        ViewPagerHelper.bind(magicIndicator, vp)
        magicIndicator.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> }
        magicIndicator.navigator = commonNavigator
        // Selects the tab passed under POSITION + 10, defaulting to the first.
        vp.currentItem = position
    }

    /**
     * Six titles in the same order as the initMagicSharing pages.
     */
    fun dataSharing(): List<String> {
        val list = ArrayList<String>()
        list.add("全部")
        list.add("待付款")
        list.add("拼团中")
        list.add("待发货")
        list.add("待收货")
        list.add("待评价")
        return list
    }

    /**
     * Four titles in the same order as the initStoreOrder pages.
     */
    fun storeOrder(): List<String> {
        val list = ArrayList<String>()
        list.add("未支付")
        list.add("待成团")
        list.add("未发货")
        list.add("待退款")
        return list
    }

}
