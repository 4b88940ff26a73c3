/*
 * Static entry points log a tag and forward to a private singleton instance. startWork asks the
 * push agent's PushManager for a token when a context is given. stopWork and release forward to
 * instance methods that take no action.
 */
package push.manager;

import android.content.Context;

import com.huawei.android.pushagent.PushManager;

import push.log.PushLogger;

public class PushServiceManager {
    private static PushServiceManager instance = new PushServiceManager();

    private PushServiceManager() {
    }

    public static void release() {
        instance.cleanup();
    }

    public static void stopWork(Context context) {
        PushLogger.logTaggedDebug("HwPushServiceManager", "stopWork");
        instance.stopPush(context);
    }

    /**
     * A null context skips the token request and returns false. startWork ignores this result.
     */
    private boolean requestToken(Context context) {
        if (context != null) {
            PushLogger.logTaggedDebug("HwPushServiceManager", "requestToken");
            PushManager.requestToken(context);
            return true;
        }
        return false;
    }

    public static void startWork(Context context) {
        PushLogger.logTaggedDebug("HwPushServiceManager", "startWork");
        instance.requestToken(context);
    }

    private void cleanup() {
    }

    private void stopPush(Context context) {
    }
}
