/*
 * Carries an IPCCallbackResult back across a process boundary over Binder. The receiving side
 * extends Stub and implements callback, and Stub.onTransact unpacks each incoming transaction and
 * passes the result to that method. On the sending side, asInterface turns an IBinder into an
 * IPCCallback: a direct reference when the binder is local, or a CallbackProxy that packs the
 * result into a Parcel and makes a blocking transact. Both sides must agree on DESCRIPTOR, the
 * transaction code and the layout of an int null marker followed by the parcelable.
 */
package com.iqiyi.cable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * a generic binder for callback, from Cable IPC scene
 *
 */
public interface IPCCallback extends IInterface {
    void callback(IPCCallbackResult callbackResult) throws RemoteException;

    abstract class Stub extends Binder implements IPCCallback {
        private static final String DESCRIPTOR = "com.iqiyi.cable.IPCCallback";
        static final int TRANSACTION_CALLBACK = 1;


        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when caller and callee share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPCCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // A local hit skips the proxy, so callback becomes a plain Java call with no
            // parceling.
            if (iin != null && iin instanceof IPCCallback) {
                return (IPCCallback) iin;
            }
            return new CallbackProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_CALLBACK: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCCallbackResult _arg0;
                    // The leading int is the proxy's null marker: 0 means the result was null, and
                    // non-zero means a parcelled IPCCallbackResult follows.
                    if (data.readInt() != 0) {
                        _arg0 = IPCCallbackResult.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.callback(_arg0);
                    // Writes the success header that the proxy's readException consumes before
                    // returning.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class CallbackProxy implements IPCCallback {
            private IBinder binder;

            CallbackProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void callback(IPCCallbackResult callbackResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (callbackResult != null) {
                        _data.writeInt(1);
                        callbackResult.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a two-way call, so the caller waits until the remote
                    // onTransact has run callback.
                    binder.transact(Stub.TRANSACTION_CALLBACK, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The pooled parcels are recycled in finally, so they go back to the pool even
                    // when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
