/*
 * Shows the reviews of one product in a list with two tabs, all reviews and reviews with images,
 * and shows each tab's count in its label. The product id comes in through the Intent from
 * openMain and is sent with both requests. onResume and pull-to-refresh run both requests. A tab
 * tap reruns only the list request, and load more only asks for the next page. Each list response
 * either replaces or extends mDataList, which the adapter renders directly, so the list and the
 * adapter must stay the same object.
 */
package com.callemex.dxt.activity.order

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.activity.BigImageActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.CommentListBean
import com.callemex.dxt.bean.CommentTotalBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.clickDelay
import com.callemex.dxt.widget.MultiImageView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.activity_goods_comment_list.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GoodsCommentListActivity : BaseActivity() {

    /**
     * Review filter sent as the "type" request field: 0 for the all-reviews tab (tvMoRen), 1 for
     * the image-only tab (tvOnlyFuJin).
     */
    var type = 0
    /**
     * The adapter is built on this same list, so it is changed in place and never reassigned.
     */
    var mDataList = ArrayList<CommentListBean.ResultBean>()
    private var myAdapter: FuJinAdapter? = null

    companion object {
        val POSITION_id = "position_id"
        /**
         * The id stored under POSITION_id is read back as spuNo for the list request and as the
         * argument of the count request.
         */
        fun openMain(context: Context, id: String) {
            context.startActivity(Intent(context, GoodsCommentListActivity::class.java)
                    .putExtra(POSITION_id, id))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_comment_list)

        app_title_bar.back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }

        })
        // Swaps the highlight to this tab and reloads from page 1 with the new filter. The counts
        // are not refetched, because they cover both tabs.
        tvMoRen.clickDelay {
            tvMoRen.setTextColor(resources.getColor(R.color.color_ff4e1e))
            tvMoRen.background = resources.getDrawable(R.drawable.share_kuangff4e1e_round22)
            tvOnlyFuJin.setTextColor(resources.getColor(R.color.color_a0a0a0))
            tvOnlyFuJin.background = resources.getDrawable(R.drawable.share_kuanga0_round22)
            type = 0
            productCommentList(Constans.refresh)
        }
        tvOnlyFuJin.clickDelay {
            tvMoRen.setTextColor(resources.getColor(R.color.color_a0a0a0))
            tvMoRen.background = resources.getDrawable(R.drawable.share_kuanga0_round22)
            tvOnlyFuJin.setTextColor(resources.getColor(R.color.color_ff4e1e))
            tvOnlyFuJin.background = resources.getDrawable(R.drawable.share_kuangff4e1e_round22)
            type = 1
            productCommentList(Constans.refresh)
        }
        // Each indicator is told to close after 400 ms, before the request starts, so it closes
        // whether or not the request succeeds. Only a refresh also reloads the tab counts.
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishLoadmore(400)
                productCommentList(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400)
                productCommentList(Constans.refresh)
                productCommentMsg()
            }
        })
        // The empty view shows whenever mDataList has no rows, for example when the image-only tab
        // has no reviews.
        myAdapter = FuJinAdapter(mDataList)
        myAdapter!!.setEmptyView(CommonTools.getEmptyView(this))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = myAdapter
    }


    /**
     * Runs on every return to the screen as well as the first start, so the first load happens
     * here rather than in onCreate.
     */
    override fun onResume() {
        super.onResume()
        productCommentList(Constans.refresh)
        productCommentMsg()
    }

    /**
     * describe 商品评价列表
     */
    private fun productCommentList(fresh_type: Int) {
        // A refresh always restarts from page 1, so a tab switch or pull-down never keeps the old
        // page number. Load more asks for the next page; for example, after pages 1 and 2 have
        // loaded, the request is for page 3.
        val nextPage = if (fresh_type == Constans.refresh) 1 else pageNo + 1
        // Filter fields and paging fields go in separate maps, and
        // CommonTools.getBodyMapForParamsAndPage combines them into the request body. pageSize is
        // sent as the string "20".
        val params = HashMap<String, Any>()
        params["type"] = type
        params["spuNo"] = intent.getStringExtra(POSITION_id)
        val params_page = HashMap<String, Any>()
        params_page.clear()
        params_page["pageNo"] = nextPage
        params_page["pageSize"] = "20"
        showProgressDialog()
        // The request runs on the IO scheduler and is delivered on the main thread, where the list
        // and views can be touched. It is added to mCompositeSubscription.
        mCompositeSubscription!!.add(retrofitService!!.productCommentList(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParamsAndPage(params, params_page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body is read into a string once, and that string is used both for
                        // the status check and for parsing.
                        val str = data.string()
                        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                            @SuppressLint("SetTextI18n")
                            override fun onParsingSuccess() {
                                val refundListBean = JsonUtils.parse(str, CommentListBean::class.java)
                                // pageNo only moves forward after a successful parse, so a failed
                                // load more asks for the same page again. For example, with pageNo
                                // 2, a failed request leaves it at 2 and the next attempt still
                                // asks for page 3.
                                pageNo = nextPage
                                // A refresh replaces the rows and load more appends to them, so a
                                // tab switch does not mix rows from the two filters.
                                if (fresh_type == Constans.refresh) {
                                    mDataList.clear()
                                }
                                mDataList.addAll(refundListBean.result!!)
                                recyclerView.adapter!!.notifyDataSetChanged()
                            }

                        })
                    }
                }))
    }

    /**
     * describe 商品评价信息
     */
    private fun productCommentMsg() {
        // Fetches the totals for both tabs at once for the same product.
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.productCommentMsg(CommonTools.getHeardsMap(), intent.getStringExtra(POSITION_id))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        val str = data.string()
                        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                            @SuppressLint("SetTextI18n")
                            override fun onParsingSuccess() {
                                val bean = JsonUtils.parse(str, CommentTotalBean::class.java)
                                // With totalNumber 12 and hasImageNumber 3, the labels read 全部（12）
                                // and 有图（3）.
                                tvMoRen.text = "全部（${bean.result.totalNumber}）"
                                tvOnlyFuJin.text = "有图（${bean.result.hasImageNumber}）"
                            }
                        })
                    }
                }))
    }

    /**
     * Declared inner so it can use the activity as the Glide context and start BigImageActivity.
     */
    inner class FuJinAdapter/*设置适配器*/
    (data: List<CommentListBean.ResultBean>/*适配器的数据源*/) : BaseQuickAdapter<CommentListBean.ResultBean/*设置适配器的数据泛型*/, BaseViewHolder
    >(R.layout.item_layout_pingjia_list/*列表的布局*/, data)/*设置数据源*/ {
        // Rows are recycled, so each optional part below is explicitly shown or hidden on every
        // bind. Otherwise a row could keep the spec or images of an earlier review.
        override fun convert(helper: BaseViewHolder, @SuppressLint("RecyclerView") item: CommentListBean.ResultBean) {
            CommonTools.showGlideImage(this@GoodsCommentListActivity, item.userAvatar, helper.getView(R.id.item_iv_icon))
            val value="规格："
            helper.setText(R.id.item_tv_name, item.userName)
                    .setText(R.id.item_tv_content, item.content)
                    .setText(R.id.item_tv_time, item.commentTime)
            // An empty skuAttr hides the spec line. Otherwise the line shows the 规格： prefix
            // followed by the attribute text.
            if (item.skuAttr==""){
                helper.setGone(R.id.item_tv_guige,false)
            }else{
                helper.setGone(R.id.item_tv_guige,true)
                helper.setText(R.id.item_tv_guige,value + item.skuAttr)
            }
            //  设置数据
            if (item.image != null && !item.image.equals("")) {
                helper.getView<MultiImageView>(R.id.multi_image).visibility = View.VISIBLE
                helper.getView<MultiImageView>(R.id.multi_image).setList(item.image.replace(" ", "").split(","))
                // The URLs are copied into an ArrayList because the Intent extra below takes that
                // type rather than the List returned by split.
                val imgList = ArrayList<String>()
                val split: Array<out String> = item.image.replace(" ", "").split(",").toTypedArray()
                for (i in split) {
                    imgList.add(i)
                }
                // A tap opens the full-size viewer with every image of this review, starting at
                // the tapped index.
                helper.getView<MultiImageView>(R.id.multi_image).setOnItemClickListener { view, position ->
                    val intent = Intent()
                    intent.putExtra("list", imgList)
                    intent.putExtra("position", position)
                    intent.setClass(this@GoodsCommentListActivity, BigImageActivity::class.java)
                    startActivity(intent)
                }

            } else {
                helper.getView<MultiImageView>(R.id.multi_image).visibility = View.GONE
            }
        }
    }
}
