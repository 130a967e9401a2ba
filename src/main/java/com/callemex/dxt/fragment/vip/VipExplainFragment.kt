/*
 * Shows the details of one membership card level in one of two modes and, for a card the user can
 * act on, starts an order for it. A caller first picks the mode with one of the two bind
 * overloads, which store the bean, and in the second case the current id and shop id too, then
 * return the fragment for chaining. initData then reads whichever bean is set and fills the text
 * views and a four-column grid of benefits. In the second mode an action view is labelled and
 * wired by comparing the current id with the card's sort value. Its click calls vipPrePare, whose
 * successful response opens PayConfirmActivity.
 */
package com.callemex.dxt.fragment.vip

import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.pay.PayConfirmActivity
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.bean.CommitOrderReultBean
import com.callemex.dxt.bean.ShopNoBuyVipDetailM
import com.callemex.dxt.bean.VipDetailOpenedBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.NoScrollRecyclerView
import com.callemex.dxt.view.clickDelay
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VipExplainFragment : BaseFragment() {
    /**
     * Compared against the card's sort value in initData to choose upgrade, renew or hidden; stays
     * 0 unless the second bind is called.
     */
    private var mCurrentVipId: Int = 0
    private var vipInfoM: ShopNoBuyVipDetailM.ResultBean.CardlevelResVoBean? = null
    private var vipInfoM_Opene: VipDetailOpenedBean.ResultBean.CardlevelResVoBean? = null
    /**
     * Sent as shopId in the vipPrePare request; stays -1 when only the first bind was used, a path
     * that never calls vipPrePare.
     */
    private var shopId = -1
    /**
     * Backing list for TeQuanAdapter; initData replaces this reference with the bean's own list
     * instead of adding items to it.
     */
    var teQuanDataList: ArrayList<ShopNoBuyVipDetailM.ResultBean.CardlevelResVoBean.CardlevelTeQuanBean> = ArrayList()
    var teQuanDataList_OPEND: ArrayList<VipDetailOpenedBean.ResultBean.CardlevelResVoBean.CardlevelTeQuanBean> = ArrayList()

    override fun initView() = R.layout.fragment_vip_explain


    /**
     * Selects the first display mode; initData checks this bean first, so once it is set any bean
     * from the second bind is ignored.
     */
    fun bind(vipInfoM: ShopNoBuyVipDetailM.ResultBean.CardlevelResVoBean): VipExplainFragment {
        this.vipInfoM = vipInfoM
        return this
    }

    /**
     * Selects the second display mode; vipInfoM must stay null for initData to reach this bean.
     */
    fun bind(vipInfoMopen: VipDetailOpenedBean.ResultBean.CardlevelResVoBean, currentVipId: Int, shopId: Int): VipExplainFragment {
        vipInfoM_Opene = vipInfoMopen
        this.mCurrentVipId = currentVipId
        this.shopId = shopId
        return this
    }

    /**
     * Needs the fragment view to exist, since every lookup goes through view!!, and needs one bind
     * call beforehand, otherwise vipInfoM_Opene!! throws.
     */
    override fun initData() {

        if (vipInfoM != null) {
            LogUtils.d("HttpLogInfo", vipInfoM.toString())
            val vipInfoMng = vipInfoM!!

            val tvCurrentGrade = view!!.findViewById<TextView>(R.id.tv_current_grade)
            tvCurrentGrade.visibility = View.GONE
            val tvQuanYi = view!!.findViewById<TextView>(R.id.tvQuanYi)
            tvQuanYi.text = "${vipInfoMng.noticeForUse}"
            val tvCardName = view!!.findViewById<TextView>(R.id.tvCardName)
            tvCardName.text = "${vipInfoMng.gradeName}"
            val tvShengJiTiaoJian = view!!.findViewById<TextView>(R.id.tvShengJiTiaoJian)
            // A cardGetType of "1" shows a fixed label; any other value builds the condition from
            // levelCost and levelCount, so 500 and 10 give 累计消费满500元或消费10次可领取.
            tvShengJiTiaoJian.text =
                    if (vipInfoMng.cardGetType == "1") {
                        "付费领取"
                    } else {
                        "累计消费满${vipInfoMng.levelCost}元或消费${vipInfoMng.levelCount}次可领取"
                    }

            val tvYouXiaoQi = view!!.findViewById<TextView>(R.id.tvYouXiaoQi)
            // Here cardValidType is an Int: 1 shows a fixed label, while 2 and every other value
            // show the begin–end range, the else case with a trailing space.
            val realVal = when (vipInfoMng.cardValidType) {
                1 -> "长期有效"
                2 -> "${vipInfoMng.beginTime} - ${vipInfoMng.endTime}"
                else -> "${vipInfoMng.beginTime} - ${vipInfoMng.endTime} "
            }
            tvYouXiaoQi.text = realVal


            teQuanDataList.clear()
            teQuanDataList = vipInfoMng.equityResVos!!
            val recyclerViewTeQuan = view!!.findViewById<NoScrollRecyclerView>(R.id.recyclerViewTeQuan)
            recyclerViewTeQuan.layoutManager = GridLayoutManager(context!!, 4)
            recyclerViewTeQuan.adapter = TeQuanAdapter(teQuanDataList)
            val tvShengJiOrXuFei = view!!.findViewById<TextView>(R.id.tv_shengji_or_xufei)
            // In this mode the action view is made visible but gets no text or click handler.
            tvShengJiOrXuFei.visibility = View.VISIBLE

            //未开通vip的 状态和利益点
        } else {
            val bean = vipInfoM_Opene!!
            // The current-grade marker is shown only when buy is 1 and hidden for any other value.
            val tvCurrentGrade = view!!.findViewById<TextView>(R.id.tv_current_grade)
            //是否需要  续费  升级
            // 1. 是购买
            //2. 不是，则判断 1 当前卡的id 大于此卡的id  是升级
            //                2. 当前卡的id者卡的id  是续费
            //                3. 当前卡的id小于此卡的id  啥都不是
            if (bean.buy == 1) {
                tvCurrentGrade.visibility = View.VISIBLE

            } else {
                tvCurrentGrade.visibility = View.GONE
            }

            val tvCardName = view!!.findViewById<TextView>(R.id.tvCardName)
            tvCardName.text = "${bean.gradeName}"
            val tvQuanYi = view!!.findViewById<TextView>(R.id.tvQuanYi)
            tvQuanYi.text = "●  ${bean.noticeForUse}"
            val tvShengJiTiaoJian = view!!.findViewById<TextView>(R.id.tvShengJiTiaoJian)
            tvShengJiTiaoJian.text =
                    if (bean.cardGetType.equals("1")) {
                        "付费领取"
                    } else {
                        "累计消费满${bean.levelCost}元或消费${bean.levelCount}次可领取"
                    }

            val tvYouXiaoQi = view!!.findViewById<TextView>(R.id.tvYouXiaoQi)
            // Here cardValidType is compared as a String, so only "1" gives the fixed label; any
            // other value joins beginTime and endTime with 到.
            val realVal = when (bean.cardValidType) {
                "1" -> "长期有效"
                else -> "${bean.beginTime.toString()}到${bean.endTime.toString()}"
            }
            tvYouXiaoQi.text = realVal


            teQuanDataList_OPEND.clear()
            teQuanDataList_OPEND = bean.equityResVos
            val recyclerViewTeQuan = view!!.findViewById<NoScrollRecyclerView>(R.id.recyclerViewTeQuan)
            recyclerViewTeQuan.layoutManager = GridLayoutManager(context!!, 4)
            recyclerViewTeQuan.adapter = TeQuanAdapterOpend(teQuanDataList_OPEND)
            val tvShengJiOrXuFei = view!!.findViewById<TextView>(R.id.tv_shengji_or_xufei)
            // The three checks are exclusive: with mCurrentVipId 3 and sort 2 the view reads 升级
            // and orders type 3; with sort 3 it reads 续费 and orders type 2; with sort 4 it is
            // hidden.
            if (mCurrentVipId > bean.sort) {
                tvShengJiOrXuFei.text = "升级"
                tvShengJiOrXuFei.clickDelay {
                    vipPrePare(vipInfoM_Opene!!.levelId.toString(), 3)
                }
            }
            if (mCurrentVipId == bean.sort) {
                tvShengJiOrXuFei.text = "续费"
                tvShengJiOrXuFei.clickDelay {
                    vipPrePare(vipInfoM_Opene!!.levelId.toString(), 2)
                }
            }

            if (mCurrentVipId < bean.sort) {
                tvShengJiOrXuFei.visibility = View.GONE
            }

        }
    }

    /**
     * type is the order kind chosen in initData (3 or 2); the body also carries cardLevelId and
     * the shopId stored by the second bind. The subscription is added to mCompositeSubscription,
     * and the dialog shown here closes in onCompleted or onError.
     */
    private fun vipPrePare(cardLevelId: String, type: Int) {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.vipPrePare(
                CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(hashMapOf<String, Any>(
                "cardLevelId" to cardLevelId,
                "type" to type,
                "shopId" to shopId
        )))
                .subscribeOn(Schedulers.io())// 请求事件放在非UI线程
                .observeOn(AndroidSchedulers.mainThread())//响应事件放在UI线程
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body is read once into a string so the same text can go both to
                        // parsingReturnData and to JsonUtils.parse.
                        val string = data.string()
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // Runs only when parsingReturnData reports success; the parsed
                                // result and the fixed "3" are handed to PayConfirmActivity.
                                val bean = JsonUtils.parse(string, CommitOrderReultBean::class.java)
                                PayConfirmActivity.openMain(context!!, bean.result,"3")
                            }
                        })
                    }
                }))
    }


    /**
     * Binds each benefit of the first mode to one grid cell with its name and an icon loaded by
     * showGlideImage; a null image makes the !! throw.
     */
    inner class TeQuanAdapter(data: List<ShopNoBuyVipDetailM.ResultBean.CardlevelResVoBean.CardlevelTeQuanBean>) :
            BaseQuickAdapter<ShopNoBuyVipDetailM.ResultBean.CardlevelResVoBean.CardlevelTeQuanBean, BaseViewHolder>(R.layout.item_vip_tequan_layout, data) {
        override fun convert(helper: BaseViewHolder, item: ShopNoBuyVipDetailM.ResultBean.CardlevelResVoBean.CardlevelTeQuanBean) {
            helper.setText(R.id.item_tv_name, item.name)
            val itemV = helper.getView<ImageView>(R.id.item_iv_icon)
            CommonTools.showGlideImage(context!!, item.image!!, itemV)
            // the click only reads the type and triggers nothing else
            helper.setOnClickListener(R.id.item_iv_icon) {
                item.type
            }
        }
    }

    /**
     * Uses the same cell layout for the second mode's benefits, without a click listener on the
     * icon.
     */
    inner class TeQuanAdapterOpend(data: List<VipDetailOpenedBean.ResultBean.CardlevelResVoBean.CardlevelTeQuanBean>) :
            BaseQuickAdapter<VipDetailOpenedBean.ResultBean.CardlevelResVoBean.CardlevelTeQuanBean, BaseViewHolder>(R.layout.item_vip_tequan_layout, data) {
        override fun convert(helper: BaseViewHolder, item: VipDetailOpenedBean.ResultBean.CardlevelResVoBean.CardlevelTeQuanBean) {
            helper.setText(R.id.item_tv_name, item.name)
            val itemV = helper.getView<ImageView>(R.id.item_iv_icon)
            CommonTools.showGlideImage(context!!, item.image, itemV)
        }
    }
}
