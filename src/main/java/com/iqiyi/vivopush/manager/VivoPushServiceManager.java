/*
 * Turns vivo push on and off through the PushClient instance for a given Context, logging each
 * step. The outcome arrives later as a state code in each listener. startWork initializes the
 * client before it turns push on, while stopWork only turns push off. init has an empty body and
 * does nothing.
 */
package com.iqiyi.vivopush.manager;

import android.content.Context;

import com.iqiyi.commom.log.LogUtils;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class VivoPushServiceManager {
    public static void init(){

    }

    public static void startWork(Context context){
        LogUtils.logd("VivoPushServiceManager","startWork");
        if(context != null) {
            // A null context skips both initialize and turnOnPush, so nothing at all is started.
            PushClient.getInstance(context).initialize();

            LogUtils.logd("VivoPushServiceManager", " 现在执行到Vivo PushManager.register()");
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // A state of 0 is logged as success; any other value is logged as a failure,
                    // with the code in brackets.
                    if (state != 0){
                        LogUtils.logd("VivoPushServiceManager",
                                "打开vivo push异常[" + state + "]");
                    }
                    else {
                        LogUtils.logd("VivoPushServiceManager",
                                "打开vivo push成功");
                    }

                }
            });

        }
    }

    //停止
    public static void stopWork(Context context){
        LogUtils.logd("VivoPushServiceManager","stopWork");
        LogUtils.logd("VivoPushServiceManager"," 现在执行到Vivo PushManager.unRegister()。。。");
        // The instance is fetched again here for the call; the null check guards only against
        // getInstance returning null.
        if(PushClient.getInstance(context) != null){
            PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // The same rule as turnOnPush applies: 0 means closed successfully, and
                    // anything else is logged with its code.
                    if (state != 0){
                        LogUtils.logd("VivoPushServiceManager",
                                "关闭vivo push异常[" + state + "]");
                    }
                    else {
                        LogUtils.logd("VivoPushServiceManager",
                                "关闭vivo push成功");
                    }

                }
            });
        }
    }
}
