package com.callemex.dxt.view;

import android.content.Context;
import android.widget.TextView;

import com.callemex.dxt.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The bubble over a touched point of the trend chart: the series name and the point's value.
 */
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;
    private final String name;

    public MyMarkerView(Context context, String name, int layoutResource) {
        super(context, layoutResource);
        this.name = name;
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(name + "：" + e.getY());
        super.refreshContent(e, highlight);
    }
}
