/*
 * Runs a chat conversation on the IM UI kit's ChatLayout inside ChatActivity. Each onResume reads
 * chatInfo and optional goods fields from the arguments bundle, then calls initView. initView
 * wires the layout, the title bar, custom message drawing and the send-goods button. Tapping a
 * custom goods message calls queryProductDetail, which queries the backend on the io scheduler and
 * opens GoodsDetialWebActivity on the main thread. Requests are collected in a
 * CompositeSubscription, which onDestroy unsubscribes after exiting the chat.
 */
package com.callemex.dxt.activity.chat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.activity.GoodsDetialWebActivity
import com.callemex.dxt.api.RetrofitHelper
import com.callemex.dxt.api.RetrofitService
import com.callemex.dxt.bean.BaseM
import com.callemex.dxt.bean.TeShuGoodsBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.base.BaseFragment
import com.tencent.qcloud.tim.uikit.component.AudioPlayer
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class ChatFragment : BaseFragment() {
    private var mBaseView: View? = null
    private var mChatLayout: ChatLayout? = null
    private var mTitleBar: TitleBarLayout? = null
    private var mChatInfo: ChatInfo? = null

    /**
     * Both are set in initView; queryProductDetail dereferences them with !!, and it is only
     * reached through the click listener that initView installs.
     */
    var retrofitService: RetrofitService? = null
    var mCompositeSubscription: CompositeSubscription? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept so initView can find chat_layout later, from onResume.
        mBaseView = inflater.inflate(R.layout.fragment_chat, container, false)
        return mBaseView
    }

    private fun initView() {
        // context!! requires the fragment to be attached, which holds when this runs from
        // onResume.
        retrofitService = RetrofitHelper.getInstance(context!!).server
        // Created only once and then reused, because initView runs again on every onResume.
        if (mCompositeSubscription == null) mCompositeSubscription = CompositeSubscription()
        mChatLayout = mBaseView!!.findViewById(R.id.chat_layout)
        mChatLayout!!.initDefault()
        mChatLayout!!.chatInfo = mChatInfo
        val draw = CustomMessageDraw()
        // The listener's String argument is passed on as the spuNo of the tapped goods message.
        draw.setOnClickMegListener {
            queryProductDetail(spuNo = it)
        }
        mChatLayout!!.messageLayout.setOnCustomMessageDrawListener(draw)

        // 获取ChatLayout中默认的titleBar，隐藏右侧图标
        mTitleBar = mChatLayout!!.titleBar
        mTitleBar!!.rightIcon.visibility = View.GONE
        mTitleBar!!.setOnLeftClickListener { activity!!.finish() }

        // Only C2C conversations get an empty right-click handler; the right icon is hidden in
        // every case.
        if (mChatInfo!!.type == TIMConversationType.C2C) {
            // 单聊时右侧按钮点击不做处理
            mTitleBar!!.setOnRightClickListener { }
        }

        mChatLayout!!.messageLayout.setOnItemClickListener(object : MessageLayout.OnItemClickListener {
            override fun onMessageLongClick(view: View, position: Int, messageInfo: MessageInfo) {
                // The pop menu is opened for the list position minus one.
                mChatLayout!!.messageLayout.showItemPopMenu(position - 1, messageInfo, view)
            }

            override fun onUserIconClick(view: View, position: Int, messageInfo: MessageInfo?) {}
        })
        // comeGoodsDetail comes from the arguments with a default of false, so the send-goods
        // button shows only when the caller sets it to true.
        if(comeGoodsDetail){
            view!!.findViewById<TextView>(R.id.tvSendGoods).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvSendGoods).clickDelay {
                // Packs the goods fields read in onResume into a CustomMessageData, which Gson
                // turns into the JSON body of a custom message. The button hides after one send.
                val bean=CustomMessageData(goodsName,goodsUrl,goodsPrice,goodsSpu)
                val data = MessageInfoUtil.buildCustomMessage(Gson().toJson(bean))
                mChatLayout!!.sendMessage(data, false)
                view!!.findViewById<TextView>(R.id.tvSendGoods).visibility = View.GONE
            }
        }else view!!.findViewById<TextView>(R.id.tvSendGoods).visibility = View.GONE
    }

    fun queryProductDetail(spuNo: String) {
        // lat and lng are read from Constans with !!, so a missing location throws before any
        // request is made.
        val param: MutableMap<String, Any> = HashMap()
        param["lat"] = Constans.latitude!!
        param["lng"] = Constans.longitude!!
        param["spuNo"] = spuNo
        mCompositeSubscription!!.add(retrofitService!!.queryProductDetail(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(param))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onNext(responseBody: ResponseBody) {
                    // string() consumes the body, so the text is kept in data and parsed twice:
                    // first as BaseM to read code, then as TeShuGoodsBean.
                    val data = responseBody.string()
                    val baseM = Gson().fromJson(data, BaseM::class.java)
                    // For example, code "200" opens the page with the shopSpuNo from the response.
                    // Any other code falls back to the spuNo from the tapped message.
                    when (baseM.code) {
                        "200" -> {
                            val bean = Gson().fromJson(data, TeShuGoodsBean::class.java)
                            val intent = Intent(
                                MyApp.Companion.getContext()!!,
                                GoodsDetialWebActivity::class.java
                            )
                            intent.putExtra("spuNo", bean.result!!.shopSpuNo)
                            startActivity(intent)
                        }
                        else -> {
                            val intent = Intent(
                                MyApp.Companion.getContext()!!,
                                GoodsDetialWebActivity::class.java
                            )
                            intent.putExtra("spuNo", spuNo)
                            startActivity(intent)
                        }
                    }
                }

                // Failures are only printed to the log, and no page is opened.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onCompleted() {}
            }))
    }

    /**
     * Goods fields for the send-goods message. onResume fills them from the arguments, using ""
     * when a key is absent.
     */
    private var goodsName=""
    private var goodsPrice=""
    private var goodsUrl=""
    private var goodsSpu=""
    /**
     * The initial true never reaches initView, because onResume overwrites it with the bundle
     * value, which defaults to false.
     */
    private var comeGoodsDetail:Boolean=true
    override fun onResume() {
        super.onResume()
        // This relies on ChatActivity having set its intent bundle as the arguments.
        val bundle = arguments!!
        mChatInfo = bundle.getSerializable("chatInfo") as ChatInfo
        if (mChatInfo == null) {
            return
        }
        goodsName=bundle.getString("goodsName","")
        goodsPrice=bundle.getString("goodsPrice","")
        goodsUrl=bundle.getString("goodsUrl","")
        goodsSpu=bundle.getString("goodsSpu","")
        comeGoodsDetail=bundle.getBoolean("comeGoodsDetail",false)
        // Called last, because initView reads mChatInfo and the goods fields assigned above.
        initView()
    }

    override fun onPause() {
        super.onPause()
        // Stops voice-message playback when the screen leaves the foreground.
        AudioPlayer.getInstance().stopPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. calls cover the case where onResume never ran and both values are still null.
        mChatLayout?.exitChat()
        mCompositeSubscription?.unsubscribe()
    }
}
