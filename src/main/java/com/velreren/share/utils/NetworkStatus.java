package com.velreren.share.utils;

/**
 * The network the device is on, as NetWorkTypeUtils reports it.
 */
public enum NetworkStatus {
    OFF, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, OTHER
}
