/*
 * Lets the user rate an order and review each of its goods with text and photos, then posts it all
 * in one request. Three rows of five stars set the order-wide describe, logistics and service
 * scores, and a list shows one card per goods with a text box and a photo grid that ends in a
 * placeholder tile. Photos passed to showImg are inserted before the placeholder last tapped.
 * Publishing builds one FormDataA per goods, uploads the photos one at a time through chained
 * callbacks, then calls commit, which picks the sharing endpoint when type is 2.
 */
package com.callemex.dxt.activity.order

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.base.BasePhotoActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.bean.OrderCommnetBean
import com.callemex.dxt.http.CPresenter
import java.io.File
import java.util.ArrayList
import java.util.HashMap

//评价界面
class Comment2Activity : BasePhotoActivity() {

    /**
     * Holds the extra when it is already a GoodsBean; otherwise it stays a blank instance.
     */
    var commentBean = GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean()
    /**
     * Backs the outer list; the cards write each item's content and imageList straight into these
     * beans, and updataImg4 reads them back.
     */
    var goodsList = ArrayList<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean>()
    var adapter: BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean, BaseViewHolder>? = null
    var order_id = ""
    /**
     * Read from the POSITION+"2" extra, which defaults to 0 when absent; only the value 2 switches
     * commit to the sharing call.
     */
    var type = 0 // 2分享

    companion object {
        /**
         * Base key for all extras: the bare key carries the bean, "1" the order id and "2" the
         * type.
         */
        val POSITION = "Comment2Activity"

        /**
         * Opens the screen for a single goods; no type extra is put, so type reads as 0.
         * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
         */
        fun openMain(context: Context, order: OrderCommnetBean.DataBean.GoodsListBean, order_id: String) {
            val intent = Intent(context, Comment2Activity::class.java)
            intent.putExtra(POSITION, order)
            intent.putExtra(POSITION + "1", order_id)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Opens the screen for every goods of an order bean and passes the type through.
         */
        fun openMain(context: Context, order: OrderCommnetBean.DataBean, order_id: String, type: Int) {
            val intent = Intent(context, Comment2Activity::class.java)
            intent.putExtra(POSITION, order)
            intent.putExtra(POSITION + "1", order_id)
            intent.putExtra(POSITION+"2",type)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Per-goods payload. Gson writes its field names as the keys of each formData entry; imgfile
     * holds local files still to upload, while image_list and uploaded collect the returned
     * file_path and file_id in upload order.
     */
    class FormDataA {


        var score = ""

        var goods_id = ""

        var order_goods_id = ""

        var content = ""

        var title = ""

        var image_list = ArrayList<String>()

        var imgfile = ArrayList<File>()

        var uploaded = ArrayList<String>()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        findViewById<FrameLayout>(R.id.back).setOnClickListener { finish() }
        (findViewById<View>(R.id.top_title) as CTextView).text = "晒单评价"
        // Reset to 0 on entry; a successful submit sets it to 31.
        App.setShare(0)
        val miao = findViewById<LinearLayout>(R.id.miao)
        // Each row starts with five unfilled stars, and its score stays "" until a star is tapped.
        initLevel(miao)
        val express = findViewById<LinearLayout>(R.id.express)
        initLevel(express)
        val fuwu = findViewById<LinearLayout>(R.id.fuwu)
        initLevel(fuwu)
        (findViewById<View>(R.id.ensure) as CTextView).text = "发布"
        (findViewById<View>(R.id.btn) as TextView).visibility = View.GONE

        // Starts the upload chain with the beans as they are now, including any text typed and
        // photos picked.
        findViewById<View>(R.id.ensure).setOnClickListener { updataImg4(goodsList) }
        cPresenter = CPresenter(this)
        try {
            order_id = intent.getStringExtra(POSITION + "1")
            type = intent.getIntExtra(POSITION+"2",0)
            val extra = intent.getSerializableExtra(POSITION)
            // A GoodsBean extra is used as is and gives a single card.
            if (extra is GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean) {
                commentBean = extra
                goodsList.add(commentBean)
            } else {
                // The openMain helpers send order-comment beans (one goods, or the order's goods
                // list), whose goods fields have the same names, so Gson reads them over.
                val goods = if (extra is OrderCommnetBean.DataBean) extra.goodsList else listOf(extra)
                // listOf wraps a lone goods bean so that both cases serialize to a JSON array,
                // which is then read back as GoodsBean entries.
                goodsList.addAll(Gson().fromJson(Gson().toJson(goods), Array<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean>::class.java))
            }

            // the outer page scrolls, so the goods list itself does not
            findViewById<RecyclerView>(R.id.recy).layoutManager = object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean = false
            }
            // One shared placeholder tile (type "1") is appended to every goods, so it sits last
            // in each grid; picked photos are type "0".
            val imageBean = GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean.ImageList()
            imageBean.type = "1"
            for (data in goodsList) {
                data.imageList.add(imageBean)
            }
            adapter = object : BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean, BaseViewHolder>(R.layout.item_order_commnet) {
                override fun convert(helper: BaseViewHolder, item: GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean) {
                    helper.getView<EditText>(R.id.content).addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                        override fun afterTextChanged(s: Editable?) {
                            // Text is stored on the bean as it is typed, so publishing never has
                            // to read the views.
                            item.content = s.toString()
                        }
                    })
                    val imgRecy = helper.getView<RecyclerView>(R.id.img_recy)
                    imgRecy.layoutManager = GridLayoutManager(this@Comment2Activity, 4)
                    // The card's position is captured so that the tiles of this grid know which
                    // goods they belong to.
                    val imgAdapter = initAdapter(helper.adapterPosition)
                    imgRecy.adapter = imgAdapter
                    // The grid shows the bean's own imageList, so items inserted by showImg appear
                    // on the next rebind.
                    imgAdapter.setNewData(item.imageList)
                }
            }
            findViewById<RecyclerView>(R.id.recy).adapter = adapter
            adapter!!.setNewData(goodsList)
            Logger.e("vvvvvv", "adapter   " + adapter!!.itemCount)
        } catch (e: Exception) {
            Logger.e("vvvvvv", "Exception   $e")
        }


    }

