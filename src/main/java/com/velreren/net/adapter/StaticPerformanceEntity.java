package com.velreren.net.adapter;

/**
 * Connection facts of a finished request, set on it by the network operator.
 */
public class StaticPerformanceEntity {
    public String serverIp;
}
