/*
 * Routes lifecycle events to a FollowingDynamicAdapter: only ON_RESUME reaches it, as a call to
 * onResume, and the onAny pass returns at once.
 */
package com.iqiyi.pizza.following;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class FollowingDynamicAdapter_LifecycleAdapter implements GeneratedAdapter {
    final FollowingDynamicAdapter adapter;

    FollowingDynamicAdapter_LifecycleAdapter(FollowingDynamicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void callMethods(LifecycleOwner source1, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // Without a logger onResume always runs; with one, approveCall, given the name
            // onResume and the flag 1, decides whether it runs.
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                adapter.onResume();
            }
        }
    }
}
