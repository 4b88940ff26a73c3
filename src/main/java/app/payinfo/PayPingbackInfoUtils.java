/*
 * Static wrapper over the device-info object that the SDK manager supplies once, at class load.
 * Each getter returns one of its values, or logs a short tag and returns an empty string when the
 * object is null. The values read do not follow the getter names, so the target of each is noted
 * below.
 */
package app.payinfo;

import app.log.Logger2;
import app.sdk.SdkManager;
import app.sdk.api.DeviceInfo;

public class PayPingbackInfoUtils {
    private static DeviceInfo pingbackInfo;

    static {
        // Assigned only here, so a null result leaves every getter on its logging branch for the
        // class's lifetime.
        pingbackInfo = SdkManager.getInstance().getDeviceInfo();
    }

    public static String getKey() {
        if (pingbackInfo != null) {
            return pingbackInfo.getKey();
        } else {
            Logger2.log("PayPingbackInfoUtils", "getKey failed");
        }
        return "";
    }

    public static String getDeviceInfo() {
        if (pingbackInfo != null) {
            return pingbackInfo.getModel();
        } else {
            // Failure logs use shortened tags such as getDe, getHu and getP1 rather than the
            // method names, so search logs by those tags.
            Logger2.log("PayPingbackInfoUtils", "getDe failed");
        }
        return "";
    }

    public static String getHuid() {
        if (pingbackInfo != null) {
            return pingbackInfo.getDeviceId();
        } else {
            Logger2.log("PayPingbackInfoUtils", "getHu failed");
        }
        return "";
    }

    /**
     * Returns the OS version; the next two getters return the IMEI and the MAC address.
     */
    public static String getIqid() {
        if (pingbackInfo != null) {
            return pingbackInfo.getOsVersion();
        } else {
            Logger2.log("PayPingbackInfoUtils", "getiqid failed");
        }
        return "";
    }

    public static String getBiqid() {
        if (pingbackInfo != null) {
            return pingbackInfo.getImei();
        } else {
            Logger2.log("PayPingbackInfoUtils", "getbiqid failed");
        }
        return "";
    }

    public static String getIdV2() {
        if (pingbackInfo != null) {
            return pingbackInfo.getMacAddress();
        } else {
            Logger2.log("PayPingbackInfoUtils", "getNovaIdV2 failed");
        }
        return "";
    }

    /**
     * Returns the platform value, and getMode below returns the version value.
     */
    public static String getPlatformId() {
        if (pingbackInfo != null) {
            return pingbackInfo.getPlatform();
        } else {
            Logger2.log("PayPingbackInfoUtils", "getP1 failed");
        }
        return "";
    }

    public static String getMode() {
        if (pingbackInfo != null) {
            return pingbackInfo.getVersion();
        } else {
            Logger2.log("PayPingbackInfoUtils", "getMode failed");
        }
        return "";
    }
}
