/*
 * Shows one shared-order post. It reads the post id from the launching intent and fetches the post
 * detail through CPresenter. Only on a 200 reply does it build the floating goods popup and a
 * vlayout list of header, images, sticky tab and comments. Comments arrive page by page from
 * shuaxin, which appends them to good2Adapter and switches the LoadMoreWrapper that calls back
 * into onLoadMore. Tapping a comment stores it in baskItem and opens a reply, copy and report
 * menu, with reporting routed through jubaoPopup. The like button and onResume exchange state with
 * other screens through fields on App.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Bask2Bean
import com.callemex.dxt.bean.BaskDetBean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.popup.SelectPhotoPopupwindow
import com.callemex.dxt.utli.PopupWindowUtil

import kotlinx.android.synthetic.main.activity_sharing_go.*

import java.util.LinkedList

@Deprecated("晒单详情")
class BaskActivity : BaseActivity(), LoadMoreAdapter.OnLoadMoreListener {
    /**
     * Created in onCreate before any request is made; every later call dereferences it with !!, so
     * nothing here may run before onCreate.
     */
    var cPresenter: CPresenter? = null
    /**
     * Comment page requested by shuaxin. It starts at 1 for the first fetch from initView and only
     * grows, by one per enabled load-more callback.
     */
    var page = 1
    /**
     * Called by LoadMoreWrapper when the list nears its end. With load-more on it asks for the
     * next page, so page 1 becomes 2 before shuaxin runs. With load-more off it only redraws the
     * wrapped adapter so the footer matches the current state.
     */
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        if (enabled.loadMoreEnabled) {
            page++
            shuaxin()
        } else if (loadMoreWrapper != null) loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()

    }

    /**
     * Turns load-more off and shows the no-more footer. Before initRecy the wrapper is null and
     * this does nothing; shuaxin turns load-more back on when a page brings comments.
     */
    fun noMoreData() {
        loadMoreWrapper?.let {
            it.loadMoreEnabled = false
            if (!it.showNoMoreEnabled) {
                it.showNoMoreEnabled = true
            }
            it.originalAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        val POSITION = "BaskActivity"
        /**
         * Starts this screen for the given post id, stored under POSITION and read back in
         * onCreate. NEW_TASK lets callers pass a context that is not an activity.
         */
        fun openMain(context: Context, id: String) {
            var i = Intent(context, BaskActivity::class.java)
            i.putExtra(POSITION, id)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(i)
        }

    }

    /**
     * Post id from the intent; it is sent with the detail, like, comment-page and compose
     * requests.
     */
    var bask_id = ""
    /**
     * Empty placeholder until the detail request succeeds; initView and every adapter read the
     * real post from it.
     */
    var dataBean: BaskDetBean.DataBeanX = BaskDetBean.DataBeanX()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sharing_go)
        cPresenter = CPresenter(this)
        bask_id = intent.getStringExtra(POSITION)
        bm.visibility = View.VISIBLE
        all.setBackgroundResource(R.color.bean)
        // initView runs only on a 200 reply, so the popup, the list and the first comment page
        // exist only after that. Any other code just toasts the message, and failures are ignored.
        cPresenter!!.getBaskBet(bask_id, object : BaseView<BaskDetBean> {
            override fun result(bean: BaskDetBean) {
                if (bean.code == 200) {
                    dataBean = bean.data
                    initView()

                } else ToastUtils.toast(bean.msg)
            }

            override fun error() {
            }
        })
        back.setOnClickListener { finish() }
        top_title.setText("晒单详情")
        // Both compose buttons open BaskCommentActivity for the post itself, not for a single
        // comment.
        addcomm.setOnClickListener {
            BaskCommentActivity.openMain(this, bask_id)
        }
        addcomm1.setOnClickListener {
            BaskCommentActivity.openMain(this, bask_id)
        }
        love.setOnClickListener {
        }
        zan.setOnClickListener {
            // ss is the state before the tap: 1 when the post is currently liked, so the request
            // is an unlike, and 0 otherwise.
            var ss = if (zan.isSelected) 1 else 0
            cPresenter!!.getZan(bask_id, ss, object : BaseView<CBean> {
                override fun result(bean: CBean) {
                    // App.share is set to 44 on every reply, whether or not the code is 200.
                    App.share = 44
                    // The shown count is derived from the count loaded at start, not from the text
                    // on screen. With like_num 5 and the post loaded as liked, unliking shows 4
                    // and liking again shows 5. Loaded as not liked, liking shows 6 and unliking
                    // shows 5.
                    if (bean.code == 200) {
                        if (zan.isSelected) {
                            if (dataBean.detail.like != 0) {
                                zan_num.text = "${dataBean.detail.like_num.toInt() - 1}"
                            } else zan_num.text = dataBean.detail.like_num

                        } else {
                            if (dataBean.detail.like != 0) {
                                zan_num.text = dataBean.detail.like_num
                            } else zan_num.text = "${dataBean.detail.like_num.toInt() + 1}"
                        }
                        zan.isSelected = !zan.isSelected
                    }
                    // The shown count and like state are copied into App after every reply. On a
                    // non-200 reply they keep the unchanged values.
                    App.itemNUm = zan_num.text.toString()
                    App.itemIsLike = 0
                    if (zan.isSelected)
                        App.itemIsLike = 1

                }

                override fun error() {
                }
            })
        }
        // Report confirmation sheet; getMenu2 hides its camera button and relabels it before
        // showing it.
        jubaoPopup = SelectPhotoPopupwindow(this, object : SelectPhotoPopupwindow.Lintener {
            // This is the pick-photo button relabelled as the report action in getMenu2. It
            // dismisses the popup and files the report for the tapped comment, baskItem.
            override fun photo() {
                jubaoPopup!!.dismiss()
                cPresenter!!.getBaskCommJuB(baskItem!!.drying_list_id)

            }

            override fun camera() {
            }
        })
    }

    /**
     * Runs once the detail has arrived. getMenu must build its view before the PopupWindow wraps
     * it. The like state follows detail.like, where 0 means not liked. The first comment page is
     * fetched last, after initRecy has created the adapter it fills.
     */
    fun initView() {
        cont = getMenu()
        homePopup = PopupWindow(cont, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        homePopup!!.setBackgroundDrawable(ColorDrawable())
        homePopup!!.setAnimationStyle(R.style.bask_animation)
        float_btn.visibility = View.VISIBLE
        float_btn.setOnClickListener {
            var ivLocation = PopupWindowUtil.calculatePopWindowPos(float_btn, cont)
            // Shifts the popup 10 pixels left of the position computed for the floating button.
            ivLocation[0] = ivLocation[0] - 10
            homePopup!!.showAtLocation(float_btn, Gravity.START or Gravity.TOP,
                    ivLocation[0], ivLocation[1])
        }
        zan_num.text = dataBean.detail.like_num
        initRecy()
        if (dataBean.detail.like == 0)
            zan.isSelected = false
        else
            zan.isSelected = true
        shuaxin()
    }

    var jubaoPopup: SelectPhotoPopupwindow? = null
    var cont: View? = null
    var homePopup: PopupWindow? = null
    var homePopup2: PopupWindow? = null

    /**
     * Goods card for the floating popup. With neither goods nor sharing_goods it returns a blank
     * View, so the popup shows nothing. Otherwise goods wins over sharing_goods. A tap opens the
     * matching detail only when goods_status.value is 10, and otherwise toasts the status text.
     */
    fun getMenu(): View {
        if ((dataBean.detail.goods == null) && (dataBean.detail.sharing_goods == null)) return View(this)
        var view: View = LayoutInflater.from(this).inflate(R.layout.bask_mune, null)
        var goods = dataBean.detail.goods
        if (goods == null) goods = dataBean.detail.sharing_goods
        view.findViewById<View>(R.id.all).setOnClickListener {
            if (goods!!.goods_status.value == 10) {
                if (dataBean.detail.goods != null)
                    cPresenter!!.getGoodsDet(goods.goods_id, goods.enterprise_id)
                else cPresenter!!.getSharingDet(goods.goods_id, goods.enterprise_id)
            } else ToastUtils.toast(goods.goods_status.text)
        }
        // The card is half of App.width wide, and the price shown is taken from the first SKU.
        view.findViewById<View>(R.id.all).layoutParams.width = App.width / 2
        view.findViewById<TextView>(R.id.title).text = goods?.goods_name
        view.findViewById<TextView>(R.id.price).text = "¥" + goods?.sku!![0].goods_price
        // Any exception while setting the cover image, such as a missing image list, is swallowed,
        // and the card is returned without the image.
        try {
            AdapterUtli.setImgB(view.findViewById<SimpleDraweeView>(R.id.face), goods?.image!![0].file_path)
        } catch (e: Exception) {

        }
        return view
    }

    /**
     * Sub-adapters in the order their rows appear; initRecy hands this order to setAdapters
     * unchanged.
     */
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null
    var layoutManager: VirtualLayoutManager? = null
    private var loadMoreWrapper: LoadMoreAdapter? = null
    /**
     * Empty-comments placeholder in the tab row, cached on the tab's first bind. shuaxin relies on
     * that bind having already happened before it reads this field.
     */
    var no_liear: View? = null
    internal var BANNER_VIEW_TYPE = 1
    internal var MENU_VIEW_TYPE = 2
    internal var TODAY_VIEW_TYPE = 3
    internal var TITLE_VIEW_TYPE = 4
    private var delegateAdapter: DelegateAdapter? = null
    /**
     * Rows appear in this order: post header, post images, sticky tab, then comments. The shared
     * pool keeps up to 30 recycled views of view type 0. The LoadMoreWrapper wraps the
     * DelegateAdapter and is attached to review.
     */
    private fun initRecy() {
        adapters = LinkedList()
        layoutManager = VirtualLayoutManager(this)
        review.layoutManager = layoutManager
        val viewPool = RecyclerView.RecycledViewPool()
        review.setRecycledViewPool(viewPool)
        viewPool.setMaxRecycledViews(0, 30)
        delegateAdapter = DelegateAdapter(layoutManager, true)
        review.adapter = delegateAdapter

        adapters!!.add(getGoods())
        adapters!!.add(getImg(dataBean.detail.image))
        good2Adapter = AdapterUtli2.getBaskComment2(object : AdapterUtli2.BaskListener {
            // Keeps the tapped comment in baskItem for the menu actions and opens a new popup
            // beside the row. Its x is a third of the row width, and its y comes from
            // calculatePopWindowRecy.
            override fun itemOnClick(item: Bask2Bean.DataBean.ChildrenBeanX, view: View) {
                baskItem = item
                var menu2: View = getMenu2()
                homePopup2 = PopupWindow(menu2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                homePopup2!!.setBackgroundDrawable(ColorDrawable())
                homePopup2!!.setAnimationStyle(R.style.bask_animation2)
                var ivLocation = PopupWindowUtil.calculatePopWindowRecy(view, menu2)
                ivLocation[0] = ivLocation[0] + 100
                homePopup2!!.showAtLocation(view, Gravity.START or Gravity.TOP,
                        view.width / 3, ivLocation[1])
            }

        })
        adapters!!.add(getTab())

        adapters!!.add(good2Adapter!!)

        delegateAdapter!!.setAdapters(adapters)
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
                .setShowNoMoreEnabled(true)
                .setListener(this)
                .into(review)
        // Load-more is switched off right after setup, so onLoadMore only refreshes the adapter
        // until a page of comments enables it again.
        noMoreData()

    }

    var baskItem: Bask2Bean.DataBean.ChildrenBeanX? = null
    /**
     * Menu for the comment in baskItem. Reply opens BaskCommentActivity with the comment and 1,
     * and copy puts its content on the clipboard. Report closes this menu and shows jubaoPopup at
     * the bottom with a single report button.
     */
    fun getMenu2(): View {
        var view: View = LayoutInflater.from(this).inflate(R.layout.bask_mune2, null)
        view.findViewById<View>(R.id.huifu).setOnClickListener {
            BaskCommentActivity.openMain(this@BaskActivity, baskItem!!, 1)
            homePopup2!!.dismiss()
        }
        view.findViewById<View>(R.id.fuzhi).setOnClickListener {
            StringUtils.setCopy(baskItem!!.content, this@BaskActivity)
            homePopup2!!.dismiss()
        }
        view.findViewById<View>(R.id.jubao).setOnClickListener {
            homePopup2!!.dismiss()
            jubaoPopup!!.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
            jubaoPopup!!.btn_take_photo!!.visibility = View.GONE
            jubaoPopup!!.btn_pick_photo!!.text = "立即举报"
        }
        return view
    }

    var good2Adapter: BaseQuick2Adapter<Bask2Bean.DataBean.ChildrenBeanX>? = null


    /**
     * Single header row bound straight from dataBean in onBindViewHolder. convert does nothing
     * because the row has no item list behind it.
     */
    fun getGoods(): BaseDelegateAdapter<BaseBean> {
        return object : BaseDelegateAdapter<BaseBean>(this, LinearLayoutHelper(), R.layout.bask_top, 1, BANNER_VIEW_TYPE) {
            override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {
            }

            override fun getItemCount(): Int {
                return 1
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                AdapterUtli.setImgB(holder.getView(R.id.face), dataBean.detail.user.avatarUrl)
                holder.setText(R.id.name, dataBean.detail.user.nickName)
                        .setText(R.id.time, "创建于" + dataBean.detail.create_time)
                        .setText(R.id.content, dataBean.detail.content)
                        .setText(R.id.num, dataBean.detail.views)
                Logger.e("ffsdddddd", "sales_actual == " + dataBean.detail.views)

            }
        }
    }


    /**
     * Single sticky row that stays pinned at the top while comments scroll. Each bind shows the
     * no-comments placeholder when the comment adapter is empty and hides it otherwise.
     */
    fun getTab(): BaseDelegateAdapter<BaseBean> {
        return object : BaseDelegateAdapter<BaseBean>(this, StickyLayoutHelper(), R.layout.bask_tab, 1, TODAY_VIEW_TYPE) {
            override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {
            }

            override fun getItemCount(): Int {
                return 1
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (no_liear == null) {
                    no_liear = holder.getView(R.id.no_liear)
                }
                if (good2Adapter!!.itemCount == 0) no_liear!!.visibility = View.VISIBLE
                else no_liear!!.visibility = View.GONE
            }
        }
    }


    /**
     * One row per post image in a linear layout, each loaded at App.width on a white background.
     */
    fun getImg(list: List<BaskDetBean.DataBeanX.DetailBean.ImageBean>): BaseQuick2Adapter<BaskDetBean.DataBeanX.DetailBean.ImageBean> {
        var adapter = object : BaseQuick2Adapter<BaskDetBean.DataBeanX.DetailBean.ImageBean>(R.layout.item_img, list) {
            override fun onCreateLayoutHelper(): LayoutHelper {
                return LinearLayoutHelper()
            }

            override fun convert(helper: BaseViewHolder?, item: BaskDetBean.DataBeanX.DetailBean.ImageBean?, position: Int) {
                AdapterUtli.setControllerListener(helper!!.getView(R.id.img), item!!.file_path, App.width)
                helper.setBackgroundRes(R.id.all, R.color.white)
            }
        }
        return adapter
    }

    /**
     * Fetches comment page number page for bask_id. It is called with page 1 from initView, with
     * the next page from onLoadMore, and with the current page from onResume. Failures leave the
     * list unchanged.
     */
    fun shuaxin() {
        cPresenter!!.getBaskComm(page, bask_id, object : BaseView<Bask2Bean> {
            override fun result(bean: Bask2Bean) {
                if (bean.code == 200) {
                    // Only the children of the first data entry are used, and they are appended to
                    // the existing list rather than replacing it. A page with children opens
                    // load-more for the next one; an empty page ends it.
                    good2Adapter!!.addAllN(bean.data[0].children)
                    if (bean.data[0].children == null || bean.data[0].children.size == 0)
                        noMoreData()
                    else
                        loadMoreWrapper!!.loadMoreEnabled = true
                    // Keeps the placeholder in step with the comment count right after the append.
                    if (good2Adapter!!.itemCount == 0) no_liear!!.visibility = View.VISIBLE
                    else no_liear!!.visibility = View.GONE
                }
            }

            override fun error() {
            }
        })
    }

    /**
     * When another screen has set App.share to 31 and the list exists, resets it to 0 so this runs
     * once. It then fetches the current page again into the comment list.
     */
    override fun onResume() {
        super.onResume()
        if (App.share == 31 && good2Adapter != null) {
            App.share = 0
            shuaxin()
        }
    }
}
