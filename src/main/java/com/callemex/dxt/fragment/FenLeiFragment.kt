/*
 * Shows a two-pane category screen: a left list of top-level categories and a right list that
 * pages one category at a time, each page holding a three-column grid of its subcategories. Both
 * panes are built from the single list mDataList, so one load fills both, and the isSelect flags
 * drive the left-list highlight. Tapping a left row scrolls the right pane and moves the
 * selection. When the right pane stops scrolling, the selection follows its first visible page.
 * initData wires both lists before starting the load.
 */
package com.callemex.dxt.fragment

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.R
import com.callemex.dxt.activity.FenLeiGoodsActivity
import com.callemex.dxt.activity.SearchActivity
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.bean.FenLeiListBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.callemex.dxt.widget.NestRecyclerView

import kotlinx.android.synthetic.main.fragment_fen_lei.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FenLeiFragment : BaseFragment() {


    /**
     * Kept as a field so the scroll listener can ask it for the first visible position. It stays
     * null until initData runs.
     */
    var slowLinearLayoutManager: LinearLayoutManager? = null
    /**
     * Passed to all three list adapters' parents and only ever changed in place (clear, addAll,
     * flag updates), so a notify call on either adapter shows the new content.
     */
    private var mDataList: ArrayList<FenLeiListBean.ResultBean> = arrayListOf()

    override fun initData() {

        // Created before the listener is attached, because the listener dereferences it with !!.
        slowLinearLayoutManager = LinearLayoutManager(context)

        recyclerViewLeft.layoutManager = LinearLayoutManager(context)
        recyclerViewLeft.adapter = LeftAdapter(mDataList)

        recyclerViewRight.layoutManager = slowLinearLayoutManager
        // Makes flings settle on a single category page, so once the pane is idle the first
        // visible item is the category that was snapped to.
        PagerSnapHelper().attachToRecyclerView(recyclerViewRight)
        recyclerViewRight.adapter = RightOneAdapter(mDataList)

        // Acts only on the idle state, so the left highlight updates once per settled scroll
        // rather than on every frame.
        recyclerViewRight.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Mark only the first visible page's category as selected. If no item is visible
                // (position -1), nothing is selected.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动停止
                    val firstVisibleItemPosition = slowLinearLayoutManager!!.findFirstVisibleItemPosition()
                    for (i in 0 until mDataList.size) {
                        mDataList[i].isSelect = i == firstVisibleItemPosition
                    }
                    // The whole left list is rebound because up to two rows change their selected
                    // state.
                    recyclerViewLeft.adapter!!.notifyDataSetChanged()
                }
            }
        })


        llSearch.clickDelay {
            SearchActivity.openMain(context!!, "")
        }

        // Runs last so both adapters are attached before the response handler calls
        // notifyDataSetChanged on them with !!.
        queryFenLeiList()
    }

    /**
     * 查询分类列表
     */
    private fun queryFenLeiList() {
        // The dialog is closed either in onCompleted or in onError.
        showProgressDialog()
        // The subscription is registered in the base class's composite subscription rather than
        // kept here.
        mCompositeSubscription!!.add(
            retrofitService!!.queryFenLeiList(CommonTools.heardsMap, "1", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {

                    // onCompleted comes after onNext, so the dialog closes after the lists are
                    // filled.
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    // Errors are only logged, and the lists keep whatever they showed before.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body is read once into s, which is used both for the return check
                        // and for Gson.
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // The response is turned into beans only inside the success
                                // callback. bean.result!! throws if the result is absent.
                                val bean = Gson().fromJson<FenLeiListBean>(s, FenLeiListBean::class.java)
                                mDataList.clear()
                                mDataList.addAll(bean.result!!)

                                // The category the screen was opened for ("title", a category
                                // id) is selected, else the first. With an empty result, the
                                // adapters are not notified.
                                if (mDataList.size > 0) {
                                    val title = arguments?.getString("title")
                                    // Example: with title "12" and ids [5, 12, 7], at is 1. If
                                    // instead a child of the third entry has id 12, at is 2. With
                                    // no match, or with no title argument, indexOfFirst gives -1
                                    // and max turns that into 0.
                                    val at = Math.max(0, mDataList.indexOfFirst { it.id.toString() == title || it.children.orEmpty().any { c -> c.id.toString() == title } })
                                    mDataList[at].isSelect = true
                                    recyclerViewLeft.adapter!!.notifyDataSetChanged()
                                    recyclerViewRight.adapter!!.notifyDataSetChanged()
                                    // Jumps the right pane to the selected page without animation.
                                    recyclerViewRight.scrollToPosition(at)
                                }
                            }
                        })
                    }
                })
        )
    }


    /**
     * One row per top-level category. The row's selected state mirrors isSelect.
     */
    inner class LeftAdapter(data: List<FenLeiListBean.ResultBean>) :
        BaseQuickAdapter<FenLeiListBean.ResultBean, BaseViewHolder>(R.layout.item_fenlei_one, data) {
        override fun convert(helper: BaseViewHolder, item: FenLeiListBean.ResultBean) {

            helper.setText(R.id.tvName, item.name)
                .setOnClickListener(R.id.llAll) {
                    // The same layoutPosition indexes the right pane, because both panes bind
                    // mDataList and neither adds a header.
                    smoothMoveToPosition(recyclerViewRight, helper.layoutPosition)

                    for (i in 0 until mDataList.size) {
                        mDataList[i].isSelect = i == helper.layoutPosition
                    }
                    // Rebinding every row calls convert again, which also sets the click listeners
                    // again.
                    notifyDataSetChanged()
                }
            val llAll = helper.getView<RelativeLayout>(R.id.llAll)
            llAll.isSelected = item.isSelect
        }
    }

    /**
     * One page per category. Each bind builds a new grid adapter and header, and the header's
     * "all" link opens the goods list for the category's level and id.
     */
    inner class RightOneAdapter(data: List<FenLeiListBean.ResultBean>) :
        BaseQuickAdapter<FenLeiListBean.ResultBean, BaseViewHolder>(R.layout.item_fenlei_two, data) {
        override fun convert(helper: BaseViewHolder, item: FenLeiListBean.ResultBean) {

            val recyclerView = helper.getView<NestRecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = GridLayoutManager(context, 3)

            // orEmpty turns null children into a grid that shows only the header.
            val rightAdapter = RightTwoAdapter(item.children.orEmpty())
            val headView = View.inflate(context!!, R.layout.headr_layout_fenlei, null)
            headView.findViewById<TextView>(R.id.tvName).text = item.name
            headView.findViewById<TextView>(R.id.tvFenLeiAll).clickDelay {
                FenLeiGoodsActivity.openMain(context!!, item.level.toString(), item.id.toString())
            }
            rightAdapter.addHeaderView(headView)
            recyclerView.adapter = rightAdapter
        }
    }

    /**
     * One grid cell per subcategory: its name and rounded logo, and a click that opens the goods
     * list for that subcategory.
     */
    inner class RightTwoAdapter(data: List<FenLeiListBean.ResultBean.ChildrenBean>) :
        BaseQuickAdapter<FenLeiListBean.ResultBean.ChildrenBean, BaseViewHolder>(R.layout.item_fenlei_three, data) {
        override fun convert(helper: BaseViewHolder, item: FenLeiListBean.ResultBean.ChildrenBean) {

            helper.setText(R.id.tvName, item.name)
                .setOnClickListener(R.id.llAll) {
                    // When fastClick() returns true, the click is dropped.
                    if (fastClick()) return@setOnClickListener
                    FenLeiGoodsActivity.openMain(context!!, item.level.toString(), item.id.toString())

                }
            val image = helper.getView<RoundedImageView>(R.id.ivPic)
            // logo!! throws if a subcategory has no logo.
            CommonTools.showGlideRoundedImage(context!!, item.logo!!, image)
        }
    }

    /**
     * Set only when the target lies past the last visible item.
     */
    private var mToPosition: Int = 0
    private var mShouldScroll: Boolean = false

    /**
     * Chooses a scroll by comparing position with the visible range. For example, with children at
     * positions 3 and 4 visible, target 4 gives movePosition 1, and the list scrolls by that
     * child's top so the child lands at the top. Target 1 is below the range and takes
     * smoothScrollToPosition.
     */
    fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        // 第一个可见位置
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前，使用smoothScrollToPosition
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后，最后一个可见项之前
            val movePosition = position - firstItem
            // Keeps the getChildAt index inside the attached children.
            if (movePosition in 0 until mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top
                // smoothScrollBy来滑动到指定位置
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后，调用smoothScrollToPosition并记录目标位置
            mRecyclerView.smoothScrollToPosition(position)
            mToPosition = position
            mShouldScroll = true
        }

    }

    /**
     * Supplies the layout whose views the synthetic imports refer to.
     */
    override fun initView(): Int {
        return R.layout.fragment_fen_lei
    }

}
