/*
 * Turns one merged QosData summary into an internal, delayed pingback sent to the configured
 * pingback property plus "/qos", carrying the counters, the window's start and end times and the
 * compression figures as string parameters. Default parameters are switched off; addCommonParams
 * adds a fixed set first, then fills the rest from the ParameterDelegate and DeviceId when both a
 * context and a delegate are present. report is the single entry point, and it sends the pingback
 * at its end.
 */
package org.velreren.android.pingback.internal.qos;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.PingbackProperties;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.video.DeviceId;

/**
 * 封装用于发送 Qos 指标信息的类
 *
 */
class QosPingback {

    private QosPingback() {

    }

    /**
     * Cached after the first successful lookup; a missing context returns "NA" without caching it,
     * so a later call tries the lookup again.
     */
    private static String packageName;

    private static String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            Context context = PingbackContextHolder.getContext();
            if (context == null) {
                return "NA";
            }
            packageName = context.getPackageName();
        }
        return packageName;
    }

    private static void addCommonParams(Pingback pingback) {
        // One timestamp serves both rn and stime so the two always match.
        String now = String.valueOf(System.currentTimeMillis());
        pingback.addParam("rn", now);
        pingback.addParam("p1", "7_72_722");
        pingback.addParam("stime", now);
        pingback.addParam("ct", "pbsdkmtris");
        pingback.addParam("t", "11");

        Context context = PingbackContextHolder.getContext();
        // Without a context or a delegate the method returns early, so the pingback carries only
        // the fixed values above; report still adds its own parameters and sends it.
        if (context == null) {
            PingbackLog.warn("ERROR", "PingbackContextHolder has a NULL Context");
            return;
        }

        ParameterDelegate parameterDelegate = PingbackManager.getParameterDelegate();
        if (parameterDelegate == null) {
            PingbackLog.warn("ERROR", "ParameterDelegate is Null");
            return;
        }

        pingback.addParam("pkg_p1", parameterDelegate.getPackageP1());
        pingback.addParam("v", parameterDelegate.getVersion());
        pingback.addParam("dfp", parameterDelegate.getDfp());
        pingback.addParam("de", parameterDelegate.getDe());
        pingback.addParam("pu", parameterDelegate.getPu());
        pingback.addParam("u", parameterDelegate.getU());
        // Both device identifiers need the context checked above.
        pingback.addParam("iqid", DeviceId.getCloudId(context));
        pingback.addParam("biqid", DeviceId.getDeviceId(context));
    }

    /**
     * Dump the result data as a pingback.
     *
     * @param qosData The data to be dump
     */
    static void report(QosData qosData) {
        // Built delayed with 5000 passed to obtainDelayed and marked internal; default parameters
        // are switched off, so the parameters set in this class are what it carries.
        Pingback pingback = Pingback.obtainDelayed(5000)
                .setUrl(PingbackManager.getPingbackProperty() + "/qos")
                .markInternal()
                .setAddDefaultParams(false);

        addCommonParams(pingback);

        pingback.addParam("pkg_name", getPackageName());
        // Times come from the merged summary, so they span every row merged for this category.
        pingback.addParam("start_time", String.valueOf(qosData.getStartTime()));
        pingback.addParam("end_time", String.valueOf(qosData.getEndTime()));

        pingback.addParam("category", qosData.category);
        pingback.addParam("total", String.valueOf(qosData.total));
        pingback.addParam("instant", String.valueOf(qosData.instant));
        pingback.addParam("delay", String.valueOf(qosData.delay));
        pingback.addParam("handled", String.valueOf(qosData.handled));
        pingback.addParam("send", String.valueOf(qosData.send));
        pingback.addParam("request", String.valueOf(qosData.request));
        pingback.addParam("success", String.valueOf(qosData.success));
        pingback.addParam("fail",        String.valueOf(qosData.fail));
        pingback.addParam("retry", String.valueOf(qosData.retry));
        pingback.addParam("db_save", String.valueOf(qosData.dbSave));
        pingback.addParam("db_del", String.valueOf(qosData.dbDel));
        pingback.addParam("req_success", String.valueOf(qosData.reqSuccess));
        pingback.addParam("req_fail", String.valueOf(qosData.reqFail));
        pingback.addParam("discard", String.valueOf(qosData.discard));

        pingback.addParam("cm_time", String.valueOf(qosData.cmTime));
        // These are read after computeAverages in the shown caller, so cm_ratio is 0 rather than
        // Integer.MAX_VALUE when no compression was recorded, and c_time is the average time per
        // package.
        pingback.addParam("cm_ratio", String.valueOf(qosData.cmRatio));
        pingback.addParam("c_time",        String.valueOf(qosData.cTime));
        pingback.addParam("o_size", String.valueOf(qosData.oSize));
        pingback.addParam("c_size", String.valueOf(qosData.cSize));
        pingback.addParam("sdk_v", PingbackProperties.getSdkVersion());

        // Sending happens after every parameter is set; adding parameters after this call is not
        // part of the flow.
        pingback.send();
    }

}
