/*
 * Tells an ImConnectionCallback that a session has started by calling onSessionStart with the
 * login info and device captured at construction.
 */
package com.iqiyi.hcim.service;

import com.iqiyi.hcim.entity.ImDevice;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.service.conn.ImConnectionCallback;

/**
 * Hands one SessionBinder event to a callback.
 */
final class SessionStartedNotifier implements CallbackAction<ImConnectionCallback> {
    final SessionBinder binder;
    final ImLoginInfo info;
    final ImDevice device;

    SessionStartedNotifier(SessionBinder binder, ImLoginInfo info, ImDevice device) {
        this.binder = binder;
        this.info = info;
        this.device = device;
    }

    @Override
    public void invoke(ImConnectionCallback callback) {
        // Both values are passed on as stored; no null check is made here.
        callback.onSessionStart(info, device);
    }
}
