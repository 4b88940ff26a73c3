/*
 * Resolves the connector, api and history hosts the SDK talks to. Hosts come from a static cache
 * that getDomain fills from the stored domain JSON, or from defaults built from the stored host
 * map, the auth type and the business. Backup hosts are used only when the service name matches
 * the hotchat domain and the config allows backup; otherwise the defaults are rebuilt on every
 * call. update asks a remote host service for the latest hosts and, on success, stores them in
 * preferences and replaces the cache.
 */
package com.iqiyi.hcim.manager;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.constants.Business;
import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.entity.HttpResult;
import com.iqiyi.hcim.http.EnvironmentHelper;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.http.HttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DomainManager {
    private static class DomainManagerHolder {
        private static DomainManager instance = new DomainManager();
    }

    public static DomainManager getInstance() {
        return DomainManagerHolder.instance;
    }

    public static final String HOST_CONNECTOR = "connector";
    public static final String HOST_HISTORY = "history";
    public static final String HOST_API = "api";
    private static final String[] DEBUG_HOST_KEYS = { HOST_CONNECTOR, HOST_HISTORY, HOST_API };

    static class DomainHosts {
        private String connector;
        private String api;
        private String history;

        private DomainHosts() {
        }
    }

    /**
     * Static cache of the resolved hosts; getDomain overwrites it with defaults when backup is not
     * permitted, update replaces it on success, and demo environments bypass it.
     */
    private static DomainHosts sDomain;

    /**
     * Each accessor goes through getDomain, so without backup permission every call rebuilds the
     * defaults and rereads the stored host map.
     */
    public String connector() {
        return getDomain().connector;
    }

    public String api() {
        return getDomain().api;
    }

    public String history() {
        return getDomain().history;
    }

    private DomainHosts getDomain() {
        HCConfig config = HCSDK.INSTANCE.getConfig();
        Context context = HCSDK.INSTANCE.getSDKContext();
        // Without permission the defaults overwrite the cache, discarding any hosts stored there
        // earlier by update.
        if (!isPermit(config.isAllowBackup())) {
            sDomain = getDefaultDomain(context);
            return sDomain;
        }
        if (EnvironmentHelper.isDemo(context)) {
            // read the debug host of environment if SDK is debug, do NOT cache
            return getDefaultDomain(context);
        }

        // The stored JSON is read only while the cache is empty; an empty or invalid value falls
        // back to the defaults, which then stay cached until update replaces them.
        if (sDomain == null) {
            DomainHosts domain = parseJson(HCPrefUtils.getDomain(context));
            sDomain = domain == null ? getDefaultDomain(context) : domain;
        }
        return sDomain;
    }

    /**
     * update the domain list
     *
     * @return true if successfully, false otherwise
     */
    public boolean update() {
        // request api host to check the addresses are changed
        HCConfig config = HCSDK.INSTANCE.getConfig();
        if (!isPermit(config.isAllowBackup())) {
            return false;
        }
        // This getDomain call may itself load the cache from preferences before the request is
        // built.
        String preConnector = getDomain().connector;
        String url = String.format("https://%s/apis/public/hosts/dc?domain=%s&ip=%s",
                "dc-api.example", config.getServiceName(), preConnector);
        L.d("DomainManager update, url: " + url);
        // A null or malformed response throws inside the try below and ends in false.
        String resp = HttpUtils.doGetRequestForString(url);
        L.d("DomainManager update, res: " + resp);
        try {
            HttpResult result = HttpResult.fill(new JSONObject(resp), new DomainResponseParser(this));
            if (!result.isSuccess()) return false;

            // successfully
            if (result.getBody() != null) {
                // cache the latest
                HCPrefUtils.setDomain(HCSDK.INSTANCE.getSDKContext(), result.getData());
                // set the latest
                sDomain = (DomainHosts)result.getBody();
            }
            // Returned for any success, even when the body is null and nothing was stored or
            // cached.
            return true;
        } catch (Exception e) {
            L.w(e);
            return false;
        }
    }

    /**
     * check the backup host is valid
     *
     * only check the validation of domain of hotchat
     *
     * @param allowBackup the state of whether backup is allowed
     * @return true if both backup allowed and hotchat business, false otherwise
     */
    private boolean isPermit(boolean allowBackup) {
        // Uses this class's own isHotchat, which compares the configured service name with the
        // hotchat domain rather than the business name BizManager checks.
        return isHotchat() && allowBackup;
    }

    /**
     * check the host parameters are valid
     *
     * @param hostmap the map of hosts
     * @return true if hosts are valid, false otherwise
     */
    private boolean isDebugHostValid(Map<String, String> hostmap) {
        if (hostmap == null) {
            return false;
        }
        // Valid only when each of the three keys maps to a non-empty string; extra keys are
        // ignored.
        for (String k : DEBUG_HOST_KEYS) {
            if (TextUtils.isEmpty(hostmap.get(k))) {
                return false;
            }
        }
        return true;
    }

    /**
     * get default host based on business
     *
     * @param context the context for cache read
     * @return the domain
     */
    private DomainHosts getDefaultDomain(Context context) {
        DomainHosts hosts = new DomainHosts();
        HCConfig config = HCSDK.INSTANCE.getConfig();
        Map<String, String> hostmap = HCPrefUtils.getHost(context);
        // The open-app auth type takes precedence over any stored host map.
        if (Connector.SaslType.OPEN_APP.equals(config.getAuthType())) {
            hosts.connector = EnvironmentHelper.getOpenAuthHost();
            hosts.history = EnvironmentHelper.getOpenHistoryHost();
            hosts.api = EnvironmentHelper.getOpenApiHost();
        } else if (hostmap == null || hostmap.isEmpty()) {
            L.d("hostmap is null");
            hosts.connector = "connector.example";
            hosts.history = "history.example";
            hosts.api = "api.example";
        } else {
            // Each host is resolved on its own: a non-empty stored value wins, then the
            // environment host for the "sns" business, then the fixed default; e.g. a map holding
            // only api still gives sns its environment connector and history hosts.
            if (hostmap.containsKey(HOST_API) && !TextUtils.isEmpty(hostmap.get(HOST_API))) {
                //userhost.api属性不为空时
                hosts.api = hostmap.get("api");
            } else if ("sns".equals(config.getBusiness())) {
                hosts.api = EnvironmentHelper.getApiHost();
            } else {
                hosts.api = "api.example";
            }
            if (hostmap.containsKey(HOST_CONNECTOR) && !TextUtils.isEmpty(hostmap.get(HOST_CONNECTOR))) {
                hosts.connector = hostmap.get("connector");
            } else if ("sns".equals(config.getBusiness())) {
                hosts.connector = EnvironmentHelper.getImHost();
            } else {
                hosts.connector = "connector.example";
            }
            if (hostmap.containsKey(HOST_HISTORY) && !TextUtils.isEmpty(hostmap.get(HOST_HISTORY))) {
                hosts.history = hostmap.get("history");
            } else if ("sns".equals(config.getBusiness())) {
                hosts.history = EnvironmentHelper.getHistoryHost();
            } else {
                hosts.history = "history.example";
            }
        }
        return hosts;
    }

    /**
     * parse the json string to domain hosts
     *
     * @param json the json string
     * @return the {@link DomainHosts} object, null if empty or invalid
     */
    final DomainHosts parseJson(String json) {
        try {
            // An empty string returns null without parsing; missing keys become empty strings
            // through optString, so a parsed object may hold empty hosts.
            if (!TextUtils.isEmpty(json)) {
                DomainHosts hosts = new DomainHosts();
                JSONObject jsonObject = new JSONObject(json);
                hosts.connector = jsonObject.optString(HOST_CONNECTOR);
                hosts.api = jsonObject.optString(HOST_API);
                hosts.history = jsonObject.optString(HOST_HISTORY);
                return hosts;
            }
        } catch (JSONException e) {
            L.w(e);
        }
        return null;
    }

    public boolean isHotchat() {
        return Business.HOTCHAT.domain().equals(currentDomain());
    }

    String currentDomain() {
        // Any exception while reading the service name falls back to the paopao domain, so callers
        // get a value rather than an exception.
        try {
            return HCSDK.INSTANCE.getConfig().getServiceName();
        } catch (Exception e) {
            return Business.PAOPAO.domain();
        }
    }

}
