// Stand-in for vlayout (com.alibaba.android.vlayout): a vertical grid whose rows get their width from the
// LayoutHelper of the sub-adapter they belong to (see DelegateAdapter). Rows past the helpers (such as
// a load-more footer added by a wrapping adapter) take the full width.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class VirtualLayoutManager extends GridLayoutManager {

    private final List<Integer> starts = new ArrayList<>();
    private final List<Integer> ends = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    private int scrolled;

    public VirtualLayoutManager(Context context) {
        super(context, 1, VERTICAL, false);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                LayoutHelper helper = findHelper(position);
                int columns = helper == null ? 1 : helper.getSpanCount();
                return getSpanCount() / columns;
            }
        });
    }

    private LayoutHelper findHelper(int position) {
        for (int i = 0; i < helpers.size(); i++) {
            if (position >= starts.get(i) && position < ends.get(i)) {
                return helpers.get(i);
            }
        }
        return null;
    }

    /** Called by DelegateAdapter: helper i covers adapter positions [start i, end i). */
    void setLayoutHelpers(List<LayoutHelper> layoutHelpers, List<int[]> ranges) {
        helpers.clear();
        starts.clear();
        ends.clear();
        int span = 1;
        for (int i = 0; i < layoutHelpers.size(); i++) {
            helpers.add(layoutHelpers.get(i));
            starts.add(ranges.get(i)[0]);
            ends.add(ranges.get(i)[1]);
            span = lcm(span, layoutHelpers.get(i).getSpanCount());
        }
        if (span != getSpanCount()) {
            setSpanCount(span);
        }
        getSpanSizeLookup().invalidateSpanIndexCache();
    }

    private static int lcm(int a, int b) {
        int x = a, y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = super.scrollVerticallyBy(dy, recycler, state);
        scrolled += consumed;
        return consumed;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        if (first != null && getPosition(first) == 0) {
            scrolled = getPaddingTop() - getDecoratedTop(first);
        }
    }

    /** Pixels scrolled from the top of the list. */
    public int getOffsetToStart() {
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        if (first != null && getPosition(first) == 0) {
            return getPaddingTop() - getDecoratedTop(first);
        }
        return scrolled;
    }
}
