/*
 * Forwards each scroll change to one optional listener; setting a new listener replaces the old
 * one.
 */
package com.callemex.ccyui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical scroll position to a listener.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollListenter {
        void onScrollY(int scrollY);
    }

    private OnScrollListenter listenter;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListenter(OnScrollListenter listenter) {
        this.listenter = listenter;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listenter != null) {
            // t is the new vertical offset in pixels. It arrives for drags, flings and scrolls
            // made from code alike.
            listenter.onScrollY(t);
        }
    }
}
