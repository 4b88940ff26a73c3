/*
 * Converts density-independent sizes to pixels and reads the screen size from a Context's display
 * metrics. When the Context is null, it uses the system resources for density and 0 for size.
 */
package com.iqiyi.basefinance.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ScreenUtils {
    public ScreenUtils() {
    }

    public static int dip2px(@Nullable Context context, float dp) {
        if(context == null) {
            return dip2pxFallback(context, dp);
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is
            // 27.5, which becomes 28.
            return (int)(dp * density + 0.5F);
        }
    }

    public static float dip2pxf(@Nullable Context context, float dp) {
        if(context == null) {
            // A null context takes the int fallback, so the float result is a whole number.
            return (float)dip2pxFallback(context, dp);
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            return dp * density + 0.5F;
        }
    }

    private static int dip2pxFallback(@NonNull Context context, float dp) {
        // Both callers pass null here, so Resources.getSystem() supplies the density.
        float density = context != null?context.getResources().getDisplayMetrics().density:Resources.getSystem().getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }

    public static int getScreenWidth(@NonNull Context context) {
        return context == null?0:context.getResources().getDisplayMetrics().widthPixels;
    }
    public static int getScreenHeight(@NonNull Context context) {
        return context == null?0:context.getResources().getDisplayMetrics().heightPixels;
    }
}
