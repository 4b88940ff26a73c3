/*
 * Holds the SDK's connection and behaviour settings as plain fields, with getters and with setters
 * that return the same instance so calls can be chained. fill builds a config from a JSON object
 * and overrides defaults only for keys that are present and non-null. It then loads hostMap from
 * stored preferences through the SDK context, whatever the JSON holds. toString writes most
 * settings back out as JSON, leaving out host, port, hostMap and processName.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.utils.HCPrefUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HCConfig {

    /**
     * Sent with revoke requests by HCCommander; unlike clientVersion, an empty value there does
     * not stop the request.
     */
    private String business;

    private String directory;

    private String host;

    private int port;

    /**
     * Set by fill from HCPrefUtils.getHost; the deprecated host and port fields are never set by
     * fill.
     */
    private Map<String, String> hostMap;

    private String resource;

    private String serviceName;

    private String qypid;

    private String uniqueId;

    private String processName;

    /**
     * HCCommander.sendRevoke returns null without sending when this is empty.
     */
    private String clientVersion;

    private boolean allowBackup;

    /**
     * Sender queue timeout, in milliseconds.
     */
    private long senderQueueTimeout;

    /**
     * SDK 始终保活
     */
    private boolean alwaysKeepAlive = true;

    /**
     * SDK 是否自动拉取离线消息
     */
    private boolean offlineMessagesAutoReceive = true;

    private boolean debuggerEnable;

    /**
     * Parsed in fill from its exact constant name; stays null when the JSON has no authType.
     */
    private Connector.SaslType authType;

    @Deprecated
    public enum LoginType {
        manual,
        auto,
        other
    }

    /**
     * Needs a non-null json and an SDK context that is already set, since the host map is read
     * through HCSDK at the end.
     */
    public static HCConfig fill(JSONObject json) {

        HCConfig config = new HCConfig();

        // isNull is true both for a missing key and for an explicit JSON null, so either one keeps
        // the default: false, 0 or null, or true for alwaysKeepAlive and
        // offlineMessagesAutoReceive.
        if (!json.isNull("senderQueueTimeout")) {
            // The JSON value is read as a count of milliseconds, so 1500 stays 1500 ms.
            config.setSenderQueueTimeout(json.optLong("senderQueueTimeout"), TimeUnit.MILLISECONDS);
        }

        if (!json.isNull("offlineMessagesAutoReceive")) {
            config.setOfflineMessagesAutoReceive(json.optBoolean("offlineMessagesAutoReceive"));
        }

        if (!json.isNull("resource")) {
            config.setResource(json.optString("resource"));
        }

        if (!json.isNull("qypid")) {
            config.setQypid(json.optString("qypid"));
        }

        if (!json.isNull("business")) {
            config.setBusiness(json.optString("business"));
        }

        if (!json.isNull("uniqueId")) {
            config.setUniqueId(json.optString("uniqueId"));
        }

        if (!json.isNull("serviceName")) {
            config.setServiceName(json.optString("serviceName"));
        }

        if (!json.isNull("alwaysKeepAlive")) {
            config.setAlwaysKeepAlive(json.optBoolean("alwaysKeepAlive"));
        }

        if (!json.isNull("debuggerEnable")) {
            config.setDebuggerEnable(json.optBoolean("debuggerEnable"));
        }

        if (!json.isNull("directory")) {
            config.setDirectory(json.optString("directory"));
        }

        if (!json.isNull("authType")) {
            // Enum.valueOf needs the exact constant name and otherwise throws
            // IllegalArgumentException, which fill does not catch, so an unknown authType fails
            // the whole build.
            config.setAuthType(Connector.SaslType.valueOf(json.optString("authType")));
        }

        if (!json.isNull("clientVersion")) {
            config.setClientVersion(json.optString("clientVersion"));
        }

        if (!json.isNull("allowBackup")) {
            config.setAllowBackup(json.optBoolean("allowBackup"));
        }
        // Runs on every call regardless of the JSON, so hostMap always reflects what HCPrefUtils
        // has stored for the SDK context.
        config.setHostMap(HCPrefUtils.getHost(HCSDK.INSTANCE.getSDKContext()));
        return config;
    }

    // getter

    public Connector.SaslType getAuthType() {
        return authType;
    }

    public String getBusiness() {
        return business;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getDirectory() {
        return directory;
    }

    @Deprecated
    public String getHost() {
        // Not set by fill; only setHost changes it.
        return host;
    }

    public Map<String, String> getHostMap() {
        return hostMap;
    }

    @Deprecated
    public int getPort() {
        return port;
    }

    public String getProcessName() {
        return processName;
    }

    public String getQypid() {
        return qypid;
    }

    public String getResource() {
        return resource;
    }

    public long getSenderQueueTimeout() {
        // Always in milliseconds, whatever unit was passed to the setter.
        return senderQueueTimeout;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public boolean isAllowBackup() {
        return allowBackup;
    }

    public boolean isAlwaysKeepAlive() {
        return alwaysKeepAlive;
    }

    public boolean isDebuggerEnable() {
        return debuggerEnable;
    }

    public boolean isOfflineMessagesAutoReceive() {
        return offlineMessagesAutoReceive;
    }

    // setter

    public HCConfig setAllowBackup(boolean allowBackup) {
        this.allowBackup = allowBackup;
        // Returning this lets setters chain, e.g. new HCConfig().setBusiness(b).setResource(r).
        return HCConfig.this;
    }

    public HCConfig setAlwaysKeepAlive(boolean alwaysKeepAlive) {
        this.alwaysKeepAlive = alwaysKeepAlive;
        return HCConfig.this;
    }

    public HCConfig setAuthType(Connector.SaslType authType) {
        this.authType = authType;
        return HCConfig.this;
    }

    public HCConfig setBusiness(String business) {
        this.business = business;
        return HCConfig.this;
    }

    public HCConfig setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
        return HCConfig.this;
    }

    public HCConfig setDebuggerEnable(boolean isDebuggerEnable) {
        this.debuggerEnable = isDebuggerEnable;
        return HCConfig.this;
    }

    public HCConfig setDirectory(String directory) {
        this.directory = directory;
        return HCConfig.this;
    }

    @Deprecated
    public HCConfig setHost(String host) {
        this.host = host;
        return HCConfig.this;
    }

    public HCConfig setHostMap(Map<String, String> hostMap) {
        // Keeps the given map reference as is; fill passes in whatever HCPrefUtils returns.
        this.hostMap = hostMap;
        return HCConfig.this;
    }

    public HCConfig setOfflineMessagesAutoReceive(boolean offlineMessagesAutoReceive) {
        this.offlineMessagesAutoReceive = offlineMessagesAutoReceive;
        return HCConfig.this;
    }

    @Deprecated
    public HCConfig setPort(int port) {
        this.port = port;
        return HCConfig.this;
    }

    public HCConfig setProcessName(String processName) {
        this.processName = processName;
        return HCConfig.this;
    }

    public HCConfig setQypid(String qypid) {
        this.qypid = qypid;
        return HCConfig.this;
    }

    public HCConfig setResource(String resource) {
        this.resource = resource;
        return HCConfig.this;
    }

    public HCConfig setSenderQueueTimeout(long senderQueueTimeout, TimeUnit unit) {
        // Converts through TimeUnit.toMillis, so 3 with SECONDS becomes 3000, and values too large
        // saturate at Long.MAX_VALUE.
        this.senderQueueTimeout = unit.toMillis(senderQueueTimeout);
        return HCConfig.this;
    }

    public HCConfig setServiceName(String serviceName) {
        this.serviceName = serviceName;
        return HCConfig.this;
    }

    public HCConfig setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        return HCConfig.this;
    }

    @Override
    public String toString() {
        // A JSONException here is only logged, so the string may hold just the keys put before the
        // failure.
        JSONObject object = new JSONObject();
        try {
            object.put("business", this.business)
                    .put("directory", this.directory)
                    .put("resource", this.resource)
                    .put("serviceName", this.serviceName)
                    .put("debuggerEnable", this.debuggerEnable)
                    .put("clientVersion", this.clientVersion)
                    .put("uniqueId", this.uniqueId)
                    .put("senderQueueTimeout", this.senderQueueTimeout)
                    .put("alwaysKeepAlive", this.alwaysKeepAlive)
                    .put("authType", this.authType)
                    .put("offlineMessagesAutoReceive", this.offlineMessagesAutoReceive)
                    .put("qypid", this.qypid)
                    .put("allowBackup", this.allowBackup);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Deprecated
    public HCConfig setHttpSenderId(String httpSenderId) {
        return HCConfig.this;
    }

    @Deprecated
    public String getHttpSenderId() {
        return "";
    }
}
