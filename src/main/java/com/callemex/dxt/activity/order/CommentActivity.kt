/*
 * Lets the user give each goods item of one order a score, a comment and optional pictures, then
 * submits them together. openMain passes the order data and id as extras, and onCreate binds one
 * row per goods item with a score radio group, a text field and a nested picture grid. Picture
 * clicks record itemOption and imgOption before opening the picker, so showImg knows where to
 * insert the chosen file. The button runs updataImg, which gathers the items that have text, and
 * then updataImg3, which uploads their pictures one at a time and posts the comments.
 */
package com.callemex.dxt.activity.order

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BasePhotoActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.bean.OrderCommnetBean
import com.callemex.dxt.http.CPresenter
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_comment.*
import java.io.File
import java.io.Serializable

class CommentActivity : BasePhotoActivity() {
    /**
     * Order data read from the intent in onCreate; the row views edit its goods beans in place
     * until submission.
     */
    var commentBean:OrderCommnetBean.DataBean = OrderCommnetBean.DataBean()
    var goodsList:java.util.ArrayList<OrderCommnetBean.DataBean.GoodsListBean> =
        java.util.ArrayList()
    var adapter:BaseQuickAdapter<OrderCommnetBean.DataBean.GoodsListBean, BaseViewHolder>? = null
    /**
     * Counts how often showImg saw a pick for a different goods row than the previous pick.
     */
    var imgListB:Int = 0
    /**
     * Grid position clicked last; showImg inserts the new picture at this index, ahead of the
     * clicked entry.
     */
    var imgOption:Int = 0
    /**
     * Goods row whose picture grid was clicked last, read by showImg.
     */
    var itemOption:Int = 0
    var order_id:String = ""
    /**
     * Rebuilt by updataImg with one entry per goods item that has text; updataImg3 writes the
     * upload results into it and then serializes it.
     */
    var upImg:java.util.ArrayList<FormDataA> = java.util.ArrayList()
    /**
     * Goods row of the previous pick in showImg; starting at 9 means a first pick on any other row
     * is recorded in listA.
     */
    var imgListA = 9
    var listA:ArrayList<Int> = java.util.ArrayList()
    /**
     * Positions of goods items with no text, collected by updataImg so their entries can be
     * dropped from upImg.
     */
    var listB:ArrayList<Int> = java.util.ArrayList()

    class FormData{
        var score:String=""
        var goods_id:String=""
        var order_goods_id:String=""
        var content:String=""
        var image_list:java.util.ArrayList<String> = java.util.ArrayList()
        var uploaded:java.util.ArrayList<String> = java.util.ArrayList()
    }

    /**
     * Per-item payload that Gson turns into the formData field; imgfile holds local files to
     * upload, and image_list and uploaded receive the returned file_path and file_id in upload
     * order.
     */
    class FormDataA{
        var score:String=""
        var goods_id:String=""
        var order_goods_id:String=""
        var content:String=""
        var image_list:java.util.ArrayList<String> = java.util.ArrayList()
        var imgfile:java.util.ArrayList<File> = java.util.ArrayList()
        var uploaded:java.util.ArrayList<String> = java.util.ArrayList()
    }

