/*
 * Appends a fixed set of device and client query parameters to a URL. The device id is encrypted
 * with AESUtil when it is non-empty, and src and platform are added only when the URL lacks them.
 */
package com.iqiyi.webcontainer.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velreren.share.utils.NetWorkTypeUtils;
import org.velreren.video.security.AESUtil;
import com.velreren.baselib.utils.device.DeviceUtil;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public class QYWebUtils {
    public static String getUrlWithCommonParams(Context context, String url) {
        String uuid = QyContext.getDeviceId(context);
        String net_work = NetWorkTypeUtils.getNetWorkType(context);
        String os_type = DeviceUtil.getOSVersionInfo();
        if (!TextUtils.isEmpty(uuid)) {
            uuid = AESUtil.encrypt(uuid);
        }
        StringBuffer sb = new StringBuffer();
        sb.append("deviceId=");
        sb.append(uuid);
        sb.append("&qyid=");
        sb.append(QyContext.getQiyiId(context));
        sb.append("&network=");
        sb.append(net_work);
        sb.append("&ov=");
        sb.append(os_type);
        sb.append("&location=");
        sb.append(SharedPreferencesFactory.getString(context, "PHONE_TICKETS_GPS_INFO", "0.000000,0.000000"));
        if (Uri.parse(url).getQueryParameter("src") == null) {
            sb.append("&src=");
            sb.append("android");
        }
        if (Uri.parse(url).getQueryParameter("platform") == null) {
            sb.append("&platform=");
            sb.append("GPhone");
        }
        String params = sb.toString();
        // A fragment must stay last, so it is cut from the URL and appended after the params:
        // /p?x=1#top becomes /p?x=1&deviceId=...&platform=GPhone#top, because the trimmed URL has
        // a ? and ends with neither ? nor &.
        int index_byte = url.indexOf("#");
        if (index_byte > -1) {
            String byte_content = url.substring(index_byte);
            url = url.substring(0, index_byte);
            params = new StringBuilder(String.valueOf(params)).append(byte_content).toString();
        }
        // A URL already ending in ? or & takes the params directly, so no empty pair is added; a
        // URL with no ? gets ? as the separator.
        if (url.contains("?")) {
            if (url.endsWith("?") || url.endsWith("&")) {
                url = new StringBuilder(String.valueOf(url)).append(params).toString();
            } else {
                url = new StringBuilder(String.valueOf(url)).append("&").append(params).toString();
            }
        } else {
            url = new StringBuilder(String.valueOf(url)).append("?").append(params).toString();
        }
        return url;
    }
}
