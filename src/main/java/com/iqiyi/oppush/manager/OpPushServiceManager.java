/*
 * Keeps one app id and key pair and uses it to register the app with the ColorOS mcssdk
 * PushManager or unregister it. Calls must go init, then startWork: startWork reads the
 * credentials that init stored, and if either is still empty it only logs and registers nothing.
 * Registration results come back through an OpPushAdapter built on the given context.
 */
package com.iqiyi.oppush.manager;

import android.content.Context;
import android.text.TextUtils;

import com.coloros.mcssdk.PushManager;
import com.iqiyi.commom.log.LogUtils;
import com.iqiyi.oppush.receiver.OpPushAdapter;

public class OpPushServiceManager {

    /**
     * Created eagerly; the static methods all go through this one object, so the credentials set
     * by init are the ones later startWork calls read.
     */
    private static final OpPushServiceManager instance = new OpPushServiceManager();

    private String appId;
    private String appKey;

    private OpPushServiceManager() {}

    private void setCredentials(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    private void register(Context context) {
        if(context == null) {
            LogUtils.debug(OpPushServiceManager.class, "startOPush, context empty error");
            return;
        }
        String appId = this.appId,
                appKey = this.appKey;
        // Both values must be non-empty; if not, nothing is thrown and the SDK is never called, so
        // no adapter callback will arrive either.
        boolean isParamsEmpty = TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId);
        if(isParamsEmpty) {
            LogUtils.debug(OpPushServiceManager.class, "startOPush, param error");
        } else {
            // A new adapter is made on each call and keeps this context, which it later uses to
            // broadcast the register id.
            PushManager.getInstance().register(context, appId, appKey, new OpPushAdapter(context));
        }
    }

    private void unregister() {
        PushManager.getInstance().unRegister();
    }

    /**
     *  初始化
     */
    public static void init(String appId, String appKey) {
        instance.setCredentials(appId, appKey);
    }

    /**
     *  启动oppush
     */
    public static void startWork(Context context) {
        LogUtils.debug(OpPushServiceManager.class, "startWork");
        instance.register(context);
    }

    public static void stopWork() {
        LogUtils.debug(OpPushServiceManager.class, "stopWork");
        instance.unregister();
    }
}
