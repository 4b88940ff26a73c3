package com.velreren.baselib.utils.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the base library: dp to pixels and layout inflation.
 */
public class UIUtils {

    /** dp to pixels with the system's density, rounded to the nearest pixel. */
    public static int dip2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** dp to pixels with the context's density (the system's if context is null). */
    public static int dip2px(Context context, float dp) {
        if (context == null) {
            return dip2px(dp);
        }
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static View inflateView(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root);
    }
}
