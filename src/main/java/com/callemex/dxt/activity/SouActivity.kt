/*
 * Search screen whose mode comes from an int extra: 0 searches goods, 1 searches shops. A keyword
 * from the button, the keyboard action or a tapped hot or history chip opens SearchActivity or
 * StoreSearchActivity, chosen by option. onCreate asks CPresenter for hot words, and for
 * categories in mode 0. The hotView and cateView callbacks then fill FlexboxLayouts with chips.
 * onResume rebuilds the history chips each time the screen is shown.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.Cate2Bean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken
import com.callemex.dxt.utli.TestData

/**
 * 搜索
 */
class SouActivity : BaseActivity() {
    var cPresenter: CPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sou)
        cPresenter = CPresenter(this)
        // A missing extra gives 0, goods mode. Any value other than 0 or 1 makes the launch
        // branches and the data requests do nothing.
        option = intent.getIntExtra(POSITION, 0)

        findViewById<ImageView>(R.id.close).setOnClickListener {
            finish()
        }
        // The category section stays visible only in mode 0, the only mode that requests
        // categories.
        if (option != 0) {
            findViewById<LinearLayout>(R.id.cate).visibility = View.GONE
        }
        findViewById<TextView>(R.id.btn).setOnClickListener {
            val serach = findViewById<EditText>(R.id.serach)
            val keyword = serach.text.toString()
            // Empty input shows a toast and stops, but text made only of spaces still goes
            // through.
            if (keyword == "") {
                ToastUtils.toast("请输入要搜索的标题")
                return@setOnClickListener
            }
            when (option) {
                0 -> {
                    SearchActivity.openMain(this, keyword)
                }
                1 -> {
                    StoreSearchActivity.openMain(this, keyword)
                }
            }
        }
        // Ignores repeated editor actions within two seconds
        var time: Long = 0;
        findViewById<EditText>(R.id.serach).setOnEditorActionListener { v, actionId, event ->
            val serach = findViewById<EditText>(R.id.serach)
            val keyword = serach.text.toString()
            if (keyword == "") {
                ToastUtils.toast("请输入要搜索的宝贝")
            } else if (System.currentTimeMillis() - time > 2000) {
                time = System.currentTimeMillis()
                when (option) {
                    0 -> {
                        SearchActivity.openMain(this, keyword)
                    }
                    1 -> {
                        StoreSearchActivity.openMain(this, keyword)
                    }
                }
            }
            // Returning true marks the action as handled even when the input was empty or the
            // action was ignored.
            true
        }
        when (option) {
            0 -> {
                // The results come back asynchronously through hotView and cateView, not as return
                // values.
                cPresenter!!.getHot("goods", hotView)
                cPresenter!!.getGooodsCate(cateView)
            }
            1 -> {
                cPresenter!!.getHot("shop", hotView)
            }
        }
    }

    var option = 0
    var hotView = object : BaseView<Bean> {
        override fun result(bean: Bean) {
            // Only code 200 draws chips. Other codes and error() leave the hot-word area as it
            // was.
            if (bean.code == 200) {
                setData(findViewById<FlexboxLayout>(R.id.flex1), bean.data.txt)
            }
        }

        override fun error() {
        }
    }


    companion object {
        val POSITION = "SouActivity"

        fun openMain(context: Context, position: Int) {
            val intent = Intent(context, SouActivity::class.java)
            intent.putExtra(POSITION, position)
            // NEW_TASK lets a caller start this screen from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    }

    /**
     * A null layout is skipped. Old chips are removed first, so calling this again, as onResume
     * does, replaces the list instead of adding to it. Each string becomes one chip wired to
     * flexLintener.
     */
    private fun setData(flexs: FlexboxLayout?, data: List<String>) {
        if (flexs == null) {
            return
        }
        flexs.setFlexDirection(FlexDirection.ROW)
        flexs.setFlexWrap(FlexWrap.WRAP)
        flexs.setAlignItems(AlignItems.STRETCH)
        flexs.setAlignContent(AlignContent.CENTER)
        flexs.removeAllViews()
        val rd: Int = data.size
        for (i in 0 until rd) {
            val child: TextView = TestData.createNewFlexItemTextView1(this, data.get(i), flexLintener)
            flexs.addView(child)
        }
    }

    /**
     * Hot-word and history chips share this listener, so tapping one searches that text exactly
     * like a typed keyword in the current mode.
     */
    var flexLintener = object : TestData.FlexLintener {
        override fun flexOnClick(keyword: String) {
            when (option) {
                0 -> {
                    SearchActivity.openMain(this@SouActivity, keyword)
                }
                1 -> {
                    StoreSearchActivity.openMain(this@SouActivity, keyword)
                }
            }
        }

    }

    var cateView = object : BaseView<Cate2Bean> {
        override fun result(bean: Cate2Bean) {
            if (bean.code == 200) {
                setData2(findViewById<FlexboxLayout>(R.id.flex2), bean.data.list)
            }
        }

        override fun error() {
        }
    }

    /**
     * This works like setData but builds chips from category items and wires them to
     * flexLintener2.
     */
    private fun setData2(flexs: FlexboxLayout?, data: List<Cate2Bean.DataBean.ListBean>) {
        if (flexs == null) {
            return
        }
        flexs.setFlexDirection(FlexDirection.ROW)
        flexs.setFlexWrap(FlexWrap.WRAP)
        flexs.setAlignItems(AlignItems.STRETCH)
        flexs.setAlignContent(AlignContent.CENTER)
        flexs.removeAllViews()
        val rd: Int = data.size
        for (i in 0 until rd) {
            val child: TextView = TestData.createNewFlexItemTextView2(this, data[i], flexLintener2)
            flexs.addView(child)
        }
    }

    internal var flexLintener2 =
        object : TestData.FlexLintener2 {
            override fun flexOnClick(name: String, s: String) {
                // A category tap always opens SearchActivity with the name and the second value,
                // whatever option is.
                SearchActivity.openMain(this@SouActivity, name, s)
            }

        }

    override fun onResume() {
        super.onResume()
        when (option) {
            0 -> {
                // History goes into flex, which is separate from flex1 (hot words) and flex2
                // (categories). It is rebuilt on every resume, so changes to the MainToken lists
                // show when the user comes back.
                setData(findViewById<FlexboxLayout>(R.id.flex), MainToken.history)
            }
            1 -> {
                setData(findViewById<FlexboxLayout>(R.id.flex), MainToken.historyStore)
                Logger.e("fffffffff", "vvvvv == " + MainToken.historyStore.size)
            }
        }

    }
}
