/*
 * Extends the performance callback with error and record notifications, each carrying an int code.
 */
package org.velreren.net.performance;

public interface IAPMNetworkMonitorCallback extends INetworkPerformanceCallback {
    void onApmError(NetworkPerformanceEntity networkPerformanceEntity, int code);

    void onApmRecord(NetworkPerformanceEntity networkPerformanceEntity, int code);
}
