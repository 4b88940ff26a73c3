/*
 * One-method binder callback through which a service delivers an OaidInfo, using the same
 * Stub/Proxy split as IOaidService. The Proxy writes a presence flag and then the parcelled
 * object, and waits for the reply. Stub.onTransact reads the flag, rebuilds the object through
 * OaidInfo.CREATOR, and calls onResult. Both sides depend on OaidInfo writing and reading its
 * fields in the same order.
 */
package org.velreren.video.util.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenDeviceIdCallback extends IInterface {

    abstract class Stub extends Binder implements IOpenDeviceIdCallback {

        private static class Proxy implements IOpenDeviceIdCallback {
            private IBinder mRemote;
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public void onResult(OaidInfo oaidInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.velreren.video.util.oaid.IOpenDeviceIdCallback");
                    // The leading int lets the receiver tell a null result (0 alone) from a
                    // present one (1 followed by the fields).
                    if (oaidInfo != null) {
                        data.writeInt(1);
                        oaidInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Unlike IOaidService registration this call is synchronous, and readException
                    // rethrows an error the receiver reported.
                    this.mRemote.transact(Stub.TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }
        }

        @SuppressWarnings("all")
        static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION);
        private static final String TAG = "org.velreren.video.util.oaid.IOpenDeviceIdCallback";
        public Stub() {
            attachInterface(this, TAG);
        }
        /**
         * Returns null for null, the local Stub when in-process, and a Proxy otherwise.
         */
        public static IOpenDeviceIdCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(TAG);
            if ((iin != null) && (iin instanceof IOpenDeviceIdCallback)) {
                return (IOpenDeviceIdCallback) iin;
            }
            return new Stub.Proxy(obj);
        }
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(TAG);
                return true;
            } else if (code == Stub.TRANSACTION_onResult) {
                // Throws SecurityException if the caller's token differs from TAG.
                data.enforceInterface(TAG);
                OaidInfo info;
                // Any nonzero flag means an OaidInfo follows; zero delivers null to onResult.
                if (0 != data.readInt()) {
                  info = OaidInfo.CREATOR.createFromParcel(data);
                } else {
                  info = null;
                }
                onResult(info);
                // Written only after onResult returns, so the Proxy's readException sees success
                // only once the callback has run.
                reply.writeNoException();
                return true;
            } else {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onResult(OaidInfo oaidInfo) throws RemoteException;
}
