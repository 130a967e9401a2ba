/*
 * Runs a deprecated variant of the store category step, where the user chooses a shop category and
 * one image, both kept on the host StoreApplyActivity. Categories are fetched with
 * CPresenter.getShopCate and chosen in the shopCate dialog, which writes storeCate. The image path
 * reaches showImg, the override of the base class hook, which is also called from
 * onActivityResult, and the file is always kept in mFiles[4]. The back button calls
 * listener.onClick(1), and the next button calls onClick(3) once storeCate is non-empty, without
 * checking the image.
 */
package com.callemex.dxt.fragment.store

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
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

@Deprecated("申请店铺流程")
class Store3Fragment : BasePhotoFragment() {


    /**
     * Set in initData by casting the host, so any other host activity throws ClassCastException.
     */
    var applyActivity: StoreApplyActivity?=null

    /**
     * Must be assigned before a button is tapped, because the handlers dereference it with !!.
     */
    var listener: StoreListener? = null



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return  inflater.inflate(R.layout.fragment_store3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created before initData, since the category handler uses cPresenter with !!.
        cPresenter = CPresenter(context!!)

        initData()


    }

    fun initData() {

        applyActivity=activity as StoreApplyActivity


        view?.findViewById<TextView>(R.id.btnS)
            ?.setOnClickListener {

                listener!!.onClick(1)
            }

        //下一步
        view?.findViewById<TextView>(R.id.btn)
            ?.setOnClickListener {


                // Only the category is required here, and the image slot is not checked.
                if (applyActivity!!.storeCate==""){
                    ToastUtils.toast("请选择店铺分类")
                }else{
                    listener!!.onClick(3)
                }


            }


        //选择店铺分类
        view?.findViewById<LinearLayout>(R.id.cateBtn)
            ?.setOnClickListener {

                // The error callback is empty, so a failed request leaves the row unchanged.
                cPresenter!!.getShopCate("store",object :BaseView<CateBean>{
                    override fun result(bean: CateBean) {
                        if (bean.code==200){

                            // One name per category, filled in server order; a code other than 200
                            // opens no dialog.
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





        //选择图片
        view?.findViewById<LinearLayout>(R.id.imgBtn)
            ?.setOnClickListener {

                // No slot is chosen here, because showImg always writes slot 4.
                openImageSelect()


            }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only result code 555 is handled; any other result is passed to the superclass alone.
        if (resultCode == 555) {

            // A null data intent throws here.
            val images = data!!.getStringExtra("PHOTO")

            showImg(images)

        }
    }

    fun shopCate(list: Array<String>){

        val builder = AlertDialog.Builder(context)

        //设置title和内容
        builder.setTitle("选择分类")
        builder.setItems(list,object :DialogInterface.OnClickListener{
            override fun onClick(di: DialogInterface?, i: Int) {

                // i is the tapped row, which matches the order of list.
                applyActivity!!.storeCate=list[i]

                view?.findViewById<TextView>(R.id.cate)?.text=list[i]+"  "


            }

        })

        builder.show()
    }


    override fun showImg(images: String) {
        Log.d("hhhhhhhhh", "showImg: $images")

        val file = File(images)

        // Every pick replaces the image in img1 and the file in slot 4.
        Picasso.get().load(file).into(view?.findViewById<ImageView>(R.id.img1))

        applyActivity!!.mFiles[4]=file

    }

}
