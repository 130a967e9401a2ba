package com.callemex.dxt.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a list into pages.
 */
public class ListPaging {

    /**
     * Returns page {@code page} (1-based) of {@code pageSize} items; the last page may be shorter and
     * a page past the end is empty. Example: 23 items, page 3 of 10 gives items 20 to 22.
     */
    public static <T> List<T> datepaging(List<T> list, int page, int pageSize) {
        List<T> result = new ArrayList<>();
        if (list == null || page < 1 || pageSize < 1) {
            return result;
        }
        int from = (page - 1) * pageSize;
        int to = Math.min(from + pageSize, list.size());
        if (from < to) {
            result.addAll(list.subList(from, to));
        }
        return result;
    }
}