    /**
     * Rebuilt on every publish. updataImg walks it by index, and commit then prunes it.
     */
    var upImg = ArrayList<FormDataA>()

    fun updataImg4(data: List<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean>) {
        upImg.clear()
        for (bean in data) {
            val a = FormDataA()
            a.goods_id = bean.goods_id
            a.order_goods_id = bean.order_goods_id
            a.score = bean.score
            a.content = bean.content
            a.image_list = ArrayList()
            a.imgfile = ArrayList()
            // Only picked photos are collected; e.g. [photo, photo, placeholder] gives two files.
            for (imageBean in bean.imageList) {
                if (imageBean.type == "0") {
                    a.imgfile.add(imageBean.img)
                }
            }
            upImg.add(a)
        }
        updataImg(0, 0)
    }

    /**
     * option is the goods index and index is the photo within it; each successful upload calls
     * this again for the next photo or the next goods, and once option passes the end, commit
     * runs. Example with goods holding 2 and 0 photos: (0,0) → (0,1) → (1,0) skipped → (2,0) →
     * commit.
     */
    private fun updataImg(option: Int, index: Int) {
        Logger.e("vvvvvv", "assss   1111")
        cPresenter!!.mLoadingDialog.show()
        if (option >= upImg.size) {
            commit()
            return
        }
        Logger.e("vvvvvv", "assss   222")
        Logger.e("vvvvvv", "assss   222 " + upImg[option].imgfile.size)
        // A goods with no photos or no text uploads nothing and the chain moves on; goods without
        // text are also dropped later in commit.
        if (upImg[option].imgfile.size == 0 || upImg[option].content == "") {
            updataImg(option + 1, 0)
            return
        }
        Logger.e("vvvvvv", "assss   3333")
        cPresenter!!.getUpdataImg(upImg[option].imgfile[index], object : BaseView<Bean> {
            override fun result(bean: Bean) {
                // Any non-200 reply shows its message and ends the chain, so commit never runs.
                if (bean.code == 200) {
                    upImg[option].image_list.add(bean.data.file_path)
                    upImg[option].uploaded.add(bean.data.file_id)
                    if (upImg[option].imgfile.size > index + 1)
                        updataImg(option, index + 1)
                    else
                        updataImg(option + 1, 0)
                } else {
                    ToastUtils.toast(bean.msg)
                    cPresenter!!.mLoadingDialog.dismiss()
                }
            }

            override fun error() {}
        })
    }

    /**
     * Scores are the strings "1" to "5", set by the star rows, and stay "" if a row is never
     * tapped.
     */
    var describe = ""// 描述相符(1,2,3,4,5)
    var logistics = ""// 物流服务(1,2,3,4,5)
    var service = ""// 服务态度(1,2,3,4,5)

