package sdk.passport.login.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The SIM card's operator and the data network, for the carrier's one-tap phone login.
 */
public class SimUtils {

    /**
     * 1 China Mobile, 2 China Unicom, 3 China Telecom (by the SIM's MCC+MNC), 0 for any other or
     * no SIM.
     */
    public static int getSimOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager != null ? manager.getSimOperator() : null;
        if (operator == null) {
            return 0;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * The data network: 1 mobile data, 2 WiFi without mobile data, 3 WiFi with mobile data
     * switched on, 0 no network.
     */
    public static int getSimType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = manager != null ? manager.getActiveNetworkInfo() : null;
        if (active == null || !active.isConnected()) {
            return 0;
        }
        if (active.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobile != null && mobile.isAvailable() ? 3 : 2;
    }
}
