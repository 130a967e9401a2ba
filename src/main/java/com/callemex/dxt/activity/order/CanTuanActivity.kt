/*
 * Shows a group-buy join screen for the group number passed in the intent. It loads the group's
 * info to fill the header, the member avatars and a per-second countdown, then loads the linked
 * product to show its name, prices and store. The join button goes straight to verifyConfirm when
 * the product's type field is 1, and otherwise opens a spec dialog that supplies a sku and a
 * count. A successful verifyConfirm calls orderConfirm, which opens one of three order-commit
 * screens chosen by the shop's delivery type. spuNo, productInfoM and guiGeTyoe are shared state
 * written by queryProductInfo and read by the join button, while count() opens a socket that sends
 * heartbeats and, on each reply, the group number.
 */
package com.callemex.dxt.activity.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.Gson
import com.callemex.dxt.R
import com.callemex.dxt.activity.MenDianListActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.base.getMCompositeSubscription
import com.callemex.dxt.base.getRetrofitService
import com.callemex.dxt.bean.BaseHaveResultBooleanM
import com.callemex.dxt.bean.IntentOrderConfirmBean
import com.callemex.dxt.bean.PinTuanOrderInfoM
import com.callemex.dxt.bean.ProductInfoM
import com.callemex.dxt.bean.QueryProductGuiGeM
import com.callemex.dxt.dialog.ProductSkuDialog
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.util.MyTextUtils
import com.callemex.dxt.view.clickDelay
import com.xuhao.android.libsocket.interfaces.IPulseSendable
import com.xuhao.android.libsocket.sdk.ConnectionInfo
import com.xuhao.android.libsocket.sdk.OkSocket
import com.xuhao.android.libsocket.sdk.OkSocketOptions
import com.xuhao.android.libsocket.sdk.bean.ISendable
import com.xuhao.android.libsocket.sdk.bean.OriginalData
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener
import java.io.IOException
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_can_tuan.*
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CanTuanActivity : BaseActivity() {

    /**
     * Created lazily in updataUI and cancelled in onDestroy, so its task stops posting UI updates
     * once the activity is destroyed.
     */
    var timer:Timer?=null
    /**
     * Starts empty and is then set either from the product response or from the store picker
     * result; it is passed to the store list and to the spec query.
     */
    var spuNo:String=""

    /**
     * Read from the intent in onCreate and sent with the group query, verifyConfirm and
     * orderConfirm.
     */
    private var groupNo:String = ""
    /**
     * Null until queryProductInfo succeeds; the join button reads its productType and spuNo when
     * guiGeTyoe is 1.
     */
    var productInfoM:ProductInfoM.ResultBean?=null
    /**
     * Copied from the product's type field: 1 means join directly with a count of "1", and any
     * other value opens the spec dialog first.
     */
    var guiGeTyoe=1

    companion object {
        val POSITION_groupNo = "groupNo"
        /**
         * Puts groupNo under POSITION_groupNo, the same key onCreate reads back.
         */
        fun openMain(context: Context,groupNo:String) {
            context.startActivity(Intent(context, CanTuanActivity::class.java)
                    .putExtra(POSITION_groupNo,groupNo)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_can_tuan)
        // The extra must be present, because the value is assigned to a non-null String and a
        // missing extra makes this assignment throw.
        groupNo = intent.getStringExtra(POSITION_groupNo)
        // Starts the load chain: group info first, and then from its response the product info.
        queryPinTuanOrderInfo()
        //选择门店
        llMenDian.clickDelay {
            // Request code 0 is the only code handled in onActivityResult, where the picked
            // store's spuNo is read.
            startActivityForResult(Intent(this,MenDianListActivity::class.java).putExtra("spuNo",this.spuNo),0)
        }

        //参团
        tvCanTuan.clickDelay {
            // Direct path: productType becomes productModel, type is "1", the spu is the target
            // and the count is "1". The spec path instead sends model "4", type "2" and the chosen
            // sku.
            if(guiGeTyoe==1){
                verifyConfirm(productInfoM!!.productType.toString(),"1",productInfoM!!.spuNo!!,"1")

            }else{
                queryProductSku1(spuNo)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick that returns no data is ignored before the result code is even checked.
        if (data == null) return
        //选择门店
        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                0-> {
                    // Reloading the product refreshes productInfoM, guiGeTyoe and the shown store
                    // name, so the next join uses the new store's product.
                    spuNo =data.getStringExtra("spuNo")
                    queryProductInfo(spuNo)
                }
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }
    /**
     * Called once for each successful group-info response and fills the whole header area from it.
     */
    fun updataUI(bean:PinTuanOrderInfoM.ResultBean){
        //头部
        iv_back_title.clickDelay {
            finish()
        }
        tv_title_title.setText("参团")
        //人数
        tvTuanRenShu.setText(bean.actualNumber.toString() + "人团")
        //正在进行中
        if (bean.status == 1) {
            llJinXingZhong.visibility = View.VISIBLE
            //仅剩名额
            tvRenShu.setText("仅剩" + (bean.actualNumber - bean.realNumber) + "个名额")
            // The end time is parsed to epoch milliseconds, and that value is used both for the
            // displayed span and for the starting remainder.
            var string2Millis = TimeUtils.string2Millis(bean.groupEndTime)
            // 剩余毫秒数，到 0 时关闭页面
            var countMillins = string2Millis - System.currentTimeMillis()
            //时间定时
            if (timer == null) timer = Timer()
            // The first run happens immediately and later runs follow every 1000 ms on the Timer's
            // own thread, so UI work is posted with runOnUiThread.
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        // The close decision uses this counter, which drops 1000 on every tick and
                        // is never re-read from the clock. With 2500 ms left, ticks show at 2500
                        // and 1500 and 500, and the next tick finishes the activity.
                        if (countMillins > 0) {
                            // 转换成"**天**小时**分**秒", 并设置精确到秒

                            val timeSpanByNow = TimeUtils.getFitTimeSpanByNow(string2Millis, 4)
                            tvTime.setText("剩余 $timeSpanByNow 结束")
                            // Reads back the text just set and sets it again after passing it
                            // through MyTextUtils.setNumColor with the accent colour.
                            tvTime.setText(MyTextUtils.setNumColor(tvTime.getText().toString(), resources.getColor(R.color.color_ff4e1e)))
                            countMillins -= 1000
                        } else {
                            // The timer keeps running until onDestroy cancels it, so ticks may
                            // still arrive while the activity is finishing.
                            finish()
                        }
                    }
                }
            }, 0, 1000)
        }


        //头像
        val layoutManager = FlexboxLayoutManager(this)
        // Avatars are laid out in a single horizontal row that never wraps onto a second line.
        layoutManager.setFlexDirection(FlexDirection.ROW) //设置主轴排列方式
        layoutManager.setFlexWrap(FlexWrap.NOWRAP) //设置是否换行
        recyclerView.setLayoutManager(layoutManager)
        // memberArr must be non-null for the adapter to be created.
        recyclerView.setAdapter(MyAdapter(bean.memberArr!!))

    }
    /**
     * Binds one avatar item per group member.
     */
    inner class MyAdapter(data: MutableList<PinTuanOrderInfoM.ResultBean.MemberArrBean>) : BaseQuickAdapter<PinTuanOrderInfoM.ResultBean.MemberArrBean, BaseViewHolder>(
            R.layout.item_pintuan_image, data) {
        override fun convert(helper: BaseViewHolder, item: PinTuanOrderInfoM.ResultBean.MemberArrBean) {
            CommonTools.showGlideImage(this@CanTuanActivity,item.customerAvatar!!,helper.getView(R.id.ivGoodsPic))
            // The leader badge appears only when isLeader() returns 1.
            helper.setVisible(R.id.isYuanZhang,item.isLeader()==1)
        }
    }
    /**
     * Server-side pre-check before order confirmation; count is not sent here and is only
     * forwarded to orderConfirm on success.
     */
    fun verifyConfirm(productModel:String,type:String,targetId:String,count:String) {


        var paramsMap= HashMap<String, String>()
        paramsMap["productModel"]=productModel
        paramsMap["type"]=type
        paramsMap["targetId"]=targetId
        // groupNo ties the check to this particular group.
        paramsMap["groupNo"]=groupNo


        showProgressDialog()
        getMCompositeSubscription()!!.add(getRetrofitService()!!.verifyConfirm(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(paramsMap))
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

                    override fun onNext(responseBody: ResponseBody) {
                        val returnData = responseBody.string()
                        // Only the success callback is implemented, so other outcomes are handled
                        // inside CommonTools.parsingReturnData.
                        CommonTools.parsingReturnData(returnData, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val parse = JsonUtils.parse(returnData, BaseHaveResultBooleanM::class.java)
                                // A true result continues with the same values reordered to
                                // orderConfirm's parameter order; a false result shows the
                                // server's msg as a toast.
                                if(parse.result){
                                    orderConfirm(type,targetId,count,productModel)
                                }else{
                                    ToastUtils.showShort(parse.msg)
                                }
                            }
                        })
                    }
                }))
    }
    /**
     * 获取拼团信息
     */
   private fun queryPinTuanOrderInfo() {
        showProgressDialog()
        getMCompositeSubscription()!!.add(getRetrofitService()!!.queryPinTuanOrderInfo(CommonTools.getHeardsMap(),"2",groupNo)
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

                    override fun onNext(responseBody: ResponseBody) {
                        val returnData = responseBody.string()
                        CommonTools.parsingReturnData(returnData, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val parse = JsonUtils.parse(returnData, PinTuanOrderInfoM::class.java)
                                // The UI is filled before the product request starts, and the
                                // product is looked up by the group's shopSpuNo.
                                updataUI(parse.result!!)
                                queryProductInfo(parse.result!!.shopSpuNo!!)

                            }
                        })
                    }
                }))
    }
    /**
     * 获取商品信息
     */
    fun queryProductInfo(shopSpuNo:String){
        showProgressDialog()
        getMCompositeSubscription()!!.add(getRetrofitService()!!.queryProductInfo(CommonTools.getHeardsMap(),shopSpuNo)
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

                    override fun onNext(responseBody: ResponseBody) {
                        val returnData = responseBody.string()
                        CommonTools.parsingReturnData(returnData, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val parse = JsonUtils.parse(returnData, ProductInfoM::class.java)
                                // Updated together on every product response, so the join button
                                // always uses the last loaded product.
                                productInfoM=parse.result
                                guiGeTyoe=parse.result!!.type
                                spuNo=productInfoM!!.spuNo!!

                                tvGoodsName.setText(parse.result!!.productName.toString())
                                tvGuige.setText(parse.result!!.productSubTitle.toString())
                                tvPrice.setText(parse.result!!.groupPriceStr.toString())
                                // Only the regular price gets the ￥ prefix; the group price is
                                // shown as sent.
                                tvPriceXian.setText("￥"+parse.result!!.priceStr)
                                tvMenDianName.setText(parse.result!!.shopName.toString())
                                //商品图片
                                CommonTools.showGlideRoundedImage(this@CanTuanActivity,parse.result!!.carouselImage!!,ivGoodsPic)

                            }
                        })
                    }
                }))
    }


    /**
     * 根据spuNo查询规格信息
     */
    private fun queryProductSku1(spuNo:String) {

        showProgressDialog()
        getMCompositeSubscription()!!.add(getRetrofitService()!!.queryProductSku(CommonTools.getHeardsMap(), spuNo)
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

                    override fun onNext(responseBody: ResponseBody) {
                        val returnData = responseBody.string()
                        CommonTools.parsingReturnData(returnData, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // The spec response is parsed with Gson directly, and the dialog
                                // is built from its result.
                                val parse = Gson().fromJson(returnData, QueryProductGuiGeM::class.java)
                                val productSkuDialog = ProductSkuDialog(this@CanTuanActivity, parse.result!!,null)
                                productSkuDialog.setOnClickDialogListener(object : ProductSkuDialog.OnClickDialogListener {
                                    override fun onClick(guigeId: Int, count: Int, sku: String) {

                                        // The dialog's sku becomes targetId and its count is sent
                                        // as a string, with model "4" and type "2".
                                        verifyConfirm("4","2",sku,count.toString())

                                    }

                                })
                                productSkuDialog.show()



                            }
                        })
                    }
                }))
    }


    /**
     * 确认订单信息
     *  type: 商品类型
     *  targetId: 订单目标ID
     *  count: 数量/份数
     *  productModel: 商品模块
     *  isLeader:是否团长，0否，1是
     *  groupNo: 拼团编号
     *  couponId     : 优惠券id
     */
    fun orderConfirm(type:String,targetId:String,count:String,productModel:String) {

        var paramsMap= HashMap<String, String>()
        paramsMap["type"]=type
        paramsMap["targetId"]=targetId
        paramsMap["count"]=count
        paramsMap["productModel"]=productModel
        // Always "0" here, which the doc comment defines as not the leader, because this screen
        // only joins an existing group.
        paramsMap["isLeader"]="0"
        paramsMap["groupNo"]=groupNo
        // No coupon is chosen on this path.
        paramsMap["couponId"]=""

        showProgressDialog()
        getMCompositeSubscription()!!.add(getRetrofitService()!!.orderConfirm(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(paramsMap))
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

                    override fun onNext(responseBody: ResponseBody) {
                        try {
                            val returnData = responseBody.string()
                            try {
                                val jsonObject = JSONObject(returnData)
                                // Codes 200 and 201 both count as success and open a commit
                                // screen.
                                if (jsonObject.getString("code") == "200"||jsonObject.getString("code") == "201") {

                                    val parse = JsonUtils.parse(returnData, IntentOrderConfirmBean::class.java)

                                    // deliveryType 1 opens the pickup-or-delivery screen, 2 opens
                                    // delivery only, and any other value opens in-store pickup.
                                    if(parse.result!!.shopInfo!!.deliveryType==1){
                                        //到店自提或配送
                                        CommitOrderDaoDianAndPeiSongActivity.openMain(this@CanTuanActivity,parse.result!!)
                                    }else if(parse.result!!.shopInfo!!.deliveryType==2){
                                        //配送
                                        CommitOrderPeiSongActivity.openMain(this@CanTuanActivity,parse.result!!)
                                    }else{
                                        CommitOrderDaoDianActivity.openMain(this@CanTuanActivity,parse.result!!)
                                    }


                                }
                                // The server's msg is shown as a toast for every code, including
                                // after a commit screen has been opened.
                                ToastUtils.showShort(jsonObject.getString("msg"))
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                }))
    }
    /**
     * Connection created by count(); it stays null until count() runs.
     */
    var manager: IConnectionManager?=null
    fun count(){
        // The listener is registered before connect() at the end, so connection events are not
        // missed.
        manager = OkSocket.open(ConnectionInfo("socket.example", 9876))
        val okSocketOptions = manager!!.getOption()
        val builder = OkSocketOptions.Builder(okSocketOptions)
        // Caps the size of each outgoing packet at 1024 bytes.
        builder.setSinglePackageBytes(1024) //设置发送数据长度最大为1024
        builder.setReadSingleTimeBufferBytes(1024) //设置接收数据长度最大为1024
        // Sets how many minutes the connection stays alive in the background.
        builder.setBackgroundLiveMinute(10)
        manager!!.option(builder.build())
        manager!!.registerReceiver(object :ISocketActionListener{
            override fun onSocketConnectionSuccess(context: Context?, info: ConnectionInfo?, action: String?) {
                ToastUtils.showShort("连接成功")
                // On connect, the heartbeat payload becomes the JSON {"type":0} as bytes, and
                // pulse() starts sending it.
                manager!!.getPulseManager()
                        .setPulseSendable(object :IPulseSendable{
                            override fun parse(): ByteArray {
                                var params = HashMap<String, Any>()
                                params.put("type",0)

                                LogUtils.dTag("ock",Gson().toJson(params))
                                return Gson().toJson(params).toByteArray()
                            }

                        }).pulse()
            }

            override fun onSocketReadResponse(context: Context?, info: ConnectionInfo?, action: String?, data: OriginalData?) {
                LogUtils.dTag("ock","接收成功${String(data!!.getBodyBytes())}")
                // feed() on each read resets the pulse manager's count of missed heartbeats.
                manager!!.getPulseManager().feed()
                // Each read is answered with {"type":1,"params":{"groupNo":...}}, taking groupNo
                // from the intent rather than the field.
                manager!!.send(object : ISendable {
                    override fun parse(): ByteArray {
                        var params = HashMap<String, Any>()
                        params.put("type",1)

                        var params1 = HashMap<String, Any>()
                        params1.put("groupNo", intent.getStringExtra(POSITION_groupNo))
                        params.put("params",params1)

                        LogUtils.dTag("ock",Gson().toJson(params))
                        return Gson().toJson(params).toByteArray()
                    }
                })
            }

            override fun onSocketConnectionFailed(context: Context?, info: ConnectionInfo?, action: String?, e: Exception?) {

                // Shows the failure toast with the exception's text appended.
                ToastUtils.showShort("连接失败"+e)
            }
            override fun onSocketDisconnection(context: Context?, info: ConnectionInfo?, action: String?, e: Exception?) {

            }
            override fun onSocketIOThreadStart(context: Context?, action: String?) {

            }
            override fun onSocketIOThreadShutdown(context: Context?, action: String?, e: Exception?) {

            }
            override fun onSocketWriteResponse(context: Context?, info: ConnectionInfo?, action: String?, data: ISendable?) {

            }

            override fun onPulseSend(context: Context?, info: ConnectionInfo?, data: IPulseSendable?) {

            }

        })
        // Connection starts only after the options and listener are in place.
        manager!!.connect()
    }
}
