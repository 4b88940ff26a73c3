/*
 * Compares floats within an absolute tolerance of 1e-5, treating two NaNs as equal and NaN as
 * unequal to any number.
 */
package com.iqiyi.basefinance.widget.ptr.util;

public final class FloatUtils {
    public static boolean floatsEqual(float a, float b) {
        if (Float.isNaN(a) || Float.isNaN(b)) {
            return Float.isNaN(a) && Float.isNaN(b);
        } else {
            return Math.abs(b - a) < 1e-5f;
        }
    }
}
