/*
 * Shows a bottom-sheet style purchase popup for one group-buy goods item, where the user picks
 * spec options and a quantity and then submits a sharing-pay order. The constructor inflates the
 * layout, binds the views and fills them either from the spec data or, when there is none, from
 * the first SKU. setData turns the currently selected spec items into a SKU id held in group_id
 * and refreshes price, stock, buttons and image from the matching spec_list entry. The ok button
 * reads num and group_id when it is clicked, sends them through CPresenter.sharingPay, and on
 * success opens SelfOrderActivity and finishes the host Activity.
 */
package com.callemex.dxt.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Parcel
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.SelfOrderActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.bean.ActiveBean
import com.callemex.dxt.bean.BuyBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken
import java.util.HashMap

/**
 * Holds the purchase state (quantity and SKU id) that the click handlers and setData change and
 * that the ok button reads later.
 */
@Deprecated("参团购买")
class GoPay2Popupwindow : PopupWindow,Parcelable {
    /**
     * In the code here, type is only read by writeToParcel.
     */
    var type = 1
    /**
     * The quantity sent as goods_num; it starts at 1 and the minus button never takes it below 1.
     */
    var num = 1
    /**
     * Becomes the SKU id sent as goods_sku_id: it is rebuilt by setData on the spec path, or taken
     * from sku[0].spec_sku_id on the no-spec path.
     */
    var group_id = "0"
    /**
     * In the code here, this is only set to "a" by setData and written to the parcel; it is never
     * sent with the order.
     */
    var guarantee_id = "0"
    var goodsDet=ActiveBean.DataBeanXXX()
    var card_id ="0"
    private val mMenuView: View
    var face: SimpleDraweeView? = null
    var title: TextView? = null
    var txt: TextView? = null
    var price: TextView? = null
    var pricel: TextView? = null
    var goodNum: TextView? = null

    var addCar:TextView?=null
    var goPay:TextView?=null
    var adapter2: BaseQuickAdapter<ActiveBean.DataBeanXXX.GoodsBeanX.GuaranteeConBeanX, BaseViewHolder>?=null
    /**
     * Lists the spec groups; setData reads adapter!!.data, so setData may only run after this
     * adapter is set on the spec path.
     */
    var adapter: BaseQuickAdapter<ActiveBean.DataBeanXXX.SpecDataBean.SpecAttrBean, BaseViewHolder>?=null
    /**
     * Called by CREATOR.createFromParcel and reads no fields back from the parcel.
     */
    constructor(parcel: Parcel) : super(TODO("context") as Context) {

    }
    @SuppressLint("ServiceCast")
    constructor(context:Activity, goodsDet:ActiveBean.DataBeanXXX) : super(context) {
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.goodsDet=goodsDet
        val p=CPresenter(context)
        // The layout is inflated with no parent, so the popup size is set explicitly near the end
        // of the constructor.
        mMenuView = inflater.inflate(R.layout.popup_gopay, null)
        face=mMenuView.findViewById(R.id.face);
        title=mMenuView.findViewById(R.id.title);
        txt=mMenuView.findViewById(R.id.txt);
        price=mMenuView.findViewById(R.id.price);
        pricel = mMenuView.findViewById(R.id.pricel) as TextView
        goodNum = mMenuView.findViewById(R.id.goodNum) as TextView

       addCar = mMenuView.findViewById(R.id.addCar) as TextView
       goPay = mMenuView.findViewById(R.id.goPay) as TextView

        // The title comes from goodsDet.detail.goods, while stock, price and ids come from
        // goodsDet.goods.
        val goods=goodsDet.detail.goods
        title!!.text=goods.goods_name

        mMenuView.findViewById<View>(R.id.close).setOnClickListener { view -> dismiss() }
        // There is no upper limit here; stock is not checked against num.
        mMenuView.findViewById<View>(R.id.jia).setOnClickListener { view ->
            num++
            goodNum!!.text = num.toString()
        }
        mMenuView.findViewById<View>(R.id.jian).setOnClickListener { view ->
            if (num != 1) {
                num--
                goodNum!!.text = num.toString()
            }
        }

        val myGv = mMenuView.findViewById(R.id.myGv) as RecyclerView
        val myGv2 = mMenuView.findViewById(R.id.myGv2) as RecyclerView

        // Vertical scrolling is turned off on both lists, so they do not scroll on their own
        // inside the popup.
        myGv2.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        myGv.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }


     val guarantee_con=   goodsDet.goods.guarantee_con

        Logger.e("sssssss","sssssssss"+guarantee_con)
        // The guarantee list and its adapter are created only when guarantee_con is non-null.
        if (guarantee_con!=null){

            adapter2=AdapterUtli2.getGuige2()
            adapter2!!.setNewData(guarantee_con)
            myGv2.adapter=adapter2

        }

