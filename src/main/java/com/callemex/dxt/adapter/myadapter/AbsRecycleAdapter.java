/*
 * Keeps a private copy of the rows for a RecyclerView, plus a checked map keyed by position.
 * onBindViewHolder wires each row's tap: the position is read when the tap happens, goes through
 * setItemChecked according to the choice mode, and only then reaches the OnItemClickListener.
 * setData and setItemChecked copy each change into the item by reflection, then notify the whole
 * list so convert redraws from the new state. Subclasses give the layout for each view type and
 * fill rows in convert through VH, which caches each view it looks up.
 */
package com.callemex.dxt.adapter.myadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter with choice modes, like a ListView's: in mode 1 (single) a tapped row
 * becomes the one checked row, in mode 2 (multiple) a tap toggles the row. The checked state is
 * also written into the item through its setChecked(boolean), so convert can read it back.
 */
public abstract class AbsRecycleAdapter<T> extends RecyclerView.Adapter<AbsRecycleAdapter.VH> {

    /**
     * With mode 0, the default, taps change no checked state and only reach the click listener.
     */
    public static final int CHOICE_MODE_NONE = 0;
    public static final int CHOICE_MODE_SINGLE = 1;
    public static final int CHOICE_MODE_MULTIPLE = 2;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * setData copies the caller's list into this one, so later changes to the caller's list are
     * not seen until setData runs again.
     */
    private final List<T> data = new ArrayList<>();
    /**
     * Checks are stored by position, not by item; a position with no entry reads as unchecked.
     */
    private final SparseBooleanArray checked = new SparseBooleanArray();
    private int choiceMode = CHOICE_MODE_NONE;
    private OnItemClickListener onItemClickListener;

    public abstract void convert(VH holder, T item, int position);

    public abstract int getLayoutId(int viewType);

    /**
     * A null list leaves the adapter empty. Each new item gets setChecked(false), so state left in
     * the objects from earlier use starts unchecked here too.
     */
    public void setData(List<T> list) {
        data.clear();
        checked.clear();
        if (list != null) {
            data.addAll(list);
            for (int i = 0; i < data.size(); i++) {
                writeChecked(data.get(i), false);
            }
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // This is the live internal list; adding or removing through it neither notifies nor moves
        // the checked map.
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public int getChoiceMode() {
        return choiceMode;
    }

    public void setChoiceMode(int choiceMode) {
        // Switching mode neither clears existing checks nor redraws, so switching to single mode
        // can leave several rows checked.
        this.choiceMode = choiceMode;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Checks or unchecks a row; in single mode checking one unchecks the others. */
    public void setItemChecked(int position, boolean value) {
        // Positions outside the current data are ignored without error.
        if (position < 0 || position >= data.size()) {
            return;
        }
        // Only checking in single mode clears other rows; unchecking affects just the given row.
        // Example: row 2 is checked and setItemChecked(5, true) runs, so row 2 becomes false in
        // the map and in its item, then row 5 becomes true.
        if (value && choiceMode == CHOICE_MODE_SINGLE) {
            for (int i = 0; i < data.size(); i++) {
                if (i != position && checked.get(i)) {
                    checked.put(i, false);
                    writeChecked(data.get(i), false);
                }
            }
        }
        checked.put(position, value);
        writeChecked(data.get(position), value);
        // The whole list is rebound, so every row's convert sees the new state.
        notifyDataSetChanged();
    }

    public boolean isItemChecked(int position) {
        return checked.get(position);
    }

    public int getCheckedItemSize() {
        // Only positions inside the current data are counted, so entries left from a longer list
        // add nothing.
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (checked.get(i)) {
                count++;
            }
        }
        return count;
    }

    /** The first checked row, or -1 when none is. */
    public int getCheckedItemPosition() {
        for (int i = 0; i < data.size(); i++) {
            if (checked.get(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // The listener is set again on every bind and replaces the earlier one, so a recycled view
        // acts for the row it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind time, so a row that moved since it
                // was bound reports where it is now. NO_POSITION comes back while the row is being
                // removed or a layout is pending.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                // The checked state changes before the listener runs, so the listener already sees
                // it. In multiple mode, tapping a checked row unchecks it.
                if (choiceMode == CHOICE_MODE_SINGLE) {
                    setItemChecked(index, true);
                } else if (choiceMode == CHOICE_MODE_MULTIPLE) {
                    setItemChecked(index, !checked.get(index));
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index, v);
                }
            }
        });
        convert(holder, data.get(position), position);
    }

    private static void writeChecked(Object item, boolean value) {
        if (item == null) {
            return;
        }
        try {
            // getMethod finds only public methods, inherited ones included. An item without a
            // public setChecked(boolean), or whose setter throws, is left as it was, and the
            // exception is dropped.
            Method setter = item.getClass().getMethod("setChecked", boolean.class);
            setter.invoke(item, value);
        } catch (Exception e) {
            // the item keeps no checked state of its own
        }
    }

    /** A row, with its views looked up once. */
    public static class VH extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public VH(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            // The cast is unchecked, so asking for the wrong view type fails with
            // ClassCastException where the result is assigned; setText, for one, fails that way on
            // a view that is not a TextView.
            return (V) view;
        }

        public VH setText(int id, CharSequence text) {
            TextView view = getView(id);
            view.setText(text);
            return this;
        }

        public VH setTextColor(int id, int color) {
            TextView view = getView(id);
            view.setTextColor(color);
            return this;
        }

        public VH setBackgroundResource(int id, int resId) {
            getView(id).setBackgroundResource(resId);
            return this;
        }

        public VH setVisible(int id, boolean visible) {
            // Hiding uses GONE, so the hidden view takes no space in the row.
            getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }
    }
}