    companion object {
        val POSITION = "CommentActivity"
        /**
         * The order bean goes under POSITION and the id under POSITION plus "1"; onCreate reads
         * both keys back, so they must stay in step.
         */
        fun openMain(context: Context,order:OrderCommnetBean.DataBean,order_id:String) {
            val intent = android.content.Intent(context, CommentActivity::class.java)
            intent.putExtra(POSITION,order as Serializable)
            intent.putExtra(POSITION+"1",order_id)
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        back.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        top_title.setText("订单评价")
        cPresenter = CPresenter(this)
        order_id = intent.getStringExtra(POSITION+"1")
        // The cast throws if the extra is missing or of another type.
        commentBean = intent.getSerializableExtra(POSITION ) as OrderCommnetBean.DataBean
        goodsList = commentBean.goodsList as ArrayList<OrderCommnetBean.DataBean.GoodsListBean>
        recy.layoutManager = LinearLayoutManager(this)
        // "add image" placeholder entry appended to every goods item
        val list = OrderCommnetBean.DataBean.GoodsListBean.ImageList()
        list.type = "1"
        // One single placeholder object is added to every goods list, so it is told apart only by
        // its type "1".
        for (goods in goodsList){
            goods.imageList.add(list)
        }
        adapter = object :
            BaseQuickAdapter<OrderCommnetBean.DataBean.GoodsListBean, BaseViewHolder>(R.layout.item_order_commnet){
            override fun convert(
                helper: BaseViewHolder?,
                item: OrderCommnetBean.DataBean.GoodsListBean?,
                position: Int
            ) {
                helper!!.setText(R.id.title,item!!.goods_name).setText(R.id.money,item.total_pay_price)
                AdapterUtli.setImgB(helper.getView(R.id.face), item.image.file_path)
                // An unscored item gets "10", the same value the first radio option sets, so an
                // item the user never touches still has a score to send.
                if(item.score.isNullOrEmpty()){
                    item.score = "10"
                }
                helper.getView<RadioGroup>(R.id.radio).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
                    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                        when(checkedId){
                            R.id.ping1 -> item.score = "10"
                            R.id.ping2 -> item.score = "20"
                            R.id.ping3 -> item.score = "30"
                        }
                    }

                })
                val content = helper.getView<EditText>(R.id.content)
                (content.tag as? TextWatcher)?.let { content.removeTextChangedListener(it) }
                // Text is set before the new watcher is attached, so filling the field does not
                // echo back into the item.
                content.setText(item.content)
                val watcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        item.content = s.toString()
                    }

                }
                content.addTextChangedListener(watcher)
                content.tag = watcher
                helper.getView<RecyclerView>(R.id.review).layoutManager = GridLayoutManager(
                    mContext,
                    4
                )
                // A new inner adapter is built on every bind, capturing this row's position so
                // picture clicks point showImg at the right goods item.
                val adapter = initAdapter(position)
                helper.getView<RecyclerView>(R.id.review).adapter = adapter
                adapter.setNewData(item.imageList)
            }
        }
        recy.adapter = adapter
        adapter!!.setNewData(goodsList)
        btn.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                    updataImg()
            }
        })
    }

    fun updataImg(){
        upImg.clear()
        listB.clear()
        // Every goods item first gets an entry with score "10" and empty content, so entry indexes
        // match goods indexes during the second pass.
        for (good in goodsList){
            val a = FormDataA()
                a.goods_id = good.goods_id
                a.order_goods_id = good.order_goods_id
                a.score = "10"
                a.content =""
                a.image_list = ArrayList()
                upImg.add(a)
        }
        var flag = true
        var lll = 0
        for (good in goodsList){
            // Items without text are only noted by index; their score and pictures are not sent.
            if(good.content == null || good.content == ""){
                Logger.e("ggggggggg","upImg == "+upImg.size)
                Logger.e("ggggggggg","lll == "+lll)
                listB.add(lll)
            }else{
                upImg[lll].content = good.content
                upImg[lll].score = good.score
                upImg[lll].content = good.content
                for (item in good.imageList){
                    if(item.type == "0"){
                        upImg[lll].imgfile.add(item.img)
                    }
                }
                // flag stays true only when no item at all has text, which blocks submission.
                flag = false
            }
            lll++
        }
        Logger.e("ggggggggg","upImg 333 == "+upImg.size)

        if(flag){
            ToastUtils.toast("内容不能为空")
        }else{
            // drop entries without content, highest index first so the rest keep their positions
            for (b in listB.reversed()){
                // With three items where only the middle one has text, listB is [0, 2]; removing 2
                // and then 0 leaves just the middle entry.
                upImg.remove(upImg.get(b))
            }

            Logger.e("ggggggggg","upImg 444 == "+upImg.size)

            updataImg3(0,0)
        }
    }

    // uploads the picked images one by one, item by item, then sends the comments
    fun updataImg3(index:Int,index2:Int){
        // index is the position in upImg and index2 the position in that entry's imgfile; each
        // upload callback calls back in with the next pair. With two files in the first entry this
        // runs (0,0), (0,1), (1,0) and so on until index equals upImg.size, which submits. The
        // dialog is shown again on every step.
        cPresenter!!.mLoadingDialog.show()
        if(index != upImg.size){
            // An entry without pictures moves straight on to the next entry.
            if(upImg.get(index).imgfile.size == 0){
                 updataImg3(index+1,0)
            }else{
                val file = upImg.get(index).imgfile.get(index2)
                cPresenter!!.getUpdataImg(file, object : BaseView<Bean> {
                    override fun result(bean: Bean) {
                        // Only code 200 advances; any other code or a failed request dismisses the
                        // dialog and stops. Paths already added stay in upImg until updataImg
                        // rebuilds it on the next press.
                        if(bean.code == 200){
                            upImg.get(index).image_list.add(bean.data.file_path)
                            upImg.get(index).uploaded.add(bean.data.file_id)
                            if(upImg[index].imgfile.size>index2+1){
                                updataImg3(index,index2+1)
                            }else{
                                updataImg3(index+1,0)
                            }
                        }else{
                            cPresenter!!.mLoadingDialog.dismiss()
                            ToastUtils.toast("图片上传失败")
                        }
                    }

                    override fun error() {
                        cPresenter!!.mLoadingDialog.dismiss()
                        ToastUtils.toast("图片上传失败")
                    }

                })
            }

        }else{
            // Every picture is up: the comments go in one request, as Comment2Activity sends them.
            val map = HashMap<String, String>()
            map["order_id"] = order_id
            // The whole list, including the image_list paths and uploaded ids filled in above,
            // goes as a single JSON string.
            map["formData"] = Gson().toJson(upImg)
            cPresenter!!.getCommitCommnet(map, object : BaseView<CBean> {
                override fun result(bean: CBean) {
                    ToastUtils.toast(bean.msg)
                    // The server message is shown either way; the screen closes only on code 200.
                    if (bean.code == 200) finish()
                }

                override fun error() {}
            })
        }
    }

    /**
     * Builds the picture grid for goods row option. The placeholder entry shows the add icon and
     * has no close button, while picked pictures load from their file, scaled to 100 by 100.
     */
    fun initAdapter(option: Int): BaseQuickAdapter<OrderCommnetBean.DataBean.GoodsListBean.ImageList, BaseViewHolder> {
        return object :
            BaseQuickAdapter<OrderCommnetBean.DataBean.GoodsListBean.ImageList, BaseViewHolder>(R.layout.item_img){
            override fun convert(
                helper: BaseViewHolder?,
                item: OrderCommnetBean.DataBean.GoodsListBean.ImageList?,
                position: Int
            ) {
                helper!!.setVisible(R.id.close,true)
                if(item!!.type == "1"){
                    helper.setImageResource(R.id.img,R.mipmap.addorder2)
                    helper.setVisible(R.id.close,false)
                }else{
                    Picasso.get().load(item.img).resize(100, 100).into(helper.getView<SimpleDraweeView>(R.id.img))
                }
                helper.setOnClickListener(R.id.close,object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        remove(item)
                    }
                }).setOnClickListener(R.id.img,object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        itemOption = option
                        // Clicking a picture, not only the add icon, also opens the picker; the
                        // new picture then goes in before the clicked entry.
                        imgOption = position

                        // itemCount counts the placeholder too, so 7 means six pictures are
                        // already in the grid and further picks are refused.
                        if(itemCount == 7){
                            ToastUtils.toast("最多上传传6张图")
                        }else{
                            openImageSelect()
                        }
                    }
                })

            }
        }
    }

    /**
     * Turns the chosen path into a type "0" entry and inserts it at the goods row and grid
     * position recorded by the last click.
     */
    override fun showImg(images: String) {
        Logger.e("hhhhhhhhh","showImg: "+images)
       val carImgFile = File(images)
        val list = OrderCommnetBean.DataBean.GoodsListBean.ImageList()
        list.type = "0"
        list.img = carImgFile
        goodsList[itemOption].imageList.add(imgOption,list)
        // Only a change of row from the previous pick is recorded; repeated picks on the same row
        // add nothing to listA.
        if(imgListA != itemOption){
            listA.add(itemOption)
            imgListA = itemOption
            imgListB++
        }

        // The whole outer list is rebound, which builds new inner adapters that show the added
        // picture.
        adapter!!.notifyDataSetChanged()
    }

}
