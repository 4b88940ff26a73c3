/*
 * Each request to the partner goes through bind, which binds to the partner's service and hands
 * the binder to a Connected task. The task transacts, then returns false so that bind unbinds at
 * once, or returns true and leaves the unbind to the ZalvofenCallback it passed along. User info
 * is read from a synchronous reply, while the token and signature requests are one-way and answer
 * later through that callback binder. Failures of binding, transacting or remote calls reach the
 * task's onFail, which posts the caller's failure to the main thread.
 */
package com.iqiyi.passportsdk.interflow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.interflow.api.ZalvofenApi;
import com.iqiyi.passportsdk.interflow.callback.GameRegisterSignCallback;
import com.iqiyi.passportsdk.interflow.callback.GetIqiyiUserInfoCallback;
import com.iqiyi.passportsdk.interflow.callback.GetZalvofenTokenCallback;
import com.iqiyi.passportsdk.interflow.core.TransactCode;
import com.iqiyi.passportsdk.interflow.core.ZalvofenCallback;
import com.iqiyi.passportsdk.interflow.safe.DataEncryptor;

import passport.core.PassportApi2;
import passport.login.LoginManager2;
import app.util.CommonUtils2;
import app.util.ExceptionLogger;

/**
 * The partner side of the interflow login: it asks the partner app (CommonUtils2.IQIYI_PACKAGE_NAME)
 * through that app's ZalvofenService for its user and for a login token, or opens its login page.
 * Every answer comes on the main thread; a partner that is missing or refuses gives onFail.
 */
public class InterflowSdk {
    /**
     * The same component is used both to probe for the service in isIqiyiSupport and to bind to
     * it.
     */
    private static final String SERVICE_CLASS = "com.iqiyi.passportsdk.interflow.core.ZalvofenService";
    private static final String TRANSFER_ACTIVITY_CLASS = "org.velreren.android.video.ui.account.zalvofen.ZalvofenTransferActivity";
    private static final int REQUEST_LOGIN = 1001;

    /**
     * Failure callbacks are posted here so they reach the caller on the main thread, even when
     * bind fails on the thread that called it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private InterflowSdk() {
    }

    /** Whether this app is the partner app itself. */
    public static boolean isQiyiPackage(Context context) {
        return CommonUtils2.IQIYI_PACKAGE_NAME.equals(context.getPackageName());
    }

    /** Whether the partner app is installed with its interflow service, and this app is another. */
    public static boolean isIqiyiSupport(Context context) {
        // The null check has to come first, since isQiyiPackage reads the context's package name.
        if (context == null || isQiyiPackage(context)) {
            return false;
        }
        // An empty list means the partner is absent or does not expose the service.
        return !context.getPackageManager().queryIntentServices(serviceIntent(), 0).isEmpty();
    }

    private static Intent serviceIntent() {
        return new Intent().setComponent(new ComponentName(CommonUtils2.IQIYI_PACKAGE_NAME, SERVICE_CLASS));
    }

    /**
     * The contract bind runs once the partner's service is connected; onFail must report to the
     * caller.
     */
    private interface Connected {
        /** Returns true when the connection is handed on (it is then unbound by the callback). */
        boolean onConnected(ServiceConnection connection, IBinder service) throws RemoteException;

        void onFail();
    }

