// Stand-in for MPAndroidChart (com.github.mikephil.charting): draws each data set as a line through its points
// (with dots); no grid, labels, zoom or selection here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LineData mData;
    private boolean drawGridBackground = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every data set is drawn in this one fixed color, whereas MPAndroidChart uses each data
        // set's own colors.
        paint.setColor(Color.parseColor("#8CEAFF"));
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setData(LineData data) {
        mData = data;
    }

    public LineData getData() {
        return mData;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * The grid, drag, scale and pinch flags are only stored in this stub: it draws no grid
     * background and handles no drag or zoom, unlike MPAndroidChart.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            // With no data this stub draws nothing, whereas MPAndroidChart draws its no-data text.
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        if (mXAxis.isAxisMinCustom()) {
            minX = mXAxis.getAxisMinimum();
        }
        if (mAxisLeft.isAxisMinCustom()) {
            minY = mAxisLeft.getAxisMinimum();
        }
        float density = getResources().getDisplayMetrics().density;
        float pad = 10 * density;
        float w = getWidth() - 2 * pad;
        float h = getHeight() - 2 * pad;
        float spanX = maxX == minX ? 1 : maxX - minX;
        float spanY = maxY == minY ? 1 : maxY - minY;
        for (LineDataSet set : mData.getDataSets()) {
            path.reset();
            boolean first = true;
            paint.setStrokeWidth(set.getLineWidth() * density);
            for (Entry e : set.getValues()) {
                float x = pad + (e.getX() - minX) / spanX * w;
                float fraction = (e.getY() - minY) / spanY;
                float y = mAxisLeft.isInverted() ? pad + fraction * h : pad + (1 - fraction) * h;
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
    }
}
