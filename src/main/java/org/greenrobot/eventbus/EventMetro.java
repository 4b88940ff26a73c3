/*
 * Extends EventBus so that, in debug builds, each subscriber invocation is timed with
 * elapsedRealtime. Calls that take at least one millisecond are logged and inserted as a row into
 * the app's eventrecord content provider, and calls over 100 ms are also passed to reportSlowPost.
 * Outside debug builds, invokeSubscriber simply delegates to EventBus. Instances come only from
 * EventMetroBuilder, whose build passes itself to the package-private constructor.
 */
package org.greenrobot.eventbus;

import android.content.ContentValues;
import android.net.Uri;
import android.os.SystemClock;

import org.velreren.video.module.events.Lifecycle_Launch_initWithoutPermission;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.utils.LogUtils;

public class EventMetro extends EventBus {

    public static final String TAG = "EventMetro";

    public static final int PRIORITY_HIGH = 1000;
    public static final int PRIORITY_DEFAULT = 0;
    public static final int PRIORITY_LOW = -1000;

    public static EventMetroBuilder builder() {
        return new EventMetroBuilder();
    }

    /**
     * Package-private, so it is created only by EventMetroBuilder.build.
     */
    EventMetro(EventMetroBuilder builder) {
        super(builder);
    }

    /**
     * Wraps delivery in elapsedRealtime timing: for example, a 150 ms handler is reported as slow
     * and also recorded, while a reading of 0 ms records nothing.
     */
    @Override
    void invokeSubscriber(Subscription subscription, Object event) {
        boolean debugMode = LogUtils.isDebug();
        if (!debugMode) {
            super.invokeSubscriber(subscription, event);
            return;
        }

        long start = SystemClock.elapsedRealtime();
        super.invokeSubscriber(subscription, event);
        long result = SystemClock.elapsedRealtime() - start;
        if (result == 0) {
            return;
        }

        if (result > 100) {
            reportSlowPost(subscription, event, result);
        }

        recordEvent(subscription, event, result);
    }

    private void reportSlowPost(Subscription subscription, Object event, long result) {
    }

    private void recordEvent(Subscription subscription, Object event, long result) {
        String moduleName = subscription.subscriber.getClass().getSimpleName();
        // Keeps the part after the last dot, so a.b.SomeEvent becomes SomeEvent, and a nested
        // class keeps its Outer$Inner form.
        String eventName = event.getClass().getName().substring(event.getClass().getName().lastIndexOf(".") + 1);
        if (event instanceof Lifecycle_Launch_initWithoutPermission) {
            eventName += String.format("|process:%s", ((Lifecycle_Launch_initWithoutPermission) event).processname);
        }
        String log = String.format("#####>>>>>%s %s %s", moduleName, eventName, result);
        // This is reached only in debug mode, so sticky or non-POSTING subscribers fail loudly
        // during development instead of being timed.
        if (subscription.subscriberMethod.sticky || subscription.subscriberMethod.threadMode != ThreadMode.POSTING) {
            // 考虑到以后可能做精简包，且EventMetroManager中已有异步实现，暂不支持sticky和别的threadmode
            throw new RuntimeException(String.format(
                    "考虑到以后可能做精简包，且EventMetroManager中已有异步实现，暂不支持sticky和别的threadmode\n@ %s", log));
        }
        LogUtils.d(TAG, log);
        ContentValues values = new ContentValues();
        values.put("module", moduleName + "模块");
        values.put("event", eventName);
        values.put("time", result + "ms");
        String packageName = ModuleManager.getInstance().getGlobalContext().getPackageName();
        // A failed insert, for example when no provider matches that authority, is only logged, so
        // event delivery still continues.
        try {
            ModuleManager.getInstance().getGlobalContext().getContentResolver()
                    .insert(Uri.parse("content://" + packageName + ".eventrecord"), values);
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
        }
    }
}
