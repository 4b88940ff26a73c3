/*
 * Holds the settings for one authorization request: a raw enum for the authorization type, a
 * device token, an app id, and a string-to-string map of extra values, with a toString that prints
 * every field.
 */
package com.cmcc.tuibida.phonenumber.auth;

import java.util.HashMap;
import java.util.Map;

public class AuthBean {
    //授权方式
    private Enum authType;
    /**
     * Both strings start empty, but the setters store whatever they are given, null included.
     */
    private String deviceToken = "";

    private String bsmsAppId = "";

    /**
     * No setter exists for the map; callers fill it through getAuthMap, which returns this same
     * live instance, so it is never null.
     */
    private Map<String, String> authMap = new HashMap<>();

    public Map<String, String> getAuthMap() {
        return authMap;
    }



    public String getDeviceToken() {
        return deviceToken;
    }

    public String getBsmsAppId() {
        return bsmsAppId;
    }

    public Enum getAuthType() {
        return authType;
    }

    @Override
    public String toString() {
        return "AuthBean{" +
                "authType=" + authType +
                ", deviceToken='" + deviceToken + '\'' +
                ", bsmsAppId='" + bsmsAppId + '\'' +
                ", authMap=" + authMap +
                '}';
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setBsmsAppId(String bsmsAppId) {
        this.bsmsAppId = bsmsAppId;
    }

    public void setAuthType(Enum authType) {
        this.authType = authType;
    }
}
