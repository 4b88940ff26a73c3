package com.velreren.qyreact.baseline.services;

import com.velreren.qyreact.baseline.ReactBaseLineBridge;

/**
 * Holds the host's bridge for the RN core; set once at start (SimpleService.init).
 */
public class SimpleService {

    private static ReactBaseLineBridge sBridge;

    public static void init(ReactBaseLineBridge bridge) {
        sBridge = bridge;
    }

    public static ReactBaseLineBridge getBridge() {
        return sBridge;
    }
}
