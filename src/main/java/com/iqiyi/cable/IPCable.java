/*
 * Binder interface for calling into another process with an IPCInvocation and getting an
 * IPCInvokeResult back. Stub is the serving side: onTransact checks the interface token, rebuilds
 * the invocation from the Parcel and sends it to invoke, invokeAsync or invokeAsyncOneWay by
 * transaction code. asInterface gives callers either the local object or a CableProxy that
 * marshals the call. invoke and invokeAsync both make blocking two-way transactions that return a
 * result, while invokeAsyncOneWay sends with FLAG_ONEWAY and gets no reply. Each argument and
 * result is preceded by an int null marker that both sides must read and write in the same order.
 */
package com.iqiyi.cable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Interface {@link IPCable}. A Binder Interface for Multi-process communication.
 *
 */

public interface IPCable extends IInterface {
    
    /**
     * launch a one-way invocation to target-process
     * @param invocation ipcinvoker
     */
    void invokeAsyncOneWay(IPCInvocation invocation) throws RemoteException;

    /**
     * launch a synchronous invocation to target-process
     * @param invocation ipcinvoker
     * @return <code>invocation</code>'s result
     */
    IPCInvokeResult invoke(IPCInvocation invocation) throws RemoteException;

    /**
     * launch a asynchronous invocation to target-process
     * @param invocation ipcinvoker
     * @return the invocation result
     */
    IPCInvokeResult invokeAsync(IPCInvocation invocation) throws RemoteException;


    /**
     * Binder stub which dispatches incoming transactions to the local implementation
     */
    abstract class Stub extends Binder implements IPCable {
        /**
         * Both processes must use the same string, because enforceInterface on the serving side
         * compares it with the token from writeInterfaceToken.
         */
        private static final String DESCRIPTOR = "com.iqiyi.cable.IPCable";

        public Stub() {
			attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * Cast an IBinder object into an com.iqiyi.cable.IPCable interface,
		 * generating a proxy if needed.
		 */
		public static com.iqiyi.cable.IPCable asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from this process returns the Stub itself, so calls skip marshalling; a
            // remote binder gets wrapped in CableProxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof com.iqiyi.cable.IPCable) {
                return (com.iqiyi.cable.IPCable) iin;
            }
            return new CableProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder ()
        {
            return this;
        }

        /**
         * These codes are the wire contract between CableProxy and onTransact; changing one on
         * only one side would send calls to the wrong method or to super.onTransact.
         */
        static final int TRANSACTION_INVOKE = 1;
        static final int TRANSACTION_INVOKE_ASYNC = 2;
        static final int TRANSACTION_INVOKE_ASYNC_ONEWAY = 3;

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // Answers the framework's descriptor query with this interface's name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_INVOKE:
                {
                    // Reads the token the proxy wrote first and throws SecurityException if it
                    // does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    IPCInvocation _arg0;
                    if (data.readInt() != 0) {
                        _arg0 = IPCInvocation.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    IPCInvokeResult _result = this.invoke(_arg0);
                    reply.writeNoException();
                    // The result goes after the no-exception header with a 1 or 0 marker, which is
                    // the order CableProxy.invoke reads back.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the parcelable it is being written
                        // as a return value.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_INVOKE_ASYNC:
                {
                    data.enforceInterface(DESCRIPTOR);
                    IPCInvocation _arg0;
                    if (data.readInt() != 0) {
                        _arg0 = IPCInvocation.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // Same layout as TRANSACTION_INVOKE; only the local method called differs.
                    IPCInvokeResult _result = this.invokeAsync(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_INVOKE_ASYNC_ONEWAY:
                {
                    data.enforceInterface(DESCRIPTOR);
                    IPCInvocation _arg0;
                    if (data.readInt() != 0) {
                        _arg0 = IPCInvocation.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // Nothing is written to reply, because the one-way proxy passes a null reply
                    // and does not wait.
                    this.invokeAsyncOneWay(_arg0);
                    return true;
                }
            }
            // Codes not handled here are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class CableProxy implements IPCable {
			private IBinder binder;

			CableProxy(IBinder binder) {
				this.binder = binder;
			}

			@Override
			public IBinder asBinder() {
				return binder;
			}

			@Override
			public IPCInvokeResult invoke(IPCInvocation invocation) throws RemoteException {
                // The reply parcel is read in a fixed order: exception header, null marker, then
                // the result.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IPCInvokeResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((invocation != null)) {
                        _data.writeInt(1);
                        invocation.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 block the calling thread until the remote invoke returns and its
                    // reply is filled.
                    binder.transact(Stub.TRANSACTION_INVOKE, _data, _reply, 0);
                    // Rethrows here an exception that the remote side wrote into the reply header.
                    _reply.readException();
                    // A non-zero marker means the server wrote a result; 0 yields null.
                    if ((0 != _reply.readInt())) {
                        _result = IPCInvokeResult.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
			}
			
			@Override
			public IPCInvokeResult invokeAsync(IPCInvocation invocation) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IPCInvokeResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((invocation != null)) {
                        _data.writeInt(1);
                        invocation.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // invokeAsync transacts with flags 0 like invoke, so the caller also waits for
                    // the remote invokeAsync to return; only the transaction code differs.
                    binder.transact(Stub.TRANSACTION_INVOKE_ASYNC, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = IPCInvokeResult.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
			}

			@Override
			public void invokeAsyncOneWay(IPCInvocation invocation) throws RemoteException {
				// Only a request parcel is needed, because a one-way transaction has no reply.
				Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((invocation != null)) {
                        _data.writeInt(1);
                        invocation.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY lets transact return without waiting for the remote side, so no
                    // result or remote exception comes back.
                    binder.transact(Stub.TRANSACTION_INVOKE_ASYNC_ONEWAY, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
			}
		}
    }

}
