/*
 * Shows the details of one VIP card and starts the purchase of a chosen card level. openMain puts
 * the card id in the intent, and onCreate reads it and binds a four-column privilege grid to
 * mDataList. Every onResume fetches the card detail on an IO thread, and updateUI fills the views
 * on the main thread. Once a detail has loaded, the join button opens a level dialog. Picking a
 * level calls levelUpConfirm, which opens the payment confirmation screen with the result the
 * server returns.
 */
package com.callemex.dxt.activity.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.pay.PayConfirmActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.BaseHaveResultM
import com.callemex.dxt.bean.vip.VipCardDetailM
import com.callemex.dxt.dialog.ShengJiVipDialog
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.clickDelay
import kotlinx.android.synthetic.main.activity_vip_details.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VipDetailsActivity : BaseActivity() {
    companion object {
        /**
         * The extra key is the string "cardId" despite the constant's name, and openMain and
         * onCreate both use it, so they stay in step.
         */
        val POSITION = "cardId"
        fun openMain(context: Context, cardId: String) {
            val intent = Intent(context, VipDetailsActivity::class.java)
            intent.putExtra(POSITION, cardId)
            context.startActivity(intent)
        }
    }

    /**
     * Read once in onCreate and sent by both requests.
     */
    private var cardId = ""
    /**
     * Levels from the most recent detail response; each new dialog receives this list.
     */
    private var cardLevelList = ArrayList<VipCardDetailM.ResultBean.CardLevelArrBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_details)
        app_title_bar.back.setOnClickListener { finish() }
        // Gives an empty action to taps made before any detail has loaded; updateUI calls
        // clickDelay again with the upgrade action.
        btn_join_vip.clickDelay { }
        // Expects the extra that openMain sets.
        cardId = intent.getStringExtra(POSITION)
        recyclerViewTeQuan.layoutManager = GridLayoutManager(this, 4)
        // The adapter holds the same mDataList instance, so updateUI can refill that list and
        // notify the adapter without building a new one.
        recyclerViewTeQuan.adapter = TeQuanAdapter(mDataList)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the screen reloads after returning from another screen, such as
        // payment.
        queryVipCardDetailByCustomerId()
    }

    private fun queryVipCardDetailByCustomerId() {
        // Closed again in onCompleted or onError.
        showProgressDialog()
        // The call runs on the IO scheduler and its callbacks on the main thread, so updateUI can
        // touch views.
        mCompositeSubscription!!.add(retrofitService!!.queryVipCardDetailByCustomerId(CommonTools.getHeardsMap(), cardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onNext(data: ResponseBody) {
                        // The body is read once into a string, which is used both for the status
                        // check and for model parsing.
                        val json = data.string()
                        CommonTools.parsingReturnData(json, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // Parsed into the card model only after parsingReturnData reports
                                // success.
                                val cardMM = JsonUtils.parse(json, VipCardDetailM::class.java)
                                updateUI(cardMM.result!!)
                            }

                        })

                    }

                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                })
        )

    }

    private fun updateUI(vipCardDetailM: VipCardDetailM.ResultBean) {
        CommonTools.showGlideRoundedImage(this, vipCardDetailM.logo!!, findViewById<RoundedImageView>(R.id.iv_vip_logo))
        findViewById<TextView>(R.id.tv_vip_card_name).setText(vipCardDetailM.name)
        cardLevelList.clear()
        cardLevelList.addAll(vipCardDetailM.cardLevelArr!!)
        // Only claimType 1 shows free claiming; 0 or null shows paid purchase.
        if (vipCardDetailM.claimType != null && vipCardDetailM.claimType == 1) {
            //领取类型 0否 1是
            findViewById<TextView>(R.id.tvShengJiTiaoJian).setText("免费领取")
        } else {
            findViewById<TextView>(R.id.tvShengJiTiaoJian).setText("付费购买")
        }
        if (vipCardDetailM.dueType != null && vipCardDetailM.dueType == 1) {
            //到期类型 0 天数 1长期
            findViewById<TextView>(R.id.tvYouXiaoQi).setText("长期有效")
        } else {
            // The day count gets a unit suffix. For example, dueDayNumber 30 with dueDayType 2
            // gives "30月", and with type null or 0 it gives "30天".
            findViewById<TextView>(R.id.tvYouXiaoQi).setText(vipCardDetailM.dueDayNumber.toString() + when {
                vipCardDetailM.dueDayType != null && vipCardDetailM.dueDayType == 1 -> "年"
                vipCardDetailM.dueDayType != null && vipCardDetailM.dueDayType == 2 -> "月"
                else -> "天"
            })
        }
        //特权数据
        mDataList.clear()
        mDataList.addAll(vipCardDetailM.rightsArr!!)
        // Tells the grid that its shared list has been refilled.
        recyclerViewTeQuan.adapter!!.notifyDataSetChanged()
        //使用需知
        tvShiYongXuZhi.setText(vipCardDetailM.remark)
        // Registered again on each load. Every tap builds a new dialog from the current
        // cardLevelList.
        btn_join_vip.clickDelay {
            val dialog = ShengJiVipDialog(this, cardLevelList)
            dialog.setOnClickDialogListener(object : ShengJiVipDialog.OnClickDialogListener {
                override fun onClick(levelId: Int, levelName: String?) {
                    val map = HashMap<String, Any>()
                    map.put("cardId", cardId)
                    // Every request sends fromLevelId 0 and type 1; only toLevelId changes with
                    // the user's choice.
                    map.put("fromLevelId", 0)
                    map.put("toLevelId", levelId)
                    map.put("type", 1)
                    levelUpConfirm(map)
                }
            })
            dialog.show()
        }
    }

    /**
     * Declared below its first use but set at construction, so it exists before onCreate passes it
     * to the adapter.
     */
    private val mDataList = ArrayList<VipCardDetailM.ResultBean.RightsArrBean>()

    /**
     * An inner class so that convert can use the activity as the context for image loading.
     */
    inner class TeQuanAdapter(data: MutableList<VipCardDetailM.ResultBean.RightsArrBean>) : BaseQuickAdapter<VipCardDetailM.ResultBean.RightsArrBean, BaseViewHolder>(R.layout.item_vip_te_quan, data) {
        override fun convert(helper: BaseViewHolder, item: VipCardDetailM.ResultBean.RightsArrBean) {
            CommonTools.showGlideRoundedImage(this@VipDetailsActivity, item.icon!!, helper.getView<View>(R.id.ivGoodsPic) as RoundedImageView)
            helper.setText(R.id.tv_te_quan_name, item.name)
        }


    }

    /**
     * Converts the map with getBodyMapForParams before posting it; the progress dialog is closed
     * on completion or error.
     */
    private fun levelUpConfirm(map: Map<String, Any>) {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.levelUpConfirm(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onNext(data: ResponseBody) {
                        val json = data.string()
                        CommonTools.parsingReturnData(json, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val cardRESULTCode = Gson().fromJson(json, BaseHaveResultM::class.java)
                                // Passes the response's result, together with the fixed string
                                // "3", to the payment confirmation screen.
                                PayConfirmActivity.openMain(this@VipDetailsActivity, cardRESULTCode.result!!, "3")
                            }

                        })

                    }

                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                })
        )

    }
}
