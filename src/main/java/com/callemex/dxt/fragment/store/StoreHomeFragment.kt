/*
 * Shows a store's home screen: a vlayout RecyclerView stacks a banner with the enterprise face, a
 * DexAdapter section, a title row and a paged goods list, and it also offers a call-the-store
 * flow. bind must supply the store details before the view is created, because onViewCreated,
 * initRecy and shuaxin all dereference storeDet. shuaxin loads page 1 through CPresenter, and
 * onLoadMore requests the later pages. Both report to goodsView, which replaces or appends rows in
 * good2Adapter and turns the LoadMoreWrapper footer on or off through noMoreData. call checks the
 * CALL_PHONE permission, then callPhone asks for confirmation in a MsgDialog before dialing.
 */
package com.callemex.dxt.fragment.store

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.bean.StoreDetBean
import com.callemex.dxt.dialag.MsgDialog
import com.callemex.dxt.fragment.goods.BannerHolderCreator
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

import java.util.LinkedList
import com.callemex.dxt.view.RecyclerScrollListener

/**
 * Acts as LoadMoreWrapper's listener, so reaching the end of the list calls onLoadMore.
 */
class StoreHomeFragment : Fragment(), LoadMoreAdapter.OnLoadMoreListener {


    /**
     * Page of goods last requested; at 1 the next result replaces the list, and any higher value
     * makes it be appended.
     */
    var page = 1

    /**
     * Passed as view type codes to the section adapters: the dex section gets BANNER_VIEW_TYPE and
     * the banner section gets TODAY_VIEW_TYPE.
     */
    internal var BANNER_VIEW_TYPE = 0x1
    internal var MENU_VIEW_TYPE = 0x2
    internal var TODAY_VIEW_TYPE = 0x3
    internal var TITLE_VIEW_TYPE = 0x4

    /**
     * Section adapters in display order, handed to delegateAdapter in initRecy.
     */
    private lateinit var adapters: MutableList<DelegateAdapter.Adapter<*>>
    private lateinit var delegateAdapter: DelegateAdapter
    var layoutManager: VirtualLayoutManager? = null
    private var loadMoreWrapper: LoadMoreAdapter? = null
    var cPresenter: CPresenter? = null
    /**
     * banner and llface are filled on the first bind of the banner row, and their non-null values
     * make later binds skip setup.
     */
    var banner: ConvenientBanner<String>? = null
    var llface: LinearLayout? = null
    var ivface: SimpleDraweeView? = null


    var adapter: BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? = null
    var good2Adapter: BaseQuick2Adapter<GoodsListBean.DataBeanX.ListBean.DataBean>? = null
    var storeDet: StoreDetBean.DataBean? = null
    /**
     * Query sent with every goods request; shuaxin fills it and onLoadMore reuses it unchanged for
     * later pages.
     */
    var parame: HashMap<String, String> = HashMap()
    var goodsView: BaseView<GoodsListBean> = object : BaseView<GoodsListBean> {
        // Handles both first-page and later-page responses, choosing between them by page.
        override fun result(bean: GoodsListBean) {
            if (bean.code == 200) {
                val datalist = bean.data.list.data

                if (page == 1)
                    good2Adapter!!.setNewData(datalist)
                else
                    good2Adapter!!.addAll(datalist)

                //判断是否有更多数据
                if (datalist.size > 1) {
                    // A page with more than one item keeps loading enabled, e.g. a page of 20
                    // re-enables the footer, while a page of 0 or 1 items ends paging through
                    // noMoreData.
                    loadMoreWrapper!!.setLoadMoreEnabled(true)
                    loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
                } else {
                    noMoreData()
                }
            } else {
                // On a non-200 code paging stops, and a failed first page also clears the list
                // through setNull.
                noMoreData()
                if (page == 1)
                    good2Adapter!!.setNull()
            }
        }

        // Network failures take the same path as a non-200 code.
        override fun error() {
            if (page == 1)
                good2Adapter!!.setNull()
            noMoreData()
        }
    }

