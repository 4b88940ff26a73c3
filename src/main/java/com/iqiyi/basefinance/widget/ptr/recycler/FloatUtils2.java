/*
 * Compares floats within an absolute tolerance of 0.00001, treating two NaNs as equal and NaN
 * against any number as unequal.
 */
package com.iqiyi.basefinance.widget.ptr.recycler;

public final class FloatUtils2 {


    public static boolean floatEquals(float a, float b) {
        if (Float.isNaN(a) || Float.isNaN(b)) {
            return Float.isNaN(a) && Float.isNaN(b);
        } else {
            return Math.abs(b - a) < 0.00001f;
        }
    }

}
