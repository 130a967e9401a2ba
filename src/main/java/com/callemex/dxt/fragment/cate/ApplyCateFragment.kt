/*
 * Shows one level of a two-level category picker in a vertical RecyclerView hosted by
 * RefundActivity. The caller chooses the level with bind (option 0, top-level ListBean items) or
 * bind2 (option 1, ChildBean items) before the view exists. onViewCreated then builds the matching
 * adapter and fills it. Tapping a top-level row stores it in MainToken.first, clears
 * MainToken.second and asks the activity to show that item's children. Tapping a child row toggles
 * its isSel flag, keeps MainToken.second in step, and reports the whole child list through
 * setCateState.
 */
package com.callemex.dxt.fragment.cate

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.RefundActivity
import com.callemex.dxt.bean.Cate2Bean
import com.callemex.dxt.bean.Cate2Bean.DataBean.ListBean.ChildBean
import com.callemex.dxt.utli.MainToken

class ApplyCateFragment : Fragment() {

    var mainActivity: RefundActivity? = null
    var mAdapter1: BaseQuickAdapter<Cate2Bean.DataBean.ListBean, BaseViewHolder>? = null
    var mAdapter2: BaseQuickAdapter<Cate2Bean.DataBean.ListBean.ChildBean, BaseViewHolder>? = null
    /**
     * Chooses the level shown: 0 for top-level items, 1 for children; any other value leaves the
     * list without an adapter.
     */
    var option = 0
    var cate1Data: ArrayList<Cate2Bean.DataBean.ListBean> = arrayListOf()
    var cate2Data: ArrayList<ChildBean> = arrayListOf()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_apply_cate, container, false)
    }

    /**
     * Returns this so it can be chained; it must run before onViewCreated, which reads option, and
     * the list must really be an ArrayList because it is cast.
     */
    fun bind(option: Int, cate1Data: List<Cate2Bean.DataBean.ListBean>): ApplyCateFragment {
        this.option = option
        this.cate1Data = cate1Data as ArrayList<Cate2Bean.DataBean.ListBean>
        return this
    }
    fun bind2(option: Int, cate2Data: List<ChildBean>): ApplyCateFragment {
        this.option = option
        this.cate2Data = cate2Data as ArrayList<ChildBean>
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a RefundActivity; both click handlers call back into it.
        mainActivity = activity as RefundActivity?
        val review = this.view!!.findViewById<RecyclerView>(R.id.review)
        review.layoutManager = LinearLayoutManager(context)
        when(option){
            0->{
                mAdapter1 = getAdapter1()
                this.view!!.findViewById<RecyclerView>(R.id.review).apply {
                    adapter = mAdapter1
                }
                mAdapter1!!.setNewData(cate1Data)
                Logger.e("ddddd","mAdapter1 == "+mAdapter1!!.itemCount)
            }
            1->{
                mAdapter2 = getAdapter2()
                this.view!!.findViewById<RecyclerView>(R.id.review).apply {
                    adapter = mAdapter2
                }
                mAdapter2!!.setNewData(cate2Data)
                Logger.e("ddddd","mAdapter2 == "+mAdapter2!!.itemCount)
            }
        }


    }

    /**
     * mAdapter2 is created only when onViewCreated ran with option 1, so an earlier call, or one
     * with option 0, throws on the !! dereference.
     */
    fun setData(cate2Data: List<ChildBean>){
        mAdapter2!!.setNewData(cate2Data)
    }


    fun getAdapter1(): BaseQuickAdapter<Cate2Bean.DataBean.ListBean, BaseViewHolder> {
        return object : BaseQuickAdapter<Cate2Bean.DataBean.ListBean, BaseViewHolder>(R.layout.item_apply_cate) {
            override fun convert(helper: BaseViewHolder?, item: Cate2Bean.DataBean.ListBean?, position: Int) {
                helper!!.setText(R.id.name, item!!.name)
                    .setOnClickListener(R.id.all){
                        //点击下一页 选择cat2
                        MainToken.first = item
                        // A newly picked parent drops the children chosen under the previous one.
                        MainToken.second.clear()
                        mainActivity!!.setCate2(item.child)
                    }
            }
        }
    }
    fun getAdapter2(): BaseQuickAdapter<ChildBean, BaseViewHolder> {
        return object : BaseQuickAdapter<ChildBean, BaseViewHolder>(R.layout.item_apply_cate) {
            override fun convert(helper: BaseViewHolder?, item: ChildBean?, position: Int) {
                helper!!.setText(R.id.name, item!!.name)
                    .setImageResource(R.id.img,R.drawable.car_sel)
                    .setSelected(R.id.all,item.isSel)
                    .setOnClickListener(R.id.all){
                        Logger.e("getAdapter2","name ==  "+item.name)
                        val second = MainToken.second
                        // Toggles membership: a selected child tapped once is unselected and
                        // removed from MainToken.second, and tapped again it is re-added.
                        if(item.isSel){
                            item.isSel = false
                            second.remove(item)
                        }else{
                            item.isSel = true
                            second.add(item)
                        }
                        // Redraws every row so setSelected shows the new flag, then passes the
                        // full child list to the activity.
                        notifyDataSetChanged()
                        mainActivity!!.setCateState(data)
                    }
            }
        }
    }

}
