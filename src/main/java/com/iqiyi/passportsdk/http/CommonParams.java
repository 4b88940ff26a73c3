/*
 * Builds the shared request parameters that passport HTTP calls carry: device, app, session,
 * fingerprint, location and SDK fields. For a GET, they become an encoded query string added to
 * the URL, then app_version is added, and ParamSigner signs the finished URL. For a POST, they go
 * into the caller's map, every value is then URL-encoded in place, and a signature is added last.
 * The Qdsc variant signs a map without the encoding pass. H5 page URLs are wrapped instead, in a
 * call that swaps the stored authcookie for a web cookie and then redirects back to the page.
 */
package com.iqiyi.passportsdk.http;

import android.support.v4.util.Pair;

import android.net.Uri;
import android.text.TextUtils;

import passport.core.PassportUtils;
import passport.core.PassportApi2;
import passport.login.LoginManager2;
import passport.login.LoginSession;
import passport.sign.ParamSigner;
import app.util.CommonUtils2;
import app.util.FingerPrintHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class CommonParams {
    private static final String GET_TAUTHCOOKIE_URL = "https://login.vendor.example:443/apis/reglogin/generate_tauthcookie.action";

    /**
     * Adds app_version only once. An empty URL, or one that already contains app_version=, comes
     * back unchanged, so calling this twice never doubles the key. The version name is encoded
     * before appendUrlParam joins it.
     */
    public static String appendAppVersionForGet(String url) {
        if (!TextUtils.isEmpty(url) && !url.contains("app_version=")) {
            StringBuilder sb = new StringBuilder();
            sb.append("app_version=");
            sb.append(CommonUtils2.encoding(CommonUtils2.getVersionName(PassportApi2.app())));
            url = CommonUtils2.appendUrlParam(url, sb.toString());
        }
        return url;
    }

    /**
     * Changes the given map in place, with the same steps as the generic POST path.
     */
    public static void appendForMobilePost(Map<String, String> params) {
        appendParamsForPost(params);
    }

    public static String appendParamsForGet(String url) {
        // The order matters. Common params go in first and app_version second, and signing comes
        // last so the signature covers every added parameter. The URL is passed down so that the
        // user-info endpoint can switch ptid, and QC005 is always included on this path.
        return ParamSigner.signUrl(appendAppVersionForGet(CommonUtils2.appendUrlParam(url, getCommonParamStringForGet(url))));
    }

    public static String appendParamsForH5(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // A URL that gives no host, such as a relative path, is returned as it is.
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        // Only trusted hosts get the authcookie. Any other host, or a missing authcookie or
        // fingerprint, returns the page URL untouched.
        if (!isTrustedH5Host(host)) {
            return url;
        }
        String authcookie = PassportUtils.getAuthcookie();
        if (TextUtils.isEmpty(authcookie)) {
            return url;
        }
        String dfp = FingerPrintHelper.getFingerPrint();
        if (TextUtils.isEmpty(dfp)) {
            return url;
        }
        // exchange the authcookie for a web login cookie, then redirect to the original page
        return GET_TAUTHCOOKIE_URL + "?authcookie=" + authcookie
                + "&agenttype=" + PassportApi2.getter().getAgentType() + "&device_id=" + CommonUtils2.getQyId() + "&hfvc=95&ptid="
                + PassportApi2.getter().getPtid() + "&dfp=" + dfp + "&sdk_version=10.10.5&app_version="
                + CommonUtils2.getVersionName(PassportApi2.app()) + "&cb_url=" + CommonUtils2.encoding(url)
                + "&biqid=" + CommonUtils2.encoding(CommonUtils2.getBiqid())
                + "&iqid=" + CommonUtils2.encoding(CommonUtils2.getIqid());
    }

    /**
     * Whether an H5 page on this host may have the user's login: hosts ending in these suffixes. A
     * bare domain without a leading label, or a null host, does not match.
     */
    public static boolean isTrustedH5Host(String host) {
        return host != null && (host.endsWith(".vendor.example") || host.endsWith(".partner.example") || host.endsWith(".tv-partner.example"));
    }

    private static String getCommonParamStringForGet(String url) {
        return getCommonParamStringForGet(url, true);
    }

    /**
     * Passes an empty URL, so the user-info ptid override never applies here. The caller decides
     * whether QC005 is added.
     */
    public static String getCommonParamStringForGet(boolean isNeedQCLogin) {
        return getCommonParamStringForGet("", isNeedQCLogin);
    }

    private static String getCommonParamStringForGet(String url, boolean isNeedQCLogin) {
        String ptid = PassportApi2.getter().getPtid();
        // Inside the main app package and outside global mode, requests to the user-info endpoint
        // replace the configured ptid with one of two fixed values, chosen by Taiwan mode. An
        // empty URL skips this.
        if (CommonUtils2.isIqiyiPackage(PassportApi2.app())
                && !PassportApi2.client().isGlobalMode() && !CommonUtils2.isEmpty(url)
                && url.contains("login.vendor.example/apis/user/info.action")) {
            ptid = PassportApi2.client().isTaiwanMode() ? "02022001010010000000" : "02022001010000000000";
        }
        Pair<String, String> location = PassportApi2.getter().getGPSInfo();
        // Every value is passed through encoding, and the result has no leading separator because
        // the caller joins it to the URL.
        StringBuilder str = new StringBuilder();
        str.append("agenttype=");
        str.append(CommonUtils2.encoding(PassportApi2.getter().getAgentType()));
        str.append("&lang=");
        str.append(CommonUtils2.encoding(PassportApi2.getter().getLang()));
        str.append("&app_lm=");
        str.append(CommonUtils2.encoding(PassportApi2.getter().getApp_lm()));
        str.append("&device_id=");
        str.append(CommonUtils2.encoding(CommonUtils2.getQyId()));
        str.append("&hfvc=");
        str.append(CommonUtils2.encoding("95"));
        str.append("&device_name=");
        str.append(CommonUtils2.encoding(CommonUtils2.getDeviceName()));
        str.append("&device_type=");
        str.append(CommonUtils2.encoding(CommonUtils2.getDeviceType()));
        str.append("&qyidv2=");
        str.append(CommonUtils2.encoding(CommonUtils2.getQyIdV2()));
        str.append("&ptid=");
        str.append(CommonUtils2.encoding(ptid));
        str.append("&s2=");
        str.append(CommonUtils2.encoding(LoginSession.getInstance().getAreaCode()));
        str.append("&s3=");
        str.append(CommonUtils2.encoding(LoginSession.getInstance().getPhone()));
        str.append("&s4=");
        str.append(CommonUtils2.encoding(LoginSession.getInstance().getEmail()));
        str.append("&dfp=");
        str.append(CommonUtils2.encoding(FingerPrintHelper.getFingerPrint()));
        str.append("&lat=");
        // Without GPS info, lat and lon are still sent, with empty values, so the key set stays
        // the same. The POST builder leaves both keys out instead.
        str.append(CommonUtils2.encoding(location != null ? location.first : ""));
        str.append("&lon=");
        str.append(CommonUtils2.encoding(location != null ? location.second : ""));
        str.append("&fromSDK=");
        str.append(CommonUtils2.encoding(CommonUtils2.getFromSDK()));
        str.append("&sdk_version=");
        str.append(CommonUtils2.encoding("10.10.5"));
        str.append("&biqid=");
        str.append(CommonUtils2.encoding(CommonUtils2.getBiqid()));
        str.append("&iqid=");
        str.append(CommonUtils2.encoding(CommonUtils2.getIqid()));
        // QC005 holds the login manager's client id and is left out when the caller passes false.
        if (isNeedQCLogin) {
            str.append("&QC005=");
            str.append(CommonUtils2.encoding(LoginManager2.getInstance().getClientId()));
        }
        return str.toString();
    }

    /**
     * Puts in the common params, overwriting same-named keys except app_version, then swaps every
     * value for its encoded form, then signs. ParamSigner therefore sees the encoded values.
     * params must not be null.
     */
    public static void appendParamsForPost(Map<String, String> params) {
        appendPostCommonParam(params);
        params.putAll(encodeAllPostParams(params));
        ParamSigner.addSignature(params);
    }

    /**
     * Uses the same common params and signature as the generic POST, but the values stay
     * unencoded.
     */
    public static void appendParamsForQdscPost(TreeMap<String, String> treeMap) {
        appendPostCommonParam(treeMap);
        ParamSigner.addSignature(treeMap);
    }

    /**
     * Copies each entry with a non-null key from params into maps, and later values overwrite
     * earlier ones for the same key. A null params does nothing.
     */
    public static void appendPostParams(Map<String, String> maps, Map<String, String> params) {
        if (params != null) {
            if (maps == null) {
                maps = new HashMap<>();
            }
            for (Map.Entry<String, String> en : params.entrySet()) {
                String key = en.getKey();
                if (key != null) {
                    maps.put(key, en.getValue());
                }
            }
        }
    }

    /**
     * Identity keys are overwritten on every call, while a caller-supplied app_version is kept.
     * Values go in raw and may be null; encoding happens later, only on the appendParamsForPost
     * path.
     */
    private static void appendPostCommonParam(Map<String, String> params) {
        params.put("agenttype", PassportApi2.getter().getAgentType());
        params.put("device_id", CommonUtils2.getQyId());
        params.put("hfvc", "95");
        params.put("device_name", CommonUtils2.getDeviceName());
        params.put("device_type", CommonUtils2.getDeviceType());
        params.put("lang", PassportApi2.getter().getLang());
        params.put("app_lm", PassportApi2.getter().getApp_lm());
        params.put("qyidv2", CommonUtils2.getQyIdV2());
        params.put("ptid", PassportApi2.getter().getPtid());
        params.put("s2", LoginSession.getInstance().getAreaCode());
        params.put("s3", LoginSession.getInstance().getPhone());
        params.put("s4", LoginSession.getInstance().getEmail());
        params.put("dfp", FingerPrintHelper.getFingerPrint());
        params.put("QC005", LoginManager2.getInstance().getClientId());
        Pair<String, String> location = PassportApi2.getter().getGPSInfo();
        // lat and lon are added only when GPS info exists.
        if (location != null) {
            params.put("lat", location.first);
            params.put("lon", location.second);
        }
        if (!params.containsKey("app_version")) {
            params.put("app_version", CommonUtils2.getVersionName(PassportApi2.app()));
        }
        params.put("sdk_version", "10.10.5");
        params.put("fromSDK", CommonUtils2.getFromSDK());
        params.put("biqid", CommonUtils2.getBiqid());
        params.put("iqid", CommonUtils2.getIqid());
    }

    /**
     * Keys are left as they are, and only the values are encoded into a new map. An empty map is
     * returned itself, so the caller's putAll back into it changes nothing.
     */
    private static Map<String, String> encodeAllPostParams(Map<String, String> params) {
        if (params == null) {
            return new HashMap<>();
        }
        if (params.size() == 0) {
            return params;
        }
        Map<String, String> resultMap = new HashMap<>();
        for (Map.Entry<String, String> en : params.entrySet()) {
            resultMap.put(en.getKey(), CommonUtils2.encoding(en.getValue()));
        }
        return resultMap;
    }
}
