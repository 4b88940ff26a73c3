package com.velreren.qyreact.baseline.services;

import android.content.Context;

import com.velreren.qyreact.baseline.ReactBaseLineBridge;
import com.velreren.qyreact.utils.PatchDownloadParam;

/**
 * Holds the host's bridge for the RN core; set once at start (SimpleService.init). Until then
 * (the host's start-up check runs first) a bridge with the defaults answers: no QoS platform and
 * no patch parameters.
 */
public class SimpleService {

    private static ReactBaseLineBridge sBridge = new ReactBaseLineBridge() {
        @Override
        public PatchDownloadParam getPatchDownloadParam(Context context) {
            return null;
        }
    };

    public static void init(ReactBaseLineBridge bridge) {
        sBridge = bridge;
    }

    public static ReactBaseLineBridge getBridge() {
        return sBridge;
    }
}
