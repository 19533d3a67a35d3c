/*
 * Static array helper: contains scans an int array for one value.
 */
package com.galranix.cardiac.core.utils;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) return true;
        }
        return false;
    }
}
