/*
 * Keeps one Xiaomi push app id and key in an eagerly created singleton and uses them to register
 * or unregister the device with MiPushClient. Call init before startWork, because startWork only
 * logs and returns when either credential is empty.
 */
package com.iqiyi.mipush.manager;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.commom.log.LogUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Mi token  获取
 */
public class MiPushServiceManager {

    /**
     * Created when the class loads, so the static methods never see a null instance.
     */
    private static MiPushServiceManager instance = new MiPushServiceManager();

    private String appId;
    private String appKey;

    private MiPushServiceManager() {
    }

    private void storeCredentials(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    private void startPush(Context context) {
        if (context == null) {
            LogUtils.logd("MiPushServiceManager", "miStartWork context empty error");
            return;
        }
        String appId = this.appId;
        String appKey = this.appKey;
        // Empty or null credentials, such as when init was never called, skip registration and
        // only log it.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtils.logd("MiPushServiceManager", "miStartWork param error");
            return;
        }
        MiPushClient.registerPush(context, appId, appKey);

    }

    private void stopPush(Context context) {
        if (context == null) {
            LogUtils.logd("MiPushServiceManager", "miStopWork context empty error");
            return;
        }
        MiPushClient.unregisterPush(context);
    }


    /**
     * Overwrites any credentials stored before; it does not start registration by itself.
     */
    public static void init(String appId, String appKey) {
        instance.storeCredentials(appId, appKey);
    }

    public static void startWork(Context context) {
        LogUtils.logd("MiPushServiceManager", "startWork");
        instance.startPush(context);
    }

    public static void stopWork(Context context) {
        LogUtils.logd("MiPushServiceManager", "stopWork");
        instance.stopPush(context);
    }
}
