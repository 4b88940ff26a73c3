/*
 * Callback that DisasterRecoveryStatusManager invokes when a disaster is reported.
 */
package com.renvaza.common.recovery;

public interface DisasterRecoveryStatusListener {
    void onDisasterOccurred();
}
