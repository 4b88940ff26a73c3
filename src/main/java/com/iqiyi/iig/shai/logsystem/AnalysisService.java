/*
 * Runs the periodic upload of analytics batches on a background thread. start initialises the
 * network library if nothing has done so yet, creates a worker HandlerThread and posts both
 * message kinds. For each kind, WorkerHandler drains that kind's batch from QueueManager and
 * passes it to upload. upload posts the batch, and whether it succeeds, fails or is too short to
 * send, it reschedules the same kind 10 seconds later through scheduleMessage. The loop keeps
 * running until stop clears the started flag and quits the looper.
 */
package com.iqiyi.iig.shai.logsystem;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.iig.shai.logsystem.queue.QueueManager;
import com.iqiyi.iig.shai.util.LogUtil;
import com.velreren.net.adapter.NetworkManager;

import org.velreren.baseline.adapter.QYNetworkInitiator;
import org.velreren.baseline.adapter.QYNetworkOperator;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.entity.StringBody;
import org.velreren.net.exception.HttpException;

public class AnalysisService {

    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully built instance.
     */
    private static volatile AnalysisService instance;
    /**
     * Set by start and cleared by stop; scheduleMessage checks it before each repost, so clearing
     * it ends the upload loop.
     */
    private boolean started = false;
    private HandlerThread workerThread;
    private Handler workerHandler;

    public static AnalysisService getInstance() {
        if (instance == null) {
            synchronized (AnalysisService.class) {
                if (instance == null) {
                    instance = new AnalysisService();
                }
            }
        }
        return instance;
    }

    public void start(Context context) {
        if (started) {
            return;
        }

        // Network setup runs only once per process, with request and pingback pools of 2 to 4
        // threads.
        if (!NetworkManager.getInstance().isInit()) {
            QYNetworkInitiator.Builder builder = new QYNetworkInitiator.Builder();
            builder.netThreadPoolSize(2, 4).pingbackThreadPoolSize(2, 4);
            NetworkManager.getInstance()
                    .networkOperate(new QYNetworkOperator())
                    .networkInit(builder.build())
                    .init(context);
        }

        started = true;
        workerThread = new HandlerThread("worker");
        workerThread.start();
        workerHandler = new WorkerHandler(workerThread.getLooper());
        // Each kind first runs after 2 ms; every later run is reposted from upload through
        // scheduleMessage.
        workerHandler.sendEmptyMessageDelayed(WorkerHandler.WHAT_UPDATE_START, 2);
        workerHandler.sendEmptyMessageDelayed(WorkerHandler.WHAT_UPDATE_QOS, 2);
    }

    public void stop() {
        started = false;
        if (workerThread != null) {
            // Quitting the looper drops the pending delayed messages, and started is already
            // false, so a late request callback cannot repost.
            workerHandler.getLooper().quit();
            workerThread.interrupt();
        }
    }

    public boolean isStarted() {
        return started;
    }

    // Posts the message; whatever the result, the next upload of this kind is scheduled
    public void upload(String msg, final int what, final String url) {
        // Text under 20 characters is not sent; an empty batch, for example, arrives as "msg=[]",
        // which is 6 characters, so the kind is simply polled again in 10 seconds.
        if (TextUtils.isEmpty(msg) || msg.length() < 20) {
            scheduleMessage(what, 10000);
            return;
        }
        LogUtil.LogD("QYAR", "upload = " + msg);
        // The response body is ignored. Both callbacks only reschedule, and the batch has already
        // been drained from its queues, so a failed post is not resent.
        new Request.Builder<String>()
                .method(Request.Method.POST).setBody(new StringBody(msg)).url(url)
                .callBackOnWorkThread().maxRetry(3)
                .build(String.class)
                .sendRequest(new IHttpCallback<String>() {
                    @Override
                    public void onResponse(String result) {
                        retryUpload(result);
                    }

                    public void retryUpload(String result) {
                        scheduleMessage(what, 10000);
                    }

                    @Override
                    public void onErrorResponse(HttpException httpException) {
                        scheduleMessage(what, 10000);
                    }
                });
    }

    private class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        static final int WHAT_UPDATE_START = 2;
        static final int WHAT_UPDATE_QOS = 3;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String msgStr;
            // Each case drains the batch for its queue type and posts it to that kind's endpoint;
            // other what values are ignored.
            switch (msg.what) {
                case WHAT_UPDATE_START:
                    msgStr = QueueManager.getInstance().getUploadMsg(QueueManager.QUEUE_TYPE.START);
                    upload(msgStr, WHAT_UPDATE_START, "http://msg.pingback.example/b");
                    break;
                case WHAT_UPDATE_QOS:
                    msgStr = QueueManager.getInstance().getUploadMsg(QueueManager.QUEUE_TYPE.QOS);
                    upload(msgStr, WHAT_UPDATE_QOS, "http://msg.pingback.example/qos");
                    break;
            }
        }
    }

    // Sends the message again after the delay while the service is running
    private void scheduleMessage(int what, int delay) {
        if (started) {
            workerHandler.sendEmptyMessageDelayed(what, delay);
        }
    }

}
