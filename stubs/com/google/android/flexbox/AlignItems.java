// Stand-in for FlexboxLayout (com.google.android.flexbox; the served 3.0.0 needs AndroidX, this app uses the support library): cross-axis alignment of items within a line.
package com.google.android.flexbox;

public final class AlignItems {
    public static final int FLEX_START = 0;
    public static final int STRETCH = 4;

    private AlignItems() {
    }
}
