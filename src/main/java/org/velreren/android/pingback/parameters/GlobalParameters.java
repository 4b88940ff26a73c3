/*
 * Deprecated appender that fills a pingback with the shared parameter set. User and product values
 * come from the pingback manager's ParameterDelegate, device identifiers and model data from
 * BuiltinParametersInternal, and network state from PingbackNetworkUtils. It first forces
 * PingbackManager initialization and then needs an Android Context from PingbackContextHolder,
 * because several identifiers and both network values are read from it. Each key goes through
 * addParamIfAbsent, and the singleton subclasses in this package use this method as their base
 * step.
 */
package org.velreren.android.pingback.parameters;

import android.content.Context;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;
import org.velreren.android.pingback.params.BaseCommonParameterAppender;
import org.velreren.android.pingback.utils.BuiltinParametersInternal;

@Deprecated
public class GlobalParameters extends BaseCommonParameterAppender {
    @Override
    public boolean append(Pingback pingback) {
        // This runs before the context is read, so the check below sees the state after
        // initialization.
        PingbackManager.ensureInitialized();

        Context context = PingbackContextHolder.getContext();
        // A missing context is handled by build type. In debug builds the exception escapes to the
        // caller. In release builds it is only logged, and append returns false without adding any
        // key.
        if (context == null) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!");
            } else {
                PingbackLog.error("PingbackManager", new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!"));
                return false;
            }
        }

        // The delegate belongs to the pingback's own manager, so pingbacks made by different
        // managers can receive different user and product values.
        ParameterDelegate delegate = pingback.getManager().getParameterDelegate();
        // The value is read once, so "de" and the "sid" derived from it by withSessionSeq are
        // built from the same value.
        String de = delegate.getDe();

        // stime is the pingback's creation time, not the time of this call, while citime is the
        // session creation time. The identifiers iqid, biqid and oaid and the values wifimac and
        // ntwk all use the context checked above.
        pingback
                .addParamIfAbsent("u", delegate.getU())
                .addParamIfAbsent("pu", delegate.getPu())
                .addParamIfAbsent("p1", delegate.getP1())
                .addParamIfAbsent("v", delegate.getV())
                .addParamIfAbsent("dfp", delegate.getDfp())
                .addParamIfAbsent("de", de)
                .addParamIfAbsent("sid", BuiltinParametersInternal.withSessionSeq(de))
                .addParamIfAbsent("stime", String.valueOf(pingback.getCreateTime()))
                .addParamIfAbsent("mod", delegate.getMod())
                .addParamIfAbsent("mac_address", delegate.getMacAddress())
                .addParamIfAbsent("android_id", delegate.getAndroidId())
                .addParamIfAbsent("imei", delegate.getImei())
                .addParamIfAbsent("iqid", BuiltinParametersInternal.getQiyiDeviceId(context))
                .addParamIfAbsent("biqid", BuiltinParametersInternal.getLegacyDeviceId(context))
                .addParamIfAbsent("oaid", BuiltinParametersInternal.getDeviceIdFromStore(context))
                .addParamIfAbsent("mkey", delegate.getMkey())
                .addParamIfAbsent("model", BuiltinParametersInternal.getModel())
                .addParamIfAbsent("osv", BuiltinParametersInternal.getOsVersion())
                .addParamIfAbsent("wifimac", PingbackNetworkUtils.getWifiMacAddress(context))
                .addParamIfAbsent("ntwk", PingbackNetworkUtils.getNetworkType(context))
                .addParamIfAbsent("citime",
                        String.valueOf(BuiltinParametersInternal.getSessionCreateTime()))
                .addParamIfAbsent("hu", delegate.getHu())
                .addParamIfAbsent("gps", delegate.getGps());

        // Only the missing-context branch returns false. Reaching this line means every key was
        // offered to the pingback.
        return true;
    }
}
