/*
 * Binds post rows the same way as SorderAdapter, with a like button added. The item's isZan flag
 * decides the request type and is flipped after a 200 reply. Here the menu toggles only its own
 * item's isShow, and that flag sets the popup's selected state rather than its visibility. Several
 * popups can therefore be marked at once. No view count is bound. The first image is loaded
 * through setImgB without a target size. Like, shield and love_no all report back through BaseView
 * callbacks and act only on code 200.
 */
package com.callemex.dxt.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.BaskActivity
import com.callemex.dxt.bean.BaskBean
import com.callemex.dxt.bean.CBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

/**
 * cPresenter handles shield and love_no. Likes go through a separate presenter that each click
 * creates.
 */
class SorderAdapter2(val cPresenter: CPresenter?,
                      layoutId: Int
): BaseQuickAdapter<BaskBean.DataBeanXX.ListBean.DataBeanX, BaseViewHolder>(layoutId)  {
    /**
     * Runs on every bind, so each listener closes over this item and position and over the zan
     * view.
     */
    override fun convert(helper: BaseViewHolder?, item: BaskBean.DataBeanXX.ListBean.DataBeanX?, position: Int) {

        // zan shows the item's own like state, which decides the type sent and is flipped on
        // success.
        var zan=helper!!.getImageView(R.id.zhan)
        var num:TextView=helper!!.getTextView(R.id.num)
        zan.isSelected=item!!.isZan

        num.text=item!!.like_num

        // 2131296269: the item's popup view, selected while item.isShow is set
        helper!!.setText(R.id.txt,item!!.content).setSelected(2131296269,item.isShow).setText(R.id.name,item.user.nickName)

                .setOnClickListener(R.id.menu,object :View.OnClickListener{

                    // Menu taps need a login. Otherwise a toast is shown and isShow stays as it
                    // was.
                    override fun onClick(p0: View?) {

                        if(!MainToken.isLogin()){
                            ToastUtils.toast("请先登录")
                            return
                        }


                        // A plain toggle, so other items are not cleared and more than one can be
                        // selected.
                        item.isShow=!item.isShow
                        notifyDataSetChanged()

                    }

                })

                .setOnClickListener(R.id.shield,object :View.OnClickListener{

                    // Sends this item's drying_list_id as drying_id.
                    override fun onClick(p0: View?) {

                        var map:HashMap<String,String> =HashMap()
                        map["drying_id"]=item.drying_list_id

                        // A 200 reply removes the item and rebinds. error() does nothing.
                        cPresenter!!.shield(map,object :BaseView<CBean>{
                            override fun error() {
                            }

                            override fun result(data: CBean) {
                                if(data!!.code==200){
                                    remove(item)
                                    notifyDataSetChanged()
                                }
                            }

                        })



                    }

                })

                .setOnClickListener(R.id.love_no,object :View.OnClickListener{

                    // Same request map as shield, but sent to love_no.
                    override fun onClick(p0: View?) {

                        var map:HashMap<String,String> =HashMap()
                        map["drying_id"]=item.drying_list_id

                        // Any reply code other than 200 leaves the item in the list.
                        cPresenter!!.love_no(map,object :BaseView<CBean>{
                            override fun error() {
                            }

                            override fun result(data: CBean) {
                                if(data!!.code==200){
                                    remove(item)
                                    notifyDataSetChanged()
                                }
                            }

                        })



                    }

                })

                .setOnClickListener(R.id.all,object :View.OnClickListener{

                    override fun onClick(p0: View?) {

                        if(MainToken.isLogin()){
                            // The position is saved in App before the detail screen opens for this
                            // id.
                            App.setItemPosition(position)
                            BaskActivity.openMain(mContext!!,item.drying_list_id)
                        }else{
                            ToastUtils.toast("请先登录")
                        }


                    }

                })

                // 2131297717: the like button area
                .setOnClickListener(2131297717,object :View.OnClickListener{

                    override fun onClick(p0: View?) {

                        // Liking also needs a login. Without one, no request is sent.
                        if(!MainToken.isLogin()){
                            ToastUtils.toast("请先登录")
                            return
                        }

                        // The type comes from the button's selected state, which was set from
                        // isZan at bind time. For example, isZan true gives selected true and type
                        // 1, while isZan false gives type 0.
                        var type=0
                        if(zan.isSelected){
                            type=1
                        }

                        // Builds a new CPresenter from mContext instead of using the constructor's
                        // cPresenter.
                        CPresenter(mContext!!)
                                .getZan(item.drying_list_id,type,object :BaseView<CBean>{
                                    override fun error() {
                                    }

                                    override fun result(data: CBean) {
                                        // The item's like state flips only after a 200 reply,
                                        // and the rows are bound again. On failure it keeps its
                                        // old state.
                                        if(data!!.code==200){
                                            item.isZan=!item.isZan
                                            notifyDataSetChanged()
                                        }
                                    }

                                })

                    }

                })



        // An empty avatar URL hides the face view. Any other URL shows it and loads the image.
        if(!item.user.avatarUrl.equals("")){
            helper.getView<View>(R.id.face).visibility=View.VISIBLE
            AdapterUtli.setImgB(helper!!.getView<SimpleDraweeView>(R.id.face),item.user.avatarUrl)
        }else{
            helper.getView<View>(R.id.face).visibility=View.GONE
        }



        var img= helper!!.getView<SimpleDraweeView>(R.id.img)

        var all= helper!!.getView<View>(R.id.all)



        // The image is square, with each side equal to the screen width divided by 2.1. A width of
        // 720 gives 342.85, so each side is 342. The row container matches that width.
        img.layoutParams.width=(App.width.toDouble()/2.1).toInt()
        img.layoutParams.height=(App.width.toDouble()/2.1).toInt()

        all.layoutParams.width=(App.width.toDouble()/2.1).toInt()


        // Only the first image is used. With no images, the load is skipped.
        if(item!!.image.size>0){


            AdapterUtli.setImgB(img,item!!.image[0].file_path)

        }




    }

}