    fun commit() {
        var map = HashMap<String, String>()
        try {

            //先取出没有内容的数据
            upImg.removeAll { it.content == "" }
            // If every goods lacks text, nothing is sent and the loading dialog is closed.
            if (upImg.size == 0) {
                cPresenter!!.mLoadingDialog.dismiss()
                ToastUtils.toast("至少一个商品的评价不为空")
                return
            }
            map["describe"] = describe
            map["logistics"] = logistics
            map["service"] = service
            map["order_id"] = order_id
            // formData carries the whole list as one JSON array string beside the flat score
            // fields.
            map["formData"] = Gson().toJson(upImg)
            // Both branches show the server message and, on code 200, set the share value to 31
            // and close the screen.
            if(type==2) {
                cPresenter!!.getSharingCommitCommnet(map, object : BaseView<CBean> {
                    override fun result(bean: CBean) {
                        ToastUtils.toast(bean.msg)
                        if (bean.code == 200) {
                            App.setShare(31)
                            finish()
                        }
                    }

                    override fun error() {}
                })
            }else {
                cPresenter!!.getCommitCommnet(map, object : BaseView<CBean> {
                    override fun result(bean: CBean) {
                        ToastUtils.toast(bean.msg)
                        if (bean.code == 200) {
                            App.setShare(31)
                            finish()
                        }
                    }

                    override fun error() {}
                })
            }

        } catch (e: Exception) {
            Logger.e("fffffff", "dddddd$e")
        }


    }

    /**
     * option is the goods position captured when the card was bound.
     */
    fun initAdapter(option: Int): BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean.ImageList, BaseViewHolder> {
        return object : BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean.ImageList, BaseViewHolder>(R.layout.item_img) {
            override fun convert(helper: BaseViewHolder, item: GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean.ImageList) {
                val img = helper.getView<ImageView>(R.id.img)
                // Only picked photos load a file image; the placeholder keeps whatever the item
                // layout shows.
                if (item.type == "0") {
                    img.setImageURI(Uri.fromFile(item.img))
                }
                // remember where a picked photo is to be inserted
                img.setOnClickListener {
                    if (item.type == "1") {
                        itemOption = option
                        // The placeholder's own index, so the next photo is inserted in front of
                        // it.
                        imgOption = helper.adapterPosition
                    }
                }
            }
        }
    }


    /**
     * Position of the last tapped placeholder and its goods; both start at 0, so a photo that
     * arrives before any tap goes into the first goods at position 0.
     */
    var imgOption = 0
    var itemOption = 0

    /**
     * Inserts the picked file as a type "0" tile at the remembered spot. Example: a goods with [a,
     * placeholder] taps index 1, which gives [a, new, placeholder].
     */
    override fun showImg(images: String) {
        Logger.e("hhhhhhhhh", "showImg: $images")

        val imgHead = File(images)
        val imageBean = GoodsOrderList.DataBeanX.ListBean.DataBean.GoodsBean.ImageList()
        imageBean.type = ("0")
        imageBean.img = imgHead
        goodsList[itemOption].imageList.add(imgOption, imageBean)
        // Rebinds every card, which creates fresh grid adapters from the updated imageList.
        adapter!!.notifyDataSetChanged()
    }


    /**
     * num is the zero-based index of the tapped star: stars 0..num get R.mipmap.huangxing and the
     * rest R.mipmap.anxing. For example, num 2 fills three stars and stores the score "3".
     */
    fun setLevel(num: Int, linear: LinearLayout) {
        linear.removeAllViews()
        for (i in 0..4) {
            val img = ImageView(this)
            img.layoutParams = ViewGroup.LayoutParams(50, 50)
            if (i > num)
                img.setImageResource(R.mipmap.anxing)
            else
                img.setImageResource(R.mipmap.huangxing)
            linear.addView(img)
            // The cast works because LinearLayout.addView has already replaced the generic params
            // with LinearLayout.LayoutParams.
            val params = img.layoutParams as LinearLayout.LayoutParams
            params.leftMargin = 15
            params.rightMargin = 15

            img.setOnClickListener {
                setLevel(i, linear)
                // The row is matched by identity against each star container found by id, and only
                // the matching score is updated.
                when (linear) {
                    findViewById<LinearLayout>(R.id.fuwu) -> service = "" + (i + 1)
                    findViewById<LinearLayout>(R.id.express) -> logistics = "" + (i + 1)
                    findViewById<LinearLayout>(R.id.miao) -> describe = "" + (i + 1)
                }

            }
        }
    }

    /**
     * Draws the first, all-unfilled state; taps go through setLevel exactly as in the later
     * redraws.
     */
    fun initLevel(linear: LinearLayout) {
        linear.removeAllViews()
        for (i in 0..4) {
            val img = ImageView(this)
            img.layoutParams = ViewGroup.LayoutParams(50, 50)
            img.setImageResource(R.mipmap.anxing)
            linear.addView(img)
            val params = img.layoutParams as LinearLayout.LayoutParams
            params.leftMargin = 15
            params.rightMargin = 15
            img.setOnClickListener {
                setLevel(i, linear)
                when (linear) {
                    findViewById<LinearLayout>(R.id.fuwu) -> service = "" + (i + 1)
                    findViewById<LinearLayout>(R.id.express) -> logistics = "" + (i + 1)
                    findViewById<LinearLayout>(R.id.miao) -> describe = "" + (i + 1)
                }
            }

        }
    }

}
