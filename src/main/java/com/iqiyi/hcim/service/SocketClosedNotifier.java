/*
 * Tells a SocketBinder callback that the socket closed normally, through onSocketClosed; no cause
 * is carried.
 */
package com.iqiyi.hcim.service;

/**
 * Hands one SocketBinder event to a callback.
 */
final class SocketClosedNotifier implements CallbackAction<SocketBinder.Callback> {
    final SocketBinder binder;

    SocketClosedNotifier(SocketBinder binder) {
        this.binder = binder;
    }

    @Override
    public void invoke(SocketBinder.Callback callback) {
        callback.onSocketClosed();
    }
}
