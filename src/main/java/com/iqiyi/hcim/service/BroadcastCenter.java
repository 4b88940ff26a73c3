/*
 * Receives screen-off, user-present and connectivity broadcasts and hands each one to a single
 * background thread, so onReceive returns at once and events are handled one at a time in arrival
 * order. On that thread the action selects a static handler that updates heartbeat and connection
 * state. A connected network also resets the login repeat count, sends a ping and uploads stored
 * pingbacks. A missing or disconnected network goes through the shared disconnect path. A static
 * flag records whether network info has been seen, so the first connection does not invalidate the
 * connection state.
 */
package com.iqiyi.hcim.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.iqiyi.hcim.core.im.HCLogin;
import com.iqiyi.hcim.core.im.HCPing;
import com.iqiyi.hcim.manager.HeartbeatState;
import com.iqiyi.hcim.manager.PingbackStore;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统一处理Broadcast的类。
 * 广播在单独的线程中处理，避免阻塞onReceive。
 */
public class BroadcastCenter extends BroadcastReceiver {

    /**
     * Stays false until the first broadcast with non-null active network info; it is read and
     * written only on the single broadcast thread.
     */
    private static boolean mHasNetworkInfo = false;

    /**
     * 获取处理广播的单线程执行器。
     */
    private ExecutorService getExecutor() {
        return ExecutorHolder.executor;
    }

    /**
     * 监听网络状态。用于在有网络连接时触发即时通信Ping。
     */
    private static void onConnectivityChanged(Context context) {
        try {
            NetworkInfo info = null;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                info = cm.getActiveNetworkInfo();
            }

            // A null active network, or no ConnectivityManager, is handled as a disconnect and
            // leaves the flag unchanged.
            if (info == null) {
                QuillHelper.write("Broadcast connChanged, info == null");
                onNetworkDisconnected();
                return;
            }
            // The old value is captured before the flag is set. On the first connected event
            // hasInit is false, so setInvalid is skipped; every later connected event invalidates
            // the connection state before pinging.
            boolean hasInit = mHasNetworkInfo;
            mHasNetworkInfo = true;
            QuillHelper.write("Broadcast connChanged: " + info);
            if (info.isConnected()) {
                HCLogin.INSTANCE.resetRepeatCount();
                if (hasInit) {
                    ConnState.INSTANCE.setInvalid();
                }
                HCPing.INSTANCE.sendOnChildThread();
                PingbackStore.INSTANCE.batchUpload();
            } else {
                onNetworkDisconnected();
            }
        } catch (Throwable tr) {
            // Any Throwable is caught, so a failure here is only recorded and never propagates out
            // of the task.
            L.e("BroadcastCenter onConnectivityChanged, "
                    + tr.getClass().getSimpleName() + ": "
                    + tr.getMessage());
        }
    }

    /**
     * 网络断开时进行处理。
     */
    private static void onNetworkDisconnected() {
        HeartbeatState.onNetworkDisconnected();
        ConnState.INSTANCE.onNetworkDisconnected();
    }

    /**
     * 锁屏时进行处理。
     */
    private static void onScreenOff() {
        HeartbeatState.onScreenOff();
    }

    /**
     * 解锁屏幕时处理。
     */
    private static void onUserPresent(Context context) {
        // Only a foreground unlock resets the login repeat count.
        if (HCTools.isRunningForeground(context)) {
            HCLogin.INSTANCE.resetRepeatCount();
            HeartbeatState.onForegroundUnlock();
        } else {
            HeartbeatState.onBackgroundUnlock();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.d("BroadcastCenter onReceive: " + intent.getAction());
        // The intent is handled later on the broadcast thread, after onReceive has returned.
        getExecutor().execute(new ProcessBroadcastTask(context, intent));
    }

    /**
     * Class initialization creates the executor on first access, and the JVM does that only once,
     * so there is a single executor.
     */
    static class ExecutorHolder {
        static final ExecutorService executor
                = Executors.newSingleThreadExecutor(new BroadcastThreadFactory());
    }

    private static class ProcessBroadcastTask implements Runnable {
        private Context context;
        private Intent intent;

        private ProcessBroadcastTask(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void run() {
            // Intents without an action are dropped, and actions other than the three cases below
            // are ignored.
            if (intent == null
                    || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            L.d("ProcessBroadcastTask run: " + intent.getAction());
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    onScreenOff();
                    break;
                case Intent.ACTION_USER_PRESENT:
                    onUserPresent(context);
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    onConnectivityChanged(context);
                    break;
            }
        }
    }
}
