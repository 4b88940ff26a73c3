/*
 * Connection kinds: none, Wi-Fi, or a mobile generation from 2G to 4G.
 */
package org.velreren.android.network.share.ipv6.common;

public enum NetworkStatus {
    OFF, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G
}
