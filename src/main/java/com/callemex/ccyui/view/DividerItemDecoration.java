/*
 * Reserves a strip after each RecyclerView item in getItemOffsets, then paints that strip in
 * onDraw. The strip goes below each item for VERTICAL and to the right of it for any other value.
 * The two constructors choose between a Paint in a resource colour and the theme's divider
 * drawable; draw prefers the paint.
 */
package com.callemex.ccyui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines between the items of a RecyclerView: below each item for VERTICAL (1), right of each
 * item for HORIZONTAL (0), as the LinearLayoutManager constants. Drawn with the theme's list
 * divider, or with a colour and thickness in pixels.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private Drawable divider;
    private Paint paint;
    /**
     * Strip thickness in pixels; 1 unless the theme drawable reports a positive height or the
     * caller passes one.
     */
    private int dividerHeight = 1;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        // A divider with no intrinsic height (e.g. a plain colour drawable) keeps the 1px default.
        if (divider != null && divider.getIntrinsicHeight() > 0) {
            dividerHeight = divider.getIntrinsicHeight();
        }
    }

    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColorRes) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The argument is a colour resource id, not a colour value.
        paint.setColor(context.getResources().getColor(dividerColorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            // Every item gets the offset, including the last, so a line also follows the last
            // item.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left;
            int top;
            int right;
            int bottom;
            if (orientation == VERTICAL) {
                left = child.getLeft();
                right = child.getRight();
                // Starts below the child's bottom margin, which is where the offset reserved above
                // sits.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerHeight;
            } else {
                top = child.getTop();
                bottom = child.getBottom();
                left = child.getRight() + params.rightMargin;
                right = left + dividerHeight;
            }
            draw(c, left, top, right, bottom);
        }
    }

    private void draw(Canvas c, int left, int top, int right, int bottom) {
        // With neither a paint nor a theme divider, nothing is drawn, but the space is still
        // reserved.
        if (paint != null) {
            c.drawRect(left, top, right, bottom, paint);
        } else if (divider != null) {
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
