/*
 * One Upload object drives each transfer. upload checks the request, and the Upload's constructor
 * registers it as the channel's upload listener before next sends chunk 0. Each send re-arms a
 * timeout. The ack carrying that send's call id moves index on, reports progress and sends the
 * next chunk. After the last ack, only the server's upload_proxy_response ends the transfer.
 * Channel events are re-posted to the main looper, where index and done are updated. finish runs
 * at most once, and it cancels the timer, unregisters the listener and calls the callback.
 */
package com.renvaza.sip.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.peldenor.sipjni.SipMessageSendCallback;
import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.sip.SipChannelInterface;
import com.renvaza.common.sip.SipUploadProxyRequest;
import com.renvaza.sip.core.SipChannelImpl;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads a file through the SIP server, which posts it on to the request's url. The file goes
 * as "http_over_udp" "upload_proxy" messages of one chunk each, to the user's own id like every
 * http-over-SIP request; each chunk follows the server's answer to the one before (progress is
 * the share answered), and the server's "upload_proxy_response" with the same id carries the
 * uploaded file's url. One upload runs at a time; silence longer than the request's timeout
 * fails it.
 */
public class SipUploadProxyManager {
    /**
     * Raw bytes per chunk; Base64 makes a full chunk 21848 characters in the message.
     */
    private static final int CHUNK_SIZE = 16 * 1024;
    private static final SipUploadProxyManager INSTANCE = new SipUploadProxyManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SipUploadProxyManager getInstance() {
        return INSTANCE;
    }

    public void upload(SipChannelImpl channel, SipUploadProxyRequest request,
                       SipChannelInterface.SipUploadProxyCallback callback) {
        File file = request.filePath() == null ? null : new File(request.filePath());
        // A bad request fails right away, before any listener is registered or timer armed.
        if (TextUtils.isEmpty(request.url()) || file == null || !file.isFile()) {
            callback.onFailure(SipChannelInterface.SipUploadProxyError.PARAMS_ERROR, "no url or no file");
            return;
        }
        new Upload(channel, request, callback, file).next();
    }

    private class Upload implements SipChannelInterface.SipUploadInternalListener, Runnable {
        final SipChannelImpl channel;
        final SipUploadProxyRequest request;
        final SipChannelInterface.SipUploadProxyCallback callback;
        final File file;
        /**
         * The server's final answer is matched against this id, so it must stay the same for every
         * chunk of one upload.
         */
        final String id = "upload_" + System.currentTimeMillis();
        final int total;
        /**
         * The next chunk to send, which is also the count of chunks acknowledged so far.
         */
        int index = 0;
        /**
         * The send callback writes this and the ack handler on the main thread reads it; volatile
         * lets that read see the latest call id.
         */
        volatile String pendingCallId;
        boolean done;

        Upload(SipChannelImpl channel, SipUploadProxyRequest request,
               SipChannelInterface.SipUploadProxyCallback callback, File file) {
            this.channel = channel;
            this.request = request;
            this.callback = callback;
            this.file = file;
            // Ceiling division with a minimum of 1. A 40000-byte file gives (40000+16383)/16384 =
            // 3 chunks, and an empty file gives one empty chunk.
            this.total = (int) Math.max(1, (file.length() + CHUNK_SIZE - 1) / CHUNK_SIZE);
            // Registered before the first send so that no ack or answer can arrive unheard.
            channel.setSipUploadInternalListener(this);
        }

        /** Sends chunk index, and waits for its answer. */
        void next() {
            handler.removeCallbacks(this);
            // The timer restarts with every chunk, so the timeout bounds the silence after the
            // latest send, not the whole upload.
            handler.postDelayed(this, request.timeout());
            try {
                // Only the last chunk is shorter. For 40000 bytes, index 2 reads 40000 - 32768 =
                // 7232 bytes.
                byte[] data = new byte[(int) Math.min(CHUNK_SIZE, file.length() - (long) index * CHUNK_SIZE)];
                RandomAccessFile in = new RandomAccessFile(file, "r");
                try {
                    // The long cast keeps offsets past 2 GiB from overflowing int.
                    in.seek((long) index * CHUNK_SIZE);
                    in.readFully(data);
                } finally {
                    in.close();
                }
                JSONObject message = new JSONObject();
                message.put("type", "http_over_udp");
                message.put("request", "upload_proxy");
                message.put("id", id);
                message.put("url", request.url());
                message.put("fileName", request.fileName());
                JSONObject headers = new JSONObject();
                if (request.headers() != null) {
                    for (Map.Entry<String, String> header : request.headers().entrySet()) {
                        headers.put(header.getKey(), header.getValue());
                    }
                }
                message.put("headers", headers);
                message.put("index", index);
                message.put("total", total);
                message.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
                boolean sent = channel.sendMessage(channel.getSipAccountInfo().getUid(), message.toString(),
                        new SipMessageSendCallback() {
                            @Override
                            public boolean onMessageSend(String callId) {
                                // Only an ack carrying this call id moves the upload on.
                                pendingCallId = callId;
                                return true;
                            }
                        });
                // A refused send ends the upload at once instead of waiting for the timeout.
                if (!sent) {
                    finish(SipChannelInterface.SipUploadProxyError.INTERNAL_ERROR, "send failed", null);
                }
            } catch (Exception e) {
                finish(SipChannelInterface.SipUploadProxyError.INTERNAL_ERROR, String.valueOf(e), null);
            }
        }

        @Override
        public void onReceiveMessageAck(final String msgId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Acks that come after finish, or that belong to another message, change
                    // nothing.
                    if (done || msgId == null || !msgId.equals(pendingCallId)) {
                        return;
                    }
                    index++;
                    // With three chunks, progress reads 0.333, 0.667 and then 1.0.
                    callback.onProgress((float) index / total);
                    // After the last ack nothing more is sent, but the timer armed by the last
                    // next keeps running. The server's response must therefore arrive within
                    // timeout of the final send.
                    if (index < total) {
                        next();
                    }
                }
            });
        }

        @Override
        public void onReceiveMessage(final String msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(msg);
                        // Messages of other requests or other uploads are skipped; text that is
                        // not JSON only gets logged.
                        if (done || !"upload_proxy_response".equals(json.optString("request"))
                                || !id.equals(json.optString("id"))) {
                            return;
                        }
                        String url = json.optString("url");
                        if (TextUtils.isEmpty(url)) {
                            // A response without a url fails the upload with the server's own
                            // message.
                            finish(SipChannelInterface.SipUploadProxyError.INTERNAL_ERROR, json.optString("message"), null);
                        } else {
                            finish(null, null, url);
                        }
                    } catch (Exception e) {
                        LogUtil.w("Sip", "SipUploadProxyManager", "not an upload answer: " + msg);
                    }
                }
            });
        }

        /** The timeout. */
        @Override
        public void run() {
            // Posted by next with the request's timeout and removed by each later next and by
            // finish, so it fires only after a full timeout with no new send.
            finish(SipChannelInterface.SipUploadProxyError.TIME_OUT, "no answer within " + request.timeout() + " ms", null);
        }

        void finish(SipChannelInterface.SipUploadProxyError error, String errorMsg, String url) {
            // The timeout, a failed send and the server's answer can all end the upload; only the
            // first of them reaches the callback.
            if (done) {
                return;
            }
            done = true;
            handler.removeCallbacks(this);
            // Unregistering stops the channel from delivering more events to this finished upload.
            channel.unsetSipUploadInternalListener();
            if (error != null) {
                callback.onFailure(error, errorMsg);
            } else {
                callback.onSuccess(url);
            }
        }
    }
}
