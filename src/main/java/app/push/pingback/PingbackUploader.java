package app.push.pingback;

import android.os.Build;
import android.os.Bundle;

import com.iqiyi.hcim.utils.http.HttpUtils;

import push.log.PushLogger;

/**
 * Sends the push connection's statistics as a GET with query parameters. sendPingback runs each
 * request on its own thread, so callers never wait on the network; failures are logged and
 * dropped, nothing is retried.
 */
public final class PingbackUploader {

    private static final String URL = "http://push-stats.example/v5/ypt/push";

    private PingbackUploader() {
    }

    /**
     * @param result    the connection result
     * @param userId    the push user (the IM token)
     * @param qyid      the device's qyid
     * @param reconnect whether this was a reconnection; only then the channel is sent
     */
    public static void sendPingback(String result, String userId, String qyid, boolean reconnect) {
        new PingbackSendThread(result, userId, qyid, reconnect).start();
    }

    static void doSendPingback(String result, String userId, String qyid, boolean reconnect) {
        try {
            Bundle params = new Bundle();
            params.putString("t", "pushcnt");
            params.putString("p1", "2_22_222");
            params.putString("u", userId);
            params.putString("pu", "");
            params.putString("result", result);
            params.putString("clientmd", Build.MODEL);
            params.putString("qyidv2", qyid);
            if (reconnect) {
                params.putString("channel", String.valueOf(2));
            }
            String url = HttpUtils.appendParams(URL, params);
            PushLogger.logTaggedDebug("PingbackUploader", "sendPingback url = " + url);
            String res = HttpUtils.doGetRequestForString(url);
            PushLogger.logTaggedDebug("PingbackUploader", "sendPingback res = " + res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
