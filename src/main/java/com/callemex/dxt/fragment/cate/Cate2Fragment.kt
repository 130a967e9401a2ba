/*
 * Shows a paged store list with pull-to-refresh, a sort bar and load-more paging. The field page
 * holds the page number of the latest request. shuaxin resets it to 1 and refetches, and load-more
 * increments it and fetches the next page. dataView replaces the list when page is 1 and appends
 * to it otherwise. cPresenter and adapter are created in onViewCreated, so both must exist before
 * shuaxin or load-more can run.
 */
package com.callemex.dxt.fragment.cate

import com.callemex.dxt.fragment.requireView
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.bean.HomeCateBean
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.view.SortView

@Deprecated("未使用")
class Cate2Fragment : Fragment() {
    var adapter: BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>? = null;
    var cPresenter: CPresenter? = null;
    var params = HashMap<String, String>();
    /**
     * Page number of the latest request, starting at 1.
     */
    var page = 1;
    var dataView: BaseView<HomeCateBean> = object : BaseView<HomeCateBean> {
        override fun result(bean: HomeCateBean) {
            // The refresh spinner is stopped for every response, whatever its code.
            requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false);
            if (bean.code == 200) {
                // Page 1 comes from a refresh or a sort change, so it replaces the list, while
                // later pages are appended.
                if (page == 1) {
                    adapter!!.setNewData(bean.result);
                } else {
                    adapter!!.addAll(bean.result);
                }

                adapter!!.loadMoreComplete();
            } else {
                // A non-200 code ends load-more, so the adapter stops asking for further pages.
                adapter!!.loadMoreEnd();
            }

        }

        override fun error() {
            requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false);
            // The page number is rolled back so the next load-more asks for the same page again:
            // if page 3 fails, page drops to 2 and the next attempt requests 3. Page 1 never goes
            // below 1.
            if (page > 1) page--;
            adapter!!.loadMoreFail();
        }

    };

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_data, container, false);

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sortView = SortView(context!!);
        cPresenter = CPresenter(context!!);
        // Any sort choice restarts from page 1. The chosen type is not passed to the request.
        sortView.setLickListener(object : SortView.SortonCLickListener {
            override fun onClick(type: String) {
                shuaxin()
            }

        })
        requireView().findViewById<LinearLayout>(R.id.sort).addView(sortView);

        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN);
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                shuaxin();
            }

            override fun onMove(ismove: Boolean) {
            }

        });

        adapter = AdapterUtli.getSroteList2();
        requireView().findViewById<RecyclerView>(R.id.review).layoutManager = GridLayoutManager(context, 1)
        requireView().findViewById<RecyclerView>(R.id.review).adapter = adapter
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The page number goes up before the request is sent, and error() undoes this step
                // if the request fails.
                page++;
                cPresenter!!.getStoreData(page, dataView);
            }

        });
        // Initial load of the first page.
        shuaxin();


    }

    fun shuaxin() {
        // Setting page back to 1 makes dataView replace the existing items instead of appending to
        // them.
        page = 1;
        cPresenter!!.getStoreData(page, dataView);
    }


}
