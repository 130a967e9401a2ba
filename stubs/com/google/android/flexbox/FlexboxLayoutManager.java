// Stand-in for FlexboxLayout (com.google.android.flexbox; the served 3.0.0 needs AndroidX, this app uses the support library): a RecyclerView layout manager that places items
// left to right in rows, wrapping when a row is full (FlexWrap.WRAP, the default), and scrolls
// vertically. All items are laid out; the lists it is used for are short tag lists.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    private int alignItems = AlignItems.STRETCH;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    /**
     * flexDirection is never read here either, so items always fill rows left to right.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int lineStart = 0;
        for (int i = 0; i < itemCount; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            if (flexWrap == FlexWrap.WRAP && left > getPaddingLeft() && left - getPaddingLeft() + w > available) {
                stretch(lineStart, i, lineHeight);
                top += lineHeight;
                left = getPaddingLeft();
                lineHeight = 0;
                lineStart = i;
            }
            layoutDecorated(view, left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + getDecoratedMeasuredWidth(view), top + lp.topMargin + getDecoratedMeasuredHeight(view));
            left += w;
            lineHeight = Math.max(lineHeight, h);
        }
        stretch(lineStart, itemCount, lineHeight);
        contentHeight = top + lineHeight + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollOffset);
    }

    /** With AlignItems.STRETCH the wrap-content items of a row take the row's height. */
    private void stretch(int from, int to, int lineHeight) {
        if (alignItems != AlignItems.STRETCH) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int position = getPosition(view);
            if (position < from || position >= to) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int target = lineHeight - lp.topMargin - lp.bottomMargin;
            if (lp.height < 0 && getDecoratedMeasuredHeight(view) < target) {
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(target, View.MeasureSpec.EXACTLY));
                int l = getDecoratedLeft(view);
                int t = getDecoratedTop(view);
                layoutDecorated(view, l, t, l + getDecoratedMeasuredWidth(view), t + getDecoratedMeasuredHeight(view));
            }
        }
    }

    /**
     * Always true, whereas the library scrolls horizontally when the main axis is a column.
     */
    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /**
     * Only moves the already laid-out children; unlike the library, no view is recycled or added
     * while scrolling.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(scrollOffset + dy, max));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public int getAlignItems() {
        return alignItems;
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }
}
