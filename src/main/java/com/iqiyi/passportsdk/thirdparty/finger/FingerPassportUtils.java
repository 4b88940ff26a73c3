/*
 * Thin wrappers that forward a FIDO app id and a distinct fixed request code (45057 to 45060) to
 * the SDK login client: support check and logout go through sendDataToFido, registration and
 * finger login through startPassportPluginActivity.
 */
package com.iqiyi.passportsdk.thirdparty.finger;

import passport.core.PassportApi2;

import org.velreren.video.module.icommunication.Callback;

public class FingerPassportUtils {

    public static final String TAG = "FingerPassportUtils---> ";

    /**
     * Sends false as the version flag, unlike the other three wrappers, which pass the caller's
     * value.
     */
    public static void checkSupportFido(String app_id, Callback<String> callback) {
        PassportApi2.client().sdkLogin().sendDataToFido(app_id, false, 45057, callback);
    }

    public static void registerToFido(String app_id, boolean fido_version, Callback<String> resultListener) {
        PassportApi2.client().sdkLogin().startPassportPluginActivity(app_id, fido_version, 45058, resultListener);
    }

    public static void loginByFinger(String app_id, boolean fido_version, Callback<String> callback) {
        PassportApi2.client().sdkLogin().startPassportPluginActivity(app_id, fido_version, 45059, callback);
    }
    public static void logoutFinger(String app_id, boolean fido_version, Callback<String> callback) {
        PassportApi2.client().sdkLogin().sendDataToFido(app_id, fido_version, 45060, callback);

    }
}
