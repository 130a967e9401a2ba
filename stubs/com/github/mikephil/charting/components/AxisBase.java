// Stand-in for MPAndroidChart (com.github.mikephil.charting): an axis.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    protected boolean mCustomAxisMin;
    protected float mAxisMinimum;

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    /**
     * In this stub this stays 0 unless setAxisMinimum was called, whereas MPAndroidChart returns
     * the minimum it computed from the data.
     */
    public float getAxisMinimum() {
        return mAxisMinimum;
    }
}
