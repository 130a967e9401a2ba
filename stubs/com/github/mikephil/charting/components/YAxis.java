// Stand-in for MPAndroidChart (com.github.mikephil.charting): a y axis; inverted puts the lowest value at the top.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean inverted;

    public void setInverted(boolean enabled) {
        inverted = enabled;
    }

    public boolean isInverted() {
        return inverted;
    }
}
