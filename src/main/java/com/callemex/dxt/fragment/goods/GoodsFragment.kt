/*
 * Shows one product's detail page from a GoodsDexBean.DataBean passed to bind, which must run
 * before the view is created, because onViewCreated and the init helpers dereference goodsDet with
 * !!. onCreateView inflates the layout and keeps the banner. onViewCreated then creates the
 * CPresenter, fills each section and wires click handlers; several of these are classes in this
 * package that read the public fields cPresenter, goodsDet, loveUrl and addressPopup. Option 1
 * switches on sharing mode, and the host receives scroll offsets, tab switches and buy clicks
 * through listener.
 */
package com.callemex.dxt.fragment.goods

import com.callemex.dxt.fragment.requireView
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.facebook.drawee.view.SimpleDraweeView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.utli.DateUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.view.MyScrollView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.AreaListBean
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.GoodsDexBean
import com.callemex.dxt.dialag.RunDealDialog
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi
import com.callemex.dxt.popup.AddressPopupwindow
import com.callemex.dxt.popup.FWPopupwindow
import com.callemex.dxt.popup.GoPayPopupwindow
import com.callemex.dxt.utli.MainToken
import com.callemex.dxt.utli.TestData
import com.callemex.dxt.view.RushBuyCountDownTimerView
import kotlin.jvm.internal.Ref

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class GoodsFragment : Fragment() {
    /**
     * Every call on it uses !!, so if it is still null, the first scroll, move click or plain-mode
     * buy click throws.
     */
    var listener: ScrollListener?=null
    /**
     * Also read at click time by LoveClickListener and FwClickListener through the fragment.
     */
    var goodsDet: GoodsDexBean.DataBean? = null
    /**
     * Assigned only by the sharing-mode buy click, which builds a new one on each tap.
     */
    var popupwindow: GoPayPopupwindow?=null

    /**
     * Created in onViewCreated; the store, love, service, area and sharing-rules calls all go
     * through it.
     */
    var cPresenter: CPresenter?=null

    /**
     * A value of 1 turns on sharing mode in onViewCreated; any other value keeps the plain layout.
     */
    var option=0

    var banner: ConvenientBanner<String>? = null
    /**
     * Starts with an empty area list and is replaced by AreaResultCallback when the list loads
     * with code 200. The express click shows whichever popup is current.
     */
    var addressPopup: AddressPopupwindow?=null

    /**
     * LoveClickListener reads this at click time, so the sharing-mode switch to SHARING_COLLECT
     * applies to every later tap.
     */
    var loveUrl: String = HttpApi.COLLECT
    /**
     * Stays null until getSharingInfo answers with 200; until then the ?. call makes a tap on the
     * rules link do nothing.
     */
    var sharingDialog: RunDealDialog? =null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_goods2, container, false)
        banner = view.findViewById(R.id.banner)
        return view
    }

    /**
     * Returns this so a caller can create and bind the fragment in one expression. It does not
     * refresh a view that already exists.
     */
    fun bind(goodsDet: GoodsDexBean.DataBean, option: Int) :GoodsFragment{
        this.goodsDet = goodsDet
        this.option = option
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the handlers below, since they call cPresenter!! when tapped.
        cPresenter = CPresenter(context!!)

        Logger.e("ffffff", "GoodsFragment == 111")
        requireView().findViewById<LinearLayout>(R.id.love)
            .setOnClickListener(LoveClickListener(this))
        // Relies on banner having been found in onCreateView.
        initBanner()
        requireView().findViewById<LinearLayout>(R.id.store).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Passes only the store id; no result callback is given here.
                cPresenter!!.getStoreDetail(goodsDet!!.store.id)
            }

        })



        // A product with attributes gets a horizontal list; turning focus off keeps the list from
        // taking focus inside the scrolling page. Without attributes the whole section is hidden.
        if (goodsDet!!.detail.goods_attr.size > 0) {
            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            val adapter = AdapterUtli2.goodsPz(goodsDet!!.detail.goods_attr)
            val gRedy = requireView().findViewById<RecyclerView>(R.id.g_recy)
            gRedy.setLayoutManager(layoutManager)
            gRedy.setFocusable(false)
            gRedy.setAdapter(adapter)
        } else {
            requireView().findViewById<LinearLayout>(R.id.linear_pz).visibility = View.GONE
        }
        // Writes the title, prices and sales into the plain layout. Sharing mode later overwrites
        // the title and price and hides the sales view.
        initGoodsInfo()
        Logger.e("ffffff", "GoodsFragment == 333")

        // Forwards every vertical offset of the page's scroll view to the host.
        requireView().findViewById<MyScrollView>(R.id.scroll).setListenter(object :
            MyScrollView.OnScrollListenter {
            override fun onScrollY(scrollY: Int) {
                listener!!.dy(scrollY)
            }

        })
        // These boxes live on inside the listener after this method returns, so the service data
        // cached on first load lasts as long as the view.
        var fwPopupwindow = Ref.ObjectRef<FWPopupwindow>()
        var fwGoodsDet = Ref.ObjectRef<GoodsDexBean.DataBean>()
        requireView().findViewById<RelativeLayout>(R.id.fuwu).setOnClickListener(
            FwClickListener(this,fwGoodsDet,fwPopupwindow))

        Logger.e("ffffff", "GoodsFragment == 444")
        requireView().findViewById<TextView>(R.id.move).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                listener!!.vpOption(2)
            }

        })


        // Runs unconditionally, so store.file and every rate string must be present.
        initStore(goodsDet!!.store)

        // Comments are shown only when the count is above zero. The layout manager refuses
        // scrolling in both directions so that gestures are left to the outer scroll view. With
        // zero comments, the list stays empty.
        if (goodsDet!!.detail.comment_data_count > 0) {
            requireView().findViewById<TextView>(R.id.comment_size).text =
                "评论（${goodsDet!!.detail.comment_data_count}条）"
            val recy = requireView().findViewById<RecyclerView>(R.id.recy)
            recy.setLayoutManager(object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            })
            val adapter = AdapterUtli.getGoodsComment()
            recy.setAdapter(adapter)
            adapter.setNewData(goodsDet!!.detail.comment_data)
        }
        // Any nonzero isCollect counts as collected; LoveClickListener builds its request from
        // this selected state.
        if (goodsDet!!.detail.isCollect == 0) {
            requireView().findViewById<ImageView>(R.id.love_iv).isSelected = false
        } else {
            requireView().findViewById<ImageView>(R.id.love_iv).isSelected = true
        }
        // Prefers the stored address. When it is empty, MainToken's province and city fields are
        // joined, followed by a space.
        if (MainToken.address == "") {
            requireView().findViewById<TextView>(R.id.express_address).text =
                MainToken.province + MainToken.city + MainToken.city + " "
        } else
            requireView().findViewById<TextView>(R.id.express_address).text = MainToken.address
        val activity1 = activity!!
        // Built with an empty list so the express click has a popup before the area list arrives.
        // Its listener writes the chosen area the same way AddressClickListener does.
        addressPopup = AddressPopupwindow(
            activity1, ArrayList(),  object : AddressPopupwindow.AddressListener {
                override fun OnClick(data: AreaListBean.DataBean.ListBean) {
                    requireView().findViewById<TextView>(R.id.express_address).setText(data.toString())
                }

            })
        // When the response has code 200 it replaces addressPopup, and with a non-empty list it
        // also overwrites the address text set above.
        cPresenter!!.getAreaList(1,AreaResultCallback(this))
        // Returning true consumes the touch before the popup handles it, so while the popup's add
        // view is visible, touches do not reach the popup.
        addressPopup!!.setTouchInterceptor(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if ((addressPopup!!.add != null && addressPopup!!.add!!.visibility == View.VISIBLE)) {
                    return true
                }
                return false
            }

        })

        requireView().findViewById<RelativeLayout>(R.id.express).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                addressPopup!!.showAtLocation(activity!!.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }

        })
        // freight_payer "1" and "4" show fixed labels, while "2" and "5" show post_fee followed by
        // 元. Any other value leaves the layout's text unchanged.
        when(goodsDet!!.detail.freight_payer){
            "1"->{
                requireView().findViewById<TextView>(R.id.express_money).text ="包邮"
            }
            "2"->{
                requireView().findViewById<TextView>(R.id.express_money).text ="${goodsDet!!.detail.post_fee}元"
            }
            "4"->{
                requireView().findViewById<TextView>(R.id.express_money).text ="到付"
            }
            "5"->{
                requireView().findViewById<TextView>(R.id.express_money).text ="${goodsDet!!.detail.post_fee}元"
            }
        }
        // In plain mode, buying is left to the host. In sharing mode this listener is replaced
        // below, since a view keeps only its last click listener.
        requireView().findViewById<RelativeLayout>(R.id.buy2).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {

                listener!!.goPay()
            }
        })

        // Sharing mode swaps the collect endpoint, shows the sharing views, hides the sales view
        // and rewrites the title and prices.
        if (option==1){
            loveUrl = HttpApi.SHARING_COLLECT
            Logger.e("ffffff", "GoodsFragment == 555")
            requireView().findViewById<LinearLayout>(R.id.sharing2).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.pin1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.sort).visibility = View.GONE
            // The coloured prefix puts the group size from detail.people in front of the product
            // name.
            requireView().findViewById<TextView>(R.id.title).text = Html.fromHtml("<font color=\"#FB5E45\">【${goodsDet!!.detail.people}人团】</font>${goodsDet!!.detail.goods_name}")
            // Assumes at least one sku: an empty sku list throws here, whereas initGoodsInfo
            // checks the size first.
            AdapterUtli.setTextPaint(requireView().findViewById(R.id.line_price),"¥${goodsDet!!.detail.sku[0].line_price}")
            requireView().findViewById<TextView>(R.id.price).text = goodsDet!!.detail.sku[0].sharing_price
            requireView().findViewById<TextView>(R.id.percent).text = "${goodsDet!!.detail.goods_sales}人已参团"
            // The open-groups section appears only when activeList has entries. Vertical scrolling
            // is refused so that the outer scroll view handles gestures.
            if (goodsDet!!.activeList.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.sharing1).visibility = View.VISIBLE
                val sharingAdapter = ActiveAdapter(this,R.layout.item_goods_sharing, goodsDet!!.activeList)
                requireView().findViewById<RecyclerView>(R.id.s_review).apply {

                    layoutManager = object : LinearLayoutManager(this@GoodsFragment.context) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                    adapter = sharingAdapter
                }
            }
            requireView().findViewById<TextView>(R.id.guize).setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    sharingDialog?.show()
                }
            })
            // Replaces the buy listener set above. Each tap builds a new GoPayPopupwindow from
            // goodsDet and shows it at the bottom of the window.
            requireView().findViewById<RelativeLayout>(R.id.buy2).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (option == 1) {
                        popupwindow = GoPayPopupwindow(
                            activity!!,
                            goodsDet!!,
                            10
                        )
                    }
                    popupwindow!!.showAtLocation(
                        activity!!.window.decorView,
                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                        0,
                        0
                    )
                }

            })
            // Loads the rules text for the dialog; a non-200 code or an error leaves sharingDialog
            // null.
            cPresenter!!.getSharingInfo(object : BaseView<Bean> {
                override fun result(bean: Bean) {
                    if (bean.code == 200) {
                        sharingDialog =
                            RunDealDialog(activity!!, "拼团规则", bean.data.setting.basic.rule_detail)
                    }
                }

                override fun error() {

                }

            })
        }
        Logger.e("ffffff", "GoodsFragment == 666")
        // if_rush is compared as the string "1"; for any other value, the rush block keeps its
        // layout visibility.
        if (goodsDet!!.detail.if_rush.equals("1")){
            isPush()
        }
        Logger.e("ffffff", "GoodsFragment == 777")
        // A wide viewport with overview mode fits the page to the screen width, and JavaScript is
        // enabled for the loaded HTML.
        val web = requireView().findViewById<BridgeWebView>(R.id.web)
        web.settings.apply {
            useWideViewPort = true
            javaScriptEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            setLoadWithOverviewMode(true) //缩放至屏幕的大小
        }
        // Each tab reloads the WebView from the matching detail field. A null base URL makes the
        // WebView use about:blank as the page's base.
        requireView().findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.radio1->{
                        web.loadDataWithBaseURL(null, TestData.getNewContent(goodsDet!!.detail.content), "text/html", "utf-8", null)
                    }
                    R.id.radio2->{
                        web.loadDataWithBaseURL(null, TestData.getNewContent(goodsDet!!.detail.content_specifications), "text/html", "utf-8", null)
                    }
                    R.id.radio3->{
                        web.loadDataWithBaseURL(null, TestData.getNewContent(goodsDet!!.detail.content_packing), "text/html", "utf-8", null)
                    }
                }
            }

        })
        // The first load uses the same content as radio1 but does not change the group's checked
        // state.
        web.loadDataWithBaseURL(null, TestData.getNewContent(goodsDet!!.detail.content), "text/html", "utf-8", null)

    }

    /**
     * Shows the rush block with the first sku's rush price and its line price formatted by
     * AdapterUtli.setTextPaint, so it needs at least one sku. A countdown starts only when
     * rush_end_time is non-empty.
     */
    fun isPush() {
        requireView().findViewById<RelativeLayout>(R.id.rush).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.rush_price).text = goodsDet!!.detail.sku[0].rush_price
        AdapterUtli.setTextPaint(
            requireView().findViewById(R.id.rush_pricel),
            "¥${goodsDet!!.detail.sku[0].line_price}"
        )
        if (!goodsDet!!.detail.rush_end_time.equals("")) {
            // The result is multiplied by 1000 so initJiS can subtract System.currentTimeMillis(),
            // which means the parsed value is taken as seconds. A null result throws at !!.
            initJiS(DateUtils.dataOne2(goodsDet!!.detail.rush_end_time)!! * 1000)
        }
    }
    /**
     * Clears the shi container first so that a repeated call does not stack a second timer view.
     * time is in milliseconds left: for example, an end of 1,600,000 at a now of 1,000,000 gives
     * 600,000.
     */
    private fun initJiS(toInt: Long) {
        requireView().findViewById<LinearLayout>(R.id.shi).removeAllViews()
        val jView = RushBuyCountDownTimerView(context!!, 1)
        val time = toInt - System.currentTimeMillis()
        Logger.e("RushBuyCountDownTimerView", "time== " + System.currentTimeMillis())
        Logger.e("RushBuyCountDownTimerView", "time== " + toInt)
        Logger.e("RushBuyCountDownTimerView", "time== " + time)

        // An end time in the past returns after the clearing step, leaving the container empty
        // with no timer running.
        if (time < 0) {
            return
        }

        jView.reSetTime(time)

        requireView().findViewById<LinearLayout>(R.id.shi).addView(jView)
        jView.start()



    }

    private fun initGoodsInfo() {
        requireView().findViewById<TextView>(R.id.title).text = Html.fromHtml(goodsDet!!.detail.goods_name)
        // With no sku, the price views keep their layout text.
        if (goodsDet!!.detail.sku.size != 0) {

            requireView().findViewById<TextView>(R.id.price).text =
                    "¥" + goodsDet!!.detail.sku[0].goods_price

            val text1 = "¥" + goodsDet!!.detail.sku[0].goods_price
            val spannableString1 = SpannableString(text1)
            spannableString1.setSpan(
                AbsoluteSizeSpan(12, true),  // 字体大小 sp
                0,                          // 设置从第几个字开始
                1,                          // 设置到第几个字
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            val textv = requireView().findViewById<TextView>(R.id.price1)
            textv.text = spannableString1
            textv.setTypeface(Typeface.DEFAULT_BOLD)
            // With several skus, price1 shows the first and last sku prices as a range, such as
            // ¥9.9 - ¥19.9. Entries in between are not looked at.
            if (goodsDet!!.detail.sku.size > 1) {
                val text2 =
                    "¥" + goodsDet!!.detail.sku[goodsDet!!.detail.sku.size - 1].goods_price
                val spannableString2 = SpannableString(text2)
                spannableString2.setSpan(
                    AbsoluteSizeSpan(12, true),
                    0,
                    1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                textv.text = TextUtils.concat(spannableString1, " - ", spannableString2)

            }
            AdapterUtli.setTextPaint(
                requireView().findViewById(R.id.pricel),
                "¥${goodsDet!!.detail.sku[0].line_price}"
            )
            // Reads back the text setTextPaint wrote so the 10sp span on the currency sign can be
            // added on top of it.
            val text = requireView().findViewById<TextView>(R.id.pricel).text
            val spannableString3 = SpannableString(text)
            spannableString3.setSpan(
                AbsoluteSizeSpan(10, true),
                0,
                1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.pricel).text = spannableString3
            // Builds the same first-to-last range for line prices, with both currency signs at
            // 10sp.
            if (goodsDet!!.detail.sku.size > 1) {
                val str = "¥${goodsDet!!.detail.sku[goodsDet!!.detail.sku.size - 1].line_price}"
                val spannableString4 = SpannableString(str)
                spannableString4.setSpan(AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                requireView().findViewById<TextView>(R.id.pricel).text = TextUtils.concat(spannableString3, " - ", spannableString4)

            }
        }
        requireView().findViewById<TextView>(R.id.txt).text = goodsDet!!.detail.selling_point
        requireView().findViewById<TextView>(R.id.sort).text = goodsDet!!.detail.goods_sales.toString()
    }

    /**
     * Each rate string must parse as a double; a non-numeric rate throws NumberFormatException.
     */
    private fun initStore(store: GoodsDexBean.DataBean.Store) {
        requireView().findViewById<TextView>(R.id.service_rate).text = store.service_rate
        requireView().findViewById<TextView>(R.id.logistics_rate).text = store.logistics_rate
        requireView().findViewById<TextView>(R.id.goods_rate).text = store.goods_rate
        val service_txt = requireView().findViewById<TextView>(R.id.service_txt)
        service_txt.text = getText(store.service_rate.toDouble())
        val logistics_txt = requireView().findViewById<TextView>(R.id.logistics_txt)
        logistics_txt.text = getText(store.logistics_rate.toDouble())
        val goods_txt = requireView().findViewById<TextView>(R.id.goods_txt)
        goods_txt.text = getText(store.goods_rate.toDouble())
        // Compares the label just written, so each branch follows getText's thresholds. For
        // example, "4.2" gives 高 with bg_pin, "3.0" gives 中 with bg_pin2 and "2.9" gives 低 with
        // bg_pin3, and the rate text is coloured to match.
        if (service_txt.text.equals("高")) {
            service_txt.setBackgroundResource(R.drawable.bg_pin)
            requireView().findViewById<TextView>(R.id.service_rate).setTextColor(Color.parseColor("#FF4E1E"))
        } else if (service_txt.text.equals("中")) {
            service_txt.setBackgroundResource(R.drawable.bg_pin2)
            requireView().findViewById<TextView>(R.id.service_rate).setTextColor(Color.parseColor("#ffaa00"))
        } else {
            service_txt.setBackgroundResource(R.drawable.bg_pin3)
            requireView().findViewById<TextView>(R.id.service_rate).setTextColor(Color.parseColor("#48b32f"))
        }
        if (logistics_txt.text.equals("高")) {
            logistics_txt.setBackgroundResource(R.drawable.bg_pin)
            requireView().findViewById<TextView>(R.id.logistics_rate).setTextColor(Color.parseColor("#FF4E1E"))
        } else if (logistics_txt.text.equals("中")) {
            logistics_txt.setBackgroundResource(R.drawable.bg_pin2)
            requireView().findViewById<TextView>(R.id.logistics_rate).setTextColor(Color.parseColor("#ffaa00"))
        } else {
            logistics_txt.setBackgroundResource(R.drawable.bg_pin3)
            requireView().findViewById<TextView>(R.id.logistics_rate).setTextColor(Color.parseColor("#48b32f"))
        }
        if (goods_txt.text.equals("高")) {
            goods_txt.setBackgroundResource(R.drawable.bg_pin)
            requireView().findViewById<TextView>(R.id.goods_rate).setTextColor(Color.parseColor("#FF4E1E"))
        } else if (goods_txt.text.equals("中")) {
            goods_txt.setBackgroundResource(R.drawable.bg_pin2)
            requireView().findViewById<TextView>(R.id.goods_rate).setTextColor(Color.parseColor("#ffaa00"))
        } else {
            goods_txt.setBackgroundResource(R.drawable.bg_pin3)
            requireView().findViewById<TextView>(R.id.goods_rate).setTextColor(Color.parseColor("#48b32f"))
        }
        requireView().findViewById<TextView>(R.id.store_name).text = store.store_name
        requireView().findViewById<TextView>(R.id.new_goods_count).text = store.new_goods_count
        requireView().findViewById<TextView>(R.id.goods_count).text = store.goods_count
        requireView().findViewById<TextView>(R.id.fans).text = store.fans
        val store_logo = requireView().findViewById<SimpleDraweeView>(R.id.store_logo)
        AdapterUtli.setImgB(store_logo,store.file.file_path)


    }

    /**
     * Makes the banner square, with App.width as both sides, and turns each detail image path into
     * one page. An exception during setup is only logged, leaving the banner without pages.
     */
    private fun initBanner() {
        banner!!.layoutParams.height = App.width
        banner!!.layoutParams.width = App.width
        val list: MutableList<String> = ArrayList()
        for (bean in goodsDet!!.detail.image) {
            list.add(bean.file_path)
        }
        try {
            banner!!
                .setPages(
                    BannerHolderCreator(), list)
                .setPageIndicator(
                    intArrayOf(
                        R.drawable.bg_round_bean,
                        R.drawable.bg_round_yellow
                    )
                )
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
        } catch (e: Exception) {
            Logger.e("fffffff", "Exception == $e")
        }
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds. The day part appears only
     * when it is nonzero, and the other parts are zero-padded to two digits. For example, 90061
     * gives 1 day, leaving 3661, then hour 1, leaving 61, then minute 1 and second 1, so
     * "1天01:01:01"; 3725 gives "01:02:05".
     */
    fun reDate(time: Long): String {
        var str = ""
        // Goes through a String to reach Int, so a day count beyond the Int range throws
        // NumberFormatException.
        val day = (time / (60 * 60 * 24)).toString().toInt()
        var reTime = time % (60 * 60 * 24)
        val hour: Int = (reTime / (60 * 60)).toInt()
        reTime %= (60 * 60)
        val min: Int = (reTime / 60).toInt()
        reTime %= 60
        val second = reTime.toInt()
        if (day != 0) {
            str = day.toString() + "天"
        }
        str = if (hour >= 10) {
            "$str$hour:"
        } else {
            "${str}0$hour:"
        }
        str = if (min >= 10) {
            "$str$min:"
        } else {
            "${str}0$min:"
        }
        str =
            if (second >= 10) {
                "$str$second"
            } else {
                "${str}0$second"
            }
        return str
    }

    /**
     * The thresholds are 4 and above for 高, 3 and above for 中, and 低 below that, so 3.99 gives 中.
     */
    fun getText(num: Double): String {
        return if (num >= 4) {
            "高"
        } else if (num >= 3) {
            "中"
        } else {
            "低"
        }
    }

    /**
     * Implemented by the host: dy receives each scroll offset, vpOption receives 2 from the move
     * click, and goPay receives plain-mode buy clicks.
     */
    interface ScrollListener{
        fun dy(scrollY:Int)
        fun vpOption(option: Int)
        fun goPay()
    }
}
