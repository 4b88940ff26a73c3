/*
 * Receives broadcasts and moves their handling off the main thread. onReceive only queues a
 * ReceiveTask on one shared single-thread executor, so tasks run one at a time in arrival order.
 * Each task ignores intents that have no action. Otherwise it sets up push logging, initializes
 * PushManager2, and then calls ImPushServiceManager.selfStartWork, in that order.
 */
package com.iqiyi.impush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import push.channel.PushManager2;
import push.log.PushLogSetup;
import push.log.PushLogger;
import app.push.im.ImPushServiceManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 类说明：广播接收器，完成异步处理
 */
public class ImPushServiceReceiver extends BroadcastReceiver {

    /**
     * Holder idiom: the executor is created on first access to ExecutorHolder, and class
     * initialization guarantees it is created only once.
     */
    static class ExecutorHolder {
        static final ExecutorService executor = Executors.newSingleThreadExecutor(new ReceiverThreadFactory());
    }

    private static class ReceiveTask implements Runnable {

        private Context context;
        private Intent intent;

        private ReceiveTask(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void run() {
            if (null == intent || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            final String action = intent.getAction();

            if (TextUtils.isEmpty(action)) {
                return;
            }

            PushLogSetup.init(context);
            PushLogger.logTagged("ImPushServiceReceiver", "onReceive action = " + action);
            // init config
            PushManager2.INSTANCE.init(context, null);
            ImPushServiceManager.selfStartWork(context, false, true);
        }
    }

    private ExecutorService getExecutor() {
        return ExecutorHolder.executor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        getExecutor().execute(new ReceiveTask(context, intent));
    }
}
