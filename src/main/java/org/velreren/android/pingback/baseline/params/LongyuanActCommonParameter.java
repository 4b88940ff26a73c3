/*
 * Appends the common parameter set to a pingback. Most values are read from PingbackManager's
 * PingbackContext, and the device ids come from DeviceId using the holder's context. Every key is
 * added through addParamIfAbsent, and append always returns true.
 */
package org.velreren.android.pingback.baseline.params;

import com.velreren.share.utils.NetWorkTypeUtils;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.context.PingbackParameters;
import org.velreren.android.pingback.params.BaseCommonParameterAppender;
import org.velreren.android.pingback.utils.BuiltinParameters;
import org.velreren.video.DeviceId;

public class LongyuanActCommonParameter extends BaseCommonParameterAppender {
    @Override
    public boolean append(Pingback pingback) {
        PingbackContext context = PingbackManager.getPingbackContext();
        // de is read once and reused, so the sid parameter is derived from the same device session
        // id that is sent as de.
        String de = context.getDeviceSessionId();
        // rn is the wall-clock time in milliseconds at append time, while stime below is the
        // pingback's own creation time.
        String rn = String.valueOf(System.currentTimeMillis());
        pingback.addParamIfAbsent("p1", context.getPlatformCode())
                .addParamIfAbsent("u", context.getQiyiId())
                .addParamIfAbsent("pu", context.getUserId())
                .addParamIfAbsent("v", context.getAppVersion())
                .addParamIfAbsent("rn", rn)
                .addParamIfAbsent("de", de)
                .addParamIfAbsent("sid", BuiltinParameters.getSessionId(de))
                .addParamIfAbsent("hu", context.getVipLevel())
                .addParamIfAbsent("mkey", context.getMkey())
                .addParamIfAbsent("stime", String.valueOf(pingback.getCreateTime()))
                .addParamIfAbsent("mod", context.getMode())
                .addParamIfAbsent("ua_model", PingbackParameters.getDeviceModel())
                .addParamIfAbsent("net_work",
                        NetWorkTypeUtils.getNetWorkType(context.getContext()))
                .addParamIfAbsent("qyidv2", context.getQiyiIdV2())
                .addParamIfAbsent("dfp", context.getDfp())
                .addParamIfAbsent("iqid", DeviceId.getCloudId(PingbackContextHolder.getContext()))
                .addParamIfAbsent("biqid", DeviceId.getDeviceId(PingbackContextHolder.getContext()))
                .addParamIfAbsent("oaid", DeviceId.getOaid(PingbackContextHolder.getContext()));
        return true;
    }
}
