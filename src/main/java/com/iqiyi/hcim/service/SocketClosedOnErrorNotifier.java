/*
 * Tells a SocketBinder callback that the socket closed because of a failure, passing the captured
 * Throwable to onSocketClosedOnError.
 */
package com.iqiyi.hcim.service;

/**
 * Hands one SocketBinder event to a callback.
 */
final class SocketClosedOnErrorNotifier implements CallbackAction<SocketBinder.Callback> {
    final SocketBinder binder;
    final Throwable tr;

    SocketClosedOnErrorNotifier(SocketBinder binder, Throwable tr) {
        this.binder = binder;
        this.tr = tr;
    }

    @Override
    public void invoke(SocketBinder.Callback callback) {
        callback.onSocketClosedOnError(tr);
    }
}
