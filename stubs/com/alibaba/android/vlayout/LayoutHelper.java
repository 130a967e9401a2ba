// Stand-in for vlayout (com.alibaba.android.vlayout): how the rows of one sub-adapter are laid out. Here a
// helper only gives the number of columns; rows of a sub-adapter follow one another vertically.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {

    /** Columns of this block; 1 for a plain list. */
    public int getSpanCount() {
        return 1;
    }

    /** Background of the block; not drawn here. */
    public void setBgColor(int bgColor) {
    }
}
