/*
 * Shows up to nine picture URLs as a vertical stack of horizontal rows, three equal square cells
 * to a row, loading each with Glide. A tap reports the cell's index in the filtered list. setList
 * rebuilds every child on each call: it filters the input, then builds rows and cells through
 * cellParams and image. The listener is read only when a tap happens, so it may be set before or
 * after setList.
 */
package com.callemex.dxt.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a review, up to nine, three to a row as equal squares. A tap on a picture
 * reports its place in the list.
 */
public class MultiImageView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private static final int MAX = 9;
    private static final int COLUMNS = 3;

    private final List<String> urls = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null input, null entries and empty strings are dropped before the limit is counted. For
     * example, eleven non-empty URLs keep the first nine, and [a, "", b] gives positions 0 and 1.
     */
    public void setList(List<String> list) {
        urls.clear();
        if (list != null) {
            for (String url : list) {
                if (url != null && url.length() > 0 && urls.size() < MAX) {
                    urls.add(url);
                }
            }
        }
        removeAllViews();
        // The gap is 4 dp in pixels. It is the top margin of each row after the first and the left
        // margin of each cell after the first in its row.
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < urls.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = i == 0 ? 0 : gap;
                addView(row, rowParams);
            }
            // row cannot be null here, because index 0 always starts a row.
            row.addView(image(i), cellParams(i % COLUMNS == 0 ? 0 : gap));
        }
        // Empty cells keep the squares of a short last row the same size as the others.
        while (row != null && row.getChildCount() < COLUMNS) {
            // For example, seven pictures leave one cell in the third row, so two blank weighted
            // Views are added and its cells match the full rows' width.
            row.addView(new View(getContext()), cellParams(gap));
        }
    }

    private LayoutParams cellParams(int leftMargin) {
        // Width 0 with weight 1 splits the row's width, less margins, equally among its three
        // cells.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = leftMargin;
        return params;
    }

    private ImageView image(final int position) {
        ImageView image = new ImageView(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Passing the width spec as the height spec makes each picture as tall as its
                // weighted width, so the cells are square.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(urls.get(position)).into(image);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return image;
    }
}
