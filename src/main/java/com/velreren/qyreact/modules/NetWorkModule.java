/*
 * Exposes NetWorkHelper to JavaScript as the QYRNNetWorkModule native module. get and post convert
 * the JS map to a JSONObject, read the required url and optional params from it, and pass the same
 * object again as requestConfig. Cache, header, body and timeout keys therefore sit beside url in
 * one map. The constants give JS the exact cache-mode strings that getCacheMode accepts, plus the
 * bundle folder path of the current business.
 */
package com.velreren.qyreact.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.utils.QYReactLog;
import com.velreren.qyreact.utils.QYReactPatchManager;
import com.velreren.qyreact.utils.ReactJsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.Request;

@ReactModule(name = NetWorkModule.CLASS_NAME)
public class NetWorkModule extends ReactContextBaseJavaModule {
    public static final String CLASS_NAME = "QYRNNetWorkModule";
    /**
     * The values stored under these keys in getConstants match the case labels of
     * NetWorkHelper.getCacheMode, so JS can pass NET_ONLY and similar constants straight into
     * cacheMode.
     */
    private static final String NET_ONLY = "NET_ONLY";
    private static final String CACHE_ONLY = "CACHE_ONLY";
    private static final String CACHE_NET = "CACHE_NET";

    public NetWorkModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return CLASS_NAME;
    }

    /**
     * Looks up the business id bound to this React context, then asks the patch manager, created
     * for the current activity, for that business's folder.
     */
    private String getBizPath() {
        String reactContextBizId = QYReactEnv.getReactContextBizId(getReactApplicationContext());
        return QYReactPatchManager.getInstance(getCurrentActivity()).getBizPath(getCurrentActivity(), reactContextBizId);
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = MapBuilder.newHashMap();
        constants.put(NET_ONLY, "netOnly");
        constants.put(CACHE_ONLY, "cacheOnly");
        constants.put(CACHE_NET, "cacheAndNet");
        constants.put("BUNDLE_FOLDER", getBizPath());
        return constants;
    }

    /**
     * Get请求-- 支持、url、params
     */
    @ReactMethod
    public void get(ReadableMap requestConfig, final Promise promise) {
        try {
            JSONObject config = ReactJsonUtil.convertMapToJson(requestConfig);
            // getString throws JSONException when url is missing, which lands in the catch and
            // rejects at once. Network errors come back later through the promise inside
            // NetWorkHelper.
            NetWorkHelper.request(config.getString("url"), config.optJSONObject("params"), config, promise, Request.Method.GET);
        } catch (JSONException e) {
            QYReactLog.e("NetWorkModule get fail", e);
            promise.reject(e);
        }
    }

    @ReactMethod
    public void post(ReadableMap requestConfig, final Promise promise) {
        try {
            JSONObject config = ReactJsonUtil.convertMapToJson(requestConfig);
            // Same flow as get, with POST; a non-empty body key in the config map becomes the
            // request body.
            NetWorkHelper.request(config.getString("url"), config.optJSONObject("params"), config, promise, Request.Method.POST);
        } catch (JSONException e) {
            QYReactLog.e("NetWorkModule post fail", e);
            promise.reject(e);
        }
    }

    /**
     * 取消请求，已废弃，空实现
     */
    @ReactMethod
    @Deprecated
    public void cancel(String uniqueID, final Promise promise) {

    }
}
