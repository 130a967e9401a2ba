/*
 * Shows BaskBean list entries in a two-column staggered grid and loads them page by page through
 * CPresenter.getBaskList. Pull-to-refresh calls shuaxin, which resets to page 1. The adapter's
 * load-more hook increments page and asks for the next page. Both paths report to the single
 * callback commnetView. It reads the shared page field to decide whether to replace or append
 * items, sets the adapter's load-more state and shows or hides the ivMsg empty-state text.
 * onViewCreated must run before any request, because the callbacks dereference the presenter and
 * adapter it creates.
 */
package com.callemex.dxt.fragment.interact

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.bean.BaskBean
import com.callemex.dxt.http.CPresenter

import java.util.HashMap

@Deprecated(message = "晒单")
class BaskFragment : Fragment() {
    /**
     * Created in onViewCreated; shuaxin and the load-more listener dereference it with !!, so
     * neither may run before then.
     */
    var cPresenter: CPresenter? = null
    var commenAdapter: BaseQuickAdapter<BaskBean.DataBeanXX.ListBean.DataBeanX, BaseViewHolder>? = null
    /**
     * Page shared by both request paths and the callback: page 1 makes result replace the list,
     * higher pages append. After a refresh and two load-mores it is 3, and a failed third request
     * steps it back to 2.
     */
    var page = 1
    var params = HashMap<String, String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // context!! requires the fragment to be attached when the view is created.
        cPresenter = CPresenter(context!!)
        view.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)
        view.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setBackgroundColor(resources.getColor(R.color.bean))
        view.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {

            }
        })
        commenAdapter = AdapterUtli2.getSorder(cPresenter!!)
        var manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        //这行就是所谓的瀑布流，并且设置了方向为垂直方向
        manager!!.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        view.findViewById<RecyclerView>(R.id.review).layoutManager = manager
        view.findViewById<RecyclerView>(R.id.review).adapter = commenAdapter
        commenAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Incremented before the request so result sees a page above 1 and appends; error
                // undoes the step.
                page++
                cPresenter!!.getBaskList(page, commnetView)
            }

        })
        shuaxin()

    }

    /**
     * 获取晒单
     */
    var commnetView: BaseView<BaskBean> = object : BaseView<BaskBean> {
        override fun result(bean: BaskBean) {
            // A response can arrive after the view is destroyed; returning early keeps it from
            // touching a layout that no longer exists.
            if (view == null) return
            view!!.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
            if (bean.code == 200) {
                if (page == 1) {
                    commenAdapter!!.setNewData(bean.data!!.list!!.data)
                } else {
                    commenAdapter!!.addAll(bean.data!!.list!!.data!!)
                }
                // An empty page ends paging via loadMoreEnd, which stops further load-more calls;
                // a non-empty page lets the next one be requested.
                if (bean.data!!.list!!.data!!.size > 0) {
                    commenAdapter!!.loadMoreComplete()
                } else {
                    commenAdapter!!.loadMoreEnd()
                }
            } else {
                // For any code other than 200, the first page clears the list, and paging stops on
                // every page.
                if (page == 1) commenAdapter!!.setNull()
                commenAdapter!!.loadMoreEnd()
            }
            // The empty-state text is shown only when the adapter holds no items after this
            // update.
            if (commenAdapter!!.itemCount > 0) {
                view!!.findViewById<TextView>(R.id.ivMsg).visibility = View.GONE
            } else {
                view!!.findViewById<TextView>(R.id.ivMsg).visibility = View.VISIBLE
            }
        }

        override fun error() {
            if (view == null) return
            view!!.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
            // Leaves the items unchanged, steps a load-more page back and marks load-more as failed.
            if (page > 1) page--
            commenAdapter!!.loadMoreFail()
            if (commenAdapter!!.itemCount > 0) {
                view!!.findViewById<TextView>(R.id.ivMsg).visibility = View.GONE
            } else {
                view!!.findViewById<TextView>(R.id.ivMsg).visibility = View.VISIBLE
            }
        }
    }


    /**
     * Called on first display and on pull-to-refresh; page 1 makes the callback replace the list
     * rather than append.
     */
    fun shuaxin() {
        page = 1
        cPresenter!!.getBaskList(page, commnetView)
    }

    override fun onResume() {
        super.onResume()

    }
}
