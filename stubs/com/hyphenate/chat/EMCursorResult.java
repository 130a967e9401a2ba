// Stand-in for Easemob chat (com.hyphenate.chat.EMCursorResult); the SDK is not available here.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMCursorResult<T> {
    private final List<T> data = new ArrayList<>();

    public List<T> getData() {
        return data;
    }
}
