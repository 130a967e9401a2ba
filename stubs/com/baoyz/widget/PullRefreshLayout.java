// Stand-in for PullRefreshLayout (com.baoyz.widget): pulling the content down calls onRefresh (the
// support library's spinner stands for the refresh drawables); setRefreshing(false) ends it.
package com.baoyz.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PullRefreshLayout extends SwipeRefreshLayout {

    public static final int STYLE_MATERIAL = 0;
    public static final int STYLE_CIRCLES = 1;
    public static final int STYLE_WATER_DROP = 2;
    public static final int STYLE_RING = 3;
    public static final int STYLE_SMARTISAN = 4;

    public interface OnRefreshListener {
        void onRefresh();

        /** True while the content is being pulled, false when it is let go. */
        void onMove(boolean isMove);
    }

    private OnRefreshListener listener;
    private int refreshStyle = STYLE_MATERIAL;
    private boolean moving;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the style; unlike the library, which swaps its refresh drawable for each style,
     * the spinner here stays the same.
     */
    public void setRefreshStyle(int type) {
        refreshStyle = type;
    }

    public int getRefreshStyle() {
        return refreshStyle;
    }

    private void move(boolean isMove) {
        if (moving != isMove) {
            moving = isMove;
            if (listener != null) {
                listener.onMove(isMove);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            move(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            move(false);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyUnconsumed < 0) {
            move(true);
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        move(false);
    }
}
