/*
 * Lets React Native JavaScript call two kinds of HTTP endpoints through NetWorkHelper, with the
 * outcome settled through the supplied promise. For comment calls, the JS params are merged with
 * common params (auth cookie, app version, millisecond timestamp, device id), and an agenttype
 * default is filled in. An MD5 sign is then computed over the method, host plus path, the sorted
 * non-empty params and a salt, and is added only afterwards, so it never signs itself. Subscribe
 * calls only add the auth cookie and always use GET, with no sign.
 */
package com.velreren.qyreact.modules;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.qyreact.utils.QYReactLog;
import com.velreren.qyreact.utils.ReactJsonUtil;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.video.DeviceId;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.security.MD5Util;

/**
 * 三方接口模块
 */
public class ThirdPartyModule extends ReactContextBaseJavaModule {
    public static final String CLASS_NAME = "QYRNThirdParty";
    /**
     * Default salt appended to the sign string when the params carry no _saltKey.
     */
    private static final String KEY = "YOUR_SIGN_KEY";
    private static final String AGENT_TYPE = "116";

    public ThirdPartyModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return CLASS_NAME;
    }

    /**
     * 请求评论相关接口
     */
    @ReactMethod
    public void callCommentApi(String httpMethod, String baseUrl, ReadableMap params, Promise promise) {
        // Common params are put after the JS params, so they replace any same-named keys sent from
        // JS; only agenttype keeps a JS-supplied value.
        Map<String, Object> map = params.toHashMap();

        // 添加公参
        map.putAll(buildCommonParams());

        // 默认值可被参数中的覆盖
        if (!map.containsKey("agenttype")) {
            map.put("agenttype", AGENT_TYPE);
        }

        // 添加签名值
        map.put("sign", createSign(httpMethod, hostAndPath(baseUrl), map));

        // The sign is already computed by now; a method name that matches no Request.Method
        // constant rejects the promise and sends nothing.
        Request.Method method = requestMethod(httpMethod);
        if (method == null) {
            if (promise != null) {
                promise.reject("callCommentApi error", "method error:" + httpMethod);
            }
            return;
        }

        NetWorkHelper.request(baseUrl, map, null, promise, method);
    }

    /**
     * 请求预约相关接口
     */
    @ReactMethod
    public void callSubscribeApi(String baseUrl, ReadableMap params, Promise promise) {
        try {
            JSONObject jsonObject = ReactJsonUtil.convertMapToJson(params);
            // Overwrites any authcookie sent from JS with the current passport value.
            jsonObject.put("authcookie", getAuthcookie());
            NetWorkHelper.request(baseUrl, jsonObject, null, promise, Request.Method.GET);
        } catch (JSONException e) {
            QYReactLog.e("callSubscribeApi fail:", e);
            if (promise != null) {
                promise.reject("callSubscribeApi error", e);
            }
        }
    }

    /**
     * 构建公共参数
     */
    private Map<String, String> buildCommonParams() {
        Map<String, String> map = new HashMap<>();
        map.put("authcookie", getAuthcookie());
        map.put("agentversion", ApkUtil.getVersionName(getReactApplicationContext()));
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));

        String did = DeviceId.getDeviceId(getReactApplicationContext());
        map.put("m_device_id", did);

        return map;
    }

    /**
     * 根据参数构建签名
     */
    public static String createSign(String httpMethod, String schemeAndPath, Map<String, Object> params) {
        // A per-call _saltKey replaces KEY and is removed from the map first, so it is neither
        // signed nor sent with the request.
        String salt = !params.containsKey("_saltKey") ? KEY : ((String) params.remove("_saltKey"));

        StringBuilder signStr = new StringBuilder();
        signStr.append(httpMethod.toUpperCase());
        signStr.append(schemeAndPath);

        Set<String> keys = params.keySet();
        String[] keyArrays = new String[keys.size()];
        keys.toArray(keyArrays);
        // Keys are sorted in String natural order, so the sign does not depend on map iteration
        // order.
        Arrays.sort(keyArrays);

        if (keyArrays.length > 0) {
            signStr.append("?");
        }

        for (String key : keyArrays) {
            String value = NetWorkHelper.getOrDefault(params, key, "");

            // Keys with empty values are left out of the sign string but stay in the map; for
            // example GET, host/a/b and {b=2, a=1, c=} build GEThost/a/b?a=1&b=2& at this point.
            if (!TextUtils.isEmpty(value)) {
                signStr.append(key);
                signStr.append("=");
                signStr.append(params.get(key));
                signStr.append("&");
            }
        }
        // remove最后一个&
        signStr.deleteCharAt(signStr.length() - 1);

        // From callCommentApi the timestamp is never empty, so the char removed just above is the
        // trailing &, leaving GEThost/a/b?a=1&b=2 followed by the salt before hashing.
        signStr.append(salt);

        return MD5Util.md5(signStr.toString());
    }

    /**
     * 获取host 和 path
     */
    private String hostAndPath(String baseUrl) {
        URI uri = URI.create(baseUrl);
        return uri.getHost() + uri.getPath();
    }

    /**
     * 请求Method
     */
    private Request.Method requestMethod(String httpMethod) {
        // Upper-cases the input and compares it with each constant's toString; null means no
        // constant matched.
        String method = httpMethod.toUpperCase();
        for (Request.Method mt : Request.Method.values()) {
            if (method.equals(mt.toString())) {
                return mt;
            }
        }
        return null;
    }

    /**
     * 获取 AuthCookie
     */
    private String getAuthcookie() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(102));
    }
}
