/*
 * Turns binder replies from the service into calls on the app's listeners on the main thread. The
 * onTransact_ methods run on the binder thread, read the reply Parcel and post a message.
 * handleMessage then calls the stored token or sign listener and clears it. A listener has to be
 * set through its setter before the reply arrives, otherwise the result is dropped.
 */
package com.iqiyi.passportsdk.interflow.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;

import com.iqiyi.passportsdk.interflow.callback.GameRegisterSignCallback;
import com.iqiyi.passportsdk.interflow.callback.GetZalvofenTokenCallback;
import com.iqiyi.passportsdk.interflow.safe.DataEncryptor;

public class CallbackHandler extends Handler {
    public static final int MSG_GET_TOKEN_FAIL = 1;
    public static final int MSG_GET_TOKEN_SUCCESS = 2;
    public static final int MSG_GAME_REGISTER_SIGN_FAIL = 3;
    public static final int MSG_GAME_REGISTER_SIGN_SUCCESS = 4;
    private GetZalvofenTokenCallback getZalvofenTokenCallback;
    private GameRegisterSignCallback gameRegisterSignCallback;

    public CallbackHandler() {
        // Bound to the main looper, so listeners run on the UI thread whichever binder thread
        // delivered the reply.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_TOKEN_FAIL: {
                if (getZalvofenTokenCallback != null) {
                    getZalvofenTokenCallback.onFail();
                    // Cleared after one delivery, so a listener fires at most once and a later
                    // reply of the same kind is ignored.
                    getZalvofenTokenCallback = null;
                }
                break;
            }
            case MSG_GET_TOKEN_SUCCESS: {
                if (getZalvofenTokenCallback != null) {
                    // msg.obj holds the token that onTransact_getTokenCallback has already
                    // decrypted.
                    getZalvofenTokenCallback.onGetZalvofenToken((String) msg.obj);
                    getZalvofenTokenCallback = null;
                }
                break;
            }
            case MSG_GAME_REGISTER_SIGN_FAIL: {
                if (gameRegisterSignCallback != null) {
                    gameRegisterSignCallback.onFail((String) msg.obj);
                    gameRegisterSignCallback = null;
                }
                break;
            }
            case MSG_GAME_REGISTER_SIGN_SUCCESS: {
                if (gameRegisterSignCallback != null) {
                    gameRegisterSignCallback.onSuccess();
                    gameRegisterSignCallback = null;
                }
                break;
            }
            default:
                break;
        }
    }

    public void setGetTokenCallback(GetZalvofenTokenCallback callback) {
        this.getZalvofenTokenCallback = callback;
    }

    public void setGameRegisterSignCallback(GameRegisterSignCallback callback) {
        this.gameRegisterSignCallback = callback;
    }

    public void onTransact_getTokenCallback(Parcel data, long requestKey) {
        if (data == null) {
            sendEmptyMessage(MSG_GET_TOKEN_FAIL);
        } else {
            // ZalvofenObj's class loader is needed so the Bundle can rebuild the parcelable stored
            // under KEY_ZALVOFEN_OBJ.
            Bundle bundle = data.readBundle(ZalvofenObj.class.getClassLoader());
            ZalvofenObj zalvofenObj = bundle.getParcelable("KEY_ZALVOFEN_OBJ");
            // A missing object also means failure. The service's failure reply carries only a
            // "failMsg" string, so getParcelable returns null and MSG_GET_TOKEN_FAIL is posted.
            if (zalvofenObj != null) {
                // The token arrives encrypted with the caller's request id, so the requestKey
                // given to ZalvofenCallback has to be that same id.
                String zalvofenToken = DataEncryptor.decrypt(zalvofenObj.zalvofenToken, requestKey);
                Message.obtain(this, MSG_GET_TOKEN_SUCCESS, zalvofenToken).sendToTarget();
            } else {
                sendEmptyMessage(MSG_GET_TOKEN_FAIL);
            }
        }
    }

    public void onTransact_gameRegisterSignCallback(Parcel data) {
        if (data == null) {
            sendEmptyMessage(MSG_GAME_REGISTER_SIGN_FAIL);
        } else {
            Bundle bundle = data.readBundle(ZalvofenObj.class.getClassLoader());
            int code = bundle.getInt("code");
            // Only 200 counts as success. The service's network error reply holds no "code", so
            // getInt returns 0 and the fail listener receives "neterr" as its message.
            if (code == 200) {
                sendEmptyMessage(MSG_GAME_REGISTER_SIGN_SUCCESS);
            } else {
                String msg = bundle.getString("msg");
                Message.obtain(this, MSG_GAME_REGISTER_SIGN_FAIL, msg).sendToTarget();
            }
        }
    }
}
