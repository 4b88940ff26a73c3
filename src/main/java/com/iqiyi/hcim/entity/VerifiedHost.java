/*
 * Reads the host check from one JSON object; fill is the only code that sets the fields, and a
 * missing field becomes an empty string or false.
 */
package com.iqiyi.hcim.entity;

import org.json.JSONObject;

/**
 * The host service's answer whether an ip serves a domain.
 */
public class VerifiedHost {

    private String domain;
    private String ip;
    private boolean verified;

    public static VerifiedHost fill(JSONObject json) {
        VerifiedHost host = new VerifiedHost();
        host.domain = json.optString("domain");
        host.ip = json.optString("ip");
        host.verified = json.optBoolean("verified");
        return host;
    }

    public String getDomain() {
        return domain;
    }

    public String getIp() {
        return ip;
    }

    public boolean isVerified() {
        return verified;
    }
}
