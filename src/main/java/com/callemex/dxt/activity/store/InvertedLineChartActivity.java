/*
 * Shows a line chart of random values for a named item passed in the launch intent, with 7, 15 or
 * 30 points picked from a radio group. onCreate and onPointerCaptureChanged do no work directly.
 * Each builds a JoinPoint from a static part prepared when the class loads, then passes a closure
 * to the TraceActivity advice. The closure's run method calls the static body method that holds
 * the real logic. The onCreate body sets up the views and the chart, and draws a default 7-point
 * set. Each radio change rebuilds the data with setData and then calls invalidate.
 */
package com.callemex.dxt.activity.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbelia.android.aop.TraceActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.callemex.dxt.R;
import com.callemex.dxt.base.BaseActivity;
import com.callemex.dxt.view.MyMarkerView;

import java.util.ArrayList;
import java.util.Collections;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class InvertedLineChartActivity extends BaseActivity implements OnChartValueSelectedListener {

    private static JoinPoint.StaticPart onCreatePart;

    private static JoinPoint.StaticPart pointerCaptureChangedPart;

    static {
        // Runs once at class load, so both static parts exist before the first onCreate or
        // onPointerCaptureChanged passes them to makeJP.
        preClinit();
    }

    public static String POSITION = "InvertedLineChartActivity";

    LineChart chart;

    /**
     * Read from the intent extra under POSITION. If the extra is missing it is null, and the
     * string concatenations below render it as "null".
     */
    String name;

    // Static join points used by the method trace advice
    private static void preClinit() {
        Factory factory = new Factory("InvertedLineChartActivity.java", InvertedLineChartActivity.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.callemex.dxt.activity.store.InvertedLineChartActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 53);
        pointerCaptureChangedPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPointerCaptureChanged",
                        "com.callemex.dxt.activity.store.InvertedLineChartActivity", "boolean", "hasCapture", "", "void"), 189);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as the application
     * context, without startActivity rejecting the call.
     */
    public static void openMain(Context context, String name) {
        Intent intent = new Intent(context, InvertedLineChartActivity.class);
        intent.putExtra(POSITION, name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static final void onCreate_aroundBody0(final InvertedLineChartActivity activity, Bundle savedInstanceState,
            JoinPoint point) {
        // The body is static, so it cannot call super itself; superOnCreate gives it a path to
        // BaseActivity.onCreate, which must run before setContentView.
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_linechart);

        activity.name = activity.getIntent().getStringExtra(POSITION);

        TextView t_name = activity.findViewById(R.id.t_name);
        t_name.setText(activity.name + "趋势");
        TextView nn = activity.findViewById(R.id.name);
        nn.setText(activity.name);

        activity.radio_day = activity.findViewById(R.id.radio_day);

        activity.chart = activity.findViewById(R.id.chart1);
        activity.chart.setOnChartValueSelectedListener(activity);

        activity.chart.setDrawGridBackground(false);
        activity.chart.getDescription().setEnabled(false);
        activity.chart.setTouchEnabled(true);
        activity.radio_day.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // An id other than the three listed skips setData, so the chart keeps its current
                // data and is just redrawn.
                switch (id) {
                    case R.id.day_7://一周
                        activity.setData(7, 50);
                        break;
                    case R.id.day_15://半月
                        activity.setData(15, 50);
                        break;
                    case R.id.day_30://整月
                        activity.setData(30, 50);
                        break;
                }
                activity.chart.invalidate();
            }
        });

        activity.chart.setDragEnabled(true);
        activity.chart.setScaleEnabled(true);
        activity.chart.setPinchZoom(true);

        //标记
        MyMarkerView mv = new MyMarkerView(activity, activity.name, R.layout.custom_marker_view);
        mv.setChartView(activity.chart);
        activity.chart.setMarker(mv);

        XAxis xAxis = activity.chart.getXAxis();
        xAxis.setAvoidFirstLastClipping(true);//确保优先图表左/右轴数据不被截断，默认false。
        xAxis.setAxisMinimum(0);//X轴最小值

        YAxis leftAxis = activity.chart.getAxisLeft();
        // With the minimum fixed at 0 and the axis inverted, 0 sits at the top and larger values
        // plot further down.
        leftAxis.setInverted(true);//如果设置为true，y轴将被反转（顶部为最低值）。
        leftAxis.setAxisMinimum(0);//Y轴最小值

        activity.chart.getAxisRight().setEnabled(false);

        Legend l = activity.chart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);


        // Draws the default data before any radio change, so the chart is not empty on first
        // display.
        activity.setData(7, 50);//设置默认一周数据数据
        activity.chart.invalidate();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
        TraceActivity trace = TraceActivity.aspectOf();
        Object[] args = {this, savedInstanceState, point};
        // 69648 are the closure flags expected by the aspect runtime
        trace.activityOnXXXAdvice(new OnCreateClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Assigned in the onCreate body before its listener is attached.
     */
    RadioGroup radio_day;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        // The boolean is boxed into the args array, and OnPointerCaptureChangedClosure unboxes it
        // again.
        JoinPoint point = Factory.makeJP(pointerCaptureChangedPart, this, this, Conversions.booleanObject(hasCapture));
        TraceActivity trace = TraceActivity.aspectOf();
        Object[] args = {this, Conversions.booleanObject(hasCapture), point};
        trace.activityOnXXXAdvice(new OnPointerCaptureChangedClosure(args).linkClosureAndJoinPoint(69648));
    }

    static final void onPointerCaptureChanged_aroundBody2(InvertedLineChartActivity activity, boolean hasCapture,
            JoinPoint point) {

    }

    /**
     * 曲线
     */
    final void setData(int count, float range) {

        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < count; i++) {

            float val = (float) (Math.random() * range);
            values.add(new Entry(i + 1, val));
        }

        // The entries are created in ascending x, so this sort keeps their order.
        Collections.sort(values, new EntryXComparator());

        LineDataSet set1;
        set1 = new LineDataSet(values, name + "趋势");
        set1.setLineWidth(1.5f);
        set1.setCircleRadius(4f);
        LineData data = new LineData(set1);
        chart.setData(data);
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Logs the selected point's y, its x and the index of its data set. There is only one set,
        // so the index is 0.
        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", xIndex: " + e.getX()
                        + ", DataSet index: " + h.getDataSetIndex());
    }

    @Override
    public void onNothingSelected() {

    }

    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
