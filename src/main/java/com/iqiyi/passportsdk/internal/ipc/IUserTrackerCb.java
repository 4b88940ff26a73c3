/*
 * Defines the Binder callback through which a tracking service reports a switch of the current
 * user, passing the old and the new UserInfo. Stub unpacks the two users from the parcel and calls
 * the abstract onCurrentUserChanged; Proxy packs them and makes a blocking transact. Each user is
 * written as an int presence flag followed, when nonzero, by the parcelled UserInfo, in the order
 * old then new, so both sides must read and write in that same order.
 */
package com.iqiyi.passportsdk.internal.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.passportsdk.model.UserInfo;

public interface IUserTrackerCb extends IInterface {
    void onCurrentUserChanged(UserInfo oldUser, UserInfo newUser) throws RemoteException;

    public static abstract class Stub extends Binder implements IUserTrackerCb {
        /**
         * Must equal the literal code the Proxy passes to transact.
         */
        static final int TRANSACTION_ON_CURRENT_USER_CHANGED = 1;
        private static final String DESCRIPTOR = "com.iqiyi.passportsdk.internal.ipc.IUserTrackerCb";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUserTrackerCb asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Inside the service's own process this returns the registered Stub directly, so
            // UserInfo objects are passed without parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IUserTrackerCb) {
                return (IUserTrackerCb) iin;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_ON_CURRENT_USER_CHANGED:
                    data.enforceInterface(DESCRIPTOR);
                    UserInfo _arg0;
                    // A flag of 0 means the old user was null and no UserInfo bytes follow; any
                    // other value means a parcelled UserInfo comes next.
                    if (data.readInt() != 0) {
                        _arg0 = UserInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    UserInfo _arg1;
                    // Read after the old user, since the Proxy writes the old user's flag and data
                    // first.
                    if (data.readInt() != 0) {
                        _arg1 = UserInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }

                    // Both arguments may be null here, as the flags allow either user to be
                    // absent.
                    this.onCurrentUserChanged(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUserTrackerCb {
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
            public void onCurrentUserChanged(UserInfo oldUser, UserInfo newUser)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes flag 1 and the parcelled user, or flag 0 alone for null, matching the
                    // reads in onTransact.
                    if (oldUser != null) {
                        _data.writeInt(1);
                        oldUser.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (newUser != null) {
                        _data.writeInt(1);
                        newUser.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // The literal 1 is the value of TRANSACTION_ON_CURRENT_USER_CHANGED.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the callback's process wrote with its reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
