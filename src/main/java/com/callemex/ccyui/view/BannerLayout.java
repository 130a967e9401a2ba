/*
 * Builds a horizontal RecyclerView and an overlaid row of dots in code, and the caller supplies
 * the adapter. The scroll listener rescales items on every scroll step, and when scrolling stops
 * it records the snapped item in currentIndex and recolours the dots. One main-thread Handler runs
 * the auto-play task, which reads currentIndex to pick the next item. The task is posted only
 * while the view is attached and is removed on detach.
 */
package com.callemex.ccyui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A horizontal banner: a RecyclerView that snaps to one item at a time, can enlarge the item in
 * the centre, can move on by itself, and can show a row of dots for the current item.
 */
public class BannerLayout extends FrameLayout {
    /**
     * Delay in milliseconds between automatic moves, also used before the first move after any
     * restart.
     */
    private static final long AUTO_PLAY_INTERVAL_MS = 4000;

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showIndicator = true;
    private boolean autoPlaying = true;
    private float centerScale = 1f;
    /**
     * Adapter position of the item last snapped into place, or 0 right after setAdapter; it
     * changes only when scrolling comes to rest.
     */
    private int currentIndex;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                // Wraps to the first item after the last, e.g. with 5 items and currentIndex 4 it
                // scrolls to 0. With 0 or 1 items nothing moves.
                recyclerView.smoothScrollToPosition((currentIndex + 1) % adapter.getItemCount());
            }
            // The task re-posts itself even when it did not scroll, so it keeps running until
            // restartAutoPlay or onDetachedFromWindow removes it.
            handler.postDelayed(this, AUTO_PLAY_INTERVAL_MS);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        // The snap helper settles each fling or drag on a single item, and findSnapView later uses
        // it to tell which item that is.
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scaleChildren();
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (snapView != null) {
                        // Taking the position from the snapped view means manual swipes and
                        // automatic moves update the current index the same way.
                        currentIndex = layoutManager.getPosition(snapView);
                        updateIndicator();
                    }
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicator, indicatorParams);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // Resets the index because the new adapter's items start again at 0; auto-play then moves
        // on from the first item.
        currentIndex = 0;
        buildIndicator();
        // Posted because the new children are not laid out yet, and before layout scaleChildren
        // would see a width of 0.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                scaleChildren();
            }
        });
        restartAutoPlay();
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        indicator.setVisibility(showIndicator ? VISIBLE : GONE);
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        restartAutoPlay();
    }

    /**
     * How much larger the centred item is drawn than items a full item away from the centre.
     */
    public void setCenterScale(float centerScale) {
        this.centerScale = centerScale;
        scaleChildren();
    }

    private void restartAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
        // Removing any pending task first keeps at most one pending at a time. A call made before
        // attachment posts nothing, and onAttachedToWindow calls this method again.
        if (autoPlaying && isAttachedToWindow()) {
            handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL_MS);
        }
    }

    private void scaleChildren() {
        float center = recyclerView.getWidth() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            // max with 1 avoids dividing by zero for a child that has not been measured.
            float width = Math.max(1, child.getWidth());
            // Distance is measured in child widths and capped at 1, so every child a full width or
            // more from the centre keeps scale 1.
            float distance = Math.min(1f, Math.abs(center - childCenter) / width);
            // Interpolates linearly, e.g. with centerScale 1.2 a centred child draws at 1.2 and
            // one half a width off draws at 1.1.
            float scale = 1f + (centerScale - 1f) * (1f - distance);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /**
     * Makes one 6dp dot, with 3dp on each side, per adapter item, and none when there is no
     * adapter. The dots are rebuilt only on setAdapter, so later changes to the item count do not
     * add or remove dots.
     */
    private void buildIndicator() {
        indicator.removeAllViews();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(dot, params);
        }
        updateIndicator();
        indicator.setVisibility(showIndicator ? VISIBLE : GONE);
    }

    private void updateIndicator() {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // A new oval drawable is made for each dot on every update. The current dot is opaque
            // white and the others are translucent white.
            circle.setColor(i == currentIndex ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            indicator.getChildAt(i).setBackground(circle);
        }
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 6dp at density 2.75 gives
        // 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this removal the main-thread handler would keep running the task, and through it
        // holding this view, after the view leaves the window.
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
}
