package com.iqiyi.passportsdk.model;

import android.content.Context;

/**
 * The application context, set by the host before the passport SDK is initialised.
 */
public class PsdkStatic {
    public static Context sAppContext;
}
