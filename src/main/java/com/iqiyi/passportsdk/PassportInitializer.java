/*
 * Base for the passport startup work: init just runs the subclass's realInit, which may use the
 * protected context and processName.
 */
package com.iqiyi.passportsdk;

import android.content.Context;

public abstract class PassportInitializer {
    protected Context context;
    protected String processName;


    void init() {
        realInit();
    }

    private static final String TAG = "LazyInit";
    public abstract void realInit();

    private static final boolean printTimeCost = false;


}
