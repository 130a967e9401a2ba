/*
 * Runs one screen for either an after-sales request (option 0 or 2) or a product review (option
 * 1), chosen by the int extra that openMain stores next to the serialized goods. A three-column
 * grid holds the picked images and ends in an add placeholder whose file is null. Tapping a cell
 * records its position in imgOption, and showImg inserts the chosen file there. For after-sales,
 * the submit button resets image_id, and updataImg uploads the grid files one by one, appending
 * each returned file id, until it reaches the placeholder and hands over to commit. commit checks
 * the reason text, fills parame and sends it through applyRefund, closing the screen on code 200.
 */
package com.callemex.dxt.activity.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.HomeCateBean
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BasePhotoActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.http.CPresenter
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_order_things.*

import java.io.File
import java.util.HashMap

/**
 * 申请售后 / 晒单
 * @option    0, 2   申请售后
 *            1      开始晒单
 */
class OrderThingsActivity : BasePhotoActivity() {
    /**
     * Request fields for applyRefund. The map lives as long as the screen, so commit must
     * overwrite or remove each key on every submit.
     */
    var parame = HashMap<String, String>()
    var adapter: BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>? = null
    /**
     * Listener for AdapterUtli that takes a grid position, stores it as the insertion point for
     * showImg and opens the picker.
     */
    var onClickListener = object : AdapterUtli.CateClickeListener {
        override fun onClicke(option: Int) {
            imgOption = option
            openImageSelect()
        }

    }
    /**
     * Goods for the after-sales form, read from the intent only in the option 0 and 2 branch.
     * commit dereferences it, which works because the submit button is wired only in that branch.
     */
    var goods: OrderDetBean.DataBean.OrderBean.GoodsBeanX? = null

    /**
     * Goods for the review form, set only in the option 1 branch.
     */
    var order: OrderDetBean.DataBean.OrderBean.GoodsBeanX? = null


    /**
     * Starts at 10, so a radio group the user never touches submits that type.
     */
    var serviceType = 10//售后类型 //10 退货 20换货

    companion object {
        /**
         * Extra key for the goods. The option goes under the same key with "1" appended, and
         * onCreate reads it back with 0 as the default.
         */
        val POSITION = "OrderThingsActivity"
        fun openMain(context: Context, goodId: OrderDetBean.DataBean.OrderBean.GoodsBeanX, option: Int) {
            val intent = Intent(context, OrderThingsActivity::class.java)
            intent.putExtra(POSITION, goodId)
            intent.putExtra(POSITION + "1", option)
            // The flag lets callers pass a non-Activity context, which Android requires for
            // startActivity outside an activity task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    }

    /**
     * Screen mode from the intent: 1 means review and 0 or 2 means after-sales. It is also passed
     * to applyRefund and picks the image limit in the grid.
     */
    var option = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_things)
        App.application.addActivity(this)
        option = intent.getIntExtra(POSITION + "1", 0)
        back.setOnClickListener { finish() }
        cPresenter = CPresenter(this)
        // Option 1 shows the review form, while 0 and 2 show the after-sales form. Both read the
        // goods that openMain puts under POSITION.
        when (option) {
            1 -> {
                shouhou.visibility = View.GONE
                order = intent.getSerializableExtra(POSITION) as OrderDetBean.DataBean.OrderBean.GoodsBeanX?
                top_title.text = "开始晒单"
                ensure.text = "提交"
                add_order.visibility = View.VISIBLE
                btn2.visibility = View.GONE
                adapter = initAdapter()
                recy.layoutManager = GridLayoutManager(this, 3)
                recy.adapter = adapter
                // The add placeholder has type "1" and no file, and it starts as the only grid
                // item.
                adapter!!.addData(HomeCateBean.ResultBean("1", null))
                ensure.setTextColor(resources.getColor(R.color.red2))
                // Parses the img src of the hint as an integer resource id and loads that drawable
                // at its intrinsic size, so the hint text shows an inline icon.
                val imgGetter = Html.ImageGetter { s ->
                    val id = Integer.parseInt(s)
                    val d = resources.getDrawable(id, null)
                    d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                    d
                }
                order_txt.hint = Html.fromHtml("<img src=2131623947>宝贝满足您的期待么？说说它的优缺点和美中不足的地方吧", imgGetter, null)
                val goods_face = findViewById<SimpleDraweeView>(R.id.goods_face)
                AdapterUtli.setImgB(goods_face, order!!.sku.image.file_path)
                val level=findViewById<LinearLayout>(R.id.level)
                AdapterUtli.setLivit(this,4,level)
                ensure.setOnClickListener {
                    commitOrder()
                }
            }
            0, 2 -> {
                top_title.text = "申请售后"
                shouhou.visibility = View.VISIBLE
                add_order.visibility = View.GONE
                goods = intent.getSerializableExtra(POSITION) as OrderDetBean.DataBean.OrderBean.GoodsBeanX?
                radioGroup.setOnCheckedChangeListener { radioGroup, id ->
                    when (id) {
                        R.id.tuihuo -> {
                            serviceType = 10
                        }
                        R.id.huanhuo -> {
                            serviceType = 20
                        }
                    }
                }
                initView(goods!!)
                adapter = initAdapter()
                recy.layoutManager = GridLayoutManager(this, 3)
                recy.adapter = adapter
                adapter!!.addData(HomeCateBean.ResultBean("1", null))
                // Starts a new upload chain: image_id goes back to its "a" marker, the loading
                // dialog is shown, and updataImg begins at grid index 0.
                btn2.setOnClickListener({
                    image_id = "a"
                    cPresenter!!.mLoadingDialog.show()
                    updataImg(0)
                })
            }

        }
    }


