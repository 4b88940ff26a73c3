/*
 * Binder interface that carries one call, onAdAppUpdate with a nullable AdAppDownloadBean, between
 * processes. Stub is the receiving side: onTransact unpacks the parcel and calls the subclass's
 * onAdAppUpdate. Proxy is the sending side: it writes the interface token, a presence flag and the
 * bean, then waits on transact. Both sides must agree on DESCRIPTOR, the transaction code and the
 * flag-then-bean order.
 */
package org.velreren.video.module.adappdownload;

import android.os.IBinder;

import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;

/**
 * @Description: 广告应用下载的状态回调，主要通过此方法通知到调用方状态变化
 */
public interface AdAppDownloadCallback extends android.os.IInterface {


    /**
     * 广告应用下载状态变化通知
     *
     * @param adAppAdAppDownloadExBean
     */
    public void onAdAppUpdate(AdAppDownloadBean adAppAdAppDownloadExBean) throws android.os.RemoteException;


    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements AdAppDownloadCallback {
        /**
         * Interface token that Proxy writes and Stub checks; both sides need the identical string
         * or enforceInterface rejects the call.
         */
        private static final java.lang.String DESCRIPTOR = "org.velreren.video.module.adappdownload.AdAppDownloadCallback";

        /**
         * Registers this object under DESCRIPTOR, so a queryLocalInterface lookup in the same
         * process returns it directly instead of a proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }


        /**
         * IPC call dispatch routine.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onAdAppUpdate: {
                    // Rejects a parcel whose leading token differs from DESCRIPTOR before any
                    // payload is read.
                    data.enforceInterface(DESCRIPTOR);
                    org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean _arg0;
                    // A flag of 0 means the sender passed null and any other value means a
                    // parceled bean follows; this mirrors Proxy writing 1 or 0.
                    if ((0 != data.readInt())) {
                        _arg0 = org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onAdAppUpdate(_arg0);
                    // Marks success in the reply, so the caller's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements AdAppDownloadCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }


            @Override
            public void onAdAppUpdate(AdAppDownloadBean adAppAdAppDownloadExBean) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AdAppDownloadCallback.Stub.DESCRIPTOR);
                    if ((adAppAdAppDownloadExBean != null)) {
                        _data.writeInt(1);
                        adAppAdAppDownloadExBean.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags of 0 make this a two-way call, so the caller blocks until the remote
                    // side has finished.
                    mRemote.transact(AdAppDownloadCallback.Stub.TRANSACTION_onAdAppUpdate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Returns both parcels to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * First application-defined code; a new method needs the next code, numbered the same way
         * on both sides.
         */
        static final int TRANSACTION_onAdAppUpdate = IBinder.FIRST_CALL_TRANSACTION + 0;
    }
}
