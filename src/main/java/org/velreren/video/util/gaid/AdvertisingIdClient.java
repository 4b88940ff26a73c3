/*
 * Reads the advertising ID and limit-tracking flag by binding straight to the Play services
 * advertising identifier service and driving its binder protocol by hand. getAdInfo binds with an
 * intent pinned to the services package. It then blocks until AdvertisingConnection passes over
 * the binder through a one-slot queue. AdvertisingInterface wraps that binder and sends
 * transaction 1 for the ID and transaction 2 for the flag. The connection is unbound in a finally
 * block whether the calls succeed or throw. Callers must be off the main thread because the wait
 * blocks.
 */
package org.velreren.video.util.gaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdClient {

    /**
     * Result pair; only the ID has a getter, and the limit-tracking value is stored with no
     * accessor.
     */
    public final static class AdInfo {
        private final String advertisingId;
        private final boolean limitAdTracking;

        AdInfo(String advertisingId, boolean limitAdTracking) {
            this.advertisingId = advertisingId;
            this.limitAdTracking = limitAdTracking;
        }

        public String getAdvertisingId() {
            return advertisingId;
        }
    }

    /**
     * Rejects the main thread because takeBinder waits without a timeout, and ServiceConnection
     * callbacks arrive on the main thread by default, so waiting there would never end.
     */
    public static AdInfo getAdInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        AdvertisingConnection connection = new AdvertisingConnection();
        Intent serviceIntent = new Intent("com.google.android.gms.ads.identifier.service.START");
        serviceIntent.setPackage("com.google.android.gms");
        // When bindService returns false nothing was registered, so no unbind is attempted and the
        // method falls through to the IOException below.
        boolean bindSuc = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        if (bindSuc) {
            try {
                AdvertisingInterface adInterface = new AdvertisingInterface(connection.takeBinder());
                // Passing true sends the int 1 as the request argument of transaction 2.
                return new AdInfo(adInterface.getAdvertisingId(), adInterface.isLimitAdTrackingEnabled(true));
            } catch (Exception e) {
                throw e;
            } finally {
                // Runs after the binder calls on success, RemoteException or InterruptedException
                // alike, so the binding never outlives this method once bind succeeded.
                context.unbindService(connection);
            }
        }
        throw new IOException("Google Play connection failed");
    }

    /**
     * Hands the service binder from the connection callback thread to the thread waiting in
     * getAdInfo.
     */
    private static final class AdvertisingConnection implements ServiceConnection {

        /**
         * Marks that takeBinder has been called, which makes each connection single-use.
         */
        boolean bound = false;

        /**
         * Capacity one: the connection hands over a single binder.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

        /**
         * Fills the queue that takeBinder is blocked on.
         */
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException ignored) {
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }

        /**
         * A second call throws IllegalStateException; the first call blocks in take until
         * onServiceConnected has queued the binder.
         */
        public IBinder takeBinder() throws InterruptedException {
            if (this.bound) {
                throw new IllegalStateException();
            }
            this.bound = true;
            return this.binderQueue.take();
        }
    }

    /**
     * Each call obtains two parcels, writes the service interface token, transacts synchronously
     * (flags 0), lets readException rethrow any error the service reported, and recycles both
     * parcels in finally.
     */
    private static final class AdvertisingInterface implements IInterface {
        private IBinder binder;

        public AdvertisingInterface(IBinder pBinder) {
            binder = pBinder;
        }

        public IBinder asBinder() {
            return binder;
        }

        public String getAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Transaction code 1 returns the ID as a single string.
                binder.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        public boolean isLimitAdTrackingEnabled(boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean travels as an int, 1 for true and 0 for false.
                data.writeInt(flag ? 1 : 0);
                binder.transact(2, data, reply, 0);
                reply.readException();
                // Any nonzero reply int counts as limit tracking enabled.
                limitAdTracking = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limitAdTracking;
        }
    }

}
