/*
 * Callback receiving one NetworkPerformanceEntity per performance notification.
 */
package org.velreren.net.performance;

public interface INetworkPerformanceCallback {
    void onNetworkPerformance(NetworkPerformanceEntity networkPerformanceEntity);
}
