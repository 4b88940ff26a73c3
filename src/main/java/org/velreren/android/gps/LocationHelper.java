/*
 * Static helpers that start a one-off location request through the GpsLocByBaiduSDK singleton and
 * pass its result on to a caller's callback. They also read the last saved longitude and latitude
 * strings from the "bi4sdk" preferences store and check whether the running process holds a given
 * permission.
 */
package org.velreren.android.gps;

import android.content.Context;
import android.content.pm.PackageManager;

import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class LocationHelper {

    /**
     * Throwing here blocks instances even when the constructor is reached by reflection.
     */
    private LocationHelper() {
        throw new IllegalStateException("Utility class");
    }

    public static void requestLocation(Context appContext, final ILocationCallBack callback) {
        final GpsLocByBaiduSDK locObject = GpsLocByBaiduSDK.getInstance(appContext);
        // The forwarder is installed before the request is issued at 27; a null callback is
        // accepted, and the result is then dropped.
        locObject.setLocationCallback(new GpsLocByBaiduSDK.BDLocationCallback() {
            @Override
            public void onPostExecuteCallBack(Object... objects) {
                if (callback != null) {
                    callback.onPostExecuteCallBack(objects);
                }

            }
        });
        locObject.requestLocation("LocationHelper_requestLocationForOnce");
    }

    /**
     * 获取上次定位保存的经纬度
     */
    public static String getLongitude(Context context) {
        // An empty string comes back when no value has been saved, because that is the default
        // passed here.
        return SharedPreferencesFactory.get(context, "BI_LOCATION_LONGTI", "", "bi4sdk");
    }

    public static String getLatitude(Context context) {
        return SharedPreferencesFactory.get(context, "BI_LOCATION_LATI", "", "bi4sdk");
    }

    protected static boolean hasPermission(Context context, String permission) {
        boolean bFlag = false;
        if (context != null && permission != null) {
            // -1 is the value left when checkPermission throws; it differs from PERMISSION_GRANTED
            // (0), so a failed check returns false instead of propagating.
            int grantResult = -1;
            try {
                grantResult = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
            } catch (RuntimeException e) {
                ExceptionUtils.logException(e);
            }
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                bFlag = true;
            }
        }
        return bFlag;
    }

    public interface ILocationCallBack {
        void onPostExecuteCallBack(Object... objects);
    }

    /**
     * Adapts GpsLocByBaiduSDK.Callback to ILocationCallBack; callback has no initialiser, so
     * results are dropped until it is assigned.
     */
    static final class LocationCallbackForwarder implements GpsLocByBaiduSDK.Callback {

        LocationHelper.ILocationCallBack callback;

        @Override
        public void onPostExecuteCallBack(Object... objects) {
            if (this.callback != null) {
                this.callback.onPostExecuteCallBack(objects);
            }

        }
    }
}
