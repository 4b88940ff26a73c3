/*
 * Binder interface for reading OAID, VAID and AAID strings and for registering result callbacks,
 * in the usual Stub/Proxy layout. Stub is the service-side base: it attaches itself under the
 * interface descriptor, and onTransact maps transaction codes to the abstract methods. Proxy is
 * the client side and marshals the same codes over a remote IBinder. Both sides must agree on the
 * descriptor string and the numbering. The three getters use FIRST_CALL_TRANSACTION plus 0, 1 and
 * 2, and register and unregister use plus 3 and 4. Callback registration is one-way, so the client
 * neither waits for nor sees the service's outcome.
 */
package org.velreren.video.util.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidService extends IInterface {

    void registerCallback(IOpenDeviceIdCallback callback) throws RemoteException;

    void unregisterCallback(IOpenDeviceIdCallback callback) throws RemoteException;

    String getOaid() throws RemoteException;

    String getVaid() throws RemoteException;

    String getAaid() throws RemoteException;

    /**
     * A service extends this and implements the five methods; onTransact dispatches incoming calls
     * to them.
     */
    abstract class Stub extends Binder implements IOaidService {

        /**
         * Client-side marshalling, used when asInterface is given a binder that lives in another
         * process.
         */
        private static class Proxy implements IOaidService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerCallback(IOpenDeviceIdCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.velreren.video.util.oaid.IOaidService");
                    // A null callback is sent as a null binder, which the service side turns back
                    // into null through asInterface.
                    IBinder ibinder = callback != null ? callback.asBinder() : null;
                    data.writeStrongBinder(ibinder);
                    // One-way with a null reply parcel: the call returns without waiting, and
                    // exceptions thrown by the service are not reported back.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 3, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IOpenDeviceIdCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.velreren.video.util.oaid.IOaidService");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Same one-way encoding as registerCallback, under code +4.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 4, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.velreren.video.util.oaid.IOaidService");
                    // Synchronous call; readException rethrows an exception the service wrote
                    // before the string is read.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getVaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.velreren.video.util.oaid.IOaidService");
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("org.velreren.video.util.oaid.IOaidService");
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Attaching under the descriptor makes queryLocalInterface return this object in-process,
         * so asInterface skips the proxy.
         */
        public Stub() {
            this.attachInterface(this, "org.velreren.video.util.oaid.IOaidService");
        }

        /**
         * Returns null for a null binder, the Stub itself when the binder is local and implements
         * this interface, and a Proxy otherwise.
         */
        public static IOaidService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("org.velreren.video.util.oaid.IOaidService");
            if (iInterface != null && iInterface instanceof IOaidService) {
                return (IOaidService) iInterface;
            }
            return new Proxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            String tk = "org.velreren.video.util.oaid.IOaidService";
            switch (code) {
                // Answers the descriptor query with the descriptor string and no interface check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(tk);
                    return true;
                case IBinder.FIRST_CALL_TRANSACTION:
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match the descriptor.
                    data.enforceInterface(tk);
                    String oaid = this.getOaid();
                    // Writes the no-exception marker before the string, matching the Proxy's
                    // readException followed by readString.
                    reply.writeNoException();
                    reply.writeString(oaid);
                    return true;
                case IBinder.FIRST_CALL_TRANSACTION + 1:
                    data.enforceInterface(tk);
                    String vaid = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(vaid);
                    return true;
                case IBinder.FIRST_CALL_TRANSACTION + 2:
                    data.enforceInterface(tk);
                    String aaid = this.getAaid();
                    reply.writeNoException();
                    reply.writeString(aaid);
                    return true;
                case IBinder.FIRST_CALL_TRANSACTION + 3:
                    data.enforceInterface(tk);
                    // Nothing is written to reply because the Proxy sends these codes one-way with
                    // no reply parcel.
                    this.registerCallback(IOpenDeviceIdCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case IBinder.FIRST_CALL_TRANSACTION + 4:
                    data.enforceInterface(tk);
                    this.unregisterCallback(IOpenDeviceIdCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                default:
                    break;
            }
            // Unknown codes fall through to the default Binder handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

}
