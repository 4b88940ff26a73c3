/*
 * Forwards Android lifecycle events to a PlayerView. Only ON_DESTROY is handled: unless skip is
 * set, it calls view.onDestroy() when there is no logger or the logger approves the "onDestroy"
 * call, and every other event is ignored.
 */
package com.iqiyi.pizza.player.simple;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class PlayerView_LifecycleAdapter implements GeneratedAdapter {

    final PlayerView view;

    PlayerView_LifecycleAdapter(PlayerView view) {
        this.view = view;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skip, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (skip) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                view.onDestroy();
                return;
            }
        }
    }
}
