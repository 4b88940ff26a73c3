/*
 * Appender that fills a pingback with the same shared keys as the deprecated GlobalParameters, but
 * reads user and product values from the manager's PingbackContext. It forces PingbackManager
 * initialization and requires an Android Context from PingbackContextHolder for device identifiers
 * and network values. It then adds each key with addParamIfAbsent. Its constructor is public, so
 * each caller can hold its own instance instead of a singleton.
 */
package org.velreren.android.pingback.params;

import android.content.Context;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;
import org.velreren.android.pingback.utils.BuiltinParametersInternal;

public class GlobalParameterAppender extends BaseCommonParameterAppender {


    public GlobalParameterAppender() {
        super();
    }

    @Override
    public boolean append(Pingback pingback) {
        // This runs before the context lookup, so the check below sees the state after
        // initialization.
        PingbackManager.ensureInitialized();

        Context context = PingbackContextHolder.getContext();
        // Without a context, a debug build throws. A release build logs the same exception and
        // returns false with no key added.
        if (context == null) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!");
            } else {
                PingbackLog.error("PingbackManager", new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!"));
                return false;
            }
        }

        // The context is taken from the pingback's own manager, so values follow whichever manager
        // the pingback belongs to.
        PingbackContext pingbackContext = pingback.getManager().getContext();
        // The value is fetched once, so "de" and "sid" come from the same value.
        String de = pingbackContext.getDe();

        // stime reports the pingback's creation time and citime the session creation time. The
        // device identifiers, wifimac and ntwk use the context verified above.
        pingback
                .addParamIfAbsent("u", pingbackContext.getU())
                .addParamIfAbsent("pu", pingbackContext.getPu())
                .addParamIfAbsent("p1", pingbackContext.getP1())
                .addParamIfAbsent("v", pingbackContext.getV())
                .addParamIfAbsent("dfp", pingbackContext.getDfp())
                .addParamIfAbsent("de", de)
                .addParamIfAbsent("sid", BuiltinParametersInternal.withSessionSeq(de))
                .addParamIfAbsent("stime", String.valueOf(pingback.getCreateTime()))
                .addParamIfAbsent("mod", pingbackContext.getMod())
                .addParamIfAbsent("mac_address", pingbackContext.getMacAddress())
                .addParamIfAbsent("android_id", pingbackContext.getAndroidId())
                .addParamIfAbsent("imei", pingbackContext.getImei())
                .addParamIfAbsent("iqid", BuiltinParametersInternal.getQiyiDeviceId(context))
                .addParamIfAbsent("biqid", BuiltinParametersInternal.getLegacyDeviceId(context))
                .addParamIfAbsent("oaid", BuiltinParametersInternal.getDeviceIdFromStore(context))
                .addParamIfAbsent("mkey", pingbackContext.getMkey())
                .addParamIfAbsent("model", BuiltinParametersInternal.getModel())
                .addParamIfAbsent("osv", BuiltinParametersInternal.getOsVersion())
                .addParamIfAbsent("wifimac", PingbackNetworkUtils.getWifiMacAddress(context))
                .addParamIfAbsent("ntwk", PingbackNetworkUtils.getNetworkType(context))
                .addParamIfAbsent("citime",
                        String.valueOf(BuiltinParametersInternal.getSessionCreateTime()))
                .addParamIfAbsent("hu", pingbackContext.getHu())
                .addParamIfAbsent("gps", pingbackContext.getGps());

        // Only the missing-context branch returns false, so this line is reached whenever a
        // context was found.
        return true;
    }

}
