/*
 * Owns one lazily built EventMetro shared by the whole process, and turns Activity lifecycle
 * callbacks of two configured activities, the splash and post-splash screens, into bus events.
 * Callers set the two fully qualified activity class names with initEventMetro, add any subscriber
 * indexes, then register the Application. The first register or send builds the bus from the
 * shared builder. Splash callbacks become one event each, while post-splash create and resume fan
 * out into an immediate event, delayed main-thread groups and delayed ThreadUtils groups.
 * Callbacks from any other activity are dropped.
 */
package org.greenrobot.eventbus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.velreren.video.module.events.Lifecycle_Activity;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnCreate;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnCreateGroup1;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnCreateGroup1_Async;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnCreateGroup2;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnCreateGroup2_Async;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnCreateGroup3;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnCreateGroup3_Async;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnCreate_Async;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnDestroy;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnPause;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnResume;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnResumeGroup1;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnResumeGroup1_Async;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnResumeGroup2;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnResumeGroup2_Async;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnResumeGroup3;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnResumeGroup3_Async;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnResume_Async;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnStart;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnStop;
import org.velreren.video.module.events.Lifecycle_Splash_OnCreate;
import org.velreren.video.module.events.Lifecycle_Splash_OnDestroy;
import org.velreren.video.module.events.Lifecycle_Splash_OnPause;
import org.velreren.video.module.events.Lifecycle_Splash_OnResume;
import org.velreren.video.module.events.Lifecycle_Splash_OnStart;
import org.velreren.video.module.events.Lifecycle_Splash_OnStop;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.router.utils.ThreadUtils;

public class EventMetroManager {

    private String splashActivityName;
    private String postSplashActivityName;

    /**
     * Collects indexes until getMetro first builds from it; after that point, in debug builds,
     * addEventIndex throws.
     */
    private EventMetroBuilder builder = EventMetro.builder();
    /**
     * Volatile so that the double-checked lazy init in getMetro publishes a fully built instance
     * to other threads.
     */
    private volatile EventMetro metro;
    /**
     * Handler on the main looper, so runnables queued by postDelayed run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private EventMetroManager() {
    }

    public static EventMetroManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the singleton on the first getInstance call, guarded by
     * class-initialization locking.
     */
    private static class InstanceHolder {
        private static final EventMetroManager instance = new EventMetroManager();
    }

    /**
     * Stores both names on the singleton. They must be fully qualified class names, because
     * dispatchLifecycle compares them with getClass().getName().
     */
    public void initEventMetro(String splashActivity, String postSpalshActivity) {
        this.getInstance().setSplashActivityName(splashActivity);
        this.getInstance().setPostSplashActivityName(postSpalshActivity);
    }

    /**
     * Must come before the first registerSubscriber or sendEvent call, since either of those
     * builds the bus.
     */
    public void addEventIndex(SubscriberInfoIndex index) {
        builder.addIndex(index);
    }

    /**
     * Skips subscribers that are already registered, because EventBus rejects a second register of
     * the same object.
     */
    public void registerSubscriber(ICommunication subscriber) {
        EventMetro eventMetro = getMetro();
        if (!eventMetro.isRegistered(subscriber)) {
            eventMetro.register(subscriber);
        }
    }

    /**
     * Delivers the event through the shared bus, building the bus on first use.
     */
    public void sendEvent(Object event) {
        getMetro().post(event);
    }

    /**
     * Double-checked locking: the unlocked read avoids synchronizing once the bus is built, and
     * the second check inside the lock stops two threads from each building one.
     */
    private EventMetro getMetro() {
        if (metro == null) {
            synchronized (this) {
                if (metro == null) {
                    metro = builder.build();
                }
            }
        }
        return metro;
    }

