/*
 * Floats within an absolute gap of 0.00001 count as equal, two NaNs count as equal, and NaN never
 * equals a number.
 */
package org.velreren.video.router.utils;

public final class FloatUtils {

    public static boolean nearlyEquals(float number, float another) {
        return !Float.isNaN(number) && !Float.isNaN(another)
                ? Math.abs(another - number) < 0.00001f
                : Float.isNaN(number) && Float.isNaN(another);
    }
}
