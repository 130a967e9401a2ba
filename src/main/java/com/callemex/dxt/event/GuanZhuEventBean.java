package com.callemex.dxt.event;

/**
 * Follow state of the shop being shown, posted sticky after the follow button is pressed.
 */
public class GuanZhuEventBean {
    private boolean isguanzhu;

    public GuanZhuEventBean(boolean isguanzhu) {
        this.isguanzhu = isguanzhu;
    }

    public boolean isIsguanzhu() {
        return isguanzhu;
    }

    public void setIsguanzhu(boolean isguanzhu) {
        this.isguanzhu = isguanzhu;
    }
}