    /**
     * In debug builds where isUseEventMetroForBiz is true, both activity names must already be
     * set, so initEventMetro has to run first or this call throws.
     */
    public void registerLifecycle(Application application) {
        if (LogUtils.isDebug() && ModuleManager.getInstance().isUseEventMetroForBiz()) {
            if (TextUtils.isEmpty(getInstance().getSplashActivityName()) ||
                    TextUtils.isEmpty(getInstance().getPostSplashActivityName())) {
                throw new RuntimeException("Must initEventMetro with 'splashActivity' and 'postSplashActivity' !");
            }
        }

        // Encodes callbacks as bytes: 1 create, 2 start, 3 resume, 4 pause, 5 stop, 6 destroy.
        // Save-instance-state has no code and posts nothing.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                dispatchLifecycle(activity, (byte) 1);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                dispatchLifecycle(activity, (byte) 2);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                dispatchLifecycle(activity, (byte) 3);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                dispatchLifecycle(activity, (byte) 4);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                dispatchLifecycle(activity, (byte) 5);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                dispatchLifecycle(activity, (byte) 6);
            }
        });
    }

    /**
     * Nothing happens for activities other than the two configured ones; if both configured names
     * are equal, the splash branch wins.
     */
    private void dispatchLifecycle(Activity activity, byte type) {
        String activityName = activity.getClass().getName();
        boolean isSplash = activityName.equals(getInstance().getSplashActivityName());
        boolean isPostSplash = activityName.equals(getInstance().getPostSplashActivityName());
        if (isSplash || isPostSplash) {
            Lifecycle_Activity event = null;
            if (isSplash) {
                switch (type) {
                    case 1:
                        event = new Lifecycle_Splash_OnCreate();
                        break;
                    case 2:
                        event = new Lifecycle_Splash_OnStart();
                        break;
                    case 3:
                        event = new Lifecycle_Splash_OnResume();
                        break;
                    case 4:
                        event = new Lifecycle_Splash_OnPause();
                        break;
                    case 5:
                        event = new Lifecycle_Splash_OnStop();
                        break;
                    case 6:
                        event = new Lifecycle_Splash_OnDestroy();
                        break;
                    default:
                        break;
                }
            } else {
                // Create and resume of the post-splash activity go to postStartupEvents and
                // return, which skips the single post below.
                switch (type) {
                    case 1:
                    case 3:
                        postStartupEvents(activity, type);
                        return;
                    case 2:
                        event = new Lifecycle_PostSplash_OnStart();
                        break;
                    case 4:
                        event = new Lifecycle_PostSplash_OnPause();
                        break;
                    case 5:
                        event = new Lifecycle_PostSplash_OnStop();
                        break;
                    case 6:
                        event = new Lifecycle_PostSplash_OnDestroy();
                        break;
                    default:
                        break;
                }
            }

            // The event is null only for an unknown type code; the event carries its activity so
            // that subscribers can reach it.
            if (event != null) {
                event.setActivity(activity);
                getMetro().post(event);
            }
        }
    }

    /**
     * 启动相关的事件分组延迟发送，延迟以秒为单位
     */
    private void postStartupEvents(Activity activity, byte type) {
        // For example, onCreate at time 0 posts OnCreate at once, then Group1 at 5 s, Group2 at 10
        // s and Group3 at 30 s on the main thread, plus the _Async variants at 0, 5, 10 and 30 s
        // through ThreadUtils.
        if (type == 1) {
            // activity onCreate 触发
            getMetro().post(new Lifecycle_PostSplash_OnCreate().setActivity(activity));
            postDelayed(5, new Lifecycle_PostSplash_OnCreateGroup1().setActivity(activity));
            postDelayed(10, new Lifecycle_PostSplash_OnCreateGroup2().setActivity(activity));
            postDelayed(30, new Lifecycle_PostSplash_OnCreateGroup3().setActivity(activity));
            postAsync(0, new Lifecycle_PostSplash_OnCreate_Async().setActivity(activity));
            postAsync(5, new Lifecycle_PostSplash_OnCreateGroup1_Async().setActivity(activity));
            postAsync(10, new Lifecycle_PostSplash_OnCreateGroup2_Async().setActivity(activity));
            postAsync(30, new Lifecycle_PostSplash_OnCreateGroup3_Async().setActivity(activity));
        } else if (type == 3) {
            // activity onResume 触发
            getMetro().post(new Lifecycle_PostSplash_OnResume().setActivity(activity));
            // Each resume of the post-splash activity schedules the whole resume set again, so
            // repeated resumes queue repeated groups.
            postDelayed(5, new Lifecycle_PostSplash_OnResumeGroup1().setActivity(activity));
            postDelayed(10, new Lifecycle_PostSplash_OnResumeGroup2().setActivity(activity));
            postDelayed(30, new Lifecycle_PostSplash_OnResumeGroup3().setActivity(activity));
            postAsync(0, new Lifecycle_PostSplash_OnResume_Async().setActivity(activity));
            postAsync(5, new Lifecycle_PostSplash_OnResumeGroup1_Async().setActivity(activity));
            postAsync(10, new Lifecycle_PostSplash_OnResumeGroup2_Async().setActivity(activity));
            postAsync(30, new Lifecycle_PostSplash_OnResumeGroup3_Async().setActivity(activity));
        }
    }

    /**
     * Converts seconds to milliseconds, so 10 becomes 10000, and posts from the main thread, which
     * means POSTING subscribers also run there.
     */
    private void postDelayed(long delayInS, final Lifecycle_Activity event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMetro().post(event);
            }
        }, delayInS * 1000);
    }

    // 启动相关的事件通过ThreadUtils异步延迟发送
    private void postAsync(long delayInS, final Lifecycle_Activity event) {
        // The activity's class name is passed to ThreadUtils.execute along with the runnable and
        // the delay in milliseconds.
        String name = event.getActivity().getClass().getName();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Posting from whatever thread ThreadUtils runs this on decides where these groups
                // execute, because EventMetro in debug mode accepts only POSTING subscribers, and
                // those run on the posting thread.
                getMetro().post(event);
            }
        }, delayInS * 1000, name);
    }

    /**
     * Read by dispatchLifecycle and registerLifecycle; it stays null until initEventMetro or the
     * setter runs.
     */
    public String getSplashActivityName() {
        return splashActivityName;
    }

    /**
     * Set this before the first lifecycle callback, since dispatchLifecycle reads it on every
     * callback.
     */
    public void setSplashActivityName(String splashActivityName) {
        this.splashActivityName = splashActivityName;
    }

    public String getPostSplashActivityName() {
        return postSplashActivityName;
    }

    /**
     * Follows the same rule as the splash name: it must be a fully qualified Activity class name.
     */
    public void setPostSplashActivityName(String postSplashActivityName) {
        this.postSplashActivityName = postSplashActivityName;
    }
}
