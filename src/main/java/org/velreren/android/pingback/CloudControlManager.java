/*
 * Fetches a remote switch configuration once per process and uses it to decide which pingback
 * values of each control type are suppressed. requestSwitches first loads the lists saved in
 * preferences, then sends a GET whose response content carries comma-separated lists under
 * pingback_ctrl and sid settings under pingback. applyControls puts each list into the in-memory
 * map and persists it. isControlled answers lookups from that map and loads from preferences on
 * first use. Control lists are applied only while cloudControlEnabled is set.
 */
package org.velreren.android.pingback;

import android.os.Build;
import android.text.TextUtils;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.PingbackConfig;
import org.velreren.android.pingback.internal.PingbackPreferencesHelper;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.StringUtils;

class CloudControlManager {

    private static final String TAG = "PingbackManager.CloudControlManager";

    private static final String TYPE_STARTUPEXIT_CTRL = "startupexit_pbcldctr";
    private static final String TYPE_PLAYER_CTRL = "player_pbcldctr";
    private static final String TYPE_ACT_CTRL = "act_pbcldctr";
    private static final String TYPE_INS_CTRL = "ins_pbcldctr";
    private static final String TYPE_QOS_CTRL = "qos_pbcldctr";
    private static final String TYPE_EVT_CTRL = "evt_pbcldctr";

    /**
     * Each entry is both a field name in the pingback_ctrl object and the preference key under
     * which its list is persisted.
     */
    private static final String[] CONTROL_KEYS = new String[]{
            TYPE_STARTUPEXIT_CTRL,
            TYPE_PLAYER_CTRL,
            TYPE_ACT_CTRL,
            TYPE_INS_CTRL,
            TYPE_QOS_CTRL,
            TYPE_EVT_CTRL
    };

    /**
     * Entries are only added or replaced, never removed, so a list cleared remotely keeps its
     * in-memory set until the process restarts.
     */
    private static final HashMap<String, CloudControl> cloudControls = new HashMap<>(CONTROL_KEYS.length);
    /**
     * Set once stored or fetched controls have been loaded, which stops repeated requests in
     * requestSwitches and repeated preference reads in isControlled.
     */
    private static boolean switchesLoaded = false;

    // <editor-fold desc="Configuration.">
    private static boolean cloudControlEnabled = false;
    /**
     * When false, requestSwitches returns at once and neither loads stored controls nor sends a
     * request.
     */
    private static boolean requestEnabled = true;
    // </editor-fold>

    private CloudControlManager() {

    }

    private static class CloudControl {
        final String key;
        final Set<String> values;

        CloudControl(String key, Set<String> values) {
            this.key = key;
            this.values = values;
        }

        boolean contains(String v) {
            return values != null && values.contains(v);
        }

    }

