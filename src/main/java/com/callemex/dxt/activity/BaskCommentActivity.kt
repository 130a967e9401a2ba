/*
 * Shows the comments on a shared post and lets the user post replies, in one of two modes chosen
 * by the integer extra read in onCreate. With option 0 it pages the post's top-level comments from
 * CPresenter.getBaskComm into good2Adapter under a sticky header. Tapping one of those comments
 * opens a reply, copy and report menu, and choosing reply starts a new instance in option 1. With
 * option 1 it shows one passed-in comment in good2Adapter and its replies in good3Adapter, filled
 * from the intent rather than fetched. In both modes the send button posts the input text to
 * bask_id, and setData then either reloads page 1 or inserts the new reply locally. The shared
 * fields baskItem, baskItem2 and bask_id record which comment a reply or report goes to; taps
 * change them and setData resets them after posting.
 */
package com.callemex.dxt.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.utli.DateUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.IMBaseActivity
import com.callemex.dxt.bean.Bask2Bean
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.popup.SelectPhotoPopupwindow
import com.callemex.dxt.utli.MainToken
import com.callemex.dxt.utli.PopupWindowUtil
import kotlinx.android.synthetic.main.activity_bask_comment.*
import java.util.ArrayList
import java.util.LinkedList

/**
 * @description:晒单评论
 */
