package com.callemex.dxt.adapter.myadapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A one-layout list adapter split in two steps: setViewData fills a row, setEvent wires its clicks.
 */
public abstract class CommentAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public CommentAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item, int position) {
        setViewData(helper, item, position);
        setEvent(helper, item, position);
    }

    public abstract void setViewData(BaseViewHolder helper, T item, int position);

    public abstract void setEvent(BaseViewHolder helper, T item, int position);
}
