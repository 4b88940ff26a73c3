/*
 * Passes one stored session error Code to an ImConnectionCallback's onSessionError.
 */
package com.iqiyi.hcim.service;

import com.iqiyi.hcim.service.conn.ImConnectionCallback;

/**
 * Hands one SessionBinder event to a callback.
 */
final class SessionErrorNotifier implements CallbackAction<ImConnectionCallback> {
    final SessionBinder binder;
    /**
     * An enum constant whose message is shared state, so callbacks read whatever message was last
     * set on it.
     */
    final ImConnectionCallback.Code code;

    SessionErrorNotifier(SessionBinder binder, ImConnectionCallback.Code code) {
        this.binder = binder;
        this.code = code;
    }

    @Override
    public void invoke(ImConnectionCallback callback) {
        callback.onSessionError(code);
    }
}
