/*
 * Compares floats within an absolute tolerance of 0.00001. Two NaN values count as equal, and NaN
 * never equals a number.
 */
package com.velreren.share.utils;

public final class FloatUtils {


    private static final float EPSILON = 0.00001f;

    public static boolean floatsEqual(float f1, float f2) {

        if (Float.isNaN(f1) || Float.isNaN(f2)) {
            return Float.isNaN(f1) && Float.isNaN(f2);
        }
        return Math.abs(f2 - f1) < EPSILON;
    }
}
