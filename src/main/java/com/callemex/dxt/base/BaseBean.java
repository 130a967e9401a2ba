package com.callemex.dxt.base;

/**
 * One row of a checkable list. The adapter keeps the checked state in the row through
 * setChecked, and convert reads it back with isChecked.
 */
public class BaseBean {

    private final String id;
    private final String name;
    private boolean checked;

    public BaseBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
