// Stand-in for FlexboxLayout (com.google.android.flexbox; the served 3.0.0 needs AndroidX, this app uses the support library): line wrapping values.
package com.google.android.flexbox;

public final class FlexWrap {
    public static final int NOWRAP = 0;
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
