package com.iqiyi.passportsdk.external.http;

import com.velreren.net.adapter.NetworkManager;

import passport.core.PassportApi2;

/**
 * Starts the network adapter with the passport SDK's context when nothing has started it yet.
 */
public class NetworkInitHelper {
    public static void ensureInit() {
        NetworkManager manager = NetworkManager.getInstance();
        if (!manager.isInit()) {
            manager.init(PassportApi2.app());
        }
    }
}
