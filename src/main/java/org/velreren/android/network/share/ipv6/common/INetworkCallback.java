/*
 * The result of an INetwork request: the response text, or the failure.
 */
package org.velreren.android.network.share.ipv6.common;

public interface INetworkCallback {
    void onSuccess(String result);

    void onError(Exception e);
}
