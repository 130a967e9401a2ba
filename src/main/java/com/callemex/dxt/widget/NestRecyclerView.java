package com.callemex.dxt.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.callemex.dxt.view.NoScrollRecyclerView;

/**
 * A list nested in a row of another list: like NoScrollRecyclerView, it shows all its rows at
 * full height and leaves scrolling to the outer list.
 */
public class NestRecyclerView extends NoScrollRecyclerView {

    public NestRecyclerView(Context context) {
        super(context);
    }

    public NestRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
