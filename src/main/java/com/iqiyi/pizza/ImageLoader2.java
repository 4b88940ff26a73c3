package com.iqiyi.pizza;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.p;

public final class ImageLoader2 {
    /**
     * Each overload casts the result to ImageRequestManager and throws ClassCastException if the
     * call returns any other type.
     */
    public static ImageRequestManager with(Context context) {
        return (ImageRequestManager) com.bumptech.glide.d_2.b(context);
    }

    public static ImageRequestManager with(Activity activity) {
        return (ImageRequestManager) com.bumptech.glide.d_2.a(activity);
    }

    /**
     * The parameter type here is p, not Fragment, so it does not clash with the Fragment overload
     * below.
     */
    public static ImageRequestManager with(p fragmentActivity) {
        return (ImageRequestManager) com.bumptech.glide.d_2.a(fragmentActivity);
    }

    public static ImageRequestManager with(Fragment fragment) {
        return (ImageRequestManager) com.bumptech.glide.d_2.a(fragment);
    }
}
