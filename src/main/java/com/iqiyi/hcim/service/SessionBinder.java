/*
 * Holds a set of connection callbacks in a single enum instance and fans session events out to
 * them. Each notify method wraps its arguments in a notifier action, and notifyIteration applies
 * that action to every registered callback.
 */
package com.iqiyi.hcim.service;

import com.iqiyi.hcim.entity.ImDevice;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.service.conn.ImConnectionCallback;
import com.iqiyi.hcim.utils.L;

import java.util.HashSet;
import java.util.Set;

/**
 * 管理与连接相关的回调监听。
 */
public enum SessionBinder {
    INSTANCE;

    /**
     * A HashSet, so adding the same callback twice keeps one entry and notification order is
     * unspecified.
     */
    private Set<ImConnectionCallback> mCallbacks = new HashSet<>();

    /**
     * 事件通知接口。
     */
    private void notifyIteration(CallbackAction<ImConnectionCallback> action) {
        // Iterates the live set, so adding or removing a callback from inside a notification may
        // throw ConcurrentModificationException.
        for (ImConnectionCallback callback : mCallbacks) {
            action.invoke(callback);
        }
    }

    public void addCallback(ImConnectionCallback callback) {
        mCallbacks.add(callback);
    }

    void notifySessionError(ImConnectionCallback.Code code) {
        L.d("SessionBinder notifySessionError, callback size: " + mCallbacks.size());
        notifyIteration(new SessionErrorNotifier(this, code));
    }

    void notifySessionStarted(ImLoginInfo info, ImDevice device) {
        L.d("SessionBinder notifySessionStarted, callback size: " + mCallbacks.size());
        notifyIteration(new SessionStartedNotifier(this, info, device));
    }

    void notifySessionStopped() {
        L.d("SessionBinder notifySessionStopped, callback size: " + mCallbacks.size());
        notifyIteration(new SessionStoppedNotifier(this));
    }

    public void removeCallback(ImConnectionCallback callback) {
        mCallbacks.remove(callback);
    }

}
