/*
 * Static entry point that feeds event fields into one shared act-endpoint pingback and posts it.
 * Both event methods add only non-empty fields and then post, which appends the common fields,
 * sends and clears the map. Fields added through withParam stay queued on the shared instance
 * until the next event post.
 */
package app.pingback;

import android.text.TextUtils;

public class PingbackSender {

    private static PayPingback actPingback = PayPingback.createActPingback();
    /**
     * Created here, but the shown methods send only through the act instance.
     */
    private static PayPingback gpayPingback = PayPingback.createGpayPingback();

    public static PayPingback withParam(String key, String value){
        actPingback.addParam(key, value);
        return actPingback;
    }

    public static void sendPageEvent(String t, String rpage, long rtime){
        if (!TextUtils.isEmpty(t)) {
            actPingback.addParam("t", t);
        }
        if (!TextUtils.isEmpty(rpage)) {
            actPingback.addParam("rpage", rpage);
        }
        // Long.toString never yields an empty string, so rtime is always added, including 0.
        if (!TextUtils.isEmpty(Long.toString(rtime))) {
            actPingback.addParam("rtime", Long.toString(rtime));
        }
        actPingback.post();
    }

    public static void sendBlockEvent(String t, String rpage, String block, String rseat){
        if (!TextUtils.isEmpty(t)) {
            actPingback.addParam("t", t);
        }
        if (!TextUtils.isEmpty(rpage)) {
            actPingback.addParam("rpage", rpage);
        }
        if (!TextUtils.isEmpty(block)) {
            actPingback.addParam("block", block);
        }
        if (!TextUtils.isEmpty(rseat)) {
            actPingback.addParam("rseat", rseat);
        }
        actPingback.post();
    }
}
