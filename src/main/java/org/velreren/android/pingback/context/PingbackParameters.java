/*
 * Static helpers that compute global pingback parameters from app modules and system state. VIP
 * level, VIP types and user id come from the passport module and the fingerprint from the
 * fingerprint module. Mode, device model, platform code, location and the area string come from
 * other sources. Most helpers fall back to "-1" or "" when their module or value is absent.
 */
package org.velreren.android.pingback.context;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velreren.baselib.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.gps.SystemLocationManager;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.video.module.api.IFingerPrintApi;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.v2.ModuleManager;

/**
 * 做全局Pingback参数设置所需的方法，用于适配新的参数模型
 */
public class PingbackParameters {
    private PingbackParameters() {
    }

    /**
     * 获取vip等级
     * 定义如下：
     * -1：未获取或非会员
     * 0：会员已暂停
     * 1：普通会员
     * 2：白银VIP
     * 3：黄金VIP
     * 4：铂金VIP
     */
    public static String getVipLevel() {
        IPassportApiV2 passportApi = ModuleManager.getModule("passport", IPassportApiV2.class);
        if (passportApi == null) {
            return "-1";
        }
        String vipStatus = "-1";
        // Order matters: a valid VIP who is both huangjin and baijin gets "3", because huangjin is
        // checked first. The suspended check runs only when the VIP is not valid.
        if (passportApi.isVipValid()) {
            if (passportApi.isHuangjinVip()) {
                vipStatus = "3";
            } else if (passportApi.isBaijinVip()) {
                vipStatus = "4";
            } else if (passportApi.isBaiyinVip()) {
                vipStatus = "2";
            } else {
                // 普通或者其他会员
                vipStatus = "1";
            }
        } else if (passportApi.isVipSuspended()) {
            vipStatus = "0";
        }
        return vipStatus;
    }

    /**
     * 获取用户所有会员的类型
     */
    public static String getVipTypes() {
        IPassportApiV2 passportApi = ModuleManager.getModule("passport", IPassportApiV2.class);
        if (passportApi == null) {
            return "-1";
        }
        // A null or empty list from passport becomes "-1", the same value returned when the module
        // is missing.
        String vipTypes = passportApi.getAllVipTypes();
        return TextUtils.isEmpty(vipTypes) ? "-1" : vipTypes;
    }

    /**
     * 获取当前的模式名
     */
    public static String getModeName() {
        String modeName = ModeContext.getModeName();
        return modeName == null ? "" : modeName;
    }

    /**
     * 获取设备型号
     *
     * @return URL编码后的设备型号
     */
    public static String getDeviceModel() {
        String model = "";
        try {
            // Build.MODEL is URL-encoded, so a space becomes '+', e.g. "Model X1" becomes
            // "Model+X1"; if encoding fails, the empty string is returned.
            model = URLEncoder.encode(
                    Build.MODEL,
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DebugLog.error("PingbackParameters", e);
        }
        return model;
    }

    /**
     * 获取当前用户的user_id
     * 获取不到时返回空字符串
     */
    public static String getUserId() {
        IPassportApiV2 userApi = ModuleManager.getModule("passport", IPassportApiV2.class);
        if (userApi == null) {
            return "";
        }
        String userId = userApi.getUserId();
        return userId == null ? "" : userId;
    }

    /**
     * 获取P00101参数
     *
     * @param context 上下文信息
     * @return 平台标识字符串
     */
    public static String getPlatformCode(Context context) {
        // The landscape check always uses QyContext's application context, while the portrait
        // check uses the given context and falls back to QyContext's only when that is null.
        // Landscape wins if both would match, and the last code is returned when neither does.
        if (ApkInfoUtil.isPadLandscape(QyContext.getAppContext())) {
            return "2_21_212";
        }
        if (ApkInfoUtil.isPadPortrait(context != null ? context : QyContext.getAppContext())) {
            return "2_22_222";
        }
        return "202_22_222";
    }

    /**
     * 经纬度，不可获取时传空串
     *
     * @param context 上下文环境
     * @return 当前用户的经纬度信息，如果获取不到则返回空字符串
     */
    public static String getLocationString(Context context) {
        if (context == null) {
            return "";
        }
        String[] latitudeWithLongitude = SystemLocationManager.getInstance().getLocation(context);
        // Both array entries must be non-empty. The result joins index 1, a comma and index 0,
        // e.g. {"30.5", "114.3"} gives "114.3,30.5".
        if (TextUtils.isEmpty(latitudeWithLongitude[0]) || TextUtils.isEmpty(latitudeWithLongitude[1])) {
            return "";
        }
        return latitudeWithLongitude[1] + ',' + latitudeWithLongitude[0];
    }

    /**
     * 获得用于临时存储 qiyi context 的Value
     *
     * @param context 上下文信息
     * @return 根据相应逻辑返回指定的临时value
     */
    public static String getQyContextValue(Context context) {
        return QyContext.getImei(context);
    }

    /**
     * @param context 上下文信息
     * @return 存储的偏好设置类型下面的SP_AREA_LOCAL_STRING内容
     */
    public static String getAreaLocalString(Context context) {
        String content = SharedPreferencesFactory.getString(context, "SP_AREA_LOCAL_STRING", "");
        // An unset preference yields the default "", which still goes through
        // StringUtils.encodingUTF8; only a null result becomes "" without encoding.
        return content == null ? "" : StringUtils.encodingUTF8(content);
    }

    public static String getDfp(Context context) {
        final String dfp;
        IFingerPrintApi fingerPrintApi = ModuleManager.getModule("fingerprint", IFingerPrintApi.class);
        // A missing fingerprint module and a null cached value both give "".
        if (fingerPrintApi == null) {
            return "";
        }
        dfp = fingerPrintApi.getCachedDfp();
        return dfp == null ? "" : dfp;
    }

    public static String getQyPlatformValue(Context context) {
        return QyContext.getAndroidId(context);
    }
}
