package com.iqiyi.pushservice;

import java.util.HashMap;

/**
 * What the app hands the push service at init: its id, version, device id, package (not kept), business
 * name and platform, and the IM hosts ("connector", "api", "history").
 */
public class BasicPushParam {
    private final int appId;
    private final String appVer;
    private final String deviceId;
    private final String business;
    private final int platform;
    private HashMap<String, String> hostMap;

    public BasicPushParam(int appId, String appVer, String deviceId, String packageName,
                          String business, int platform) {
        this.appId = appId;
        this.appVer = appVer;
        this.deviceId = deviceId;
        this.business = business;
        this.platform = platform;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getBusiness() {
        return business;
    }

    public int getPlatform() {
        return platform;
    }

    public HashMap<String, String> getHostMap() {
        return hostMap;
    }

    public void setHostMap(HashMap<String, String> hostMap) {
        this.hostMap = hostMap;
    }
}
