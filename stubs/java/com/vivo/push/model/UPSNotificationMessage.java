/* A stand-in for the vendor push SDK (not served by any registry), not the real library: a plain stand-in with the members the app calls. No vendor push service exists on this machine, so it reports no support and delivers nothing. */
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
    private final Map<String, String> params = new HashMap<>();

    public Map<String, String> getParams() {
        return params;
    }
}
