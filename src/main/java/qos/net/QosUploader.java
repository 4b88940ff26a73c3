/*
 * Lazily created singleton that, once init4 has run, repeats two uploads on its own HandlerThread.
 * Message 2 posts the START payload and message 3 posts the QOS payload. When a payload is too
 * short, upload reschedules the same message 10000 ms later itself; otherwise UploadCallback
 * reschedules it after a response or an error. Each type therefore keeps cycling for the life of
 * the thread. sendDelayed does nothing until initialized is set.
 */
package qos.net;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velreren.net.adapter.NetworkManager;

import app.device.DetectLogger;
import app.cache.report.ReportBuilder;

import org.velreren.baseline.adapter.QYNetworkInitiator;
import org.velreren.baseline.adapter.QYNetworkOperator;
import org.velreren.net.Request;
import org.velreren.net.entity.StringBody;

public class QosUploader {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile QosUploader instance;

    private HandlerThread workerThread;
    private Handler handler;

    private boolean initialized = false;

    public static QosUploader getInstance() {
        if (instance == null) {
            synchronized (QosUploader.class) {
                if (instance == null) {
                    instance = new QosUploader();
                }
            }
        }
        return instance;
    }

    public void init4(Context context) {
        if (initialized) {
            return;
        }

        // The shared network stack is set up here only if no other code has initialized it
        // already.
        if (!NetworkManager.getInstance().isInit()) {
            QYNetworkInitiator.Builder builder = new QYNetworkInitiator.Builder();
            builder.setExecutorSize(2, 4).setPoolSize(2, 4);
            QYNetworkOperator operator = new QYNetworkOperator();
            NetworkManager.getInstance()
                    .networkOperate(operator)
                    .networkInit(builder.build())
                    .init(context);
        }

        initialized = true;

        workerThread = new HandlerThread("worker");
        workerThread.start();

        handler = new WorkerHandler(workerThread.getLooper());

        // Both loops start after a 2 ms delay, and each message then triggers its own chain of
        // uploads.
        handler.sendEmptyMessageDelayed(2, 2);
        handler.sendEmptyMessageDelayed(3, 2);
    }

    public void upload(String payload, int messageType, String url) {
        // An empty payload or one under 20 characters is not sent and is retried in 10000 ms. For
        // example, "{}" has length 2, so it is skipped.
        if (TextUtils.isEmpty(payload) || payload.length() < 20) {
            sendDelayed(messageType, 10000);
            return;
        }

        DetectLogger.log("QYAR", "upload = " + payload);
        // POST with up to 3 retries. The callback carries messageType so that the same loop is
        // rescheduled.
        new Request.Builder<String>()
                .method(Request.Method.POST)
                .body(new StringBody(payload))
                .url(url)
                .disableAutoAddParams()
                .retryTime(3)
                .build(String.class)
                .sendRequest(new UploadCallback(this, messageType));
    }

    /**
     * Package-visible so that UploadCallback can reschedule.
     */
    final void sendDelayed(int what, int delay) {
        if (!initialized) {
            return;
        }

        handler.sendEmptyMessageDelayed(what, delay);
    }

    /**
     * Inner class, so handleMessage calls the outer upload on the worker thread.
     */
    private class WorkerHandler extends Handler {

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 2:
                    String uploadStr = ReportBuilder.getInstance().getPayload(ReportBuilder.ReportType.START);
                    upload(uploadStr, 2, "http://msg.stats.example/b");
                    break;

                case 3:
                    String qosStr = ReportBuilder.getInstance().getPayload(ReportBuilder.ReportType.QOS);
                    upload(qosStr, 3, "http://msg.stats.example/qos");
            }
        }
    }
}
