package com.callemex.ccyui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One vlayout section of a page: count rows of layoutId laid out by layoutHelper, all of view
 * type viewType. Once data is set (setNewData), the section has one row per item and convert
 * fills it; until then rows are bound only by subclasses' onBindViewHolder.
 */
public class BaseDelegateAdapter<T> extends DelegateAdapter.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected LayoutHelper mLayoutHelper;
    protected int mLayoutId;
    protected int mCount;
    protected int mViewType;
    protected List<T> mData;

    public BaseDelegateAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int count, int viewType) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mLayoutId = layoutId;
        this.mCount = count;
        this.mViewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return mViewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (mData != null && position < mData.size()) {
            convert(holder, mData.get(position), position);
        }
    }

    /**
     * Fills the row of one item; rows without an item are left as inflated.
     */
    protected void convert(BaseViewHolder helper, T item, int position) {
    }

    @Override
    public int getItemCount() {
        return mData == null ? mCount : mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }
}
