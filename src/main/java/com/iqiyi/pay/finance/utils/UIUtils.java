/*
 * Converts a length in density-independent pixels to whole physical pixels for the current
 * display, and returns 0 when no context is given.
 */
package com.iqiyi.pay.finance.utils;

import android.content.Context;
import android.support.annotation.Nullable;

public class UIUtils {

    public static int dip2px(@Nullable Context context, float dip){
        if (context == null) {
            return 0;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input: 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28.0, so the result is 28px rather than 27.
        return (int) ((dip * density) + 0.5f);
    }
}
