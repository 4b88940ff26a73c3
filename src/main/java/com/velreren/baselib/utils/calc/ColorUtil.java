package com.velreren.baselib.utils.calc;

import android.graphics.Color;

public class ColorUtil {

    /**
     * "#RRGGBB" or "#AARRGGBB" (and the names Color knows); anything else gives defaultColor.
     */
    public static int parseColor(String color, int defaultColor) {
        if (color == null || color.isEmpty()) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /**
     * An unparsable color gives transparent.
     */
    public static int parseColor(String color) {
        return parseColor(color, Color.TRANSPARENT);
    }
}
