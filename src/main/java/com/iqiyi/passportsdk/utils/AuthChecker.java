/*
 * Re-checks the session and fetches a remote switch file when the app comes back to the
 * foreground, at most once per duration stored in PassportSpStore. Nothing runs until
 * registerToApp hooks the listener onto the Application. On a first-enter return it compares the
 * device type saved for the user with the current one, validates the auth cookie in a background
 * task, and downloads the switch file 15 seconds later. After that, both run together in one
 * background task. A device type mismatch, or a logout code with a message, logs the user out and
 * asks the UI to guide a re-login.
 */
package com.iqiyi.passportsdk.utils;

import android.app.Application;
import android.text.TextUtils;

import com.iqiyi.passportsdk.PassportFontBackHelper;
import com.iqiyi.passportsdk.external.http.NetworkInitHelper;
import com.iqiyi.passportsdk.register.RequestCallback;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.LoginPingback;
import app.util.PassportSpStore;
import app.util.PassportFileUtils;
import app.util.CommonUtils2;
import app.util.PassportLog2;

public class AuthChecker {
    /**
     * Static, so it lasts for the whole process. It turns false only when the delayed download
     * runs, so each qualifying return before then takes the first-enter path again.
     */
    private static boolean isFirstUserEnter = true;
    private static final int DELAY_MS_TIME = 15 * 1000;
    private static final String TAG = "AuthChecker";

    public static void registerToApp(Application app) {
        PassportFontBackHelper.getInstance().register(app, new PassportFontBackHelper.OnAppStatusChangeListener() {
            @Override
            public void onBackToFont() {
                PassportLog2.printLog(TAG, "onBackToFont");
                long lastCheckTime = PassportSpStore.getLastCheckAuthcookieTime();
                long currentTime = System.currentTimeMillis();
                // The stored duration is in minutes: e.g. 5 gives 300,000 ms, so a return 4
                // minutes after the last check is skipped.
                if (currentTime - lastCheckTime > PassportSpStore.getIosSwitchDuration() * 60 * 1000L) {
                    // The time is saved before any request runs, so a failed refresh still counts
                    // toward the throttle.
                    PassportSpStore.setLastCheckAuthcookieTime(currentTime);
                    if(isFirstUserEnter){
                        refreshUserInfoAsyncForFirstEnter();
                        CommonUtils2.sUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshSwitchInfoAsync();
                                isFirstUserEnter = false;
                            }
                        }, DELAY_MS_TIME);
                    }
                    else {
                        refreshUserInfoAndSwitchAsync();
                    }
                } else {
                    PassportLog2.printLog(TAG, "onBackToFont within 5 minute");
                }
            }

            @Override
            public void onFontToBack() {
                PassportLog2.printLog(TAG, "onFontToBack");
            }
        });
    }

    private static void refreshUserInfoAsyncForFirstEnter() {
        // A logged-out user skips both checks, but the caller still schedules the switch download.
        if(!PassportApi2.isLogin()) {
            PassportLog2.printLog(TAG, "current user is logout, so not update info");
            return;
        }
        boolean isDeviceTypeOK = checkLastUserDeviceTypeWhenLogin();
        if(isDeviceTypeOK) {
            PassportApi2.basecore().asyncPost(new Runnable() {
                @Override
                public void run() {
                    // Network setup is ensured on the background thread before the first cookie
                    // request.
                    NetworkInitHelper.ensureInit();
                    checkAuthCookieAndUpdateUserInfo();
                }
            });
        }
        else {
            // A device type change counts as failed verification: the session is dropped, re-login
            // is prompted with an empty message, and a BBB001 pingback is sent.
            PassportApi2.logout(true);
            PassportApi2.UI.guideRelogin("", "BBB001");
            sendErrorPingback("BBB001");
        }
    }

    private static void sendErrorPingback(String code) {
        LoginPingback.sendVerifyFailed("", code);
    }

    private static boolean checkLastUserDeviceTypeWhenLogin() {
        String lastDeviceType = PassportSpStore.getUserLastDeviceType();
        String currentDeviceType = CommonUtils2.getDeviceType();
        // With no stored device type there is nothing to compare, so the check passes.
        if (CommonUtils2.isEmpty(lastDeviceType)) {
            PassportLog2.printLog(TAG, "last deviceType is null");
            return true;
        } else {
            PassportLog2.printLog(TAG, "last deviceType is: " + lastDeviceType + " and now is: " + currentDeviceType);
            return lastDeviceType.equals(currentDeviceType);
        }
    }

    private static void refreshSwitchInfoAsync() {
        PassportApi2.basecore().asyncPost(new Runnable() {
            @Override
            public void run() {
                downloadSwitchInfo();
            }
        });
    }

    private static void refreshUserInfoAndSwitchAsync() {
        PassportApi2.basecore().asyncPost(new Runnable() {
            @Override
            public void run() {
                checkAuthCookieAndUpdateUserInfo();
                downloadSwitchInfo();
            }
        });
    }

    private static void checkAuthCookieAndUpdateUserInfo() {
        String authcookie = PassportUtils.getAuthcookie();
        if (TextUtils.isEmpty(authcookie)) {
            PassportLog2.printLog(TAG, "authcookie is null , so return");
            return;
        }
        PassportApi2.loginByAuth(authcookie, new RequestCallback() {
            @Override
            public void onFailed(String code, String msg) {
                // Only A00001 and A00005 end the session, and only when a message came with them;
                // other failures and network errors are just logged.
                if (isLogoutCode(code)) {
                    if (CommonUtils2.isEmpty(msg)) {
                        PassportLog2.printLog(TAG, "msg is null， so return");
                        return;
                    }
                    PassportApi2.logout(true);
                    PassportApi2.UI.guideRelogin(msg, code);
                } else {
                    PassportLog2.printLog(TAG, "refresh selfInfo error, code :" + code + "msg: " + msg);
                }
            }

            @Override
            public void onNetworkError() {
                PassportLog2.printLog(TAG, "refresh selfInfo error, onNetworkError");
            }

            @Override
            public void onSuccess() {

            }
        });

    }


    private static void downloadSwitchInfo() {
        // The download runs only while the stored switch flag is on.
        if(!PassportSpStore.isOpenSwitchFromIos(PassportApi2.app())) {
            PassportLog2.printLog(TAG, "switch from ios is off");
            return;
        }
        String switchName = PassportFileUtils.getPassportSwitchName();
        String downloadPath = PassportFileUtils.getDownloadFilePath(PassportApi2.app());
        String url = buildSwitchUrl();
        PassportApi2.basecore().downloadFile(downloadPath, switchName, url);
    }

    public static String buildSwitchFileName() {
        // The name is the agent type followed by a fixed suffix, and the URL builder appends .json
        // to it.
        String versionName = PassportApi2.getter().getAgentType() + "_10.10.5";
        String switchName = "android_QYLogin_" + versionName;
        return switchName;
    }

    private static String buildSwitchUrl() {
        String switchUrl = "https://static-s.vendor.example/sdks/" + buildSwitchFileName() + ".json";
        return switchUrl;
    }

    public static boolean isLogoutCode(String code) {
        return "A00001".equals(code) || "A00005".equals(code);
    }

}
