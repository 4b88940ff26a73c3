package com.iqiyi.pizza;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class ImageLoader2 {
    /**
     * Each overload casts the result to ImageRequestManager and throws ClassCastException if the
     * call returns any other type.
     */
    public static ImageRequestManager with(Context context) {
        return (ImageRequestManager) Glide.with(context);
    }

    public static ImageRequestManager with(Activity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }

    /**
     * The parameter type here is FragmentActivity, not Fragment, so it does not clash with the
     * Fragment overload below.
     */
    public static ImageRequestManager with(FragmentActivity fragmentActivity) {
        return (ImageRequestManager) Glide.with(fragmentActivity);
    }

    public static ImageRequestManager with(Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }
}
