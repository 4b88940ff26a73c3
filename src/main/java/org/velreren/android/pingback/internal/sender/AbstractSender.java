/*
 * Base for the senders: it builds one shared User-Agent value from the SDK version on first
 * construction, gives subclasses a request builder that already carries that header, and routes
 * each finished HTTP response to the callback. Subclasses implement send, execute their requests
 * and pass the result to dispatchResponse.
 */
package org.velreren.android.pingback.internal.sender;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.HttpResponse;

import java.util.List;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.PingbackProperties;
import org.velreren.android.pingback.internal.logger.PingbackLog;

/**
 * 发送器的基类
 */
abstract class AbstractSender {

    /**
     * Shared by all senders and volatile, so the double-checked set in the constructor is seen by
     * other threads.
     */
    private static volatile String userAgent;

    AbstractSender() {
        if (userAgent == null) {
            synchronized (AbstractSender.class) {
                if (userAgent == null) {
                    userAgent = "pingback sdk v" + PingbackProperties.getVersion();
                }
            }
        }
    }

    <T> HttpRequest.Builder<T> newRequestBuilder() {
        return new HttpRequest.Builder<T>().addHeader("User-Agent", userAgent);
    }

    abstract void send(SenderCallback callback);

    /**
     * A null response is only logged and the pingbacks are dropped with no callback, and with a
     * null callback nothing is reported. On failure the callback gets the response's exception,
     * which may be null, and only a non-null one is logged.
     */
    void dispatchResponse(List<Pingback> list, HttpResponse<Object> response, SenderCallback callback) {
        if (response == null) {
            PingbackLog.warn("PingbackManager.Sender", "Null response, Dropping pingback. Have you initialized" +
                    " Network library?");
            return;
        }

        if (callback == null) {
            return;
        }

        if (response.isSuccessful()) {
            callback.onSuccess(list);
        } else {
            Exception exception = response.getException();
            callback.onFailure(list, exception);

            if (PingbackLog.isDebug()) {
                PingbackLog.e("PingbackManager.Sender", "Failed: ", list.size(), " ", list);
            }
            // 提示一下有异常
            if (exception != null) {
                PingbackLog.warn("PingbackManager.Sender", exception);
            }
        }
    }
}
