/*
 * Reports React Native bundle startup and download outcomes as GET requests to a QoS endpoint, and
 * forwards trace start and end to QYApmAdapter. The public post methods go through postStartUpInfo
 * or postBundleDownloadInfo into postQosInfo, which adds an action type ("1" startup, "2"
 * download) and device and app fields. Nothing is sent when the context is null or the bridge
 * reports no platform.
 */
package com.velreren.qyreact.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velreren.share.utils.NetWorkTypeUtils;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.qyreact.baseline.services.DeviceInfoService;
import com.velreren.qyreact.baseline.services.SimpleService;
import com.velreren.qyreact.modules.NetWorkHelper;
import com.velreren.video.QYApmAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import org.velreren.net.Request;

public class QYReactPerfMonitor {
    private static final String RELEASE_URL = "msg.qy.net";
    private static final String ACTION_TYPE_STARTUP = "1";
    private static final String ACTION_TYPE_DOWNLOAD = "2";
    private static final String BUNDLE_VERSION = "bundle_version";

    private QYReactPerfMonitor() {
    }


    public static void endTrace(String name) {
        QYApmAdapter.traceLeave(name);
    }

    private static void postBundleDownloadInfo(Context ctx, String bizId, boolean isSuccess, int resone, String bundleVersion) {
        postQosInfo(ctx, bizId, isSuccess, resone, bundleVersion, ACTION_TYPE_DOWNLOAD);
    }

    public static void postDownloadFail(Context ctx, String bizId, String bundleVersion, int reason) {
        postBundleDownloadInfo(ctx, bizId, false, reason, bundleVersion);

    }

    public static void postDownloadSuccess(Context ctx, String bizId, String bundleVersion) {
        postBundleDownloadInfo(ctx, bizId, true, 0, bundleVersion);

    }

    /**
     * Success and reason are sent as strings and extra as an empty string. The endpoint is built
     * with HttpUrl.Builder, and the parameters go to NetWorkHelper.request as a GET.
     */
    private static void postQosInfo(Context ctx, String biz, boolean suc, int reason, String bundleVersion, String actionType) {
        String platform = SimpleService.getBridge().qosPlatform();
        if (ctx == null || TextUtils.isEmpty(platform)) {
            return;
        }
        String url = new HttpUrl.Builder().scheme("http").host(RELEASE_URL).addPathSegments("v5/mbd/qos_rn").build().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("p1", platform);
        params.put("u", DeviceInfoService.getQiyiId(ctx));
        params.put("mkey", DeviceInfoService.getChannel());
        params.put("v", ApkUtil.getVersionName(ctx));
        params.put("os", DeviceUtil.getOSVersionInfo());
        // Brand and model are URL-encoded as UTF-8; if encoding throws, those two fields are left
        // out and the report is still sent.
        try {
            params.put("brand", URLEncoder.encode(Build.BRAND, "UTF-8"));
            params.put("ua_model", URLEncoder.encode(Build.MODEL, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            QYReactLog.e("postQosInfo error", e);
        }
        params.put("net_work", NetWorkTypeUtils.getNetWorkType(ctx));
        params.put("suc", String.valueOf(suc));
        params.put("biz_id", biz);
        params.put("reason", String.valueOf(reason));
        params.put("extra", "");
        params.put("action_type", actionType);
        params.put(BUNDLE_VERSION, bundleVersion);
        String finalUrl = url;
        NetWorkHelper.request(finalUrl, params, null, null, Request.Method.GET);
    }

    /**
     * Packs the four flags into a 4-bit reason, one bit set per false flag: base ready is bit 3,
     * biz ready bit 2, base loaded bit 1 and biz loaded bit 0. Example: only the biz bundle not
     * loaded gives 1; base not ready plus biz not loaded gives 8 + 1 = 9. A reason of 0 means
     * every flag is true, so nothing is posted, and any posted report has success false.
     */
    public static void postStartUpFail(Context ctx, String bizId, boolean isBaseBundleReady, boolean isBizBundleReady,
                                       boolean isBaseBundleLoaded, boolean isBizBundleLoaded) {

        int reason = 0;
        reason = (reason | getInt(isBaseBundleReady)) << 1;
        reason = (reason | getInt(isBizBundleReady)) << 1;
        reason = (reason | getInt(isBaseBundleLoaded)) << 1;
        reason = (reason | getInt(isBizBundleLoaded));
        if (reason != 0) {
            boolean success = isBaseBundleReady && isBizBundleReady && isBaseBundleLoaded && isBizBundleLoaded;
            postStartUpInfo(ctx, bizId, success, reason, "");
        }
    }

    private static void postStartUpInfo(Context ctx, String bizId, boolean isSuccess, int reason, String bundleVersion) {
        postQosInfo(ctx, bizId, isSuccess, reason, bundleVersion, ACTION_TYPE_STARTUP);
    }

    public static void postStartUpSuccess(Context ctx, String bizId, String bundleVersion) {
        postStartUpInfo(ctx, bizId, true, 0, bundleVersion);

    }

    public static void setMonitor(IQYReactMonitor monitor) {
    }

    public static void startTrace(String name) {
        QYApmAdapter.traceEnter(name);
    }

    /**
     * Inverted on purpose: true maps to 0 and false to 1, so the bits in postStartUpFail mark
     * failures.
     */
    private static int getInt(boolean value) {
        return value ? 0 : 1;
    }
}
