package com.baidu.sapi2.utils;

import android.content.Context;

/**
 * A stand-in for the Baidu account SDK's utilities, not the real library: dp to pixels.
 */
public class SapiUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
