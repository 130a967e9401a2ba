package com.callemex.ccyui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A vlayout section that lists its data like BaseQuickAdapter does: one row of layoutResId per
 * item, filled by convert. Subclasses give the section's layout helper.
 */
public abstract class BaseQuick2Adapter<T> extends DelegateAdapter.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    public BaseQuick2Adapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuick2Adapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Shows data in place of what was shown (the list itself is kept, not a copy).
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of items.
     */
    public void addAll(List<T> data) {
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * Appends items and redraws the whole section.
     */
    public void addAllN(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public void addData(int position, T item) {
        mData.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The load-more calls of BaseQuickAdapter. A section draws no load-more footer of its own (the
     * page's LoadMoreWrapper does), so there is nothing to update here.
     */
    public void loadMoreComplete() {
    }

    public void loadMoreEnd() {
    }

    public void loadMoreFail() {
    }

    /**
     * Removes one item (a deleted comment, for example).
     */
    public void delete(T item) {
        mData.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Empties the section.
     */
    public void setNull() {
        mData.clear();
        notifyDataSetChanged();
    }
}