    static void requestSwitches() {
        if (!requestEnabled) {
            return;
        }

        if (switchesLoaded) {
            return;
        }

        // Stored controls are loaded, and the flag set, before the platform check and before any
        // response arrives. A missing platform id or a failed request is therefore not retried in
        // this process.
        loadControlsFromPreferences();
        ParameterDelegate delegate = PingbackManager.getCurrentManager().getParameterDelegate();
        if (TextUtils.isEmpty(delegate.getPlatformId())) {
            return;
        }

        // Common parameters are turned off, so only the listed ones are sent; the device model
        // goes through StringUtils.encode, while the OS release is sent as is.
        new HttpRequest.Builder<String>()
                .method(HttpRequest.Method.GET)
                .url("http://switch.example/fusion/3.0/switch/ext")
                .addParam("content", "pingback_ctrl,pingback")
                .addParam("platform_id", delegate.getPlatformId())
                .addParam("qyid", delegate.getQyid())
                .addParam("app_k", delegate.getAppKey())
                .addParam("app_v", delegate.getAppVersion())
                .addParam("dev_os", Build.VERSION.RELEASE)
                .addParam("dev_ua", StringUtils.encode(Build.MODEL))
                .autoAddCommonParams(false)
                .genericType(String.class)
                .build()
                .sendRequest(new INetworkCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Sid settings are applied even while cloud control is off; only the
                        // pingback_ctrl lists depend on cloudControlEnabled.
                        JSONObject content = parseResponse(response);
                        if (content != null) {
                            if (cloudControlEnabled) {
                                applyControls(content.optJSONObject("pingback_ctrl"));
                            }
                            applySidConfig(content.optJSONObject("pingback"));
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        if (e != null) {
                            PingbackLog.logException(TAG, e);
                        } else {
                            PingbackLog.logError(TAG, "Failed to request Switch.");
                        }
                    }
                });
    }

    /**
     * Marks the switches as loaded even when the JSON is null or empty, so later isControlled
     * calls skip the preference reload.
     */
    private static void applyControls(JSONObject controlsJson) {
        if (!cloudControlEnabled) {
            return;
        }

        switchesLoaded = true;

        if (controlsJson == null || controlsJson.length() <= 0) {
            return;
        }

        // A non-empty list replaces the in-memory set and is saved. A missing or blank value saves
        // an empty set, which clears the stored list for later processes but leaves any in-memory
        // set from this process in place.
        for (int i = 0; i < CONTROL_KEYS.length; i++) {
            String key = CONTROL_KEYS[i];
            Set<String> rplist = parseKeySet(controlsJson, key);
            if (rplist != null && !rplist.isEmpty()) {
                cloudControls.put(key, new CloudControl(key, rplist));
                PingbackPreferencesHelper.saveStringSet(PingbackContextHolder.getContext(), key, rplist);
            } else {
                PingbackPreferencesHelper.saveStringSet(PingbackContextHolder.getContext(), key, Collections.<String>emptySet());
            }
        }
    }

    private static void applySidConfig(JSONObject newPingbackConfig) {
        if (newPingbackConfig == null) {
            return;
        }

        // Only positive values are applied. A missing key yields -1, and zero or negative values
        // are ignored, so the previous PingbackConfig values stay.
        int sidInterval = newPingbackConfig.optInt("sid_hot_interval", -1);
        if (sidInterval > 0) {
            PingbackConfig.setSidHotInterval(sidInterval);
        }

        int maxTotalSize = newPingbackConfig.optInt("sid_total", -1);
        if (maxTotalSize > 0) {
            PingbackConfig.setSidTotal(maxTotalSize);
        }
    }

    public static void setCloudControlEnabled(boolean enabled) {
        cloudControlEnabled = enabled;
    }

    public static boolean isCloudControlEnabled() {
        return cloudControlEnabled;
    }

    public static void setRequestEnabled(boolean enabled) {
        requestEnabled = enabled;
    }

    private static JSONObject parseResponse(String responseString) {
        // Empty or malformed responses, and responses without a content object, all yield null,
        // which the callback treats as nothing to apply.
        if (TextUtils.isEmpty(responseString)) {
            return null;
        }

        try {
            JSONObject responseJson = new JSONObject(responseString);
            return responseJson.optJSONObject("content");
        } catch (JSONException e) {
            PingbackLog.logException(TAG, e);
        }

        return null;
    }

    /**
     * True only when cloud control is enabled and rp is in the list for controlKey. For example, a
     * stored act_pbcldctr value "a,b" makes ("act_pbcldctr", "b") true and ("act_pbcldctr", "c")
     * false.
     */
    static boolean isControlled(String controlKey, String rp) {
        if (controlKey == null || rp == null) {
            return false;
        }

        if (!cloudControlEnabled) {
            return false;
        }

        if (!switchesLoaded) {
            loadControlsFromPreferences();
        }

        CloudControl cc = cloudControls.get(controlKey);
        return cc != null && cc.contains(rp);
    }

    private static Set<String> parseKeySet(JSONObject controlsData, String key) {
        // The value is split on commas without trimming, so "a, b" yields "a" and " b". optString
        // gives an empty string for a missing key, which returns null here.
        String rps = controlsData.optString(key);
        if (TextUtils.isEmpty(rps)) {
            return null;
        }

        return new HashSet<>(Arrays.asList(rps.split(",")));
    }

    private static void loadControlsFromPreferences() {
        // Only non-empty stored sets are put, so keys with empty or absent sets keep whatever the
        // map already holds.
        switchesLoaded = true;
        for (int i = 0; i < CONTROL_KEYS.length; i++) {
            String key = CONTROL_KEYS[i];
            Set<String> rplist = PingbackPreferencesHelper.getStringSet(PingbackContextHolder.getContext(), key);
            if (rplist != null && !rplist.isEmpty()) {
                cloudControls.put(key, new CloudControl(key, rplist));
            }
        }
    }

    /**
     * Unlike the request callback, this does not unwrap a content field, and when the controls sit
     * at the root no sid settings are read.
     */
    static void applySwitchJson(JSONObject responseJson) {
        // The control keys are either nested under `pingback_ctrl`, together with the `pingback` config,
        // or stored directly in the root of the given JSON object.
        if (responseJson.has("pingback_ctrl")) {
            if (cloudControlEnabled) {
                applyControls(responseJson.optJSONObject("pingback_ctrl"));
            }

            applySidConfig(responseJson.optJSONObject("pingback"));
        } else {
            if (cloudControlEnabled) {
                applyControls(responseJson);
            }
        }
    }

}
