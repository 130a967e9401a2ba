// Stand-in for FlexboxLayout (com.google.android.flexbox; the served 3.0.0 needs AndroidX, this app uses the support library): main axis values.
package com.google.android.flexbox;

public final class FlexDirection {
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
