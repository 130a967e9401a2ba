/*
 * Shows one group-buy detail in a vlayout RecyclerView. openMain passes the id as an extra, and
 * onCreate fetches the detail through CPresenter. The list is built only once that fetch returns.
 * It stacks a header section above the goods adapter inside a load-more wrapper, which noMoreData
 * switches off at once.
 */
package com.callemex.dxt.activity.goods

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.ActiveBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.popup.GoPay2Popupwindow

import java.util.LinkedList

import kotlinx.android.synthetic.main.activity_sharing_go.*
import com.callemex.dxt.view.RecyclerScrollListener

class SharingGoActivity : BaseActivity(), LoadMoreAdapter.OnLoadMoreListener {
    var cPresenter: CPresenter? = null
    /**
     * Starts at 1; each onLoadMore call with loading enabled adds one.
     */
    var page = 1
    /**
     * With loading disabled, this only re-notifies the wrapped adapter.
     */
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        if (enabled.loadMoreEnabled) {
            page += 1
        } else {
            if (loadMoreWrapper != null) {
                loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Disables load-more, makes sure the no-more footer is enabled and re-notifies the adapter; it
     * does nothing until initRecy has built the wrapper.
     */
    fun noMoreData() {
        if (loadMoreWrapper != null) {
            loadMoreWrapper!!.loadMoreEnabled = false
            if (!loadMoreWrapper!!.showNoMoreEnabled) {
                loadMoreWrapper!!.showNoMoreEnabled = true
            }
            loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Starts the screen with request code 303, putting the id under the POSITION key that
         * onCreate reads back.
         */
        fun openMain(context: Activity, id: String) {
            val intent = Intent(context, SharingGoActivity::class.java)
            intent.putExtra(POSITION, id)
            context.startActivityForResult(intent, 303)
        }
        /**
         * Serves as the intent extra key.
         */
        val POSITION = "SharingGoActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sharing_go)
        cPresenter = CPresenter(this)
        findViewById<LinearLayout>(R.id.bm).visibility = View.GONE
        findViewById<ImageView>(R.id.float_btn).visibility = View.GONE

        // initRecy runs only in result, after activeDet holds the fetched detail that the header
        // and countdown read; a failed fetch closes the screen.
        cPresenter!!.getActiveDet(intent.getStringExtra(POSITION), object : BaseView.ActiveDet {
            override fun onError() {
                finish()
            }

            override fun result(bean: ActiveBean.DataBeanXXX) {
                activeDet = bean
                initRecy()
            }
        })
        findViewById<FrameLayout>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<CTextView>(R.id.top_title).text = "拼团详情"
    }

    /**
     * Null until initRecy runs, hence the checks in onLoadMore and noMoreData.
     */
    private var loadMoreWrapper: LoadMoreAdapter? = null
    private var delegateAdapter: DelegateAdapter? = null
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null
    var layoutManager: VirtualLayoutManager? = null
    /**
     * Starts as an empty bean rather than null, until the fetch result replaces it.
     */
    var activeDet = ActiveBean.DataBeanXXX()

    internal fun initRecy() {
        adapters = LinkedList<DelegateAdapter.Adapter<*>>()

        layoutManager = VirtualLayoutManager(this)
        review.layoutManager = layoutManager
        review.addOnScrollListener(RecyclerScrollListener())

        val viewPool = RecyclerView.RecycledViewPool()
        review.setRecycledViewPool(viewPool)
        // Keeps up to 30 recycled views of item type 0.
        viewPool.setMaxRecycledViews(0, 30)
        delegateAdapter = DelegateAdapter(layoutManager, true)
        review.adapter = delegateAdapter
        // The header adapter goes first and the goods adapter second, so the header sits above the
        // goods.
        adapters!!.add(getGoods())
        good2Adapter = AdapterUtli2.getSharingGoods()
        adapters!!.add(good2Adapter!!)
        good2Adapter!!.setNewData(activeDet.goodsList.data)

        delegateAdapter!!.setAdapters(adapters)
        // Load-more callbacks reach onLoadMore; noMoreData then turns loading off so the no-more
        // state shows from the start.
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
                .setShowNoMoreEnabled(true)
                .setListener(this)
                .into(review)
        noMoreData()
    }
    var good2Adapter: BaseQuick2Adapter<ActiveBean.DataBeanXXX.GoodsListBean.DataBeanXX>? = null
    internal var BANNER_VIEW_TYPE = 1
    internal var MENU_VIEW_TYPE = 2
    internal var TODAY_VIEW_TYPE = 3
    internal var TITLE_VIEW_TYPE = 4

    var goodsPopupWindow: GoPay2Popupwindow? = null
    /**
     * Header section over the sharing_det layout, using a LinearLayoutHelper and BANNER_VIEW_TYPE
     * (1).
     */
    private fun getGoods(): BaseDelegateAdapter<BaseBean> {
        val singleLayoutHelper = LinearLayoutHelper()
        val adapter = GoodsDelegateAdapter(this, this, singleLayoutHelper, R.layout.sharing_det,
                1, BANNER_VIEW_TYPE)
        return adapter
    }

    /**
     * Rounds dp times the system density by adding 0.5 before truncation; 6dp at density 2.75
     * gives 16.5 + 0.5 = 17 px.
     */
    internal fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    fun getUserImg(data: List<ActiveBean.DataBeanXXX.DetailBean.UsersBean>): BaseQuickAdapter<ActiveBean.DataBeanXXX.DetailBean.UsersBean, BaseViewHolder> {
        return UserImgAdapter(data, R.layout.item_sharing_img, data)
    }

    // Formats a duration in seconds as "[N天]HH:mm:ss"
fun reDate(time: Long): String {
        val date1 = time
        // 90061 s splits into 1 day with remainder 3661, so 1 h 1 min 1 s.
        val day = (date1 / (60 * 60 * 24)).toString().toInt()
        val hour = (date1 % (60 * 60 * 24) / (60 * 60)).toString().toInt()
        val minute = (date1 % (60 * 60) / 60).toString().toInt()
        val second = (date1 % 60).toString().toInt()

        // Days appear only when nonzero, and the other parts are zero-padded to two digits, so
        // 90061 gives 1天01:01:01 and 3725 gives 01:02:05.
        var re = ""
        if (day != 0) {
            re += "$day" + "天"
        }
        if (hour >= 10) {
            re += hour.toString() + ":"
        } else {
            re += "0" + hour.toString() + ":"
        }
        if (minute >= 10) {
            re += minute.toString() + ":"
        } else {
            re += "0" + minute.toString() + ":"
        }
        if (second >= 10) {
            re += second.toString()
        } else {
            re += "0" + second.toString()
        }
        return re
    }
}
