/*
 * Backs a ListView whose selection is a list of items rather than positions. getView inflates a
 * row only when there is no convertView to reuse, and only then builds a ViewHolder and calls
 * setListener. A reused row takes its holder from the view's tag. Each bind updates the holder's
 * position, then calls setViewData. doSelect changes the selection and redraws, and isSelect looks
 * the row's item up in it.
 */
package com.callemex.dxt.adapter.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter whose rows can be selected, one at a time (SINGLE) or several (MULTIPLE).
 * Subclasses fill a row in setViewData, register its clickable views in setListener, and hear
 * their taps in onClickBack.
 */
public abstract class SelectableAdapter<T> extends BaseAdapter implements IAdapterClickBack {

    public enum ESelectMode {
        SINGLE, MULTIPLE
    }

    private final Context context;
    private final int layoutId;
    /**
     * The given list is kept, not copied, so changes to it show after the next notify; null
     * becomes an empty list.
     */
    private final List<T> data;
    private final ESelectMode selectMode;
    /**
     * Selected items are matched with equals in contains and remove, so two equal items count as
     * one selection.
     */
    private final List<T> selected = new ArrayList<>();

    public SelectableAdapter(Context context, int layoutId, List<T> data, ESelectMode selectMode) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data == null ? new ArrayList<T>() : data;
        this.selectMode = selectMode;
    }

    public abstract void setListener(ViewHolder holder, View convertView);

    public abstract void setViewData(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position gives null, and isSelect then asks whether null is selected.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isSelect(int position) {
        return selected.contains(getItem(position));
    }

    /** Selects the item (in SINGLE mode instead of the one before) or, in MULTIPLE, toggles it. */
    public void doSelect(T item) {
        if (item == null) {
            return;
        }
        if (selectMode == ESelectMode.SINGLE) {
            // Reselecting the one selected item, checked by identity, returns without a redraw.
            if (selected.size() == 1 && selected.get(0) == item) {
                return;
            }
            selected.clear();
            selected.add(item);
        } else if (!selected.remove(item)) {
            selected.add(item);
        }
        notifyDataSetChanged();
    }

    public List<T> getSelected() {
        // This is the live selection list, not a copy.
        return selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(this, convertView);
            // Click wiring happens once per inflated row; reused rows keep theirs.
            setListener(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A reused row now shows another item, so its position is updated before setViewData runs.
        holder.setPosition(position);
        setViewData(holder, getItem(position), position);
        return convertView;
    }
}
