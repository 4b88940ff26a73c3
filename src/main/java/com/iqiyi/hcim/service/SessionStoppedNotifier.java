/*
 * Tells an ImConnectionCallback that the session stopped by calling its onSessionStop; it carries
 * no data besides the binder reference.
 */
package com.iqiyi.hcim.service;

import com.iqiyi.hcim.service.conn.ImConnectionCallback;

/**
 * Hands one SessionBinder event to a callback.
 */
final class SessionStoppedNotifier implements CallbackAction<ImConnectionCallback> {
    final SessionBinder binder;

    SessionStoppedNotifier(SessionBinder binder) {
        this.binder = binder;
    }

    @Override
    public void invoke(ImConnectionCallback callback) {
        callback.onSessionStop();
    }
}
