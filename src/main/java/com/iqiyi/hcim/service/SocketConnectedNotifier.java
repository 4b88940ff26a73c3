/*
 * Tells a SocketBinder callback that its socket connected by calling onSocketConnected; the action
 * carries nothing but the binder.
 */
package com.iqiyi.hcim.service;

/**
 * Hands one SocketBinder event to a callback.
 */
final class SocketConnectedNotifier implements CallbackAction<SocketBinder.Callback> {
    final SocketBinder binder;

    SocketConnectedNotifier(SocketBinder binder) {
        this.binder = binder;
    }

    @Override
    public void invoke(SocketBinder.Callback callback) {
        callback.onSocketConnected();
    }
}
