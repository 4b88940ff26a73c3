/*
 * Carries out the service's binder requests. Synchronous ones (version, login info, user info)
 * write straight into the reply Parcel on the binder thread. Token and sign requests register the
 * caller's callback binder in a RemoteCallbackList and post a message to this main-looper handler,
 * which later answers by transacting a _CB code on that binder. A finish transaction from the
 * caller removes it from both lists, and kill() drops all entries when the service is destroyed.
 */
package com.iqiyi.passportsdk.interflow.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.iqiyi.passportsdk.interflow.QYInterflow;
import com.iqiyi.passportsdk.interflow.callback.GetZalvofenTokenCallback;
import com.iqiyi.passportsdk.interflow.safe.DataEncryptor;
import com.iqiyi.passportsdk.interflow.safe.QYSignChecker;
import com.iqiyi.passportsdk.interflow.safe.SignChecker;
import com.iqiyi.passportsdk.register.RequestCallback;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.PassportLog2;

public class TransactHandler extends Handler {
    public static final int MSG_GET_TOKEN = 1;
    public static final int MSG_GAME_REGISTER_SIGN = 2;
    /**
     * RemoteCallbackList keys entries by asBinder(), which for ZalvofenCallback is the caller's
     * own binder.
     */
    private RemoteCallbackList<ZalvofenCallback> getTokenCallbacks;
    private RemoteCallbackList<ZalvofenCallback> gameRegisterSignCallbacks;

