/*
 * Declares the account data and actions the finance SDK asks of its host: getters for user, device
 * and client values, plus calls that open login, registration, phone binding or phone change, and
 * pages described by LaunchOptions.
 */
package app.passport.api;

import android.app.Activity;
import android.content.Context;

import app.sdk.launch.LaunchOptions;

/**
 * The account side that the host hands to the finance SDK (PassportBridge implements it).
 */
public interface PassportProvider {
    String getUserId();

    boolean isLogin();

    String getUserToken();

    String getClientType();

    String getDfp();

    String getUserIcon();

    String getUserName();

    String getUserPhone();

    boolean isDebug();

    String getUserType();

    void openPage(Context context, LaunchOptions options);

    void changePhone(Activity activity);

    String getDeviceId();

    void bindPhone(Activity activity);

    void loginUser(Activity activity, boolean isQidianFinance);

    void toRegisterPage(Context context, String phone, String from);

    String getAppVersion();

    String getAgentType();

    String getPtid();

    String getPublicKey();

    int getSdkType();
}
