package com.iqiyi.basefinance.user;

import android.app.Activity;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;

/**
 * Sends the user to the host's login and phone pages from the finance pages.
 */
public class UserLoginTools {

    public static void toBindPhone(Activity activity) {
        PayBaseInfoUtils.bindPhone(activity);
    }

    public static void toChangePhone(Activity activity) {
        PayBaseInfoUtils.changePhone(activity);
    }

    /**
     * The pingback strings and the request code are not used by the host's login page.
     */
    public static void toLogin(Activity activity, String rpage, String block, String rseat, int requestCode) {
        PayBaseInfoUtils.loginUser(activity, false);
    }
}
