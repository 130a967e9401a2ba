/*
 * Shows the detail screen for one exchangeable goods item passed in as a serialized DataBean.
 * onCreate wires the click listeners, reads the item from the intent and hands it to initView,
 * which fills the title, price and score text, a square image banner, the HTML body in a WebView,
 * and builds the exchange popup. Tapping the exchange button shows that popup at the bottom of the
 * window. onScrollY fades the toolbar from transparent to white and toggles a text view as the
 * scroll offset changes.
 */
package com.callemex.dxt.activity.integral

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.ColorUtils
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.ImageHolderStr
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.ExDetailBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.popup.EXPayPopupwindow
import org.jetbrains.anko.find

class IntGoodsActivity : BaseActivity() {
    var cPresenter: CPresenter? = null

    private var mId: ExDetailBean.DataBean? = null
    private var mResult: ExDetailBean.DataBean? = null

    var banner: ConvenientBanner<String>? = null
    private var mPayPopupwindow: EXPayPopupwindow?=null

    companion object {
        /**
         * Extra key shared by openMain, which writes the item, and onCreate, which reads it back.
         */
        private var POSITION = "IntGoodsActivity"
        fun openMain(context: Context, id: ExDetailBean.DataBean) {
            context.startActivity(Intent(context, IntGoodsActivity::class.java).apply {
                putExtra(POSITION, id)
                // NEW_TASK lets openMain start this screen from a context that is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_int_goods)
        // Listeners only need the layout set above; the exchange click checks mResult, which
        // initView fills two lines later.
        onViewClicked()
        // The cast throws if the extra is missing or is not a DataBean, so the screen must be
        // opened through openMain.
        mId = intent.getSerializableExtra(POSITION) as ExDetailBean.DataBean
        initView(mId!!)
        cPresenter = CPresenter(this)
    }

    private fun initView(it: ExDetailBean.DataBean) {
        mResult = it
        find<TextView>(R.id.g_title).text = it.name
        find<TextView>(R.id.pic).text = "价值 ¥${it.money!!}"
        find<TextView>(R.id.exNum).text = it.scoreprice

        // The banner gets a one-element list holding only the thumbnail; the !! throws if thumb is
        // null.
        initBanner(mutableListOf<String>().apply { add(it.thumb!!) })

        // 创建积分兑换对话框
        try {
            // If construction fails, mPayPopupwindow stays null and the ?. call on the exchange
            // tap then does nothing.
            mPayPopupwindow = EXPayPopupwindow(this, it)
        } catch (e: Exception) {
            Logger.e("dddd", "dsddd$e")
        }

        // With a null base URL, the body is rendered as UTF-8 HTML.
        find<WebView>(R.id.imgDetail).loadDataWithBaseURL(null, it.body, "text/html", "utf-8", null)
    }

    private fun initBanner(mutableList: MutableList<String>) {
        banner = find<ConvenientBanner<String>>(R.id.banner)
        val linearParams1 = banner!!.layoutParams
        linearParams1.width = App.width
        // Height copies the width, so the banner is a square as wide as App.width.
        linearParams1.height = linearParams1.width
        banner!!.layoutParams = linearParams1

        // Pages advance automatically every 4000 ms.
        banner!!.startTurning(4000L)
        //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的IndicatorView,不需要显示指示器可不设
        banner!!.setPages(object : CBViewHolderCreator<ImageHolderStr> {
            override fun createHolder(): ImageHolderStr {
                return ImageHolderStr()
            }
        }, mutableList)
            .setPageIndicator(intArrayOf(R.drawable.banner_no, R.drawable.banner_ok))
            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
    }

    fun onViewClicked() {

        find<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        find<TextView>(R.id.go_exchange).setOnClickListener {
            if (mResult == null) {
                toast("获取信息失败")
            } else {
                mPayPopupwindow?.showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
        }
    }

    fun onScrollY(scrollY: Int) {
        // The text becomes visible once the offset passes 20 px and is hidden, still taking up
        // space, below that.
        if (scrollY > 20) {
            find<android.widget.TextView>(R.id.txt).visibility = View.VISIBLE
        } else {
            find<android.widget.TextView>(R.id.txt).visibility = View.INVISIBLE
        }
        if (scrollY < 1000) {
            Logger.d("dddd", "scrollY==$scrollY")
            // Example: scrollY 250 gives alpha 0.25, so the toolbar is blended 25% from
            // transparent (0) toward white; from 1000 up it is fully white.
            val alpha = scrollY.toFloat() / 1000
            try {
                find<Toolbar>(R.id.tabA).setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(this, R.color.white), alpha))
            } catch (e: Exception) {
                Logger.e("fffff", "Exception ==$e")
            }
        } else {
            find<Toolbar>(R.id.tabA).setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(this, R.color.white), 1f))
        }
    }

}
