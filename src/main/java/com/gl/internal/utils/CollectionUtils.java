/*
 * List helpers that give a new empty ArrayList for null and otherwise the caller's own list.
 */
package com.gl.internal.utils;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtils {

    /**
     * The list itself, so sorting the result sorts the source; a new empty list for null.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> nullToEmpty(List<? extends T> list) {
        return list == null ? new ArrayList<>() : (List<T>) list;
    }

    /**
     * Same result as nullToEmpty, including returning the given list itself.
     */
    public static <T> List<T> orEmpty(List<? extends T> list) {
        return nullToEmpty(list);
    }
}
