/*
 * Appender for the older behavior-style parameter set, with the same keys as
 * UserBehaviorCommonParameter. It reads them from the PingbackContext returned by the static
 * PingbackManager.getPingbackContext(). It forces initialization and checks that
 * PingbackContextHolder has a Context. It then adds each key with addParamIfAbsent and returns
 * true.
 */
package org.velreren.android.pingback.params;

import android.os.Build;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;
import org.velreren.android.pingback.utils.BuiltinParameters;
import org.velreren.android.pingback.utils.BuiltinParametersInternal;
import org.velreren.video.DeviceId;

public class GlobalParameterAppenderLegacy extends BaseCommonParameterAppender {

    /**
     * The constructor is protected, so instances are created from this package or by a subclass.
     */
    protected GlobalParameterAppenderLegacy() {
        super();
    }

    @Override
    public boolean append(Pingback pingback) {
        PingbackManager.ensureInitialized();

        // If the context is missing, debug builds throw. Release builds log the exception and
        // return false, having added nothing.
        if (PingbackContextHolder.getContext() == null) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!");
            } else {
                PingbackLog.error("PingbackManager", new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!"));
                return false;
            }
        }

        // The context comes from the static PingbackManager accessor, not from
        // pingback.getManager(), so the pingback's own manager is not consulted here.
        PingbackContext pingbackContext = PingbackManager.getPingbackContext();
        String de = pingbackContext.getDe();
        // rn is the time of this call, unlike stime, which is the pingback's creation time. A
        // pingback created at 1000 ms and appended at 1500 ms gives stime 1000 and rn 1500.
        String rn = String.valueOf(System.currentTimeMillis());

        // iqid and biqid come from DeviceId, while oaid comes from
        // BuiltinParametersInternal.getDeviceIdFromStore. hu uses getLegacyHu.
        pingback
                .addParamIfAbsent("p1", pingbackContext.getP1())
                .addParamIfAbsent("u", pingbackContext.getU())
                .addParamIfAbsent("pu", pingbackContext.getPu())
                .addParamIfAbsent("v", pingbackContext.getV())
                .addParamIfAbsent("rn", rn)
                .addParamIfAbsent("de", de)
                .addParamIfAbsent("sid", BuiltinParameters.withSessionSeq(de))
                .addParamIfAbsent("hu", pingbackContext.getLegacyHu())
                .addParamIfAbsent("mkey", pingbackContext.getMkey())
                .addParamIfAbsent("stime", String.valueOf(pingback.getCreateTime()))
                .addParamIfAbsent("mod", pingbackContext.getMod())
                .addParamIfAbsent("ua_model", Build.MODEL)
                .addParamIfAbsent("net_work",
                        PingbackNetworkUtils.getNetworkType(PingbackContextHolder.getContext()))
                .addParamIfAbsent("qyidv2", pingbackContext.getQyIdV2())
                .addParamIfAbsent("dfp", pingbackContext.getDfp())
                .addParamIfAbsent("iqid", DeviceId.getCloudId(PingbackContextHolder.getContext()))
                .addParamIfAbsent("biqid", DeviceId.getDeviceId(PingbackContextHolder.getContext()))
                .addParamIfAbsent("oaid", BuiltinParametersInternal.getDeviceIdFromStore(PingbackContextHolder.getContext()))
        ;

        return true;
    }

}
