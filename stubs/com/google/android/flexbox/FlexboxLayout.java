// Stand-in for FlexboxLayout (com.google.android.flexbox; the served 3.0.0 needs AndroidX, this app uses the support library): children placed left to right in rows, starting a
// new row when one is full (FlexWrap.WRAP); with AlignItems.STRETCH each child is as tall as its row,
// with AlignContent.CENTER the rows are centred vertically.
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayout extends ViewGroup {

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.NOWRAP;
    private int alignItems = AlignItems.STRETCH;
    private int alignContent = AlignContent.FLEX_START;
    /** For each row: index of its first child, its height. */
    private final List<int[]> lines = new ArrayList<>();

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, which reads flexDirection, flexWrap, alignItems and alignContent from
     * XML attributes here, this stub passes attrs only to ViewGroup, so those settings come only
     * from the setters.
     */
    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * flexDirection is never read, so rows always run left to right, while the library also lays
     * out columns and reversed directions.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean widthBound = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int available = widthSize - getPaddingLeft() - getPaddingRight();
        lines.clear();
        int lineWidth = 0;
        int lineHeight = 0;
        int maxLineWidth = 0;
        int lineStart = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (flexWrap == FlexWrap.WRAP && widthBound && lineWidth > 0 && lineWidth + w > available) {
                lines.add(new int[]{lineStart, lineHeight});
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                lineStart = i;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        lines.add(new int[]{lineStart, lineHeight});
        maxLineWidth = Math.max(maxLineWidth, lineWidth);
        int total = 0;
        for (int[] line : lines) {
            total += line[1];
        }
        int width = resolveSize(maxLineWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(total + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Only STRETCH is handled; any other alignItems value leaves each child at the top of its
        // row, where the library would centre it or align it to the end or baseline.
        if (alignItems == AlignItems.STRETCH) {
            for (int l = 0; l < lines.size(); l++) {
                int end = l + 1 < lines.size() ? lines.get(l + 1)[0] : getChildCount();
                for (int i = lines.get(l)[0]; i < end; i++) {
                    View child = getChildAt(i);
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    int target = lines.get(l)[1] - lp.topMargin - lp.bottomMargin;
                    if (child.getVisibility() != GONE && lp.height < 0 && child.getMeasuredHeight() != target) {
                        child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(target, MeasureSpec.EXACTLY));
                    }
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int total = 0;
        for (int[] line : lines) {
            total += line[1];
        }
        int top = getPaddingTop();
        // Only CENTER is handled; every other alignContent value stacks the rows from the top.
        if (alignContent == AlignContent.CENTER) {
            top += (b - t - getPaddingTop() - getPaddingBottom() - total) / 2;
        }
        for (int li = 0; li < lines.size(); li++) {
            int end = li + 1 < lines.size() ? lines.get(li + 1)[0] : getChildCount();
            int left = getPaddingLeft();
            for (int i = lines.get(li)[0]; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                left = cl + child.getMeasuredWidth() + lp.rightMargin;
            }
            top += lines.get(li)[1];
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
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

    public int getAlignContent() {
        return alignContent;
    }

    public void setAlignContent(int alignContent) {
        this.alignContent = alignContent;
        requestLayout();
    }

    /**
     * Holds only margins: child attributes such as layout_flexGrow, layout_flexShrink,
     * layout_order and layout_alignSelf, which the library's LayoutParams read, are ignored.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