    /**
     * 打开相册单选图片，并上传所选图片
     */
    fun openImageSelectRadioMethod() {
        // Opens single-image picking. The chosen file is uploaded at once and its path is toasted
        // on code 200, while the grid is left unchanged.
        RxGalleryFinalApi.getInstance(this)
            .openGalleryRadioImgDefault(object : RxBusResultDisposable<ImageRadioResultEvent>() {
                override fun onEvent(imageRadioResultEvent: ImageRadioResultEvent?) {
                    Logger.i("", "只要选择图片就会触发")


                    //此刻发起 上传图片方法
                    cPresenter!!.getUpdataImg(File(imageRadioResultEvent!!.result.originalPath), object : BaseView<Bean> {
                        override fun result(bean: Bean) {
                            if (bean.code == 200) {
                                Toast.makeText(applicationContext, imageRadioResultEvent.result.originalPath, Toast.LENGTH_SHORT).show()
                            }
                        }

                        override fun error() {

                        }

                    })

                }

            }) //图片单选默认内置裁剪界面
            .onCropImageResult(object : IRadioImageCheckedListener {
                override fun cropAfter(t: Any?) {
                    Logger.i("", "裁剪完成")
                }

                override fun isActivityFinish(): Boolean {
                    return true
                }
            })


    }

