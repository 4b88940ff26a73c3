/*
 * Handles two broadcast actions. A delay alarm hands its target time to PingbackManagerInternal,
 * but only when the network is available. A QoS dump request is forwarded to QosMonitor. A null
 * intent or any other action is ignored.
 */
package org.velreren.android.pingback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.qos.QosMonitor;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;

public class PingbackReceiver extends BroadcastReceiver {
    /**
     * DelayManager.createAlarmIntent writes this same action string out literally, so the two must
     * be kept equal.
     */
    public static final String ACTION_DELAY = "org.velreren.android.pingback.action.DELAY_TIME_UP";
    public static final String ACTION_QOS_DUMP = "org.velreren.android.pingback.action.QOS_DUMP";
    public static final String PINGBACK_TARGET_TIME = "pingback_target_time";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (PingbackReceiver.ACTION_DELAY.equals(action)) {
                if (PingbackNetworkUtils.isNetAvailable(context)) {
                    // The target time is read from the extra that DelayManager puts on the alarm
                    // intent, and is 0 when the extra is absent.
                    long targetTime = intent.getLongExtra(PINGBACK_TARGET_TIME, 0L);
                    PingbackManagerInternal.getInstance().onDelayTimeUp(targetTime);
                    PingbackLog.v("PingbackManager.PingbackReceiver", "Alarm received : targetTime is ",
                            targetTime);
                } else {
                    // When offline, nothing is forwarded and this receiver does not reschedule the
                    // alarm.
                    PingbackLog.v("PingbackManager.PingbackReceiver", "Alarm received, but network is not available");
                }
            } else if (PingbackReceiver.ACTION_QOS_DUMP.equals(action)) {
                QosMonitor.getInstance().dumpData();
            }
        }
    }
}
