/*
 * Shows one page of category items in a grid: the constructor cuts the given list down to the
 * slice for page mPage, and getView binds each item's thumbnail and name into a row view. Each row
 * view is inflated once and keeps a ViewHolder in its tag, so reused rows skip the view lookups.
 */
package com.callemex.dxt.adapter

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.dxt.R
import com.callemex.dxt.bean.CateBean

class CateHAdapter(private val mContext: Context, list: List<CateBean.DataBean>, internal var mPage: Int, pageSize: Int) : BaseAdapter() {

    private val mList: List<CateBean.DataBean>

    init {
        // Worked example: mPage 2 and pageSize 8 give formIndex 16 and toIndex 24; with 20 items
        // the end is clamped to 20, so the page holds 4 items.
        val formIndex = mPage * pageSize
        val toIndex = pageSize + formIndex
        // subList returns a view backed by the given list, not a copy. A start index beyond the
        // list size throws IndexOutOfBoundsException.
        mList = list.subList(formIndex, if (toIndex >= list.size) list.size else toIndex)
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(i: Int): Any? {
        return null
    }

    override fun getItemId(i: Int): Long {
        return 0
    }

    /**
     * Only non-null observers are passed on to the base class.
     */
    override fun unregisterDataSetObserver(observer: DataSetObserver?) {
        if (observer != null) super.unregisterDataSetObserver(observer)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var holder: ViewHolder
        val views: View

        if (convertView == null) {
            holder = ViewHolder()
            views = LayoutInflater.from(mContext).inflate(R.layout.item_grid_cate, null)!!
            holder.ivPic = views.findViewById(com.rance.chatui.R.id.img) as SimpleDraweeView?
            holder.tvCateName = views.findViewById(com.rance.chatui.R.id.txt) as TextView?
            views.tag = holder
        } else {
            views = convertView
            // A recycled row already carries its holder, so no lookup or inflation is repeated.
            holder = convertView.tag as ViewHolder
        }

        val bean = mList[position]
        // A null thumb or name in the bean is passed on as it is.
        AdapterUtli.setImgB(holder.ivPic!!, bean!!.thumb)
        holder.tvCateName!!.text = bean.name

        return views
    }

    inner class ViewHolder {
        var ivPic: SimpleDraweeView? = null
        var tvCateName: TextView? = null
    }
}