    /**
     * 打开视频单选，并上传所选文件
     */
    private fun openVideoSelectRadioMethod() {
        // Same upload flow as the image picker, but setType configures the gallery before open()
        // shows it.
        RxGalleryFinalApi.getInstance(this).setType(702, 1).setVDRadioResultEvent(object : RxBusResultDisposable<ImageRadioResultEvent>() {
            override fun onEvent(imageRadioResultEvent: ImageRadioResultEvent) {
                //此刻发起 上传图片方法
                cPresenter!!.getUpdataImg(File(imageRadioResultEvent.result.originalPath), object : BaseView<Bean> {
                    override fun result(bean: Bean) {
                        if (bean.code == 200) {
                            Toast.makeText(applicationContext, imageRadioResultEvent.result.originalPath, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun error() {

                    }

                })
            }
        }).open()
    }

    /**
     * Fills the after-sales header with the goods image, name and attributes, the price prefixed
     * with ¥ and the quantity prefixed with x.
     */
    private fun initView(goods: OrderDetBean.DataBean.OrderBean.GoodsBeanX) {
        val face = findViewById<SimpleDraweeView>(R.id.face)
        AdapterUtli.setImgB(face, goods.sku.image.file_path)
        goods_name.text = goods.goods_name
        goods_attr.text = goods.goods_attr
        money.text = "¥" + goods.total_pay_price
        num.text = "x" + goods.total_num.toString()
    }

    var imgOption = 0
    /**
     * Inserts the chosen file as a type "0" item at imgOption, so it lands before the tapped cell.
     * Tapping the placeholder at the end therefore keeps the placeholder last.
     */
    override fun showImg(images: String) {
        Logger.d("hhhhhhhhh", "showImg: $images")
        val file = File(images)
        adapter!!.addData(imgOption, HomeCateBean.ResultBean("0", file))
    }

    /**
     * Comma list of uploaded file ids behind a leading "a" marker. For ids 12 and 34 it becomes
     * "a,12,34", and commit strips "a," to send "12,34".
     */
    var image_id = "a"
    /**
     * Uploads the item at index, then recurses with index + 1 after code 200. The chain ends at
     * the first item without a file, the trailing placeholder, and calls commit. A result other
     * than 200, or an error, stops the chain without calling commit.
     */
    fun updataImg(index: Int) {
        val item = adapter!!.getItem(index)
        val file = item!!.file
        if (file == null) {
            commit()
            return
        }
        cPresenter!!.getUpdataImg(file, object : BaseView<Bean> {
            override fun result(bean: Bean) {
                if (bean.code == 200) {
                    image_id += (",${bean.data.file_id}")
                    updataImg(index + 1)
                }
            }

            override fun error() {
            }

        })
    }

    fun commit() {
        val content = findViewById<EditText>(R.id.content)
        // An empty reason aborts the submit and dismisses the dialog that the submit button
        // opened.
        if (content.text.toString() == "") {
            ToastUtils.toast("请填写申请原因")
            cPresenter!!.mLoadingDialog.dismiss()
            return
        }

        val order_goods_id = goods!!.order_goods_id
        parame.put("order_goods_id", order_goods_id)
        parame.put("type", serviceType.toString())
        parame.put("content", content.text.toString())
        // With no uploads, image_id is still "a", so images is removed and a value from an earlier
        // submit is not resent.
        if (image_id != "a") {
            parame.put("images", image_id.replace("a,", ""))
        } else {
            parame.remove("images")
        }
        hideSoftKeyBoard()
        // The server message is toasted in every case, but only code 200 sets App.share and closes
        // the screen.
        cPresenter!!.applyRefund(option, parame, object : BaseView<CBean> {
            override fun result(bean: CBean) {
                val msg = bean.msg
                ToastUtils.toast(msg)
                if (bean.code == 200) {
                    App.share = 31
                    finish()
                }
            }

            override fun error() {

            }

        })
    }

    /**
     * Builds the grid adapter on item_img. Type "1" marks the add placeholder, and any other item
     * draws its file.
     */
    fun initAdapter(): BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder> {
        return object : BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>(R.layout.item_img) {
            override fun convert(helper: BaseViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {
                // Close is shown first on each bind because views are reused. The placeholder then
                // hides it, so the placeholder cannot be removed.
                helper!!.setVisible(R.id.close, true)
                if (item!!.type == "1") {
                    helper.setImageResource(R.id.img, R.mipmap.addorder2)
                    helper.setVisible(R.id.close, false)
                } else {
                    val img = helper.getView<SimpleDraweeView>(R.id.img)
                    // Picasso loads the file scaled to 100 by 100 pixels.
                    Picasso.get().load(item.file).resize(100, 100).into(img)
                }
                helper.setOnClickListener(R.id.close, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        remove(item)
                    }

                })
                        .setOnClickListener(R.id.img, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Records the tapped position for showImg before the limit check,
                                // so a picked image is inserted before the tapped cell.
                                imgOption = position
                                when (option) {

                                    0, 2 -> {
                                        // Picking is refused once the adapter holds 6 items,
                                        // placeholder included. Review mode uses 9.
                                        if (itemCount == 6) ToastUtils.toast("最多上传传6张图")
                                        else openImageSelect()
                                    }
                                    1 -> {
                                        if (itemCount == 9) ToastUtils.toast("最多上传传9张图")
                                        else openImageSelect()
                                    }
                                }

                            }
                        })

            }

        }
    }

    private fun commitOrder() {

    }
}