    public TransactHandler() {
        super(Looper.getMainLooper());
        getTokenCallbacks = new RemoteCallbackList<>();
        gameRegisterSignCallbacks = new RemoteCallbackList<>();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_TOKEN: {
                getZalvofenToken(msg);
                break;
            }
            case MSG_GAME_REGISTER_SIGN: {
                registerGameSign(msg);
                break;
            }
            default:
                break;
        }
    }

    public void kill() {
        if (getTokenCallbacks != null) {
            getTokenCallbacks.kill();
        }
        if (gameRegisterSignCallbacks != null) {
            gameRegisterSignCallbacks.kill();
        }
    }

    /**
     * Remote failures are only printed, so the waiting caller gets no reply on this path.
     */
    private void sendRemoteCallback(ZalvofenCallback callback, int code, Parcel data) {
        try {
            callback.transact(code, data, null, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void getZalvofenToken(Message msg) {
        // This is the request id that getToken attached to the message; it is also the key for
        // encrypting the token.
        final long requestKey = msg.getData().getLong("KEY_ZALVOFEN_REQUEST_ID");
        final ZalvofenCallback callback = (ZalvofenCallback) msg.obj;
        QYInterflow.generate_opt(new GetZalvofenTokenCallback() {
            @Override
            public void onGetZalvofenToken(String token) {
                // Encrypted with the caller's request id, and the caller decrypts it with the same
                // key in CallbackHandler.
                String encryptToken = DataEncryptor.encrypt(token, requestKey);

                Bundle bundle = new Bundle();
                ZalvofenObj zalvofenObj = new ZalvofenObj();
                zalvofenObj.zalvofenToken = encryptToken;
                bundle.putParcelable("KEY_ZALVOFEN_OBJ", zalvofenObj);
                Parcel data = Parcel.obtain();
                data.writeBundle(bundle);
                try {
                    sendRemoteCallback(callback, TransactCode.GET_ZALVOFEN_TOKEN_CB, data);
                } finally {
                    // Recycled in finally, so the pooled Parcel goes back to the pool even if
                    // sending throws an unchecked exception.
                    data.recycle();
                }
            }

            @Override
            public void onFail() {
                Parcel data = Parcel.obtain();
                Bundle bundle = new Bundle();
                // No KEY_ZALVOFEN_OBJ is written, which is how the caller recognises this reply as
                // a failure.
                bundle.putString("failMsg", "neterr");
                data.writeBundle(bundle);
                try {
                    sendRemoteCallback(callback, TransactCode.GET_ZALVOFEN_TOKEN_CB, data);
                } finally {
                    data.recycle();
                }
            }
        });
    }

    //同步调用，不能用回调
    public void getVersion(Parcel data, Parcel reply) {
        // This side reports interflow version 4, the same value getIqiyiLoginInfo puts into its
        // Bundle.
        reply.writeInt(4);
    }

    public void getIqiyiLoginInfo(Parcel data, Parcel reply) {
        Bundle requestBundle = data.readBundle(ZalvofenObj.class.getClassLoader());
        long requestId = requestBundle.getLong("KEY_ZALVOFEN_REQUEST_ID");
        ZalvofenObj zalvofenObj = new ZalvofenObj();
        zalvofenObj.isIqiyiLogin = PassportApi2.isLogin();
        // The user name is encrypted with the caller's request id, while the login flag is sent in
        // plain form.
        zalvofenObj.iqiyiLoginName = DataEncryptor.encrypt(PassportUtils.getUserName(), requestId);
        Bundle replyBundle = new Bundle();
        replyBundle.putInt("KEY_ZALVOFEN_VERSION", 4);
        replyBundle.putParcelable("KEY_ZALVOFEN_OBJ", zalvofenObj);
        reply.writeBundle(replyBundle);
    }

    public void getToken(Parcel data) {
        Bundle bundle = data.readBundle(ZalvofenObj.class.getClassLoader());
        long requestKey = bundle.getLong("KEY_ZALVOFEN_REQUEST_ID");

        // Parcel reads are sequential, so the caller has to write the Bundle before its callback
        // binder.
        IBinder iBinder = data.readStrongBinder();
        ZalvofenCallback callback = new ZalvofenCallback(iBinder);
        getTokenCallbacks.register(callback);

        // The token work is posted to the main looper so this binder call returns at once. The
        // Bundle with the request id travels as the message data.
        Message message = Message.obtain(this, MSG_GET_TOKEN, callback);
        message.setData(bundle);
        message.sendToTarget();
    }

    public void gameRegisterSign(Parcel data, String packageName) {
        // Unlike getToken, no Bundle comes before the binder. The package name comes from the
        // service's lookup of the calling process, not from the Parcel.
        IBinder iBinder = data.readStrongBinder();
        ZalvofenCallback callback = new ZalvofenCallback(iBinder);
        gameRegisterSignCallbacks.register(callback);

        Message message = Message.obtain(this, MSG_GAME_REGISTER_SIGN, callback);
        Bundle msgData = new Bundle();
        msgData.putString("KEY_PACKAGE_NAME", packageName);
        message.setData(msgData);
        message.sendToTarget();
    }

    private void registerGameSign(Message msg) {
        final String packageName = msg.getData().getString("KEY_PACKAGE_NAME");
        final ZalvofenCallback callback = (ZalvofenCallback) msg.obj;
        // The caller's sign hash is computed once and reused for the local check, the server check
        // and the record of authorized callers.
        final String sha256 = SignChecker.getPackageSign(PassportApi2.app(), packageName);
        // A caller that already passes the local authorization check gets code 200 with no network
        // request.
        if (QYSignChecker.isAuthorized(packageName, sha256)) {
            PassportLog2.printLog("registerGameSign", "isAuthorized");
            Parcel data = Parcel.obtain();
            Bundle bundle = new Bundle();
            bundle.putInt("code", 200);
            data.writeBundle(bundle);
            try {
                sendRemoteCallback(callback, TransactCode.GAME_REGISTER_SIGN_CB, data);
            } finally {
                data.recycle();
            }
        } else {
            QYInterflow.verifyGameSign(packageName, sha256, new RequestCallback() {
                @Override
                public void onSuccess() {
                    // The package and hash are recorded through SignChecker before the 200 reply
                    // is sent.
                    SignChecker.addAuthorizedCaller(packageName, sha256);
                    Parcel data = Parcel.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", 200);
                    data.writeBundle(bundle);
                    try {
                        sendRemoteCallback(callback, TransactCode.GAME_REGISTER_SIGN_CB, data);
                    } finally {
                        data.recycle();
                    }
                }

                @Override
                public void onFailed(String code, String msg) {
                    // When sign checking is skipped, a server rejection is treated as success and
                    // the caller gets code 200.
                    if (SignChecker.isSkipCheckSign()) {
                        PassportLog2.printLog("registerGameSign", "skipCheckSign");
                        onSuccess();
                        return;
                    }
                    Parcel data = Parcel.obtain();
                    Bundle bundle = new Bundle();
                    // The server code string is sent as an int, and the caller treats any value
                    // other than 200 as failure.
                    bundle.putInt("code", Integer.parseInt(code));
                    bundle.putString("msg", msg);
                    data.writeBundle(bundle);
                    try {
                        sendRemoteCallback(callback, TransactCode.GAME_REGISTER_SIGN_CB, data);
                    } finally {
                        data.recycle();
                    }
                }

                @Override
                public void onNetworkError() {
                    if (SignChecker.isSkipCheckSign()) {
                        PassportLog2.printLog("registerGameSign", "skipCheckSign");
                        onSuccess();
                        return;
                    }
                    Parcel data = Parcel.obtain();
                    Bundle bundle = new Bundle();
                    // No "code" is written, so the caller reads 0 and reports failure with
                    // "neterr".
                    bundle.putString("msg", "neterr");
                    data.writeBundle(bundle);
                    try {
                        sendRemoteCallback(callback, TransactCode.GAME_REGISTER_SIGN_CB, data);
                    } finally {
                        data.recycle();
                    }
                }
            });
        }
    }

    public void zalvofenCallbackFinish(Parcel data) {
        IBinder iBinder = data.readStrongBinder();
        ZalvofenCallback callback = new ZalvofenCallback(iBinder);
        // A new wrapper around the same binder still matches, because both lists key entries by
        // asBinder(). Unregistering from a list that lacks it just returns false.
        getTokenCallbacks.unregister(callback);
        gameRegisterSignCallbacks.unregister(callback);
    }

    public void getIqiyiUserInfo(Parcel data, Parcel reply) {
        Bundle replyBundle = new Bundle();
        // Sent in plain form, unlike the login name in getIqiyiLoginInfo.
        replyBundle.putBoolean("KEY_INFO_ISLOGIN", PassportApi2.isLogin());
        replyBundle.putString("KEY_INFO_UID", PassportUtils.getUserId());
        replyBundle.putString("KEY_INFO_UNAME", PassportUtils.getUserName());
        replyBundle.putString("KEY_INFO_UICON", PassportUtils.getUserIcon());
        reply.writeBundle(replyBundle);
    }
}
