package com.velreren.baselib.net;

import com.velreren.share.utils.NetworkStatus;

/**
 * Hears the network changes NetworkChangeReceiver reports; a subclass overrides the forms it needs.
 */
public abstract class AbsNetworkChangeCallback {

    /** networkState: whether a network is up now. */
    public void onNetworkChange(boolean networkState) {
    }

    public void onNetworkChange(NetworkStatus networkState) {
    }
}
