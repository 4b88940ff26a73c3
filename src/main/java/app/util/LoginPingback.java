/*
 * Sends login and verify statistics as QoS pingbacks. Login methods read the shared LoginStatInfo
 * and reset it after sending, while the verify success and failure methods read VerifyInfo and
 * clear it. Every event except the fingerprint one passes through sendPingback, which drops it
 * when btype is empty. startLoginTracking therefore needs to run before a login outcome is
 * reported, or nothing is sent.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.pingback.contract.QosPingbackModel;

public class LoginPingback {
    /**
     * When biz is pverify nothing is reported. Otherwise rpage joins the trace, a begin event and
     * a cancel event go out under the stored biz, and the statistics are reset.
     */
    public static void cancelLogin(String rpage) {
        LoginStatInfo info = LoginStatInfo.getInstance();
        String biz = info.getBiz();
        if ("pverify".equals(biz)) {
            return;
        }
        info.appendTrace(rpage);
        String btype = info.getBtype();
        String errcode = info.getErrcode();
        sendPingback(rpage, "plogin", btype, "psdk_begin", "", "", "");
        sendPingback(rpage, biz, btype, "psdk_cancel", info.getBresult(), info.getErrinfo(), errcode);
        info.reset();
    }

    /**
     * Starts a fresh login record with the given btype and with rpage as the first trace entry;
     * beginLogin also sets biz to plogin.
     */
    public static void startLoginTracking(String rpage, String btype) {
        LoginStatInfo info = LoginStatInfo.getInstance();
        info.reset();
        info.beginLogin(btype);
        info.appendTrace(rpage);
    }

    public static void sendLoginSuccess(String rpage) {
        LoginStatInfo info = LoginStatInfo.getInstance();
        // rpage is added to the trace even when the early return below then leaves the statistics
        // unreset.
        info.appendTrace(rpage);
        String btype = info.getBtype();
        if (CommonUtils2.isEmpty(btype)) {
            return;
        }
        sendPingback(rpage, "plogin", btype, "psdk_begin", "", "", "");
        sendPingback(rpage, "plogin", btype, "psdk_success",
                info.getBresult(), info.getErrinfo(), info.getErrcode());
        info.reset();
    }

    /**
     * The verify user id serves as btype, so an empty id sends nothing; the verify code goes in
     * purl.
     */
    public static void sendVerifyBegin(String rpage) {
        VerifyInfo info = VerifyInfo.getInstance();
        sendPingback(rpage, "pverify", info.getUserId(), "psdk_verify_begin", "", "", info.getCode());
    }

    public static void sendVerifySuccess(String rpage) {
        VerifyInfo info = VerifyInfo.getInstance();
        String userId = info.getUserId();
        String code = info.getCode();
        sendPingback(rpage, "pverify", userId, "psdk_verify_success", info.getToken(), info.getPin(), code);
        info.clear();
    }

    public static void sendLoginFailed(String rpage) {
        LoginStatInfo info = LoginStatInfo.getInstance();
        info.appendTrace(rpage);
        String btype = info.getBtype();
        String errcode = info.getErrcode();
        String bresult = info.getBresult();
        String errinfo = info.getErrinfo();
        String trace = info.getTrace();
        // The whole trace, not rpage alone, is sent as rpage. For example, trace 'a_' with rpage
        // 'b' sends 'a_b_'.
        sendPingback(trace, "plogin", btype, "psdk_begin", "", "", "");
        sendPingback(trace, "plogin", btype, "psdk_failed", bresult, errinfo, errcode);
        info.reset();
    }

    public static void sendVerifyFailed(String bresult, String errinfo) {
        VerifyInfo info = VerifyInfo.getInstance();
        // btype is the fixed psdk_provider, so this event is sent even when there is no verify
        // state.
        sendPingback("", "pverify", "psdk_provider", "psdk_verify_failed", bresult, errinfo, "");
        info.clear();
    }

    public static void sendVerifyFailedDetail(String rpage, String bresult, String errinfo) {
        VerifyInfo info = VerifyInfo.getInstance();
        // Empty arguments fall back to the verify token and pin.
        String resolvedBresult = CommonUtils2.isEmpty(bresult) ? info.getToken() : bresult;
        String resolvedErrinfo = CommonUtils2.isEmpty(errinfo) ? info.getPin() : errinfo;
        sendPingback(rpage, "pverify", info.getUserId(), "psdk_verify_failed",
                resolvedBresult, resolvedErrinfo, info.getCode());
        info.clear();
    }

    /**
     * Arguments map to keys by position. Callers therefore pass the event name as bresult, the
     * recorded result as errcode, the recorded detail as errinfo and the recorded error code as
     * purl.
     */
    private static void sendPingback(String rpage, String biz, String btype, String bresult,
                                     String errcode, String errinfo, String purl) {
        if (CommonUtils2.isEmpty(btype)) {
            return;
        }
        PassportLog2.printLog("PBLoginStatistics--->", "sendLoginPingback");
        Map<String, String> params = new HashMap<>(8);
        params.put("rpage", rpage);
        params.put("biz", biz);
        params.put("btype", btype);
        params.put("bresult", bresult);
        params.put("errcode", errcode);
        params.put("errinfo", errinfo);
        params.put("purl", purl);
        sendQos("11", "paspserv", params);
    }

    /**
     * Goes straight to sendQos, so no btype check applies; p1 is fixed.
     */
    public static void sendFingerPingback(String taskId, String sc) {
        PassportLog2.printLog("PBLoginStatistics--->", "sendFingerPingback");
        Map<String, String> params = new HashMap<>(2);
        params.put("flfr", taskId);
        params.put("sc", sc);
        params.put("p1", "8_84_840");
        sendQos("11", "flfr", params);
    }

    /**
     * Builds, sends and debug-logs one QoS pingback with the given type, content type and
     * parameters.
     */
    private static void sendQos(String loggerType, String loggerId, Map<String, String> params) {
        QosPingbackModel.obtain()
                .setType(loggerType)
                .setContentType(loggerId)
                .addParams(params)
                .setIgnoreCache(true)
                .send();
        DebugLog.a("deliveToQos", (Object) "pingback send");
    }
}
