/*
 * Defines a Binder IPC contract through which a client registers or removes an IUserTrackerCb
 * callback with a remote service. Stub is the receiving side: onTransact checks the interface
 * token, turns the incoming binder into an IUserTrackerCb and calls the abstract method the
 * service implements. Proxy is the calling side: it writes the token and the callback binder into
 * a Parcel, makes a blocking transact, and rethrows any exception the remote side wrote into the
 * reply. asInterface chooses between the local Stub and a new Proxy.
 */
package com.iqiyi.passportsdk.internal.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUserTracker extends IInterface {
    void startTracking(IUserTrackerCb iUserTrackerCb) throws RemoteException;

    void stopTracking(IUserTrackerCb iUserTrackerCb) throws RemoteException;

    public static abstract class Stub extends Binder implements IUserTracker {
        /**
         * Transaction codes are the only link between Proxy and onTransact, so both sides must use
         * the same value for each call.
         */
        static final int TRANSACTION_START_TRACKING = 1;
        static final int TRANSACTION_STOP_TRACKING = 2;
        private static final String DESCRIPTOR = "com.iqiyi.passportsdk.internal.ipc.IUserTracker";

        /**
         * Attaching the descriptor lets queryLocalInterface on this binder return this object when
         * the caller is in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUserTracker asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A same-process binder yields the Stub itself, so calls skip parceling; only a
            // foreign binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IUserTracker) {
                return (IUserTracker) iin;
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query that Binder clients may send before making
                // calls.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_START_TRACKING:
                    // enforceInterface throws SecurityException when the parcel's token differs
                    // from DESCRIPTOR, so the argument is never read from a mismatched parcel.
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder read here becomes a null callback, because asInterface returns
                    // null for null input.
                    this.startTracking(IUserTrackerCb.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_STOP_TRACKING:
                    data.enforceInterface(DESCRIPTOR);
                    this.stopTracking(IUserTrackerCb.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    // Codes other than the two above fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUserTracker {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void startTracking(IUserTrackerCb cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the Stub turns back into
                    // null.
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // Flag 0 makes this a two-way call, so the thread waits until the remote
                    // onTransact has returned.
                    this.mRemote.transact(TRANSACTION_START_TRACKING, _data, _reply, 0);
                    // Rethrows an exception that the remote side recorded in the reply; after
                    // writeNoException this returns normally.
                    _reply.readException();
                } finally {
                    // The finally block returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopTracking(IUserTrackerCb cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_STOP_TRACKING, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
