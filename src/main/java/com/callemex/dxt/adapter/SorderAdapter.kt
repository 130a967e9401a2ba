/*
 * Binds one post per list row: its text, like count, view count, author name, avatar and first
 * image, with the image and the row sized from the screen width. Each item's isShow flag holds the
 * menu popup state. Menu taps write the flag, the next bind reads it, and every change is followed
 * by notifyDataSetChanged so rows redraw. The shield and love_no buttons send the item's
 * drying_list_id through the presenter and drop the item from the adapter on a 200 reply. Tapping
 * the row opens the detail screen after saving the row position in App. Menu and detail actions
 * need MainToken to report a login.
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
 * cPresenter serves the shield and love_no requests. layoutId is the row layout passed on to the
 * base adapter.
 */
class SorderAdapter(val cPresenter:CPresenter?,layoutId:Int): BaseQuickAdapter<BaskBean.DataBeanXX.ListBean.DataBeanX,BaseViewHolder>(layoutId)  {
    /**
     * Runs on every bind, so each click listener captures this item and this position.
     */
    override fun convert(helper: BaseViewHolder?, item: BaskBean.DataBeanXX.ListBean.DataBeanX?, position: Int) {

        var num:TextView=helper!!.getTextView(R.id.num)

        num.text=item!!.like_num

        // 2131296269: the item's popup view, shown while item.isShow is set
        helper!!.setText(R.id.txt,item!!.content).setVisible(2131296269,item.isShow).setText(R.id.name,item.user.nickName)
                .setText(R.id.liulan,item.views.toString()+
                        "人浏览").setOnClickListener(2131296269,object :View.OnClickListener{

                    // Tapping the open popup clears only this item's flag. Rebinding all rows is
                    // what hides the popup.
                    override fun onClick(p0: View?) {


                        item.isShow=false
                        notifyDataSetChanged()

                    }

                })

                .setOnClickListener(R.id.menu,object :View.OnClickListener{

                    override fun onClick(p0: View?) {

// Without a login it shows a toast and leaves every isShow flag unchanged.
if(!MainToken.isLogin()){
    ToastUtils.toast("请先登录")
    return
}

                        // At most one popup is open at a time. Opening one first clears the flag
                        // on every item in data, and tapping the open item closes it. Example: A
                        // is open and the user taps B's menu, so A becomes false and B becomes
                        // true.
                        if(item.isShow){
                            item.isShow=false
                        }else{
                            for(i in data){
                                i.isShow=false
                            }
                            item.isShow=true
                        }


                        notifyDataSetChanged()

                    }

                })

                .setOnClickListener(R.id.shield,object :View.OnClickListener{

                    override fun onClick(p0: View?) {

                        var map:HashMap<String,String> =HashMap()
                        map["drying_id"]=item.drying_list_id

                        // On code 200 the item leaves the adapter's data and the list rebinds.
                        // error() and any other code leave the list as it was.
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

                    override fun onClick(p0: View?) {

                        var map:HashMap<String,String> =HashMap()
                        map["drying_id"]=item.drying_list_id

                        // Same flow as shield, using the presenter's love_no request.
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
    // The position is stored before the detail screen opens, and the screen receives only the
    // item's id.
    App.setItemPosition(position)
    BaskActivity.openMain(mContext!!,item.drying_list_id)
}else{
    ToastUtils.toast("请先登录")
}


                    }

                })



        // The avatar view is hidden when the URL is empty, so no image load is attempted.
        if(!item.user.avatarUrl.equals("")){
            helper.getView<View>(R.id.face).visibility=View.VISIBLE
            AdapterUtli.setImgB(helper!!.getView<SimpleDraweeView>(R.id.face),item.user.avatarUrl)
        }else{
            helper.getView<View>(R.id.face).visibility=View.GONE
        }



        var img= helper!!.getView<SimpleDraweeView>(R.id.img)

        var all= helper!!.getView<View>(R.id.all)



        // The image is square, with each side equal to the screen width divided by 2.1 and
        // truncated. A width of 1080 gives 514.28, so each side is 514. The row container takes
        // the same width.
        img.layoutParams.width=(App.width.toDouble()/2.1).toInt()
        img.layoutParams.height=(App.width.toDouble()/2.1).toInt()

        all.layoutParams.width=(App.width.toDouble()/2.1).toInt()


        // Only the first image is loaded, with the computed width passed as the target size. An
        // item with no images skips the load.
        if(item!!.image.size>0){


            AdapterUtli.setControllerListener(helper!!.getView<SimpleDraweeView>(R.id.img),
                    item!!.image[0].file_path
        ,(App.width.toDouble()/2.1).toInt()

        )

        }




    }


}
