// Stand-in for vlayout (com.alibaba.android.vlayout): one RecyclerView adapter made of several sub-adapters
// shown one after another, each with its own LayoutHelper.
package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out each sub-adapter's rows through the VirtualLayoutManager as a block of columns and
 * shares view types between sub-adapters unless they clash. Any change in a sub-adapter rebuilds
 * all the blocks and redraws the whole list.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A sub-adapter; its rows are laid out by the helper it creates. */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final VirtualLayoutManager layoutManager;
    private final List<Adapter> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    private final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();
    /** Outer view type -> the sub-adapter that owns it and that adapter's own view type. */
    private final Map<Integer, Adapter> typeOwners = new HashMap<>();
    private final Map<Integer, Integer> typeOwnerTypes = new HashMap<>();
    private int nextFreeType = 1 << 20;

    /** A sub-adapter's view type is used as is unless another sub-adapter already uses it; then it
     *  gets a type of its own, so a row is never bound by an adapter other than the one that made it. */
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        // hasConsistItemType is ignored here. A clashing view type always gets a fresh one,
        // whereas in vlayout true passes sub-adapter types through as they are.
        this.layoutManager = layoutManager;
    }

    public void setAdapters(List<Adapter<?>> newAdapters) {
        for (int i = 0; i < adapters.size(); i++) {
            adapters.get(i).unregisterAdapterDataObserver(observers.get(i));
        }
        adapters.clear();
        helpers.clear();
        observers.clear();
        if (newAdapters != null) {
            for (Adapter<?> adapter : newAdapters) {
                adapters.add(adapter);
                helpers.add(adapter.onCreateLayoutHelper());
                RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        refresh();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        refresh();
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        refresh();
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        refresh();
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        refresh();
                    }
                };
                adapter.registerAdapterDataObserver(observer);
                observers.add(observer);
            }
        }
        refresh();
    }

    /**
     * Every sub-adapter change, ranged or not, ends in notifyDataSetChanged here. vlayout passes
     * ranged changes on at shifted positions, so no item animations run here.
     */
    private void refresh() {
        List<int[]> ranges = new ArrayList<>();
        int start = 0;
        for (Adapter adapter : adapters) {
            int end = start + adapter.getItemCount();
            ranges.add(new int[]{start, end});
            start = end;
        }
        if (layoutManager != null) {
            layoutManager.setLayoutHelpers(helpers, ranges);
        }
        notifyDataSetChanged();
    }

    /** {index of sub-adapter, position inside it} */
    private int[] find(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position < start + count) {
                return new int[]{i, position - start};
            }
            start += count;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] found = find(position);
        Adapter adapter = adapters.get(found[0]);
        int subType = adapter.getItemViewType(found[1]);
        for (Map.Entry<Integer, Adapter> e : typeOwners.entrySet()) {
            if (e.getValue() == adapter && typeOwnerTypes.get(e.getKey()) == subType) {
                return e.getKey();
            }
        }
        int outer = typeOwners.containsKey(subType) ? nextFreeType++ : subType;
        typeOwners.put(outer, adapter);
        typeOwnerTypes.put(outer, subType);
        return outer;
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeOwners.get(viewType).onCreateViewHolder(parent, typeOwnerTypes.get(viewType));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] found = find(position);
        adapters.get(found[0]).onBindViewHolder(holder, found[1]);
    }
}