    /**
     * page is bumped before the request so that goodsView appends the result; when loading is
     * disabled only a redraw happens, so the no-more footer shows.
     */
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        if (enabled.loadMoreEnabled) {
            page++
            cPresenter!!.getGooodsStore(page, parame, goodsView)
        } else if (loadMoreWrapper != null) loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
    }

    /**
     * Turns paging off, makes sure the no-more footer is shown, then redraws; before initRecy has
     * created the wrapper it does nothing.
     */
    fun noMoreData() {
        loadMoreWrapper?.run {
            setLoadMoreEnabled(false)
            if (!this.showNoMoreEnabled)
                setShowNoMoreEnabled(true)
            originalAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_store_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created here, so shuaxin and onLoadMore must not run before the view
        // exists.
        cPresenter = CPresenter(context!!)

        this.view!!.findViewById<FrameLayout>(R.id.back).setOnClickListener {
            activity!!.finish()
        }
        // Throws if bind was not called first.
        this.view!!.findViewById<CTextView>(R.id.top_title).text = storeDet!!.store_name
        initRecy()

        // Loading starts after initRecy, so good2Adapter and loadMoreWrapper exist when the result
        // arrives.
        shuaxin()
    }

    private fun initRecy() {

        adapters = LinkedList()

        layoutManager = VirtualLayoutManager(context!!)
        view!!.findViewById<RecyclerView>(R.id.review).layoutManager = layoutManager

        view!!.findViewById<RecyclerView>(R.id.review).addOnScrollListener(RecyclerScrollListener())

        val viewPool = RecyclerView.RecycledViewPool()
        view!!.findViewById<RecyclerView>(R.id.review).setRecycledViewPool(viewPool)
        // Lets the shared pool keep up to 30 recycled holders of view type 0.
        viewPool.setMaxRecycledViews(0, 30)

        delegateAdapter = DelegateAdapter(layoutManager, true)
        view!!.findViewById<RecyclerView>(R.id.review).adapter = delegateAdapter


        //banner
        adapters.add(getBanner2())



        adapters.add(getDex())

        adapters.add(getTab())

        good2Adapter = AdapterUtli2.getGoodsList(storeDet!!.id)
        adapters.add(good2Adapter!!)



        // List order sets the on-screen order from top to bottom: banner, dex, title row, then
        // goods.
        delegateAdapter.setAdapters(adapters)
        // Wraps delegateAdapter with a load-more footer and installs the wrapper on the
        // RecyclerView in place of the plain adapter.
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
                .setShowNoMoreEnabled(true)
                .setListener(this)
                .into(view!!.findViewById<RecyclerView>(R.id.review))

        // Paging stays off until the first page arrives; goodsView turns it back on when that page
        // holds more than one item.
        noMoreData()

    }

    /**
     * One fixed title row whose binding ignores item data and only sets the text and shows the
     * image.
     */
    private fun getTab(): BaseDelegateAdapter<BaseBean> {
        return object : BaseDelegateAdapter<BaseBean>(context, LinearLayoutHelper(), R.layout.nearby_shoplist, 1, 6) {
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                holder.setText(R.id.title, "店内推荐")
                holder.setVisible(R.id.img, true)
            }

            override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {
            }

            override fun getItemCount(): Int {
                return 1
            }
        }
    }

    private fun getBanner2(): BaseDelegateAdapter<BaseBean> {
        return object : BaseDelegateAdapter<BaseBean>(context, LinearLayoutHelper(), R.layout.vl_banner, 1, TODAY_VIEW_TYPE) {
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)



                // The face section is looked up and its image loaded only on the first bind; later
                // binds leave it as it is.
                if (llface == null) {
                    llface = holder.getView<LinearLayout>(R.id.llface) as LinearLayout
                    llface!!.visibility = View.VISIBLE
                    ivface = holder.getView<SimpleDraweeView>(R.id.face) as SimpleDraweeView
                    Glide.with(context!!).load(MainToken.enterprise_face).into(ivface!!)

                }


                if (banner == null) {
                    banner = holder.getView<ConvenientBanner<String>>(R.id.banner) as ConvenientBanner<String>

                    banner!!.layoutParams.width = App.width
                    // Keeps the banner height at about 45% of the width; for a width of 1080 this
                    // gives 1080 × 0.4507 = 486.756, truncated to 486.
                    banner!!.layoutParams.height = (App.width.toDouble() * 0.4507).toInt()
                    // Turning is started every 4000 ms before any pages are set; when the store
                    // has no images, no pages are set at all.
                    banner!!.startTurning(4000)
                    // Collects each image's file_path, in order, as the banner pages.
                    if (storeDet!!.images.size > 0) {
                        val path = ArrayList<String>()
                        val images = storeDet!!.images
                        for (bean in images) {
                            path.add(bean.file_path)
                        }

                        banner!!.setPages(BannerHolderCreator(), path)
                                .setPageIndicator(intArrayOf(R.drawable.banner_no, R.drawable.banner_ok))
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    }
                }


            }

            override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {

            }

            override fun getItemCount(): Int {
                return 1
            }
        }
    }

    private fun getDex(): BaseDelegateAdapter<BaseBean> {
        // DexAdapter receives this fragment, and getItemCount is fixed to a single row.
        return object : DexAdapter(this@StoreHomeFragment, context!!, LinearLayoutHelper(),
                R.layout.store_dex, 1, BANNER_VIEW_TYPE) {
            override fun getItemCount(): Int {
                return 1
            }

        }
    }


    /**
     * Refresh: resets to page 1 so the response replaces the goods list, and sends an empty search
     * and the store's id along with status.
     */
    fun shuaxin() {
        parame.put("search", "")
        parame.put("status", "10")
        parame.put("store_id", storeDet!!.id)
        page = 1
        cPresenter!!.getGooodsStore(page, parame, goodsView)
    }

    /**
     * Returns this so it can be chained when the fragment is created; it must be called before the
     * view is created.
     */
    fun bind(storeDet: StoreDetBean.DataBean): StoreHomeFragment {
        this.storeDet = storeDet
        return this
    }

    //拨打电话权限
    private val MY_PERMISSIONS_REQUEST_CALL_PHONE = 1

    /**
     * Without CALL_PHONE the permission is requested with request code 1; with it, the
     * confirmation dialog opens directly.
     */
    fun call() {
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.CALL_PHONE) // 判断权限是否获取到
                != PackageManager.PERMISSION_GRANTED) {
            // The answer goes to StoreDetActivity.onRequestPermissionsResult, which handles this code.
            // 去申请权限
            ActivityCompat.requestPermissions(activity!!,
                    arrayOf(Manifest.permission.CALL_PHONE), MY_PERMISSIONS_REQUEST_CALL_PHONE)
        } else { //已经获取到权限
            callPhone(storeDet!!.customer_number) // 拨打电话
        }
    }


    /**
     * Dials only after the user confirms in the dialog; dismiss does nothing.
     */
    private fun callPhone(tel: String?) {
        val click = object : MsgDialog.OnClick {
            override fun dismiss() {

            }

            override fun go() {
                val intent = Intent(Intent.ACTION_CALL)
                val data = Uri.parse("tel:" + tel!!)
                intent.data = data
                // The permission is checked again at dial time, and if it is missing the call is
                // skipped without any message.
                if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {

                    return
                }
                startActivity(intent)// 这里的意思是activity调用系统拨号
            }
        }
        // Title and text are set after show.
        val dialog = MsgDialog(context!!, click)
        dialog.show()
        dialog.setTitle("提示")
        dialog.setTxt("是否拨打${tel}")
    }

    /**
     * Only request code 1 is handled; an empty grantResults counts as denied and shows the failure
     * toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) { // 判断请求码是否匹配
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(storeDet!!.customer_number) // [0]得到的结果值为PackageManager.PERMISSION_GRANTED
            } else {
                Toast.makeText(context!!, "授权失败！", Toast.LENGTH_LONG).show()
            }
        }
    }
}
