/*
 * Lists a shop's customer-service contacts in a pull-to-refresh list and lets the user start an
 * instant-messaging chat with one of them or phone them. Callers launch the screen through
 * openMain, which puts the shop id and any goods details into the intent. onCreate fetches the
 * contacts for that shop id, and each pull-to-refresh fetches them again. mDataList is the one
 * list shared by the adapter and the network callback, which clears and refills it. Tapping chat
 * checks the IM login status first, and the goods extras are passed on unchanged to ChatActivity.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.activity.chat.ChatActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.IMSignM
import com.callemex.dxt.bean.KeFuListM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.widget.AppTitleBar
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ContactKefuActivity : BaseActivity() {
    private var myAdapter: FuJinAdapter? = null
    /**
     * The adapter is given this same instance, so updates must change it in place (clear/addAll),
     * not assign a new list, or the adapter keeps showing the old one.
     */
    private var mDataList = ArrayList<KeFuListM.ResultBean>()


    companion object {
        // Intent extra key for the shop id; readers fall back to 0 when it is missing.
        var SHOP_ID = "shop_id"
        // Full launcher: stores goods name, price, url and SPU as string extras so
        // startChatActivity can forward them to the chat; FLAG_ACTIVITY_NEW_TASK lets a
        // non-activity context start it.
        fun openMain(context: Context, shopId: Int,
                     goodsName: String,
                     goodsPrice: String,
                     goodsUrl: String,
                     goodsSpu: String,
                     comeGoodsDetail: Boolean) {
            var intent = Intent(context, ContactKefuActivity::class.java)
            intent.putExtra(SHOP_ID, shopId)
            intent.putExtra("goodsName", goodsName)
            intent.putExtra("goodsPrice", goodsPrice)
            intent.putExtra("goodsUrl", goodsUrl)
            intent.putExtra("goodsSpu", goodsSpu)
            intent.putExtra("comeGoodsDetail", comeGoodsDetail)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        // Short launcher without goods data; startChatActivity then forwards null for each goods
        // extra.
        fun openMain(context: Context, shopId: Int, comeGoodsDetail: Boolean) {
            var intent = Intent(context, ContactKefuActivity::class.java)
            intent.putExtra(SHOP_ID, shopId)
            intent.putExtra("comeGoodsDetail", comeGoodsDetail)

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_kefu)
        var appTitleBar = findViewById<AppTitleBar>(R.id.app_title_bar)
        appTitleBar.back.setOnClickListener { view -> finish() }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        myAdapter = FuJinAdapter(mDataList)
        // The empty view appears whenever mDataList has no items, such as before the first
        // response or when the server returns an empty result.
        myAdapter!!.setEmptyView(CommonTools.getEmptyView(this))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadmoreListener(

                object : OnRefreshLoadmoreListener {
                    override fun onLoadmore(refreshlayout: RefreshLayout) {

                        // Load-more is disabled below, so this only closes the footer after 400
                        // ms.
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore(400)
                    }

                    override fun onRefresh(refreshlayout: RefreshLayout) {
                        // The refresh header closes on a fixed 400 ms delay whether or not the
                        // request has finished; the request shows its own progress dialog.
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(400)
                        shopKeFuList(intent.getIntExtra(SHOP_ID, 0))
                    }
                })
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadmore(false)

        // Initial load; a missing shop id extra becomes 0.
        shopKeFuList(intent.getIntExtra(SHOP_ID, 0))
    }


    /**
     * Inner class so that row clicks can call the activity's startChatActivity, queryIMSign and
     * callPhone.
     */
    inner class FuJinAdapter(data: MutableList<KeFuListM.ResultBean>) : BaseQuickAdapter<KeFuListM.ResultBean, BaseViewHolder>(R.layout.item_contact_kefu_layout, data) {
        override fun convert(helper: BaseViewHolder, item: KeFuListM.ResultBean) {
            CommonTools.showGlideRoundedImage(this@ContactKefuActivity, item.avatar!!, helper.getView(R.id.item_iv_icon))
            var ivLineStatus = helper.getView<ImageView>(R.id.ivLineStatus)
            // Only the exact string "Online" shows the online icon; any other state, null
            // included, shows offline.
            if ("Online" == item.state) {
                ivLineStatus.setImageResource(R.mipmap.icon_zaixian)
            } else {
                ivLineStatus.setImageResource(R.mipmap.icon_lixian)
            }
            helper.setText(R.id.item_tv_name, item.name)
                    .setOnClickListener(R.id.rlGoChat, View.OnClickListener {
                        // 1: logged in, 3: logged out
                        if (1 == TIMManager.getInstance().loginStatus) {
                            startChatActivity(item.imAccount!!, item.name!!)
                        } else if (3 == TIMManager.getInstance().loginStatus) {
                            //腾讯云登录
                            TIMManager.getInstance().autoLogin(Constans.userId, object : TIMCallBack {
                                override fun onSuccess() {
                                    // Auto-login worked, so the chat opens as if the user had
                                    // already been logged in.
                                    startChatActivity(item.imAccount!!, item.name!!)
                                }

                                override fun onError(p0: Int, p1: String?) {
                                    // Auto-login failed: fetch a new signature and log in through
                                    // TUIKit. The chat is not opened on this path, so the user
                                    // must tap again after the login finishes.
                                    queryIMSign()
                                }

                            })
                        } else {
                            // Any other status value only shows a toast asking the user to wait
                            // while IM login is in progress.
                            ToastUtils.showShort("即时通讯正在登录中，请稍等")

                        }
                    })
                    .setOnClickListener(R.id.rlCallPhone, View.OnClickListener {
                        // The contact's mobile must be non-null here, or the !! throws.
                        callPhone(item.mobile!!)
                    })

        }
    }

    /**
     * Fetches the user's IM signature, stores the returned account in both Constans.userImAccount
     * and Constans.userId, so a later autoLogin uses it, then logs in through TUIKit. Network
     * errors are only printed; TUIKit login errors are shown as a toast.
     */
    internal fun queryIMSign() {
        mCompositeSubscription!!.add(retrofitService!!.queryIMSign(CommonTools.getHeardsMap())
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())!!
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onNext(data: ResponseBody) {
                        // string() consumes the response body, so it is read once into jsonData
                        // and the parse callback reuses that text.
                        var jsonData = data.string()
                        CommonTools.parsingReturnData(jsonData, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val iMSignM: IMSignM = Gson().fromJson(jsonData, IMSignM::class.java)
                                Constans.userImAccount = iMSignM.result!!.imAccount
                                Constans.userId = iMSignM.result!!.imAccount
                                // Account and userSign come from the same response, so the login
                                // uses a matching pair.
                                TUIKit.login(iMSignM.result!!.imAccount, iMSignM.result!!.userSign, object : IUIKitCallBack {
                                    override fun onSuccess(data: Any?) {

                                    }

                                    override fun onError(module: String, code: Int, desc: String) {
                                        //错误回调
                                        ToastUtils.showShort(desc)
                                    }

                                })

                            }

                        })
                    }

                }
                )
        )
    }

    /**
     * Opens a one-to-one chat with the given account and name, copying this screen's goods extras;
     * absent strings pass through as null and comeGoodsDetail defaults to false.
     */
    internal fun startChatActivity(imAccount: String, name: String) {
        var info = ChatInfo()
        info.type = TIMConversationType.C2C// //单聊类型，群聊为TIMConversationType.Group
        info.id = imAccount //聊天对象的 userId
        info.chatName = name//顶部标题默认显示的昵称，若后面使用 TUIKit 提供的 UserProfile，可不用设置
        var intent = Intent(this, ChatActivity::class.java)
        //传递聊天信息
        intent.putExtra("chatInfo", info)
        //传递商品信息
        intent.putExtra("goodsName", getIntent().getStringExtra("goodsName"))
        intent.putExtra("goodsPrice", getIntent().getStringExtra("goodsPrice"))
        intent.putExtra("goodsUrl", getIntent().getStringExtra("goodsUrl"))

        //添加商品货号
        intent.putExtra("goodsSpu", getIntent().getStringExtra("goodsSpu"))
        //是否从商品详情页面跳转过来
        intent.putExtra("comeGoodsDetail", getIntent().getBooleanExtra("comeGoodsDetail", false))

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    fun shopKeFuList(shopId: Int) {
        // Each call shows the dialog; onCompleted or onError closes it.
        showProgressDialog()
        // The request runs on the io scheduler and results arrive on the main thread, which onNext
        // needs because it updates the adapter.
        mCompositeSubscription!!.add(retrofitService!!.shopKeFuList(CommonTools.getHeardsMap(), shopId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())!!
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        var jsonData = data.string()
                        // Only a response that parsingReturnData accepts replaces the data;
                        // otherwise the list already shown stays.
                        CommonTools.parsingReturnData(jsonData, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                var m = JsonUtils.parse(jsonData, KeFuListM::class.java)
                                // Clear before addAll, so repeated refreshes replace the rows
                                // instead of appending duplicates.
                                mDataList.clear()
                                mDataList.addAll(m.result!!)
                                myAdapter!!.notifyDataSetChanged()
                            }

                        })

                    }

                }
                )
        )
    }
}
