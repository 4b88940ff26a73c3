/*
 * Keeps a set of socket callbacks, forwards socket lifecycle events and received data to them, and
 * starts push work by reflection. Connected, closed and closed-on-error events go to every
 * callback. Received data goes only to callbacks whose getBiz equals the packet's biz.
 * startPushWork first tries a static startWork(Context, boolean) on one class and falls back to a
 * no-argument startWork on another.
 */
package com.iqiyi.hcim.service;

import android.content.Context;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.utils.L;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * Socket层回调管理类。
 * 主要实现：
 * 1、Socket生命周期回调接口的自定义。
 * 2、Socket数据的转发管理。
 * 3、启动推送的调用。
 */
public enum SocketBinder {
    INSTANCE;

    private Set<Callback> mCallbacks = new HashSet<>();

    /**
     * Looks up a public static startWork with the given parameter types and invokes it with a null
     * receiver. Null paramTypes and params mean a no-argument method, and any lookup or invocation
     * exception yields false.
     */
    private boolean invokeMethod(String className, Class<?>[] paramTypes, Object[] params) {
        boolean result = false;
        try {
            Class clz = Class.forName(className);
            Method method = clz.getMethod("startWork", paramTypes);
            method.invoke(null, params);
            result = true;
        } catch (Exception e) {
            L.w("SocketBinder invokeMethod: " + e);
        }
        return result;
    }

    /**
     * 事件通知接口。
     */
    private void notifyIteration(CallbackAction<Callback> action) {
        for (Callback callback : mCallbacks) {
            action.invoke(callback);
        }
    }

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    void notifyDataReceived(int biz, byte[] data) {
        L.d("SocketBinder notifyDataReceived, callback size: " + mCallbacks.size());
        notifyIteration(biz, new DataReceivedNotifier(this, data));
    }

    void notifySocketClosed() {
        L.d("SocketBinder notifySocketClosed, callback size: " + mCallbacks.size());
        notifyIteration(new SocketClosedNotifier(this));
    }

    void notifySocketClosedOnError(Throwable tr) {
        L.d("SocketBinder notifySocketClosedOnError, callback size: " + mCallbacks.size());
        notifyIteration(new SocketClosedOnErrorNotifier(this, tr));
    }

    void notifySocketConnected() {
        L.d("SocketBinder notifySocketConnected, callback size: " + mCallbacks.size());
        notifyIteration(new SocketConnectedNotifier(this));
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * 通过反射启动推送服务，优先调用PushServiceManager，失败时回退到ImPushServiceManager。
     */
    public void startPushWork() {
        L.d("SocketBinder startPushWork");
        // The package prefix is assembled from pieces, and both candidate classes live under it.
        String newPath = "com." + "iqiyi" + "." + "impushservice";
        // If the first class has startWork(Context, boolean), it is called with the SDK context
        // and true and the fallback is skipped. If it is absent, the second class's no-argument
        // startWork is tried, and a failure there is only recorded.
        if (!invokeMethod(newPath + ".manager.PushServiceManager", new Class[]{Context.class,
                boolean.class}, new Object[]{HCSDK.INSTANCE.getSDKContext(), true})) {
            invokeMethod(newPath + ".manager.ImPushServiceManager", null, null);
        }
    }

    private void notifyIteration(int biz, CallbackAction<Callback> action) {
        for (Callback callback : mCallbacks) {
            // Callbacks with another biz are skipped; if none match, the data is dropped.
            if (callback.getBiz() == biz) {
                action.invoke(callback);
            }
        }
    }


    public interface Callback {
        int getBiz();

        void onDataReceived(byte[] rawData);

        void onSocketClosed();

        void onSocketClosedOnError(Throwable tr);

        void onSocketConnected();
    }


}
