/*
 * Holds a non-instantiable helper class whose nested NetworkTypeDelegate answers network type and
 * availability through NetWorkTypeUtils, and the carrier name through the system TelephonyManager.
 */
package org.velreren.android.pingback;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.velreren.share.utils.NetWorkTypeUtils;

import org.velreren.android.pingback.nettype.NetworkTypeDelegate;

public class PingbackInitHelper {
    private PingbackInitHelper() {
    }

    @SuppressWarnings("unused")
    private static class BaselineNetworkTypeUtils implements NetworkTypeDelegate {

        @Override
        public String getNetworkType(Context context) {
            return NetWorkTypeUtils.getNetWorkType(context);
        }

        @Override
        public String getCarrierName(Context context) {
            // Reads the operator name from the TELEPHONY_SERVICE system service for the given
            // context.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        }

        @Override
        public boolean isNetworkAvailable(Context context) {
            return NetWorkTypeUtils.isNetAvailable(context);
        }
    }
}