        if (goodsDet.specData != null) {
            val specData = goodsDet.specData
            val data = specData.spec_attr
            // Each group must have at least one spec item. If no item in a group is selected, the
            // first one is selected; for example, items [A, B] with none selected leaves A
            // selected.
            for (i in data) {
                // select the first item of a spec group when none is selected
                var result = true
                for (x in i.spec_items) {
                    if (x.isSel)
                        result = false
                }
                if (result)
                    i.spec_items[0].isSel = true
                // This appends the first item's id even when another item was already selected,
                // but setData at the end of this branch replaces group_id anyway.
                group_id += "_" + i.spec_items[0].item_id
            }

            adapter = AdapterUtli2.getGuige(context, object : AdapterUtli.GuiGeListener {
                // The group_id argument is ignored; setData rebuilds the id from the adapter's
                // current selections.
                override fun onClick(group_id: String) {
                    Logger.e("ffff","ssss"+" == "+group_id)
                    setData()
                }
            })
            myGv.adapter = adapter
            // setNewData must come before setData, because setData walks adapter.data.
            adapter!!.setNewData(specData.spec_attr)
            setData()
        } else {
            // With no spec data, sku must have at least one entry; its first SKU supplies the
            // price, stock, image and id.
            price!!.text= "¥"+goodsDet.goods.sku[0].sharing_price
            group_id=goodsDet.goods.sku[0].spec_sku_id
            txt!!.text = "库存："+goodsDet.goods.sku[0].stock_num
            Logger.e("ffff","ssss"+goodsDet.goods.sku[0].image)
            setTextPaint(pricel!!,"¥"+goodsDet.goods.sku[0].line_price)
            AdapterUtli.setImgB(face!!,goodsDet.goods.sku[0].image.file_path)
    
        }

        val  pay=mMenuView.findViewById<View>(R.id.pay);
        pay.visibility=View.GONE
        mMenuView.findViewById<View>(R.id.ok).setOnClickListener(View.OnClickListener {
            
            
            val hashMap = HashMap<String, String>()
            hashMap["order_type"] = "20"
            // Uses the first store whose enterprise_id matches the goods. If none matches,
            // store_id is left out of the map, and the success path then copies null into
            // goods_list[0].
            for (store in MainToken.locationStore!!.list) {
                if (goodsDet.goods.enterprise_id.equals(store.enterprise_id)) {
                        hashMap["store_id"]=store.store_id
                    break
                }
            }
            hashMap["goods_id"] = goodsDet.goods.goods_id
            hashMap["goods_num"] = num.toString()
            // group_id is read at click time, so the latest spec selection is the one submitted.
            hashMap["goods_sku_id"] = group_id
            hashMap["delivery"] = "10"
            p.sharingPay(hashMap,object : BaseView<BuyBean> {
                override fun result(bean: BuyBean) {
                    // The order screen opens only when code is 200 and has_error is false. Before
                    // opening it, the store id and active_id are copied onto the response data,
                    // then the popup is dismissed and the Activity is finished.
                    if (bean.code==200){
                        if (bean.data.isHas_error)
                            ToastUtils.toast(bean.data.error_msg.toString())

                        else {
                            bean.data.goods_list[0].store_id=hashMap["store_id"]
                            bean.data.active_id=goodsDet.detail.active_id
                            SelfOrderActivity.openMain(context, bean.data,20)
                            dismiss()
                            context.finish()
                        }

                    }else     ToastUtils.toast(bean.msg)
                    
                }

                // A failed request is ignored, and the popup stays open.
                override fun error() {

                }

            })

        })


        // Full-screen and focusable, with a transparent background, so only the inflated layout is
        // visible.
        setContentView(mMenuView)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        animationStyle = R.style.popupAnimation
        setBackgroundDrawable(ColorDrawable(0))
       

    }

    /**
     * Builds the key as "a" plus "_id" for each selected item in group order, then removes "a_".
     * For example, selected ids 3 and 7 give "a_3_7", which becomes "3_7". With nothing selected,
     * the key stays "a" and matches nothing, so the views keep their old values.
     */
    fun setData() {
        group_id ="a"
        guarantee_id = "a"
        adapter!!.data.forEach {
            it.spec_items.forEach {
                if (it.isSel) {
                    group_id += "_" + it.item_id

                    Logger.e("ffff","group_id"+" 33== "+ group_id)
                }
            }
        }
        group_id=group_id.replace("a_","")
        Logger.e("ffff","group_id"+" == "+ group_id)
        goodsDet.specData.spec_list.forEach {
            if (it.spec_sku_id.equals(group_id)) {
                val i = it.form
                price!!.text= "¥"+i.sharing_price
                setTextPaint(pricel!!,"¥"+i.line_price)
               txt!!.text = "库存："+i.stock_num
                // A stock value that is blank, non-numeric or null counts as 0, so both buttons
                // show the out-of-stock label; " 5 " parses as 5.
                if((i.stock_num?.trim()?.toIntOrNull() ?: 0) <= 0){

                    ToastUtils.toast("暂无现货")
                    addCar!!.text="暂无现货"
                    goPay!!.text="暂无现货"
                }else{
                    addCar!!.text="加入购物车"
                    goPay!!.text="立即购买"
                }
                Logger.e("ffff","ssss"+i.stock_num)
                AdapterUtli.setImgB(face!!,i.image_path)
                        

            }
        }
    }
    fun setTextPaint(view: TextView, value: CharSequence)  {
        view.text=value
        // setFlags replaces every paint flag with strike-through alone, which is why anti-aliasing
        // is set again on the next line.
        view.getPaint()
                .setFlags(Paint.STRIKE_THRU_TEXT_FLAG) // 设置中划线并加清晰
        view.paint.isAntiAlias = true
   
    }


    /**
     * Only the four scalar fields are written; views, adapters and goodsDet are not.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(num)
        parcel.writeString(group_id)
        parcel.writeString(guarantee_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires this static CREATOR. createFromParcel delegates to the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<GoPay2Popupwindow> {
        override fun createFromParcel(parcel: Parcel): GoPay2Popupwindow {
            return GoPay2Popupwindow(parcel)
        }

        override fun newArray(size: Int): Array<GoPay2Popupwindow?> {
            return arrayOfNulls(size)
        }
    }
}
