/*
 * Each value is read or written through PrefHelper under its own fixed key, passing an empty
 * string or 0 as the default. The per-user keys are listed together so clear can drop them in one
 * pass, while hosts, domain, config, clock offset and the service and heartbeat times outlive a
 * logout. Hosts are the only value kept as JSON; the rest are plain strings or longs.
 */
package com.iqiyi.hcim.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The IM SDK's stored state: the signed-in user and tokens, the session, the hosts and domain,
 * the SDK config, clock offset and the times the service and connection keep. Kept through
 * PrefHelper, so it shares the file that HCLogin reads the old "authcookie" from.
 */
public class HCPrefUtils {
    private static final String KEY_UID = "hc_uid";
    private static final String KEY_AUTH_TOKEN = "hc_auth_token";
    private static final String KEY_RESOURCE = "hc_resource";
    private static final String KEY_DEVICE_NAME = "hc_device_name";
    private static final String KEY_QIM_EXTRA = "hc_qim_extra";
    private static final String KEY_QIM_SESSION_ID = "hc_qim_session_id";
    private static final String KEY_HYDRA_TOKEN = "hc_hydra_token";
    private static final String KEY_HOST = "hc_host";
    private static final String KEY_DOMAIN = "hc_domain";
    private static final String KEY_CONFIG = "hc_config";
    private static final String KEY_TIME_DIFF = "hc_time_diff";
    private static final String KEY_BAD_PINGBACK = "hc_bad_pingback";
    private static final String KEY_LAST_COMMAND_TIMESTAMP = "hc_last_command_timestamp";
    private static final String KEY_LAST_SERVICE_CREATE_TIME = "hc_last_service_create_time";
    private static final String KEY_LAST_HEARTBEAT_TIME = "hc_last_heartbeat_time";
    private static final String KEY_CONNECT_START_TIME = "hc_connect_start_time";

    /**
     * Exactly what clear removes; resource, device name, bad pingback and the other unlisted keys
     * survive, so a new per-user key must go here or it will outlast a logout.
     */
    private static final String[] SESSION_KEYS = {KEY_UID, KEY_AUTH_TOKEN, KEY_QIM_EXTRA,
            KEY_QIM_SESSION_ID, KEY_HYDRA_TOKEN, KEY_LAST_COMMAND_TIMESTAMP, KEY_CONNECT_START_TIME};

    /**
     * Forgets the signed-in user and session; hosts, domain and config stay.
     */
    public static void clear(Context context) {
        // With uid and auth token gone, ConnState.initConnState, which needs both non-empty, picks
        // INIT.
        for (String key : SESSION_KEYS) {
            PrefHelper.remove(context, key);
        }
    }

    /**
     * ConnState tests this with TextUtils.isEmpty, so empty and null both count as no account.
     */
    public static String getUid(Context context) {
        return PrefHelper.getString(context, KEY_UID, "");
    }

    public static void setUid(Context context, String uid) {
        PrefHelper.putString(context, KEY_UID, uid);
    }

    public static String getAuthToken(Context context) {
        return PrefHelper.getString(context, KEY_AUTH_TOKEN, "");
    }

    public static void setAuthToken(Context context, String token) {
        PrefHelper.putString(context, KEY_AUTH_TOKEN, token);
    }

    /**
     * Not in SESSION_KEYS, so it survives clear.
     */
    public static void setResource(Context context, String resource) {
        PrefHelper.putString(context, KEY_RESOURCE, resource);
    }

    public static String getDeviceName(Context context) {
        return PrefHelper.getString(context, KEY_DEVICE_NAME, "");
    }

    public static String getQimExtra(Context context) {
        return PrefHelper.getString(context, KEY_QIM_EXTRA, "");
    }

    public static String getQimSessionId(Context context) {
        return PrefHelper.getString(context, KEY_QIM_SESSION_ID, "");
    }

    public static void setQimSessionId(Context context, String sessionId) {
        PrefHelper.putString(context, KEY_QIM_SESSION_ID, sessionId);
    }

    public static void setHydraToken(Context context, String token) {
        PrefHelper.putString(context, KEY_HYDRA_TOKEN, token);
    }

    /**
     * The IM hosts ("connector", "api", "history"), kept as one JSON object; null when none is
     * kept.
     */
    public static Map<String, String> getHost(Context context) {
        String text = PrefHelper.getString(context, KEY_HOST, "");
        // Empty or null text gives null, not an empty map, so callers must check for null.
        if (text == null || text.isEmpty()) {
            return null;
        }
        // Every JSON key is copied, not only the three named ones; optString turns other values to
        // text, e.g. {"api":"x","n":5} gives {api=x, n=5}.
        Map<String, String> hosts = new HashMap<>();
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                hosts.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            // Unparsable text also gives null and drops any keys already read, so a corrupt entry
            // looks like no entry.
            return null;
        }
        return hosts;
    }

    /**
     * A null map leaves the kept hosts as they are.
     */
    public static void setHost(Context context, Map<String, String> hosts) {
        // An empty map is still written, as "{}", which getHost returns as an empty map rather
        // than null.
        if (hosts == null) {
            return;
        }
        // The whole object is replaced; keys missing from the new map are lost, not merged.
        PrefHelper.putString(context, KEY_HOST, new JSONObject(hosts).toString());
    }

    public static String getDomain(Context context) {
        return PrefHelper.getString(context, KEY_DOMAIN, "");
    }

    public static void setDomain(Context context, String domain) {
        PrefHelper.putString(context, KEY_DOMAIN, domain);
    }

    public static String getConfig(Context context) {
        return PrefHelper.getString(context, KEY_CONFIG, "");
    }

    public static void setConfig(Context context, String config) {
        PrefHelper.putString(context, KEY_CONFIG, config);
    }

    /**
     * Server time minus this device's time, in milliseconds.
     */
    public static long getTimeDiff(Context context) {
        // Defaults to 0, meaning no offset, until a diff is stored.
        return PrefHelper.getLong(context, KEY_TIME_DIFF, 0L);
    }

    public static void setTimeDiff(Context context, long diff) {
        // Server at 1,000,500 ms and device at 1,000,000 ms store 500; device time plus 500 then
        // gives server time.
        PrefHelper.putLong(context, KEY_TIME_DIFF, diff);
    }

    public static String getBadPingback(Context context) {
        return PrefHelper.getString(context, KEY_BAD_PINGBACK, "");
    }

    public static void setBadPingback(Context context, String pingback) {
        PrefHelper.putString(context, KEY_BAD_PINGBACK, pingback);
    }

    public static String getLastCommandTimestamp(Context context) {
        return PrefHelper.getString(context, KEY_LAST_COMMAND_TIMESTAMP, "");
    }

    public static void setLastCommandTimestamp(Context context, String timestamp) {
        PrefHelper.putString(context, KEY_LAST_COMMAND_TIMESTAMP, timestamp);
    }

    public static long getLastServiceCreateTime(Context context) {
        return PrefHelper.getLong(context, KEY_LAST_SERVICE_CREATE_TIME, 0L);
    }

    public static void setLastServiceCreateTime(Context context, long time) {
        PrefHelper.putLong(context, KEY_LAST_SERVICE_CREATE_TIME, time);
    }

    /**
     * Outlives a logout, unlike the connect start time, which clear removes.
     */
    public static void setLastHeartbeatTime(Context context, long time) {
        PrefHelper.putLong(context, KEY_LAST_HEARTBEAT_TIME, time);
    }

    public static long getConnectStartTime(Context context) {
        return PrefHelper.getLong(context, KEY_CONNECT_START_TIME, 0L);
    }
}
