/*
 * Lifecycle event that holds its Activity only weakly, so the event does not keep a finished
 * Activity in memory.
 */
package org.velreren.video.module.events;

import android.app.Activity;
import android.support.annotation.Keep;

import java.lang.ref.WeakReference;

/**
 * Activity生命周期事件，以弱引用持有对应的Activity
 */
@Keep
public class Lifecycle_Activity {

    private WeakReference<Activity> mActivityRef;

    /**
     * Returns null once the Activity has been collected; setActivity must run first, or the
     * reference itself is null.
     */
    public Activity getActivity() {
        return mActivityRef.get();
    }

    public Lifecycle_Activity setActivity(Activity activity) {
        this.mActivityRef = new WeakReference<>(activity);
        return this;
    }




}
