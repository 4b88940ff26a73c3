/*
 * Delivers one block of received bytes to a SocketBinder callback's onDataReceived; the same array
 * is passed to every callback this action is invoked with.
 */
package com.iqiyi.hcim.service;

/**
 * Hands one SocketBinder event to a callback.
 */
final class DataReceivedNotifier implements CallbackAction<SocketBinder.Callback> {
    final SocketBinder binder;
    final byte[] data;

    DataReceivedNotifier(SocketBinder binder, byte[] data) {
        this.binder = binder;
        this.data = data;
    }

    @Override
    public void invoke(SocketBinder.Callback callback) {
        callback.onDataReceived(data);
    }
}
