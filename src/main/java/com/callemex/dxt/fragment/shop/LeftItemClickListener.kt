/*
 * Handles a tap on a first-level category row. It marks only that row as selected and makes the
 * row's children the second-level list. With no children it hides the second-level strip and
 * empties the goods list. Otherwise it shows the strip, checks the first child and requests goods
 * for it. All state it changes, such as mDataListRight1, classifyId and sortType, lives on the
 * fragment reached through leftAdapter and is shared with the other adapters and observers.
 */
package com.callemex.dxt.fragment.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.bean.ShopCategoryBean

/**
 * 一级菜单
 */
class LeftItemClickListener(private val leftAdapter: ShopGoodsNewFragment.LeftAdapter, private val helper: BaseViewHolder) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        //选中的一级菜单
        for (i in 0 until leftAdapter.fragment.mDataList.size)
        {
            // Exactly one row ends up selected. For example, tapping row 2 of 5 sets isSelect to
            // true only at index 2.
            leftAdapter.fragment.mDataList[i].isSelect = i == helper.layoutPosition
        }
        leftAdapter.notifyDataSetChanged()
        // mDataListRight1 now points at the tapped category's own children list object and is not
        // a copy of it.
        leftAdapter.fragment.mDataListRight1 = leftAdapter.fragment.mDataList[helper.position].children as ArrayList<ShopCategoryBean.ResultBean.ChildrenBean>
        //二级菜单默认选中第一个
        if (leftAdapter.fragment.mDataListRight1.size > 0)
        {
            leftAdapter.fragment.rightOneAdapter!!.setItemChecked(0, true)
            leftAdapter.fragment.rightOneAdapter!!.notifyDataSetChanged()
            leftAdapter.fragment.rightOneAdapter2!!.setItemChecked(0, true)
            leftAdapter.fragment.rightOneAdapter2!!.notifyDataSetChanged()
        }
        // With no children, the goods list is cleared and redrawn without any request, so goods
        // from the previous category do not stay on screen.
        if (leftAdapter.fragment.mDataListRight1.size == 0)
        {
            leftAdapter.fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view_right_1).visibility = View.GONE
            leftAdapter.fragment.mDataListRight2.clear()
            leftAdapter.fragment.view!!.findViewById<RecyclerView>(R.id.recyclerViewRight).adapter!!.notifyDataSetChanged()
        }
        else
        {
            leftAdapter.fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view_right_1).visibility = View.VISIBLE
            leftAdapter.fragment.rightOneAdapter!!.setData(leftAdapter.fragment.mDataListRight1)
            leftAdapter.fragment.rightOneAdapter!!.notifyDataSetChanged()
            leftAdapter.fragment.rightOneAdapter2!!.setData(leftAdapter.fragment.mDataListRight1)
            leftAdapter.fragment.rightOneAdapter2!!.notifyDataSetChanged()
            // classifyId takes the first child's id, which matches the entry checked next, so the
            // request asks for that child's goods.
            leftAdapter.fragment.classifyId = leftAdapter.fragment.mDataListRight1[0].id.toString()
            //默认第一个选中
            leftAdapter.fragment.rightOneAdapter!!.setItemChecked(0, true)
            // This scrolls the strip back to its start so the checked first entry is visible. Then
            // sortType is reset to 1 and a refresh-type goods request is sent.
            leftAdapter.fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view_right_1).scrollToPosition(0)
            //清空排序
            leftAdapter.fragment.sortType = 1
            //请求网络
            leftAdapter.fragment.queryShopGoodsList(Constans.refresh, leftAdapter.fragment.sortType!!, leftAdapter.fragment.shop_id.toString(), leftAdapter.fragment.classifyId!!)
        }
        // This runs in both branches, so an expanded second-level view is always collapsed after a
        // category switch, and its arrow points down again.
        leftAdapter.fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view_right_2).visibility = View.GONE
        //全部箭头向下
        leftAdapter.fragment.view!!.findViewById<ImageView>(R.id.iv_down).setImageResource(R.mipmap.icon_down)
        // For example, four children show the expand arrow, while three or fewer hide it.
        if (leftAdapter.fragment.mDataListRight1.size > 3)
        {
            leftAdapter.fragment.view!!.findViewById<ImageView>(R.id.iv_down).visibility = View.VISIBLE
        }
        else
        {
            leftAdapter.fragment.view!!.findViewById<ImageView>(R.id.iv_down).visibility = View.GONE
        }
    }
}
