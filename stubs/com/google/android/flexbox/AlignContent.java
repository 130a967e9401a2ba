// Stand-in for FlexboxLayout (com.google.android.flexbox; the served 3.0.0 needs AndroidX, this app uses the support library): placement of the lines in the container.
package com.google.android.flexbox;

public final class AlignContent {
    public static final int FLEX_START = 0;
    public static final int CENTER = 2;

    private AlignContent() {
    }
}
