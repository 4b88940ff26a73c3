/*
 * Sends click and action statistics. Click pingbacks are packed into a ClickPingbackStatistics
 * bean and handed to MessageDelivery, with the no-extra variant passing an empty extra string.
 * Action pingbacks instead build a full query URL from device, user, version, session and caller
 * values and send it directly through Pingback. The two deliver methods only forward a ready bean,
 * so callers may fill ClickPingbackStatistics or ClickPingbackNewStatistics themselves and skip
 * the argument mapping.
 */
package org.velreren.android.video;

import android.content.Context;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.baselib.utils.StringUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.video.controllerlayer.PingbackController;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.deliver.exbean.ClickPingbackNewStatistics;
import org.velreren.video.module.deliver.exbean.ClickPingbackStatistics;
import org.velreren.video.module.icommunication.ModuleManager;

public class PingbackTool {
    public enum PushType {
        Arrive,
        Show,
        Click
    }

    public static void sendClickPingback(Context context, String t, String rpage, String block, String rseat, String extra) {
        DebugLog.log("PingbackTool", "sendPingback,t=", t, ",rpage=", rpage, ",block = ", block, ",rseat = ", rseat);
        ClickPingbackStatistics cps = new ClickPingbackStatistics();
        // The field mapping is t to pingbackType, rpage to clickContent, block to clickTarget,
        // rseat to pageId and extra to the bean's rseat field.
        cps.pingbackType = t;
        cps.clickContent = rpage;
        cps.clickTarget = block;
        cps.pageId = rseat;
        cps.rseat = extra;
        deliverClickPingback(context, cps);
    }

    public static void sendActPingback(Context context, String block, String rpage, String rseat, String v_fv, String t) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://pingback.example/v5/alt/act?");
        // Reads the current user from the passport module on each call; pu below is empty when
        // there is no login response, otherwise it carries the user id.
        UserInfo mUserInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        // Only the device id goes through StringUtils.encoding; every other value, including the
        // caller's strings, is appended as it is, and position is sent with an empty value. hu
        // takes getVipLevel(), so it is -1 when no membership case matches.
        sb.append("t=").append(t).append("&").
                append("bstp=").append("0").append("&").
                append("p1=").append(PlatformUtil.getPlatformCode(context)).append("&").
                append("u=").append(StringUtils.encoding(QyContext.getDeviceId(context))).append("&").
                append("pu=").append(mUserInfo.getLoginResponse() == null ? "" : mUserInfo.getLoginResponse().getUserId()).append("&").
                append("v=").append(QyContext.getClientVersion(context)).append("&").
                append("mkey=").append(QyContext.getAppKey()).append("&").
                append("rseat=").append(rseat).append("&").
                append("block=").append(block).append("&").
                append("position=").append("&").
                append("rpage=").append(rpage).append("&").
                append("stime=").append(System.currentTimeMillis()).append("&").
                append("de=").append(org.velreren.android.pingback.utils.BuiltinParametersInternal.getDeviceSessionId()).append("&").
                append("hu=").append(PingbackController.getVipLevel()).append("&").
                append("qyidv2=").append(QyContext.getQiyiIdV2(QyContext.getAppContext())).append("&").
                append("mod=").append(PingbackController.getModeName()).append("&").
                append("v_fv=").append(v_fv);
        // The finished string is set as the whole request URL and withoutDefaultParams is applied
        // before send, so the query built above is the parameter set this code controls.
        Pingback.obtainNow().setUrl(sb.toString()).withoutDefaultParams().send();
    }

    public static void sendClickPingbackNoExtra(Context activity, String t, String rpage, String block, String rseat) {
        sendClickPingback(activity, t, rpage, block, rseat, "");
    }

    public static void deliverClickPingback(Context cxt, ClickPingbackStatistics cps) {
        MessageDelivery.getInstance().deliver(cxt, cps);
    }

    public static void deliverClickPingbackNew(Context cxt, ClickPingbackNewStatistics cps) {
        MessageDelivery.getInstance().deliver(cxt, cps);
    }
}
