/*
 * Builds web URLs for the container. getSecurityURL wraps a target URL in a portal login redirect
 * that carries the current auth cookie, or a logout marker when there is none.
 * getUrlWithCommonParams appends device, network, OS and location parameters, plus src and
 * platform defaults, to a page URL while keeping any fragment at the very end.
 */
package com.iqiyi.webcontainer.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.velreren.share.utils.NetWorkTypeUtils;
import org.velreren.video.security.AESUtil;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.net.URLEncoder;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 主要用来进行统一的拼接参数及其他的相关处理
 */
public class CommonWebViewUtils {
    /**
     * 获取带登录状态并重定向到指定url的地址
     **/
    public static String getSecurityURL(String url) {
        StringBuffer sb = new StringBuffer();
        //参数拼接
        sb.append("https://m.portal.example/user.html?from=app");
        // The passport module's reply is cast to String; an empty or null reply switches the link
        // to logout=1 instead of passing a cookie.
        String authcookie = (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(102));
        if (!TextUtils.isEmpty(authcookie)) {
            sb.append("&overwrite=1&authcookie=").append(authcookie);
        } else {
            sb.append("&logout=1");
        }
        // The target is URL-encoded so that its own ? and & stay inside redirect_url instead of
        // splitting the portal query.
        sb.append("&redirect_url=").append(URLEncoder.encode(url));
        //返回字符串
        return sb.toString();
    }

    /**
     * 获取携带通用参数的url
     *
     * @param context 上下文
     * @param url     跳转链接
     * @return 携带通用参数的url
     */
    public static String getUrlWithCommonParams(Context context, String url) {
        //拼接设备加密id
        String deviceId = QyContext.getDeviceId(context);
        //请求网络类型信息
        String networkType = NetWorkTypeUtils.getNetWorkType(context);
        //系统版本
        String osVersion = DeviceUtil.getOSVersionInfo();
        //设备加密ID通用参数拼接
        if (!TextUtils.isEmpty(deviceId)) {
            //通过AES加密
            deviceId = AESUtil.encrypt(deviceId);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("deviceId=");
        sb.append(deviceId);
        sb.append("&qyid=");
        sb.append(QyContext.getQiyiId(context));
        sb.append("&network=");
        sb.append(networkType);
        sb.append("&ov=");
        sb.append(osVersion);
        sb.append("&location=");
        // Falls back to "0.000000,0.000000" when no location is stored.
        sb.append(SharedPreferencesFactory.getString(context, "PHONE_TICKETS_GPS_INFO", "0.000000,0.000000"));

        // src and platform are only defaults: a value already present in the query is kept and not
        // duplicated, and Uri keeps fragment text out of this lookup.
        if (Uri.parse(url).getQueryParameter("src") == null) {
            sb.append("&src=");
            sb.append("android");
        }

        if (Uri.parse(url).getQueryParameter("platform") == null) {
            sb.append("&platform=");
            sb.append("GPhone");
        }
        //把#及其后面的部分移到通用参数之后
        String params = sb.toString();
        //进行裁剪
        int index = url.indexOf("#");
        if (index > -1) {
            String hash = url.substring(index);
            url = url.substring(0, index);
            params = params + hash;
        }
        //对于相关的参数进行处理
        if (url.contains("?")) {
            //结尾: 是否是?或者&
            if (url.endsWith("?") || url.endsWith("&")) {
                url = url + params;
            } else {
                url = url + "&" + params;
            }
        } else {
            url = url + "?" + params;
        }
        return url;
    }
}
