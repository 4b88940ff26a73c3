/*
 * Static helpers drive QR code login and the authorization page. doOptLogin validates a scanned
 * token and caches the scanned terminal in MdeviceCache. doOPTLoginDirect later confirms the
 * token, using that terminal's device_id when one is cached and an empty id otherwise. Each
 * launcher of the authorization activity stores an AuthorizationCall in LoginFlow, and
 * onAuthorizationResult reads that shared object back to decide what to return. Results always go
 * back through the module's Callback.
 */
package com.iqiyi.passportsdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.utils.PassportLog;

import app.util.PingbackSender;
import app.util.CommonUtils2;

import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.video.module.icommunication.Callback;

/**
 * Helper class for Scanning Opt.
 */

public class ScanOpt {
    private static final String TAG = "ScanOpt";

    /**
     * Throwing here stops instances even when the private constructor is reached by reflection.
     */
    private ScanOpt() {
        throw new IllegalStateException("Utility class");
    }

    //二维码授权
    public static void doOPTLoginDirect(final String token, final Callback callback) {
        ICallback<Void> iCallback = new ICallback<Void>() {
            @Override
            public void onFailed(Object response) {
                if(callback != null){
                    callback.onFail(response);
                }
            }

            @Override
            public void onSuccess(Void response) {
                // The scan-success pingback fires only after a confirmed login, before the caller
                // is told.
                PingbackSender.show("accguard_scan_suc");
                if(callback != null){
                    callback.onSuccess(null);
                }
            }
        };
        // Nothing checks that the cached terminal matches this token; the latest scan from
        // doOptLogin is used.
        if (MdeviceCache.get().getScannedTerminal() != null) {
            PassportApi.qrTokenLoginConfirm(token, MdeviceCache.get().getScannedTerminal().device_id, iCallback);
        } else {
            PassportApi.qrTokenLoginConfirm(token, "", iCallback);
        }
    }

    //二维码扫码登陆
    public static void doOptLogin(final String token, final Callback callback) {
        PassportExtraApi.loginByQrToken(token, new ICallback<ScannerParser.ScannedTerminal>() {
            @Override
            public void onFailed(final Object response) {
                callback.onFail(response);
            }

            @Override
            public void onSuccess(final ScannerParser.ScannedTerminal response) {
                // A00000 caches the terminal for the later confirmation and reports success with
                // null.
                if ((response != null) && ("A00000".equals(response.code))) {
                    MdeviceCache.get().setScannedTerminal(response);
                    callback.onSuccess(null);
                } else if ((response != null) && ("P00908".equals(response.code))) {
                    // P00908 also counts as success, but its message is passed as the payload, so
                    // callers tell it apart by a non-null value.
                    callback.onSuccess(response.msg);
                } else {
                    // Other responses go through this callback's own onFailed with the message, or
                    // null when there was no response.
                    onFailed(response == null? null: response.msg);
                }
            }
        });
    }

    /**
     * Returns 0 for a null or empty action, otherwise CommonUtils2.parseInt of it; for example "2"
     * gives 2.
     */
    private static int getAuthorizationCallAction(final String action) {
        int callAction = 0;
        if (!CommonUtils2.isEmpty(action)) {
            callAction = CommonUtils2.parseInt(action);
            PassportLog.d(TAG, "getAuthorizationCallAction : " + callAction);
        }
        return callAction;
    }

    public static boolean ifgoAuthrization(final String action) {
        int act = getAuthorizationCallAction(action);
        // Empty input maps to 0 and so also returns true: null or "2" gives true, while "1" gives
        // false.
        return act == 2 || act == 0;
    }

    public static void onAuthorizationResult(int resultCode, final Callback callback) {
        // callback.onSuccess runs on every path; only RESULT_OK with a stored call whose action is
        // 0 or 2 returns the stored nickname, and any other result, such as a cancel, gives null.
        if (resultCode == Activity.RESULT_OK) {
            AuthorizationCall call = LoginFlow.get().getAuthorizationCall();
            if (call != null) {
                if (call.action == 2 || call.action == 0) {
                    callback.onSuccess(call.data);
                } else {
                    callback.onSuccess(null);
                }
            } else {
                callback.onSuccess(null);
            }
        } else {
            callback.onSuccess(null);
        }

    }

    public static void ott_token_bind(final String token, final Callback callback) {
        // Binds the token and reports the outcome; success carries no data.
        PassportExtraApi.bindOttToken(token, new ICallback<Void>() {
            @Override
            public void onFailed(Object response) {
                if (callback != null) {
                    callback.onFail(response);
                }
            }

            @Override
            public void onSuccess(Void response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    public static void startAuthorizaActivityForResult(Context context, final String actionText,
                                                       final String nickname, int requestCode, final String loginReason) {
        // A non-Activity context does nothing, because startActivityForResult needs an Activity.
        if ((context instanceof Activity)) {
            Activity activity = (Activity) context;
            //启动信任登录页面
            int action = getAuthorizationCallAction(actionText);
            AuthorizationCall call = new AuthorizationCall();
            call.action = action;
            call.data = nickname;
            call.msg = loginReason;
            // The call is stored in LoginFlow and also sent as an intent extra, because
            // onAuthorizationResult later reads the LoginFlow copy.
            LoginFlow.get().setAuthorizationCall(call);
            Intent intent = new Intent();
            // The activity is addressed by class name inside the app's own package.
            intent.setClassName(activity.getPackageName(), "org.velreren.android.video.ui.account.zalvofen.AuthorizationActivity");
            intent.putExtra("INTENT_LOGINCALL", call);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void startAuthorizaActivityForResult(Context context, final int action,
                                                       final String title,
                                                       final String iconUrl) {
        if ((context instanceof Activity)) {
            Activity activity = (Activity) context;
            //启动信任登录页面
            AuthorizationCall call = new AuthorizationCall();
            // This overload takes the action as a number and sets title and icon instead of
            // nickname and reason.
            call.action = action;
            call.title = title;
            call.iconUrl = iconUrl;
            LoginFlow.get().setAuthorizationCall(call);
            Intent intent = new Intent();
            intent.setClassName(activity.getPackageName(), "org.velreren.android.video.ui.account.zalvofen.AuthorizationActivity");
            intent.putExtra("INTENT_LOGINCALL", call);
            // The request code is fixed here, so the caller's onActivityResult must check for this
            // constant.
            activity.startActivityForResult(intent, 20180816);
        }
    }


}
