/*
 * Wraps the push agent's token request behind one eagerly created instance, so callers only use
 * the static init, startWork and stopWork methods, which forward to private instance methods.
 */
package com.iqiyi.hwpush.manager;

import android.content.Context;

import com.huawei.android.pushagent.api.PushManager;
import com.iqiyi.commom.log.LogUtils;

public class HwPushServiceManager {
    private static HwPushServiceManager instance = new HwPushServiceManager();

    private HwPushServiceManager() {
    }


    private void onInit() {
    }

    public static void init() {
        instance.onInit();
    }

    /**
     * Returns false without calling the push agent when the context is null; otherwise it logs and
     * asks PushManager for a token, returning true, though startWork ignores this result.
     */
    private boolean requestToken(Context context) {
        if (context == null) {
            return false;
        }
        LogUtils.logd("HwPushServiceManager", "requestToken");
        PushManager.requestToken(context);
        return true;
    }

    private void onStop(Context context) {
    }

    public static void startWork(Context context) {
        LogUtils.logd("HwPushServiceManager", "startWork");
        HwPushServiceManager hwPushServiceManager = instance;
        hwPushServiceManager.requestToken(context);
    }

    public static void stopWork(Context context) {
        LogUtils.logd("HwPushServiceManager", "stopWork");
        HwPushServiceManager hwPushServiceManager = instance;
        hwPushServiceManager.onStop(context);
    }


}
