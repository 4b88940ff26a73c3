/*
 * Filters a fixed list of platform ids down to those the device can share to, testing each id
 * against its app, and builds a new list on each call. The shorter overloads only choose the list
 * (all, image or GIF) and the WeChat flag, then call the three-argument form.
 */
package com.velreren.share.helper;

import android.content.Context;

import com.velreren.share.utils.ShareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Which platforms can be offered on this device: those whose app is installed (WeChat only when
 * asked to check), in the order given.
 */
public class SharePlatfromsHelper {
    /**
     * DEFAULT is the only list with copylink; IMAGE drops copylink, and GIF keeps just wechat and
     * qq.
     */
    private static final List<String> DEFAULT = Arrays.asList("wechat", "wechat_pyq", "qq", "qqzone", "sina", "copylink");
    private static final List<String> IMAGE = Arrays.asList("wechat", "wechat_pyq", "qq", "qqzone", "sina");
    private static final List<String> GIF = Arrays.asList("wechat", "qq");

    /**
     * Without the flag, WeChat entries are offered even when WeChat is not installed.
     */
    public static List<String> getUsefulSharePlatfroms(Context context) {
        return getUsefulSharePlatfroms(context, false);
    }

    public static List<String> getUsefulSharePlatfroms(Context context, boolean isCheckWechat) {
        return getUsefulSharePlatfroms(context, isCheckWechat, DEFAULT);
    }

    public static List<String> getUsefulGifSharePlatfroms(Context context) {
        return getUsefulGifSharePlatfroms(context, false);
    }

    public static List<String> getUsefulGifSharePlatfroms(Context context, boolean isCheckWechat) {
        return getUsefulSharePlatfroms(context, isCheckWechat, GIF);
    }

    public static List<String> getUsefulImageSharePlatfroms(Context context) {
        return getUsefulImageSharePlatfroms(context, false);
    }

    public static List<String> getUsefulImageSharePlatfroms(Context context, boolean isCheckWechat) {
        return getUsefulSharePlatfroms(context, isCheckWechat, IMAGE);
    }

    /**
     * Null platforms give an empty list, and ids that isUseful does not know are left out.
     * Example: GIF, with the flag false and QQ unable to share, gives [wechat].
     */
    public static List<String> getUsefulSharePlatfroms(Context context, boolean isCheckWechat, List<String> platforms) {
        List<String> useful = new ArrayList<>();
        if (platforms == null) {
            return useful;
        }
        for (String platform : platforms) {
            if (isUseful(context, isCheckWechat, platform)) {
                useful.add(platform);
            }
        }
        return useful;
    }

    private static boolean isUseful(Context context, boolean isCheckWechat, String platform) {
        switch (platform) {
            case "wechat":
            case "wechat_pyq":
                return !isCheckWechat || ShareUtils.isWeixinInstalled(context);
            case "qq":
            case "qqzone":
                // qq and qqzone share one check, so either both are offered or neither is.
                return ShareUtils.isMobileQQSupportShare(context);
            case "sina":
                return ShareUtils.isSinaAppInstalled(context);
            case "copylink":
                return true;
            default:
                return false;
        }
    }
}