@Deprecated(message = "晒单评论")
class BaskCommentActivity : IMBaseActivity(), LoadMoreAdapter.OnLoadMoreListener {
    /**
     * Called by the load-more wrapper when the list reaches its footer. While loading is enabled
     * it advances page and fetches through shuaxin, which appends because page is then above 1.
     * Otherwise it only redraws the wrapped adapter so the footer state is shown.
     */
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        if (enabled.loadMoreEnabled) {
            page++
            shuaxin()
        } else {
            if (loadMoreWrapper != null) {
                loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Switches paging off, turns on the "no more" footer and redraws; it does nothing if the
     * wrapper has not been built yet. shuaxin also calls it whenever a page comes back with no
     * children.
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

    /**
     * Menu popup for a tapped comment in option 0; a new one is built on each tap, and the menu's
     * own buttons dismiss it.
     */
    var homePopup2: PopupWindow? = null
    /**
     * Sub-adapters handed to delegateAdapter in display order: the sticky tab then good2Adapter in
     * option 0, or good2Adapter then good3Adapter in option 1.
     */
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null
    /**
     * The comment passed in the intent in option 1, null in option 0; setData restores it as the
     * reply target after each post.
     */
    var baskData: Bask2Bean.DataBean.ChildrenBeanX? = null

    /**
     * 0 lists a post's comments by id, 1 shows one comment and its replies; it defaults to 0 when
     * the extra is absent, as with the first openMain overload.
     */
    var option: Int = 0

    /**
     * Nested reply chosen as the target in option 1; while it is set, baskItem is null and setData
     * adds the new text under this reply's children.
     */
    var baskItem2: Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean? = null
    var cPresenter: CPresenter? = null
    private var loadMoreWrapper: LoadMoreAdapter? = null
    var imm: InputMethodManager? = null
    var layoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bask_comment)
        option = intent.getIntExtra(POSITION + "1", 0)
        cPresenter = CPresenter(this)

        // In option 1 the target id and baskItem both start as the passed comment, so sending
        // without tapping anything replies to it.
        if (option == 1) {
            baskData = this.intent.getSerializableExtra(POSITION + "2") as Bask2Bean.DataBean.ChildrenBeanX
            bask_id = baskData!!.drying_list_id
            baskItem = baskData
        } else {
            bask_id = intent.getStringExtra(POSITION)
        }

        back.setOnClickListener {
            finish()
        }


        pullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_RING)

        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Only option 0 has data to reload; in option 1 the spinner is just stopped. The
                // reload uses the current page value, which setData resets to 1.
                if (option == 0)
                    shuaxin()
                else
                    pullRefreshLayout.isRefreshing = false
            }

            override fun onMove(ismove: Boolean) {

            }
        })

        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // An empty field is refused with a toast. Otherwise the text is posted to whichever
        // comment bask_id currently names, and on code 200 setData uses the id the server
        // returned. error() does nothing, so the text stays in the field.
        send.setOnClickListener {
            val edit_text = edit_text.text.toString()
            if (edit_text == "") {
                ToastUtils.toast("请输入至少一个字符")
            } else {
                cPresenter!!.getAddBComm(bask_id, edit_text, object : BaseView<Bean> {
                    override fun result(bean: Bean) {
                        ToastUtils.toast(bean.msg)
                        if (bean.code == 200) {
                            setData(bean.data.drying_list_id)
                        } else ToastUtils.toast(bean.msg)
                    }

                    override fun error() {
                    }
                })
            }
        }


        initRecy()

        jubaoPopup = SelectPhotoPopupwindow(this, object : SelectPhotoPopupwindow.Lintener {
            override fun photo() {
                jubaoPopup!!.dismiss()
                cPresenter!!.getBaskCommJuB(baskItem!!.drying_list_id)
            }

            override fun camera() {
            }
        })
    }

    //头部viewtype
    internal var BANNER_VIEW_TYPE = 0x0000001
    internal var MENU_VIEW_TYPE = 0x0000002
    internal var TODAY_VIEW_TYPE = 0x0000003
    internal var TITLE_VIEW_TYPE = 0x0000004

    var good2Adapter: BaseQuick2Adapter<Bask2Bean.DataBean.ChildrenBeanX>? = null
    var good3Adapter: BaseQuick2Adapter<Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean>? = null

    /**
     * Builds the list once from onCreate; option must already be read, because it picks which
     * adapters and click handlers are used.
     */
    private fun initRecy() {
        adapters = LinkedList()
        layoutManager = VirtualLayoutManager(this)
        review.layoutManager = layoutManager
        val viewPool = RecyclerView.RecycledViewPool()
        review.setRecycledViewPool(viewPool)
        // Lets view type 0 keep up to 30 recycled holders in the shared pool.
        viewPool.setMaxRecycledViews(0, 30)
        delegateAdapter = DelegateAdapter(layoutManager, true)
        review.adapter = delegateAdapter

        if (option == 0) {
            good2Adapter = AdapterUtli2.getBaskComment2(object : AdapterUtli2.BaskListener {
                override fun itemOnClick(item: Bask2Bean.DataBean.ChildrenBeanX, view: View) {
                    // The tapped comment is stored as baskItem for the menu buttons and the report
                    // popup. The menu's left edge is placed a third of the way across the tapped
                    // view, and its top comes from the second value PopupWindowUtil computes.
                    baskItem = item

                    val menu2 = getMenu2()
                    homePopup2 = PopupWindow(menu2, ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams.WRAP_CONTENT, true)
                    homePopup2!!.setBackgroundDrawable(ColorDrawable())
                    homePopup2!!.setAnimationStyle(R.style.bask_animation2)
                    val popWindowInfo = PopupWindowUtil.calculatePopWindowRecy(view, menu2)
                    homePopup2!!.showAtLocation(view, Gravity.START or Gravity.TOP, view.width / 3, popWindowInfo[1])
                }
            })


            adapters!!.add(getTab())
            adapters!!.add(good2Adapter!!)
        } else {
            good2Adapter = AdapterUtli2.getBaskComment3(object : AdapterUtli2.BaskListener2 {
                override fun itemOnClick(item: Bask2Bean.DataBean.ChildrenBeanX, view: View) {
                    // Tapping the top comment makes it the reply target: baskItem2 is cleared, and
                    // baskItem and bask_id are set before focus and the keyboard move to the input
                    // with a reply hint.
                    baskItem2 = null

                    baskItem = item
                    bask_id = item.drying_list_id
                    edit_text.hint = "回复" + item.user.nickName
                    // showSoftInput needs the field focusable and focused, hence these calls
                    // before it.
                    edit_text.isFocusable = true
                    edit_text.isFocusableInTouchMode = true
                    edit_text.requestFocus()
                    imm!!.showSoftInput(edit_text, 0)
                }

                override fun itemOnClick(item: Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean, view: View) {
                }
            })
            good3Adapter = AdapterUtli2.getBaskComment4(object : AdapterUtli2.BaskListener2 {

                override fun itemOnClick(item: Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean, view: View) {
                    // A reply without an id cannot be answered, so it is refused before any target
                    // field changes.
                    if (item.drying_list_id == null) {
                        ToastUtils.toast("暂时不能回复")
                        return
                    }

                    bask_id = item.drying_list_id
                    baskItem2 = item
                    edit_text.hint = "回复" + item.user.nickName
                    // baskItem is cleared so that setData takes the branch that nests the new text
                    // under baskItem2.
                    baskItem = null
                    edit_text.isFocusable = true
                    edit_text.isFocusableInTouchMode = true
                    edit_text.requestFocus()
                    imm!!.showSoftInput(edit_text, 0)
                }

                override fun itemOnClick(item: Bask2Bean.DataBean.ChildrenBeanX, view: View) {
                    baskItem = item
                }
            })
            adapters!!.add(good2Adapter!!)
            adapters!!.add(good3Adapter!!)
        }

        delegateAdapter!!.setAdapters(adapters)

        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
                .setShowNoMoreEnabled(true)
                .setListener(this)
                .into(review)
        // Load-more starts switched off with the "no more" footer shown, and a non-empty page
        // switches it on. onLoadMore only fetches the next page while loadMoreEnabled is true.
        noMoreData()


        // Option 0 fetches page 1 from the server. Option 1 fills both adapters from the intent's
        // comment, with the comment itself as the single top row and its children below.
        if (option == 0) {
            shuaxin()
        } else {
            good2Adapter!!.addData(baskData!!)
            good3Adapter!!.addAll(baskData!!.children)
        }
    }

    //更新
    fun setData(drying_list_id: String) {
        App.setShare(31)
        // Option 1 builds the new reply locally instead of refetching. With baskItem set, the
        // reply becomes the new first row of good3Adapter; otherwise it is prepended to
        // baskItem2's nested children. Both branches read edit_text, so this must run before the
        // field is cleared at the end.
        if (option == 1) {
            // Exceptions in this block are only logged, so the target reset below still runs.
            try {

                if (baskItem != null) {
                    val chi = Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean()
                    chi.user = Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean.UserBeanXX()
                    chi.user.user_id = MainToken.userId
                    chi.drying_list_id = drying_list_id
                    chi.user.avatarUrl = MainToken.face
                    chi.user.nickName = MainToken.userName
                    chi.content = edit_text.text.toString()
                    // create_time is formatted from the current time in whole seconds.
                    chi.create_time = DateUtils.timedate((System.currentTimeMillis() / 1000).toString())
                    good3Adapter!!.addData(0, chi)
                } else {
                    val xx = Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean.ChildrenBeanXX()
                    xx.user = Bask2Bean.DataBean.ChildrenBeanX.ChildrenBean.ChildrenBeanXX.UserBeanXX()
                    xx.user.user_id = MainToken.userId
                    xx.drying_list_id = drying_list_id
                    xx.user.avatarUrl = MainToken.face
                    xx.user.nickName = MainToken.userName
                    xx.content = edit_text.text.toString()
                    xx.create_time = DateUtils.timedate((System.currentTimeMillis() / 1000).toString())
                    Logger.e(POSITION, "Exception == 0jjj" + baskItem2!!.children)
                    // An empty children list is replaced by a new ArrayList before the insert at
                    // index 0.
                    if (baskItem2!!.children.size == 0) {
                        baskItem2!!.children = ArrayList()
                    }

                    baskItem2!!.children.add(0, xx)
                    Logger.e(POSITION, "Exception == 0444" + baskItem2!!.children.size)
                    good3Adapter!!.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                Logger.e(POSITION, "Exception == $e")
            }

            good3Adapter!!.notifyDataSetChanged()
            // After a post the reply target falls back to the passed comment and its id.
            baskItem = baskData
            bask_id = baskData!!.drying_list_id
            baskItem2 = null
        } else {
            // Option 0 reloads from the first page so the new comment appears.
            page = 1
            shuaxin()
        }
        edit_text.setText("")
        // The field and its hint are reset in both modes.
        edit_text.hint = "点击输入回复"
    }

    /**
     * Empty-state view inside the sticky tab, cached on the tab's first bind; shuaxin toggles it,
     * so the tab has to be bound before a page result arrives.
     */
    var no_liear: View? = null
    /**
     * Top-level comment currently targeted by reply, copy or report; null while a nested reply is
     * the target in option 1.
     */
    var baskItem: Bask2Bean.DataBean.ChildrenBeanX? = null
    /**
     * Id sent with both the comment fetch and the post; in option 1 it follows the tapped comment
     * or reply.
     */
    var bask_id: String = ""
    /**
     * Picker popup created in onCreate and reused by the report menu item.
     */
    var jubaoPopup: SelectPhotoPopupwindow? = null
    /**
     * Inflates the per-comment menu. Each button acts on baskItem and dismisses homePopup2, so
     * both must be set before the menu is shown, as the option 0 click handler does.
     */
    fun getMenu2(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.bask_mune2, null)


        view.findViewById<View>(R.id.huifu).setOnClickListener(View.OnClickListener {
            //回复
            openMain(this, baskItem!!, 1)
            homePopup2!!.dismiss()
        })
        view.findViewById<View>(R.id.fuzhi).setOnClickListener(View.OnClickListener {
            //复制评论
            StringUtils.setCopy(baskItem!!.content, this)
            homePopup2!!.dismiss()
        })
        view.findViewById<View>(R.id.jubao).setOnClickListener(View.OnClickListener {
            //评论举报
            homePopup2!!.dismiss()
            val activity = this
            val window1 = activity.window
            jubaoPopup!!.showAtLocation(window1.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            // The photo-picker popup is reused for reporting. The camera button is hidden and the
            // photo button sends the report for the tapped comment, baskItem.
            jubaoPopup!!.btn_take_photo!!.visibility = View.GONE
            jubaoPopup!!.btn_pick_photo!!.text = "立即举报"

        })
        return view
    }

    fun getTab(): BaseDelegateAdapter<BaseBean> {
        // Sticky single-row header shown above the comments in option 0. It has no data items, so
        // convert is empty and getItemCount is fixed at 1. Each bind shows no_liear only while
        // good2Adapter is empty.
        return object : BaseDelegateAdapter<BaseBean>(this, StickyLayoutHelper(), R.layout.bask_tab, 1, TODAY_VIEW_TYPE) {
            override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (no_liear == null)
                    no_liear = holder.getView<View>(R.id.no_liear)
                if (good2Adapter!!.itemCount == 0)
                    no_liear!!.visibility = View.VISIBLE
                else no_liear!!.visibility = View.GONE
            }

            override fun getItemCount(): Int {
                return 1
            }
        }
    }

    var page = 1
    /**
     * Fetches the current page for bask_id. Page 1 replaces good2Adapter's rows and later pages
     * append, and only data[0]'s children are read. An empty or null list ends paging through
     * noMoreData, and a non-empty one turns load-more back on. The spinner stops on both success
     * and error, and a code other than 200 changes nothing else.
     */
    fun shuaxin() {
        //获取最新数据
        cPresenter!!.getBaskComm(page, bask_id, object : BaseView<Bask2Bean> {
            override fun result(bean: Bask2Bean) {
                pullRefreshLayout.isRefreshing = false
                if (bean.code == 200) {
                    if (page == 1)
                        good2Adapter!!.setNewData(bean.data[0]!!.children)
                    else
                        good2Adapter!!.addAll(bean.data[0]!!.children)
                    if (bean.data[0]!!.children == null || bean.data[0]!!.children.size == 0)
                        noMoreData()
                    else
                        loadMoreWrapper!!.loadMoreEnabled = true

                    if (good2Adapter!!.itemCount == 0)
                        no_liear!!.visibility = View.VISIBLE
                    else no_liear!!.visibility = View.GONE
                }
            }

            override fun error() {
                pullRefreshLayout.isRefreshing = false
            }
        })
    }


    companion object {
        /**
         * Base of the intent extra keys: on its own for the id, with "1" for option and with "2"
         * for the comment object; it is also the log tag.
         */
        val POSITION = "BaskCommentActivity"


        /**
         * Opens in option 0 for a post id. Option is not put, so onCreate reads its default 0.
         * Both overloads start the activity for a result with request code 23.
         */
        fun openMain(context: Activity, bask_id: String) {
            val intent = Intent(context, BaskCommentActivity::class.java)
            intent.putExtra(POSITION, bask_id)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivityForResult(intent, 23)
        }

        /**
         * Opens the view for one comment, which onCreate reads back with getSerializableExtra.
         * Only an option value of 1 selects the single-comment mode.
         */
        fun openMain(context: Activity, bask_id: Bask2Bean.DataBean.ChildrenBeanX, option: Int) {
            val intent = Intent(context, BaskCommentActivity::class.java)
            intent.putExtra(POSITION + "2", bask_id)
            intent.putExtra(POSITION + "1", option)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivityForResult(intent, 23)
        }
    }
}
