package com.velreren.net.adapter;

import android.content.Context;

import com.velreren.net.adapter.ipv6.IConnectionListener;
import com.velreren.net.adapter.ipv6.IDns;

/**
 * Builds the HTTP stack that NetworkManager.init starts; the ipv6 settings are applied before init.
 */
public interface INetworkInitiator {
    void init(Context context);

    INetworkInitiator ipv6ConnectionListener(IConnectionListener listener);

    INetworkInitiator ipv6AutoFallbackV4(boolean autoFallbackV4);

    INetworkInitiator ipv6SetConnTimeout(int timeoutMilliSeconds);

    INetworkInitiator ipv6Dns(IDns dns);
}
