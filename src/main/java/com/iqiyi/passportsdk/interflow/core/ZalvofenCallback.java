/*
 * A Binder with two roles. In the calling app, built with a service connection and the service
 * binder, it receives _CB transactions, passes them to its CallbackHandler, then tells the service
 * it is done and unbinds. In the service, built around the caller's IBinder, it forwards every
 * transact to that binder, so TransactHandler can answer through it.
 */
package com.iqiyi.passportsdk.interflow.core;

import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.passportsdk.interflow.callback.GameRegisterSignCallback;
import com.iqiyi.passportsdk.interflow.callback.GetZalvofenTokenCallback;

import passport.core.PassportApi2;
import app.util.ExceptionLogger;

public class ZalvofenCallback extends Binder implements IInterface {
    private ServiceConnection serviceConnection;
    private IBinder service;
    /**
     * Key for decrypting the token; the two-argument constructor leaves it at 0.
     */
    private long requestKey;
    private CallbackHandler mHandler = new CallbackHandler();
    private IBinder mRemoteCallback;

    public ZalvofenCallback(ServiceConnection serviceConnection, IBinder service) {
        this.serviceConnection = serviceConnection;
        this.service = service;
    }

    public ZalvofenCallback(ServiceConnection serviceConnection, IBinder service, long requestKey) {
        this.serviceConnection = serviceConnection;
        this.service = service;
        this.requestKey = requestKey;
    }

    public ZalvofenCallback(IBinder iBinder) {
        this.mRemoteCallback = iBinder;
    }

    @Override
    public IBinder asBinder() {
        // In the service role this is the caller's binder, which RemoteCallbackList uses as the
        // key. In the calling app it is null.
        return mRemoteCallback;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (mRemoteCallback != null) {
            // Forwarding happens before the switch, so the service-side wrapper never touches
            // mHandler, service or serviceConnection.
            return mRemoteCallback.transact(code, data, reply, flags);
        }
        switch (code) {
            case TransactCode.GET_ZALVOFEN_TOKEN_CB: {
                mHandler.onTransact_getTokenCallback(data, requestKey);
                break;
            }
            case TransactCode.GAME_REGISTER_SIGN_CB: {
                mHandler.onTransact_gameRegisterSignCallback(data);
                break;
            }
            default:
                break;
        }
        // 完成后，取消绑定
        onCallbackFinish();
        PassportApi2.app().unbindService(serviceConnection);
        // Returns true for any code, so an unknown code also sends the finish message and unbinds.
        return true;
    }

    private void onCallbackFinish() {
        Parcel data = Parcel.obtain();
        data.writeStrongBinder(this);
        try {
            // Sent one-way, so this thread does not wait for the service before unbinding. The
            // service then removes this binder from both callback lists.
            service.transact(TransactCode.ZALVOFEN_CALLBACK_FINISH, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            ExceptionLogger.logException("ZalvofenCallback", e);
        } finally {
            data.recycle();
        }
    }

    public void setGetTokenCallback(GetZalvofenTokenCallback callback) {
        mHandler.setGetTokenCallback(callback);
    }

    public void setGameRegisterSignCallback(GameRegisterSignCallback callback) {
        mHandler.setGameRegisterSignCallback(callback);
    }
}
