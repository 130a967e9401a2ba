// Stand-in for vlayout (com.alibaba.android.vlayout): rows one under another.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {

    public LinearLayoutHelper() {
    }

    /** dividerHeight: space between rows, not drawn here. */
    public LinearLayoutHelper(int dividerHeight) {
    }
}
