/*
 * Deprecated singleton appender for the behavior-style parameter set. It extends
 * BaseCommonParameterAppender directly rather than GlobalParameters, so it has no context check of
 * its own. It forces PingbackManager initialization, then reads values from the pingback manager's
 * ParameterDelegate, the Android build model, the network type and three DeviceId lookups. Every
 * key goes through addParamIfAbsent.
 */
package org.velreren.android.pingback.parameters;

import android.os.Build;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.annotations.GetInstance;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;
import org.velreren.android.pingback.params.BaseCommonParameterAppender;
import org.velreren.android.pingback.utils.BuiltinParameters;
import org.velreren.video.DeviceId;

@Deprecated
public class UserBehaviorCommonParameter extends BaseCommonParameterAppender {

    /**
     * The field is volatile, so the unsynchronized check in getInstance never hands out a partly
     * constructed object.
     */
    private static volatile UserBehaviorCommonParameter instance;
    private UserBehaviorCommonParameter() {
        super();
    }

    @GetInstance
    public static UserBehaviorCommonParameter getInstance() {
        if (instance == null) {
            synchronized (UserBehaviorCommonParameter.class) {
                if (instance == null) {
                    instance = new UserBehaviorCommonParameter();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean append(Pingback pingback) {
        PingbackManager.ensureInitialized();
        ParameterDelegate delegate = pingback.getManager().getParameterDelegate();
        // The value is read once, so "de" and the "sid" derived from it by
        // BuiltinParameters.withSessionSeq agree.
        String de = delegate.getDe();
        // rn is the wall-clock time of this append call, whereas stime is the pingback's creation
        // time. For example, a pingback created at 1000 ms and appended at 1500 ms gets stime 1000
        // and rn 1500.
        String rn = String.valueOf(System.currentTimeMillis());

        // Here hu comes from getLegacyHu rather than getHu. The keys iqid, biqid and oaid come
        // from DeviceId, with the context fetched again for each call.
        pingback
                .addParamIfAbsent("p1", delegate.getP1())
                .addParamIfAbsent("u", delegate.getU())
                .addParamIfAbsent("pu", delegate.getPu())
                .addParamIfAbsent("v", delegate.getV())
                .addParamIfAbsent("rn", rn)
                .addParamIfAbsent("de", de)
                .addParamIfAbsent("sid", BuiltinParameters.withSessionSeq(de))
                .addParamIfAbsent("hu", delegate.getLegacyHu())
                .addParamIfAbsent("mkey", delegate.getMkey())
                .addParamIfAbsent("stime", String.valueOf(pingback.getCreateTime()))
                .addParamIfAbsent("mod", delegate.getMod())
                .addParamIfAbsent("ua_model", Build.MODEL)
                .addParamIfAbsent("net_work",
                        PingbackNetworkUtils.getNetworkType(PingbackContextHolder.getContext()))
                .addParamIfAbsent("qyidv2", delegate.getQyIdV2())
                .addParamIfAbsent("dfp", delegate.getDfp())
                .addParamIfAbsent("iqid", DeviceId.getCloudId(PingbackContextHolder.getContext()))
                .addParamIfAbsent("biqid", DeviceId.getDeviceId(PingbackContextHolder.getContext()))
                .addParamIfAbsent("oaid", DeviceId.getOaid(PingbackContextHolder.getContext()))
        ;

        // This appender has no failure branch and always returns true.
        return true;
    }
}
