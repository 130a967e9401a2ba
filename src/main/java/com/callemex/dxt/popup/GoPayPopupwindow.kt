/*
 * Shows a bottom purchase popup for one product, where the user picks a spec combination,
 * quantity, member cards and service guarantees, then adds the product to the cart or goes to
 * checkout. The constructor inflates the layout, fills the card, spec and guarantee lists, and
 * wires the buttons. Spec clicks call setData, which rebuilds group_id and refreshes price, stock
 * and image from the matching spec_list entry. The submit paths (addCar, gouPay, and the sharing
 * button for options 10 and 20) read group_id, num and the selection flags kept on the adapters'
 * data. Each path then sends a parameter map through CPresenter.
 */
package com.callemex.dxt.popup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.FlexboxLayoutManager
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.PhoneActivity
import com.callemex.dxt.activity.order.SelfOrderActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.bean.BuyBean
import com.callemex.dxt.bean.GoodsDexBean
import com.callemex.dxt.http.CPresenter

import com.callemex.dxt.utli.MainToken

/**
 * goodsDet supplies every displayed value and the selection state, and option changes both the
 * price field shown and which action buttons are wired.
 */
class GoPayPopupwindow(
        context: Activity,
        var goodsDet: GoodsDexBean.DataBean, option: Int
) : PopupWindow(context) {

    var type = 1
    /**
     * Quantity sent as goods_num, starting at 1; the minus button never lowers it below 1.
     */
    var num = 1  //商品购买数量
    /**
     * Sent as goods_sku_id; it comes from sku[0] when there are no specs, otherwise from setData
     * as the selected item ids joined with underscores.
     */
    var group_id: String = "0"//规格id
    private val mMenuView: View
    var face: SimpleDraweeView? = null
    var title: TextView? = null
    var txt: TextView? = null
    var sku_text: TextView? = null
    var price: TextView? = null
    var pricel: TextView? = null
    var goodNum: TextView? = null
    var addCar: TextView? = null
    var goPay: TextView? = null
    /**
     * Recomputed on every submit from the selected member cards and sent only when at least one
     * card is selected.
     */
    var card_id: String = "0"//会员卡权益id
    var guarantee_id: String = "0"//服务保障id
    /**
     * Each adapter stays null when its section has no data, and every submit path checks for null
     * before reading selections.
     */
    var adapter3: BaseQuickAdapter<GoodsDexBean.DataBean.Info, BaseViewHolder>? = null
    var adapter: BaseQuickAdapter<GoodsDexBean.DataBean.SpecDataBean.SpecAttrBean, BaseViewHolder>? = null
    var adapter2: BaseQuickAdapter<GoodsDexBean.DataBean.DetailBean.GuaranteeConBean, BaseViewHolder>? = null

    var option: Int = 0

    var context: Activity? = null
    var cPresenter: CPresenter? = null

    /**
     * Assigns fields first, because the click handlers and setData read option, context and
     * cPresenter later.
     */
    init {
        this.option = option
        this.context = context
        var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.goodsDet = goodsDet
        cPresenter = CPresenter(context)
        mMenuView = inflater.inflate(R.layout.popup_gopay, null)
        face = mMenuView.findViewById(R.id.face)
        title = mMenuView.findViewById(R.id.title)
        title!!.text = goodsDet.detail.goods_name
        txt = mMenuView.findViewById(R.id.txt)
        sku_text = mMenuView.findViewById(R.id.sku)
        price = mMenuView.findViewById(R.id.price)
        pricel = mMenuView.findViewById(R.id.pricel)
        goodNum = mMenuView.findViewById(R.id.goodNum)
        addCar = mMenuView.findViewById(R.id.addCar)
        goPay = mMenuView.findViewById(R.id.goPay)

        val scrollView: ScrollView = mMenuView.findViewById(R.id.scroll)
        var scrollParams = scrollView.layoutParams
        // Caps the scroll area at screen height divided by 1.8, so a height of 1800 gives 1000 px.
        scrollParams.height = (App.height / 1.8).toInt()

        mMenuView.findViewById<View>(R.id.close).setOnClickListener {
            this@GoPayPopupwindow.dismiss()
        }

        // The member card section is shown only when cards exist; with none, adapter3 stays null
        // and card_id is never sent.
        if (goodsDet.cardData.size > 0) {//会员权益
            var huiy = mMenuView.findViewById<View>(R.id.huiy)
            huiy.visibility = View.VISIBLE
            var huiy_info: TextView = mMenuView.findViewById(R.id.huiy_info)
            var myGv3: RecyclerView = mMenuView.findViewById(R.id.myGv3)
            var flexboxLayoutManager: FlexboxLayoutManager = FlexboxLayoutManager(context)
            //方向 -- 主轴为水平方向，起点在左端。
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW)
            //是否换行 -- 按正常方向换行
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP)
            //交叉轴对齐方式 -- 拉伸填满
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH)
            myGv3.setLayoutManager(flexboxLayoutManager)
            adapter3 = AdapterUtli2.getHuiy(object : AdapterUtli2.HuiYListener {
                override fun onItem(info: String) {
                    // An empty info string shows the hint text in place of a blank line.
                    if (info == "") {
                        huiy_info!!.text = "(点击会员卡查看会员权益)"
                    } else {
                        huiy_info!!.text = info
                    }
                }
            })
            adapter3!!.setNewData(goodsDet.cardData)
            myGv3.setAdapter(adapter3)
        }

        // A user who is not logged in is sent to PhoneActivity and no request is made.
        addCar!!.setOnClickListener(View.OnClickListener {
            if (!MainToken.isLogin()) {
                ToastUtils.toast("请先登录")

                context.startActivity(Intent(context, PhoneActivity::class.java))
                return@OnClickListener
            }
            var map: HashMap<String, String> = HashMap()
            map["goods_id"] = goodsDet.detail.goods_id
            map["goods_num"] = num.toString()
            map["goods_sku_id"] = group_id
            map["store_id"] = goodsDet.store.id

            // Builds an underscore list from the "a" seed: selected ids 3 and 7 give "a_3_7",
            // which becomes "3_7"; with no selection it stays "a" and the key is left out.
            card_id = "a"
            if (adapter3 != null) {
                for (x in adapter3!!.data) {
                    if (x.sel) {
                        card_id += "_" + x.id
                    }
                }
            }
            if (card_id != "a") {
                map["card_id"] = card_id.replace("a_", "")
            }

            // Uses the same seed scheme as card_id, collecting selected guarantees across every
            // category.
            guarantee_id = "a"
            if (adapter2 != null) {
                for (x in adapter2!!.data) {
                    for (xx in x.data) {
                        if (xx.isSel) {
                            guarantee_id += "_" + xx.id
                        }
                    }
                }
            }
            if (guarantee_id != "a") {
                map["guarantee_id"] = guarantee_id.replace("a_", "")
            }
            // The popup closes only on a result, and the server message is shown whatever it is;
            // error() does nothing, so the popup stays open.
            cPresenter!!.addCart(map, object : BaseView<BaseBean> {
                override fun result(cuserBean: BaseBean) {
                    ToastUtils.toast(cuserBean.msg)
                    this@GoPayPopupwindow.dismiss()
                }

                override fun error() {

                }
            })
        })

        goPay!!.setOnClickListener(View.OnClickListener {
            gouPay()
        })

        mMenuView.findViewById<View>(R.id.jia).setOnClickListener {
            num++
            goodNum!!.text = num.toString()
        }
        // Decrements only above 1, so the quantity stays at 1 or more.
        mMenuView.findViewById<View>(R.id.jian).setOnClickListener {
            if (num != 1) {
                num--
                goodNum!!.text = num.toString()
            }
        }

        var myGv: RecyclerView = mMenuView.findViewById(R.id.myGv)
        var fw = mMenuView.findViewById<TextView>(R.id.fw)
        var myGv2: RecyclerView = mMenuView.findViewById(R.id.myGv2)
        // Both inner lists have vertical scrolling turned off so that the surrounding ScrollView
        // does all scrolling.
        myGv2.setLayoutManager(object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })
        myGv.setLayoutManager(object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        })
        // When specs exist, each attribute with no selected item gets its first item selected, so
        // that setData can form a full sku id.
        if (goodsDet.specData != null) {//是否有规格
            for (x in goodsDet.specData.spec_attr) {
                var no = true
                for (xx in x.spec_items) {
                    if (xx.isSel) {
                        no = false
                    }
                }
                if (no) {
                    x.spec_items[0].isSel = true
                }
                // The value built here is replaced when setData runs a few lines below.
                this.group_id += "_" + x.spec_items[0].item_id
            }
            // A spec change clears every guarantee selection, because each guarantee's allowed
            // price range is checked against the price shown, which setData then updates.
            adapter = AdapterUtli.getGuige(context, object : AdapterUtli.GuiGeListener {
                override fun onClick(group_id: String) {
                    Logger.e("ffff", "ssss == " + group_id)
                    if (adapter2 != null) {
                        for (x in adapter2!!.data) {
                            for (xx in x.data) {
                                xx.isSel = false
                            }
                        }
                        adapter2!!.notifyDataSetChanged()
                    }
                    setData()
                }

            })
            myGv.setAdapter(adapter)
            // Data must be set before setData is called, because setData iterates adapter!!.data.
            adapter!!.setNewData(goodsDet.specData.spec_attr)
            setData()
        } else {
            // With no specs the price comes from sku[0], chosen in the same order as setData uses:
            // the sharing price for option 20, then the rush price when if_rush is "1", otherwise
            // the normal price.
            if (option == 20) {//组团
                price!!.text = "¥" + goodsDet.detail.sku[0].sharing_price
            } else if (goodsDet.detail.if_rush == "1") {//秒杀
                price!!.text = "¥" + goodsDet.detail.sku[0].rush_price
            } else {
                price!!.text = "¥" + goodsDet.detail.sku[0].goods_price
            }
            group_id = goodsDet.detail.sku[0].spec_sku_id
            txt!!.text = "库存" + goodsDet.detail.sku[0].stock_num + "件"
            Logger.e("ffff", "ssss" + goodsDet.detail.sku[0].image)
            setTextPaint(pricel!!, "¥" + goodsDet.detail.sku[0].line_price)
            AdapterUtli.setImgB(face!!, goodsDet.detail.sku[0].image.file_path)
        }

        Logger.e("ffffff", "option == " + option)
        var tv_add = mMenuView.findViewById<TextView>(R.id.tv_add)
        // For options 10 and 20 the pay area is hidden and tv_add sends sharingPay with order_type
        // set to the option, without card or guarantee ids.
        if (option == 10 || option == 20) {//团购 组团
            mMenuView.findViewById<View>(R.id.pay).visibility = View.GONE
            tv_add!!.setOnClickListener(View.OnClickListener {

                if (!MainToken.isLogin()) {
                    ToastUtils.toast("请先登录")

                    context.startActivity(Intent(context, PhoneActivity::class.java))
                    return@OnClickListener
                }
                var map: HashMap<String, String> = HashMap()
                map["order_type"] = option.toString()
                map["goods_id"] = goodsDet.detail.goods_id
                map["goods_num"] = num.toString()
                map["goods_sku_id"] = group_id
                map["store_id"] = goodsDet.store.id
                cPresenter!!.sharingPay(map, object : BaseView<BuyBean> {
                    override fun result(cuserBean: BuyBean) {
                        // Code 200 with has_error shows error_msg, code 200 without it opens the
                        // order screen, and other codes show msg.
                        if (cuserBean.code == 200) {
                            if (cuserBean.data.isHas_error) {
                                ToastUtils.toast(cuserBean.data!!.error_msg.toString())
                            } else {
                                // Copies the store id onto the first returned goods item before it
                                // is passed to SelfOrderActivity.
                                cuserBean.data!!.goods_list[0].store_id = goodsDet.store.id
                                SelfOrderActivity.openMain(context, cuserBean.data!!, option)
                                this@GoPayPopupwindow.dismiss()
                            }

                        } else {
                            ToastUtils.toast(cuserBean.msg)
                        }
                    }

                    override fun error() {

                    }
                })
            })
        }

        // For option 5 the pay area is hidden and tv_add is relabelled to run the same gouPay
        // checkout as goPay.
        if (option == 5) {
            mMenuView.findViewById<View>(R.id.pay).visibility = View.GONE
            tv_add.setText("立即购买")
            tv_add.setOnClickListener(View.OnClickListener {

                gouPay()
            })
        }


        Logger.e("sssssss", "sssssssss" + goodsDet.detail.guarantee_con)
        // The guarantee section and its label are hidden when there are no guarantee categories,
        // which leaves adapter2 null.
        if (goodsDet.detail.guarantee_con.size > 0) {

            adapter2 = this.getGuige2()
            adapter2!!.setNewData(goodsDet.detail.guarantee_con)
            myGv2.setAdapter(adapter2)
        } else {
            myGv2.visibility = View.GONE
            fw.visibility = View.GONE
        }
        //设置弹出窗体的View
        this.contentView = mMenuView
        //设置弹出窗体的宽
        this.width = ViewGroup.LayoutParams.MATCH_PARENT

        //设置弹出窗体的高
        this.height = ViewGroup.LayoutParams.MATCH_PARENT

        //设置弹出窗体可点击
        this.isFocusable = true

        //设置弹出窗体动画效果
        this.animationStyle = R.style.popupAnimation
        //实例化一个ColorDrawable颜色为透明
        val dw = ColorDrawable(0X0000)
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw)

    }

    /**
     * Rebuilds group_id and the spec label from the selected items: items 12 ("Red") and 40 ("L")
     * give "a_12_40" and "a,Red,L", which become "12_40" and "Red,L". The result is matched
     * against spec_list. Requires adapter to be set. It also resets guarantee_id to the seed.
     */
    fun setData() {
        group_id = "a"
        guarantee_id = "a"
        var str = "a"
        for (x in adapter!!.data) {
            for (xx in x.spec_items) {
                if (xx.isSel) {
                    group_id += "_" + xx.item_id
                    str += "," + xx.spec_value
                    Logger.e("ffff", "group_id 33== " + group_id)
                    Logger.e("ffff", "str 33== " + str)
                }
            }
        }


        sku_text!!.text = str.removePrefix("a,")
        // Removes the seed, leaving ids joined in attribute order, which must equal a spec_sku_id
        // for the display to update.
        group_id = group_id.replace("a_", "")
        Logger.e("ffff", "group_id == " + group_id)
        // Looks for the entry whose spec_sku_id matches; when none matches, price, stock, image
        // and button labels keep their previous values.
        for (x in goodsDet.specData.spec_list) {
            if (x.spec_sku_id == group_id) {
                if (option == 20) {//组团
                    price!!.text = "¥" + x!!.form.sharing_price
                } else if (goodsDet.detail.if_rush == "1") {//秒杀
                    price!!.text = "¥" + x!!.form.rush_price
                } else {
                    price!!.text = "¥" + x!!.form.goods_price
                }
                setTextPaint(pricel!!, "¥" + x!!.form.line_price)
                txt!!.text = "库存" + x!!.form.stock_num + "件"
                // An empty or "0" stock changes only the button labels and shows a toast; the
                // click listeners are not changed here.
                if (x!!.form.stock_num == "" || x!!.form.stock_num == "0") {
                    ToastUtils.toast("暂无现货")
                    addCar!!.text = "暂无现货"
                    goPay!!.text = "暂无现货"
                } else {
                    addCar!!.text = "加入购物车"
                    goPay!!.text = "立即购买"
                }
                Logger.e("ffff", "ssss" + x.form.stock_num)
                AdapterUtli.setImgB(face!!, x.form.image_path)
            }
        }
    }

    /**
     * Assigning flags replaces all paint flags, including anti-aliasing, so anti-aliasing is
     * turned back on afterward.
     */
    fun setTextPaint(view: TextView, value: CharSequence) {
        view.text = value
        view.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中间横线
        view.paint.isAntiAlias = true
    }

    /**
     * Builds one row per guarantee category, with each option as a chip in a FlexboxLayout.
     * Selection is single-choice within a category, and a chip can be toggled only when the
     * displayed price falls inside that option's min and max.
     */
    fun getGuige2(): BaseQuickAdapter<GoodsDexBean.DataBean.DetailBean.GuaranteeConBean, BaseViewHolder> {
        return object :
                BaseQuickAdapter<GoodsDexBean.DataBean.DetailBean.GuaranteeConBean, BaseViewHolder>(R.layout.item_guige2) {
            override fun convert(helper: BaseViewHolder?, item: GoodsDexBean.DataBean.DetailBean.GuaranteeConBean?, position: Int) {
                helper!!.setTextView(R.id.title, item!!.classname)
                var txt2 = helper.getTextView(R.id.txt)
                var FlexboxLayout: FlexboxLayout = helper.getView(R.id.FlexboxLayout)
                FlexboxLayout.setFlexDirection(FlexDirection.ROW)
                FlexboxLayout.setFlexWrap(FlexWrap.WRAP)
                FlexboxLayout.setAlignItems(AlignItems.STRETCH);//交叉轴上拉伸填满
                FlexboxLayout.setAlignContent(AlignContent.CENTER);//居中
                // Holders are recycled, so chips from an earlier binding are removed before new
                // ones are added.
                FlexboxLayout.removeAllViews()
                Logger.e("sssssss", "getGuige2 == " + item.classname)
                if (item.data != null) {
                    // Chips are stored at the same index as item.data, so views[i] and
                    // item.data[i] describe the same option.
                    var views: ArrayList<View> = arrayListOf<View>()
                    for (i in 0..item.data.size - 1) {
                        val view2 = LayoutInflater.from(mContext).inflate(com.callemex.dxt.R.layout.item_guige_txt, null)
                        var txt: TextView = view2.findViewById(R.id.txt)
                        var all: View = view2.findViewById(R.id.all)
                        txt.text = item.data[i].guarantee_name + "  ¥" + item.data[i].guarantee_money
                        all.isSelected = item.data[i].isSel
                        all.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Parses the displayed price without its currency sign: "¥99.5"
                                // gives 99.5, which is accepted when min ≤ 99.5 ≤ max, both bounds
                                // included.
                                var min = item.data[i].guarantee_money_min.toDouble()
                                var max = item.data[i].guarantee_money_max.toDouble()
                                var price2 = price!!.text.toString().replace("¥", "").toDouble()
                                if (price2 >= min && price2 <= max) {
                                    // Tapping a selected chip deselects it and restores the hint
                                    // text.
                                    if (views[i].isSelected) {
                                        views[i].isSelected = false
                                        item.data[i].isSel = false
                                        txt2.text = "(点击服务选项卡查看服务说明)"
                                    } else {
                                        // Clears only this category's chips and flags, so other
                                        // categories keep their choices.
                                        for (x in views) {
                                            x.isSelected = false
                                        }
                                        for (x in item.data) {
                                            x.isSel = false
                                        }
                                        Logger.e("bbbbbbbbbbb", "item.data[j].guarantee_des== " + item.data[i].guarantee_des + " ")

                                        views[i].isSelected = true
                                        item.data[i].isSel = true
                                        txt2.text = item.data[i].guarantee_des
                                        txt2.visibility = View.VISIBLE
                                    }
                                } else {
                                    ToastUtils.toast("该服务不属于该商品规格")
                                }

                            }
                        })
                        views.add(view2)
                        FlexboxLayout.addView(view2)
                    }

                }
            }

        }

    }

    /**
     * Checks out through addPay with the current sku, quantity, guarantees and cards, then opens
     * the order screen with option 0 whatever this popup's option is.
     */
    fun gouPay() {
        if (!MainToken.isLogin()) {
            ToastUtils.toast("请先登录")
            context!!.startActivity(Intent(context, PhoneActivity::class.java))
            return
        }
        var map: HashMap<String, String> = HashMap()
        map["goods_id"] = goodsDet.detail.goods_id
        map["goods_num"] = num.toString()
        map["goods_sku_id"] = group_id
        map["store_id"] = goodsDet.store.id
        guarantee_id = "a"
        if (adapter2 != null) {
            for (x in adapter2!!.data) {
                for (xx in x.data) {
                    if (xx.isSel) {
                        guarantee_id += "_" + xx.id
                    }
                }
            }
        }
        if (guarantee_id != "a") {
            map["guarantee_id"] = guarantee_id.replace("a_", "")
        }
        card_id = "a"
        if (adapter3 != null) {
            for (x in adapter3!!.data) {
                if (x.sel) {
                    card_id += "_" + x.id
                }
            }
        }
        if (card_id != "a") {
            map["card_id"] = card_id.replace("a_", "")
        }
        cPresenter!!.addPay(map, object : BaseView<BuyBean> {
            override fun result(cuserBean: BuyBean) {
                if (cuserBean.code == 200) {
                    if (cuserBean.data.isHas_error) {
                        ToastUtils.toast(cuserBean.data!!.error_msg.toString())
                    } else {
                        // Dismisses first, then copies the store id onto the first goods item
                        // before opening the order screen.
                        this@GoPayPopupwindow.dismiss()
                        cuserBean.data!!.goods_list[0].store_id = goodsDet.store.id
                        SelfOrderActivity.openMain(context!!, cuserBean.data!!, 0)
                    }

                } else {
                    ToastUtils.toast(cuserBean.msg)
                }
            }

            override fun error() {

            }
        })
    }


}
