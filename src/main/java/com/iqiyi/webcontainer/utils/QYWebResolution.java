package com.iqiyi.webcontainer.utils;

import android.content.Context;

/** Converts the web container's layout sizes from dp to pixels for the screen's density. */
public class QYWebResolution {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
