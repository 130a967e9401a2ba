// Stand-in for LoadMoreWrapper (com.github.nukc.LoadMoreWrapper): shows the original adapter's rows and one footer row
// after them. While load-more is enabled the footer says it is loading, and each time it is bound the
// listener is asked for more; once disabled it says there is no more (if showNoMore) or is left out.
package com.github.nukc.LoadMoreWrapper;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = -404;
    private static final int TYPE_NO_MORE = -405;

    public interface OnLoadMoreListener {
        void onLoadMore(Enabled enabled);
    }

    /** Handed to the listener so it can stop loading more. */
    public class Enabled {
        public boolean getLoadMoreEnabled() {
            return loadMoreEnabled;
        }

        public void setLoadMoreEnabled(boolean enabled) {
            LoadMoreAdapter.this.setLoadMoreEnabled(enabled);
        }
    }

    private final RecyclerView.Adapter originalAdapter;
    private final Enabled enabled = new Enabled();
    private OnLoadMoreListener listener;
    private boolean loadMoreEnabled = true;
    private boolean showNoMoreEnabled;

    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        originalAdapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getOriginalAdapter() {
        return originalAdapter;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public boolean getLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (loadMoreEnabled != enabled) {
            loadMoreEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    public boolean getShowNoMoreEnabled() {
        return showNoMoreEnabled;
    }

    public void setShowNoMoreEnabled(boolean enabled) {
        if (showNoMoreEnabled != enabled) {
            showNoMoreEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    private boolean hasFooter() {
        return loadMoreEnabled || showNoMoreEnabled;
    }

    @Override
    public int getItemCount() {
        return originalAdapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == originalAdapter.getItemCount()) {
            return loadMoreEnabled ? TYPE_FOOTER : TYPE_NO_MORE;
        }
        return originalAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer rows are plain TextViews with fixed text in this stub, while the library inflates
        // its own footer views and lets the app replace them.
        if (viewType == TYPE_FOOTER || viewType == TYPE_NO_MORE) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setText(viewType == TYPE_FOOTER ? "正在加载..." : "没有更多了");
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return originalAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_FOOTER) {
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && loadMoreEnabled) {
                        listener.onLoadMore(enabled);
                    }
                }
            });
        } else if (type != TYPE_NO_MORE) {
            originalAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // This stub only forwards the call, while the library's adapter also gives the footer the
        // whole row of a GridLayoutManager through a span size lookup.
        originalAdapter.onAttachedToRecyclerView(recyclerView);
    }
}
