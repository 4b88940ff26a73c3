/*
 * Reads telephony identifiers. The TelephonyManager call is wrapped so that no service, a null
 * value or a refused call all give "".
 */
package com.velreren.baselib.utils.device;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Telephony identifiers of the base library; "" when there is no telephony or no permission.
 */
public class PhoneUtils {

    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can also return null, for example on devices without telephony.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
