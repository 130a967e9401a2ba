// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview): a RecyclerView inside a pull-to-refresh
// layout; pulling is possible once a refresh listener is set.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout ptrLayout;
    private final RecyclerView recycler;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * XML attributes are ignored and there are no progress, empty or error views, unlike the
     * library, which inflates them and switches between them.
     */
    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ptrLayout = new SwipeRefreshLayout(context);
        ptrLayout.setEnabled(false);
        recycler = new RecyclerView(context);
        ptrLayout.addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(ptrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recycler.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recycler.setAdapter(adapter);
    }

    public void scrollToPosition(int position) {
        recycler.scrollToPosition(position);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        recycler.addOnScrollListener(listener);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recycler.addOnScrollListener(listener);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        ptrLayout.setEnabled(true);
        ptrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean isRefreshing) {
        ptrLayout.setRefreshing(isRefreshing);
    }
}
