/*
 * Shows one membership card's details and lets the user pick a level, then hands the resulting
 * order number to the payment screen. The card id comes in as an intent extra under POSITION,
 * written by openMain. onResume runs the detail query each time the screen becomes visible, so
 * coming back from another screen reloads it. The response goes to updateUI, which fills the
 * header, the level list used by ShengJiVipDialog and the rights grid. Choosing a level in the
 * dialog builds a request map for levelUpConfirm, whose returned order number opens
 * PayConfirmActivity.
 */
package com.callemex.dxt.activity.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager

import com.blankj.utilcode.util.ToastUtils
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

import kotlinx.android.synthetic.main.activity_di_jia_vip_detail.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DiJiaVipDetailActivity : BaseActivity() {
    /**
     * Level the user already owns. It stays 0 until a response with hasOwn true sets it, and a
     * later response with hasOwn false leaves the old value in place.
     */
    var oldLevelId = 0
    /**
     * Amount string from the dialog's last click; it is stored even when the downgrade check then
     * rejects that click.
     */
    var money = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_di_jia_vip_detail)
        clickDelay(iv_back_title) {
            finish()
        }
        tv_title_title.text = "会员详情"
        // cardId must be set here, before onResume sends it in the first detail query and before
        // the card-info click passes it on.
        cardId = intent.getStringExtra(POSITION)


        // Four rights per row. The adapter is built on mDataList itself, so updateUI refreshes the
        // grid by changing that list and calling notifyDataSetChanged.
        recyclerViewTeQuan.layoutManager = GridLayoutManager(this, 4)
        recyclerViewTeQuan.adapter = TeQuanAdapter(mDataList)

        clickDelay(llCardInfo) {
            val intent = Intent(this, BindSheBeiListActivity::class.java).putExtra("cardId", cardId)
            this@DiJiaVipDetailActivity.goToActivity(intent, false)
        }
    }

    override fun onResume() {
        super.onResume()
        queryVipCardDetailByCustomerId()
    }

    /**
     * The progress dialog shown here is dismissed in onCompleted or onError. The body is turned
     * into a VipCardDetailM only when CommonTools.parsingReturnData calls onParsingSuccess.
     */
    private fun queryVipCardDetailByCustomerId() {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.queryVipCardDetailByCustomerId(CommonTools.getHeardsMap(), cardId)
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
                        // The body text is read once into s, and the success callback parses that
                        // same string.
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val m = JsonUtils.parse(s, VipCardDetailM::class.java)
                                val vipCardDetailM = m.result!!

                                updateUI(vipCardDetailM)
                            }
                        })
                    }
                }))
    }

    fun updateUI(vipCardDetailM: VipCardDetailM.ResultBean) {
        if (vipCardDetailM.hasOwn) {
            tvVipLevel.text = vipCardDetailM.levelName

            oldLevelId = vipCardDetailM.levelId
        }
        CommonTools.showGlideRoundedImage(this, vipCardDetailM.customerAvatar!!, ivUserPic)
        tvName.text = vipCardDetailM.customerName
        tvBindNumber.text = "已绑设备：" + vipCardDetailM.bindNum

        // cardLevelList is cleared and refilled on every refresh, so a dialog opened later gets
        // the latest levels.
        cardLevelList.clear()
        cardLevelList.addAll(vipCardDetailM.cardLevelArr!!)

        // Marks only the owned level as checked; for example, oldLevelId 2 with levels 1, 2 and 3
        // checks only level 2. When oldLevelId is 0, the check flags from the response are left
        // unchanged.
        if (oldLevelId != 0) {
            cardLevelList.forEach {
                it.check = oldLevelId == it.id
            }
        }

        if (1 == vipCardDetailM.claimType) {//领取条件：1免费领取，其他付费购买
            tvShengJiTiaoJian.text = "免费领取"
        } else {
            tvShengJiTiaoJian.text = "付费购买"
        }

        if (1 == vipCardDetailM.dueType) {//有效期：1长期有效，其他显示具体时间
            tvYouXiaoQi.text = "长期有效"
        } else {
            tvYouXiaoQi.text = vipCardDetailM.dueTime.toString()
        }


        mDataList.clear()
        mDataList.addAll(vipCardDetailM.rightsArr!!)
        recyclerViewTeQuan.adapter!!.notifyDataSetChanged()

        tvShiYongXuZhi.text = vipCardDetailM.remark

        // The button is bound only after detail has loaded. The listener reads oldLevelId and
        // cardId when clicked, not when bound.
        clickDelay(tvCommit) {
            val dialog = ShengJiVipDialog(this, cardLevelList)
            dialog.setOnClickDialogListener(object : ShengJiVipDialog.OnClickDialogListener {
                override fun onClick(toLevelId: Int, m: String) {
                    money = m
                    // Only a lower target id is rejected, so ids are compared as ranks. For
                    // example, owning 3 and picking 2 shows the toast and sends nothing.
                    if (oldLevelId > toLevelId) {
                        ToastUtils.showShort("不能进行降级操作！")
                        return
                    }

                    val hashMap = hashMapOf<String, Any>()
                    hashMap.put("cardId", cardId)
                    hashMap.put("fromLevelId", oldLevelId)
                    hashMap.put("toLevelId", toLevelId)
                    // Same level gives type 3 and a higher one gives 2; for example, from 2 to 2
                    // sends 3, and from 2 to 4 sends 2.
                    hashMap.put("type", if (oldLevelId == toLevelId) 3 else 2)

                    levelUpConfirm(hashMap)
                }

            })
            dialog.show()
        }
    }

    /**
     * Sends the map as body params. When parsing succeeds, the result field is taken as the order
     * number, stored in orderNo and passed with "3" to PayConfirmActivity.
     */
    fun levelUpConfirm(map: Map<String, Any>) {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.levelUpConfirm(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(map))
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
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean = Gson().fromJson(s, BaseHaveResultM::class.java)
                                orderNo = bean.result!!

                                PayConfirmActivity.openMain(this@DiJiaVipDetailActivity, orderNo, "3")
                            }
                        })
                    }
                }))
    }

    var orderNo = ""

    inner class TeQuanAdapter(data: List<VipCardDetailM.ResultBean.RightsArrBean>) : BaseQuickAdapter<VipCardDetailM.ResultBean.RightsArrBean, BaseViewHolder>(
            R.layout.item_vip_te_quan, data) {

        override fun convert(helper: BaseViewHolder, item: VipCardDetailM.ResultBean.RightsArrBean) {
            // Each right's icon and name fill one item_vip_te_quan cell; icon is asserted
            // non-null.
            CommonTools.showGlideRoundedImage(this@DiJiaVipDetailActivity, item.icon!!, helper.getView(R.id.ivGoodsPic) as RoundedImageView)
            helper.setText(R.id.tvTeQuan, item.name)
        }
    }

    var cardId: String = ""
    var cardLevelList: ArrayList<VipCardDetailM.ResultBean.CardLevelArrBean> = arrayListOf()
    private var mDataList: ArrayList<VipCardDetailM.ResultBean.RightsArrBean> = arrayListOf()

    companion object {
        val POSITION: String = "cardId"
        // Puts cardId under the POSITION key, the same key onCreate reads.
        fun openMain(context: Context, cardId: String) {
            val intent = Intent(context, DiJiaVipDetailActivity::class.java)
            intent.putExtra(POSITION, cardId)
            context.startActivity(intent)
        }
    }
}
