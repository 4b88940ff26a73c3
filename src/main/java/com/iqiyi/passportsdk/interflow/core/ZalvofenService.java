/*
 * A bound service that answers binder calls from other apps. Each onBind returns a new Binder, but
 * all of them share one TransactHandler, so pending callbacks span connections, and onDestroy
 * kills its callback lists. Every call is logged, checked against the caller's package signature,
 * then dispatched by code.
 */
package com.iqiyi.passportsdk.interflow.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.iqiyi.passportsdk.interflow.safe.QYSignChecker;

import app.util.PassportLog2;

public class ZalvofenService extends Service {
    private TransactHandler mHandler = new TransactHandler();
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                PassportLog2.printFormattedLog("ZalvofenService", "onTransact:%s", code);
                // GAME_REGISTER_SIGN passes even when the caller's sign check fails. Every other
                // code from such a caller returns false here, so the caller's transact returns
                // false.
                if (!(QYSignChecker.checkCallerPackageSign(ZalvofenService.this)
                        || code == TransactCode.GAME_REGISTER_SIGN)) {
                    return false;
                }

                switch (code) {
                    case TransactCode.GET_ZALVOFEN_VERSION: {
                        mHandler.getVersion(data, reply);
                        // Returning true tells the binder the code was handled and the reply can
                        // be read.
                        return true;
                    }
                    case TransactCode.GET_IQIYI_LOGIN_INFO: {
                        mHandler.getIqiyiLoginInfo(data, reply);
                        return true;
                    }
                    case TransactCode.GET_ZALVOFEN_TOKEN: {
                        mHandler.getToken(data);
                        return true;
                    }
                    case TransactCode.GAME_REGISTER_SIGN: {
                        // The caller's package is looked up here, on the binder thread, before the
                        // work moves to the main looper.
                        String packageName = QYSignChecker.getCallerPackageName(ZalvofenService.this);
                        mHandler.gameRegisterSign(data, packageName);
                        return true;
                    }
                    case TransactCode.ZALVOFEN_CALLBACK_FINISH: {
                        mHandler.zalvofenCallbackFinish(data);
                        return true;
                    }
                    case TransactCode.GET_IQIYI_USER_INFO: {
                        mHandler.getIqiyiUserInfo(data, reply);
                        return true;
                    }
                    default:
                        break;
                }
                // Unknown codes also return false.
                return false;
            }
        };
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.kill();
        }
        super.onDestroy();
    }
}
