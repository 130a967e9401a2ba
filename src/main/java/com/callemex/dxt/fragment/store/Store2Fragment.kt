/*
 * Runs one step of the store application, where the user picks a shop category from a list fetched
 * from the server and attaches two images, all kept on the hosting StoreApplyActivity. Tapping the
 * category row calls CPresenter.getShopCate, and a successful reply opens the shopCate dialog,
 * which writes storeCate. Each image button sets option before openImageSelect, because showImg,
 * which overrides the base class hook, uses option as the mFiles slot. The next-step button reads
 * this shared activity state and calls listener.onClick(2) only when the category and both images
 * are present.
 */
package com.callemex.dxt.fragment.store

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.R
import com.callemex.dxt.activity.store.StoreApplyActivity
import com.callemex.dxt.base.BasePhotoFragment
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.http.CPresenter
import com.squareup.picasso.Picasso

import java.io.File

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class Store2Fragment : BasePhotoFragment() {


    /**
     * Set in initData by casting the host activity, so hosting this fragment in any other activity
     * throws ClassCastException there.
     */
    var applyActivity: StoreApplyActivity?=null

    /**
     * Receives step indexes from the buttons; it must be assigned before any tap, since the
     * handlers dereference it with !!.
     */
    var listener: StoreListener? = null


    /**
     * Slot index in mFiles for the next image: 3 from imgBtn and 4 from imgBtn2.
     */
    var option=0
    var list =
        arrayOf<String>("个体户","企业")


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return  inflater.inflate(R.layout.fragment_store2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before initData, because the category handler dereferences cPresenter
        // with !!.
        cPresenter = CPresenter(context!!)


        initData()


    }

    fun initData() {

        applyActivity=activity as StoreApplyActivity

        // busCate starts as the same value as list's first entry, so the btnS check sees a
        // non-empty value and calls onClick(0).
        applyActivity!!.busCate="个体户"
        view?.findViewById<TextView>(R.id.btnS)
            ?.setOnClickListener {

                if (applyActivity!!.busCate==""){
                    ToastUtils.toast("请选择店铺分类")
                }else{
                    listener!!.onClick(0)
                }

            }

        //下一步
        view?.findViewById<TextView>(R.id.btn)
            ?.setOnClickListener {


                // The step advances only when a shop category is picked and slots 3 and 4 both hold
                // files. The toast names the first missing one.
                if (applyActivity!!.storeCate==""){
                    ToastUtils.toast("请选择店铺分类")
                }else if (applyActivity!!.mFiles[3]==null){
                    ToastUtils.toast("请上传营业执照")
                }else{
                    if (applyActivity!!.mFiles[4]==null){
                        ToastUtils.toast("请上传该行业的许可证")
                    }else {
                        listener!!.onClick(2)

                    }
                }




            }


        //选择店铺分类
        view?.findViewById<LinearLayout>(R.id.cateBtn)
            ?.setOnClickListener {

                // error() is empty, so a failed request shows nothing and leaves storeCate
                // unchanged.
                cPresenter!!.getShopCate("store",object :BaseView<CateBean>{
                    override fun result(bean: CateBean) {
                        if (bean.code==200){

                            // names has one entry per category, in server order, so three
                            // categories give three dialog rows; any code other than 200 opens no
                            // dialog.
                            val names=Array(bean.data.size){""}

                            var index=0

                            for (i in names.indices){

                                names[i] =""
                            }
                            val data = bean.data

                            for (item in data) {


                                names[index++]=item.name

                            }

                            shopCate(names)
                        }

                    }

                    override fun error() {

                    }

                })

            }





        //上传营业执照
        view?.findViewById<LinearLayout>(R.id.imgBtn)
            ?.setOnClickListener {

                // Set before the picker opens so that showImg stores the result in slot 3.
                option=3

                openImageSelect()


            }

        //上传行业许可证
        view?.findViewById<LinearLayout>(R.id.imgBtn2)
            ?.setOnClickListener {

                option=4
                openImageSelect()


            }






    }


    override fun showImg(images: String) {
        Log.d("hhhhhhhhh", "showImg: $images")

        val file = File(images)

        // A second pick for the same slot overwrites the earlier file.
        applyActivity!!.mFiles[option]=file


         // Slot 3 shows in img1 and any other slot in img2.
         if(option==3){

            Picasso.get().load(file).into(view?.findViewById<ImageView>(R.id.img1))

        }else{
            Picasso.get().load(file).into(view?.findViewById<ImageView>(R.id.img2))
        }



        // The button is highlighted only once both slots hold files; nothing here clears the
        // highlight.
        if (applyActivity!!.mFiles[3]!=null && applyActivity!!.mFiles[4]!=null){
            view?.findViewById<TextView>(R.id.btn)
                ?.setBackgroundResource(R.color.yellow)
        }

    }



    /**
     * Shows the category names as a list dialog; a tap stores the chosen name and shows it with
     * two trailing spaces.
     */
    fun shopCate(list: Array<String>){

        val builder = AlertDialog.Builder(context)

        //设置title和内容
        builder.setTitle("选择分类")
        builder.setItems(list,object :DialogInterface.OnClickListener{
            override fun onClick(di: DialogInterface?, i: Int) {

                // i is the row position, which matches the order in which names was filled.
                applyActivity!!.storeCate=list[i]

                view?.findViewById<TextView>(R.id.cate)?.text=list[i]+"  "

            }

        })

        builder.show()
    }



}
