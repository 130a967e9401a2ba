/*
 * Full-screen, paged list of phone numbers for picking one, filtered by operator, by the city
 * value stored as kpassword and by an optional tail-pattern category. shuxin builds the query map
 * from these fields and from page, then calls CPresenter.getPhones, whose answer reaches
 * phoneView. Page 1 replaces the adapter data and later pages append to it. Load-more increments
 * page and calls shuxin again, and tapping a row hands the item to FixListener.selPhone. The
 * category dialog only changes type, so the new category applies from the next request onward.
 */
package com.callemex.dxt.popup

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.PhoneBean
import com.callemex.dxt.http.CPresenter

import java.util.HashMap

@Deprecated("手机号选择")
class FixPopupwindow(context: Activity, oper: String, city: String, listener: FixListener) : PopupWindow(context) {
    private val mMenuView: View
    var operator: String=""
    var kpassword: String=""
    var type="规则"
    /**
     * This map is reused across requests, so a key from an earlier call stays unless it is
     * overwritten or removed. That is why shuxin removes "type" explicitly.
     */
    var params=HashMap<String,String>()
    var mobile: String=""
    var adapter:BaseQuickAdapter<PhoneBean.DataBean,BaseViewHolder>?=null
    /**
     * Numbering starts at 1; phoneView checks page==1 to choose between replacing and appending.
     */
    var page=1
    var cPresenter:CPresenter?=null
    var phoneView:BaseView<PhoneBean>?=null
    /**
     * A chosen entry has its prefix stripped. The first entry becomes "规则", which equals the
     * default type, so shuxin then sends no type.
     */
    var list= arrayOf("尾号规则","尾号AABB","尾号AABB","尾号AAAB","尾号ABBA","尾号ABAB","尾号AAAA","尾号ABCD","尾号ABAC")

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        cPresenter= CPresenter(context)
        operator =oper
        this.kpassword =city
        mMenuView = inflater.inflate(R.layout.fix_right, null)
        val recy=mMenuView.findViewById<RecyclerView>(R.id.recy)
        val typeBtn=mMenuView.findViewById<TextView>(R.id.type)
        recy.layoutManager= LinearLayoutManager(context)
        adapter= AdapterUtli.getPhone(object : AdapterUtli.SelPhoneListener {
            override fun onClick(data: PhoneBean.DataBean) {
                listener.selPhone(data)
            }
        })
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // page moves forward before the request, and an error does not roll it back;
                // loadMoreEnd just stops further paging.
                page++
                shuxin()
            }
        })
        recy.adapter=adapter
        val shuaix=mMenuView.findViewById<View>(R.id.shaixuan)
        shuaix.setOnClickListener { }
        mMenuView.findViewById<View>(com.rance.chatui.R.id.close).setOnClickListener { dismiss() }

        typeBtn.setOnClickListener {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("选择分类")
            // This neither resets page nor calls shuxin. The new type is first sent with the next
            // load-more request, at whatever page has been reached.
            builder.setItems(list, DialogInterface.OnClickListener {   dialog, which ->
                type= list[which].replace("尾号","")
            })
            builder.show()
        }

        phoneView=object : BaseView<PhoneBean> {
            override fun result(bean: PhoneBean) {
                if (bean.code==200){
                    if (page==1){
                        adapter!!.setNewData(bean.data)
                    }else{
                        adapter!!.addAll(bean.data)
                    }
                    // More than one item keeps load-more open. Zero or one item, a code other than
                    // 200, or error() ends paging.
                    if (bean.data.size>1){
                        adapter!!.loadMoreComplete()
                    }else{
                        adapter!!.loadMoreEnd()
                    }
                }else{
                    adapter!!.loadMoreEnd()
                }

            }

            override fun error() {
                adapter!!.loadMoreEnd()
            }
        }

        // First request, for page 1 with the default type, so it has no type filter. It must come
        // after phoneView is assigned, because shuxin dereferences it with !!.
        shuxin()

        contentView = mMenuView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        val popupAnimation = R.style.fixpopupAnimation
        animationStyle = popupAnimation
        val dw = ColorDrawable(-0x56000000)
        setBackgroundDrawable(dw)
    }
    /**
     * Sends the current filter state. mobile is never set inside this class, so unless a caller
     * assigns it, it goes out as an empty string.
     */
    fun shuxin(){
        params["operator"]=operator
        params["kpassword"]=kpassword
        params["mobile"]=mobile
        params["page"]=page.toString()
        if (type=="规则"){
            params.remove("type")
        }else{
            params["type"]=type
        }
        cPresenter!!.getPhones(params,phoneView!!)
    }

    interface FixListener{
        fun selPhone(phone:PhoneBean.DataBean)
    }
}
