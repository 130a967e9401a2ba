// Stand-in for vlayout (com.alibaba.android.vlayout): a block meant to stick to the top while scrolling;
// here it scrolls with the list like a plain row.
package com.alibaba.android.vlayout.layout;

public class StickyLayoutHelper extends LinearLayoutHelper {
    public StickyLayoutHelper() {
    }
}
