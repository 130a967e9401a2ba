package com.callemex.ccyui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView / GridView adapter over a list: every row is layoutId, filled by convert.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> mData;
    protected int layoutId;

    public CommonBaseAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.mData = data == null ? new ArrayList<T>() : data;
        this.layoutId = layoutId;
    }

    public CommonBaseAdapter(Context context, int layoutId) {
        this(context, null, layoutId);
    }

    public abstract void convert(CommonViewHolder viewHolder, T item, int position);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public List<T> getmData() {
        return mData;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Shows data (the list itself is kept, not a copy).
     */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }
}