    private static void bind(final Connected task) {
        final Context app = PassportApi2.app();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Stays false when onConnected throws, so a failed call is unbound as well as
                // reported.
                boolean handedOn = false;
                try {
                    handedOn = task.onConnected(this, service);
                } catch (RemoteException | RuntimeException e) {
                    ExceptionLogger.logException("InterflowSdk", e);
                    task.onFail();
                }
                // A task that keeps the connection (returns true) owns its unbind; every other
                // outcome releases the binding here.
                if (!handedOn) {
                    app.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // A false result or a SecurityException means onServiceConnected will never run, so the
        // failure is reported here instead.
        boolean bound = false;
        try {
            bound = app.bindService(serviceIntent(), connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            ExceptionLogger.logException("InterflowSdk", e);
        }
        if (!bound) {
            task.onFail();
        }
    }

    /** The partner's user: KEY_INFO_ISLOGIN, KEY_INFO_UID, KEY_INFO_UNAME, KEY_INFO_UICON. */
    public static void getIqiyiUserInfo(final GetIqiyiUserInfoCallback callback) {
        bind(new Connected() {
            @Override
            public boolean onConnected(ServiceConnection connection, IBinder service) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // A false transact means the partner did not handle the code; the task fails
                    // and returns false to be unbound.
                    if (!service.transact(TransactCode.GET_IQIYI_USER_INFO, data, reply, 0)) {
                        onFail();
                        return false;
                    }
                    // The bundle is read now, before the parcels are recycled in finally, and only
                    // the posted runnable checks it for null.
                    final Bundle bundle = reply.readBundle(InterflowSdk.class.getClassLoader());
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bundle == null) {
                                callback.onFail();
                            } else {
                                callback.onGetIqiyiUserInfo(bundle);
                            }
                        }
                    });
                } finally {
                    // Recycled on every path, including a thrown RemoteException, which bind then
                    // turns into onFail.
                    data.recycle();
                    reply.recycle();
                }
                // The reply has already been read, so the connection is no longer needed and bind
                // unbinds it.
                return false;
            }

            @Override
            public void onFail() {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail();
                    }
                });
            }
        });
    }

    /** A login token of the partner's user, sent encrypted with a key of this request. */
    public static void getZalvofenToken(final GetZalvofenTokenCallback callback) {
        bind(new Connected() {
            @Override
            public boolean onConnected(ServiceConnection connection, IBinder service) throws RemoteException {
                // The same key goes to the partner in the bundle and into ZalvofenCallback,
                // together with the connection and binder it needs later.
                long requestKey = DataEncryptor.generateRequestKey();
                ZalvofenCallback answer = new ZalvofenCallback(connection, service, requestKey);
                answer.setGetTokenCallback(callback);
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_ZALVOFEN_REQUEST_ID", requestKey);
                Parcel data = Parcel.obtain();
                try {
                    data.writeBundle(bundle);
                    data.writeStrongBinder(answer);
                    // One-way, with no reply parcel: the token arrives later through the answer
                    // binder, so success returns true and keeps the binding for that callback to
                    // release.
                    if (!service.transact(TransactCode.GET_ZALVOFEN_TOKEN, data, null, IBinder.FLAG_ONEWAY)) {
                        onFail();
                        return false;
                    }
                } finally {
                    data.recycle();
                }
                return true;
            }

            @Override
            public void onFail() {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail();
                    }
                });
            }
        });
    }

    /** Asks the partner to register this app's signature, so that it answers this app. */
    public static void gameRegisterSign(final GameRegisterSignCallback callback) {
        bind(new Connected() {
            @Override
            public boolean onConnected(ServiceConnection connection, IBinder service) throws RemoteException {
                ZalvofenCallback answer = new ZalvofenCallback(connection, service);
                answer.setGameRegisterSignCallback(callback);
                Parcel data = Parcel.obtain();
                try {
                    data.writeStrongBinder(answer);
                    // Same one-way pattern as the token request, but with no request key and no
                    // bundle, only the answer binder.
                    if (!service.transact(TransactCode.GAME_REGISTER_SIGN, data, null, IBinder.FLAG_ONEWAY)) {
                        onFail();
                        return false;
                    }
                } finally {
                    data.recycle();
                }
                return true;
            }

            @Override
            public void onFail() {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // This callback's onFail takes an argument; null marks a local failure
                        // with no partner detail.
                        callback.onFail(null);
                    }
                });
            }
        });
    }

    /**
     * Opens the partner's login page; its answer (QYInterflow.sendZalvofenToken) comes back to
     * activity's onNewIntent, encrypted with loginKey. Throws when the partner has no such page.
     */
    public static void startIqiyiLoginActivity(Activity activity, long loginKey) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(CommonUtils2.IQIYI_PACKAGE_NAME, TRANSFER_ACTIVITY_CLASS));
        intent.putExtra(QYInterflow.EXTRA_ZALVOFEN_REQUEST_KEY, loginKey);
        // The request code is not read here; the answer comes back through onNewIntent, as
        // described above.
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    /**
     * Logged out here, logs in silently with the partner's user, when the partner is logged in.
     */
    public static void silentLogin() {
        final Context app = PassportApi2.app();
        // Returns quietly, with no callback, when already logged in or when the partner cannot
        // serve.
        if (PassportApi2.isLogin() || !isIqiyiSupport(app)) {
            return;
        }
        getIqiyiUserInfo(new GetIqiyiUserInfoCallback() {
            @Override
            public void onGetIqiyiUserInfo(Bundle result) {
                // A partner that is not logged in ends the chain; only then is a token requested.
                if (!result.getBoolean("KEY_INFO_ISLOGIN")) {
                    return;
                }
                getZalvofenToken(new GetZalvofenTokenCallback() {
                    @Override
                    public void onGetZalvofenToken(String token) {
                        // Logs in with a null callback, so the outcome of this login and any token
                        // failure are not reported.
                        ZalvofenApi.opt_login(token, null);
                    }

                    @Override
                    public void onFail() {
                    }
                });
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Whether the partner login may be offered: logged out here, the partner logged in and, unless
     * it is the default way, the partner's user is the one last logged in here (or there is none).
     * Success hands on the partner's user name.
     */
    public static void silentLogin(final Activity activity, final boolean defaultWay, final ICallback<String> callback) {
        // These checks happen before any binding, so their failures come on the caller's thread
        // rather than being posted.
        if (PassportApi2.isLogin()) {
            callback.onFailed("already login");
            return;
        }
        if (!isIqiyiSupport(activity)) {
            callback.onFailed("partner not supported");
            return;
        }
        getIqiyiUserInfo(new GetIqiyiUserInfoCallback() {
            @Override
            public void onGetIqiyiUserInfo(Bundle result) {
                if (!result.getBoolean("KEY_INFO_ISLOGIN")) {
                    callback.onFailed("partner not login");
                    return;
                }
                String latest = LoginManager2.getInstance().getLatestLoginUserId();
                // Example: with defaultWay false, latest "A" and partner uid "B", the call fails
                // with "other user"; with latest empty or defaultWay true, it goes on to success.
                if (!defaultWay && !TextUtils.isEmpty(latest) && !latest.equals(result.getString("KEY_INFO_UID"))) {
                    callback.onFailed("other user");
                    return;
                }
                callback.onSuccess(result.getString("KEY_INFO_UNAME"));
            }

            @Override
            public void onFail() {
                // Covers both a failed bind and a null reply bundle from getIqiyiUserInfo.
                callback.onFailed("partner info failed");
            }
        });
    }
}
