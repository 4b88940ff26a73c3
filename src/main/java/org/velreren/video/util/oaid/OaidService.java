/*
 * Holds the OAID, AAID and VAID values of an OaidClient and offers them to other processes through
 * a bound service. onCreate builds the client and the callback list, makes this service the
 * client's callback, and submits client initialization to a shared executor. Each getter first
 * calls refreshOaid. When the client reports ready, refreshOaid broadcasts the current info to
 * every registered callback. The getter then reads one field, or returns an empty string when the
 * client has no info.
 */
package org.velreren.video.util.oaid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.concurrent.ExecutorService;

import org.velreren.video.util.ExecutorUtil;

public class OaidService extends Service implements OaidClient.OaidCallback {

    private OaidClient oaidClient;
    /**
     * RemoteCallbackList tracks callbacks from other processes and drops those whose process dies,
     * so no manual cleanup is needed on disconnect.
     */
    private RemoteCallbackList<IOpenDeviceIdCallback> callbackList;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new Stub, but all stubs share this service's client and callback
        // list.
        return createBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        oaidClient = new OaidClient();
        callbackList = new RemoteCallbackList<>();
        // The callback is set before loadOaid submits init, so the client already has its callback
        // when initialization starts.
        oaidClient.setCallback(this);
        loadOaid();
    }

    private IBinder createBinder() {
        return new IOaidService.Stub() {
            @Override
            public void registerCallback(IOpenDeviceIdCallback callback) throws RemoteException {
                // A null callback is ignored instead of being passed to the list.
                if (callback != null) {
                    callbackList.register(callback);
                }
            }

            @Override
            public void unregisterCallback(IOpenDeviceIdCallback callback) throws RemoteException {
                if (callback != null) {
                    callbackList.unregister(callback);
                }
            }

            @Override
            public String getOaid() throws RemoteException {
                // Every getter call can trigger a broadcast to all registered callbacks before the
                // value is returned, not only when the value changes.
                refreshOaid();
                OaidInfo info = oaidClient.getOaidInfo();
                // When info is null the result is an empty string; when info exists, its field is
                // returned as is, even if that field is null.
                return info != null ? info.oaid : "";
            }

            @Override
            public String getAaid() throws RemoteException {
                refreshOaid();
                OaidInfo info = oaidClient.getOaidInfo();
                return info != null ? info.aaid : "";
            }

            @Override
            public String getVaid() throws RemoteException {
                refreshOaid();
                OaidInfo info = oaidClient.getOaidInfo();
                return info != null ? info.vaid : "";
            }
        };
    }

    private void loadOaid() {
        ExecutorService executor = ExecutorUtil.getExecutor();
        final Context context = getApplicationContext();
        // Init runs off the thread that called onCreate, and onCreate does not wait for it.
        // Getters called before init finishes may see isReady false and get an empty string.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                oaidClient.init(context);
            }
        });
    }

    @Override
    public void onOaidResult(OaidInfo info) {
        // RemoteCallbackList throws IllegalStateException if beginBroadcast is called while
        // another broadcast is open. Locking on the service serializes broadcasts from binder
        // threads and from the client's callback.
        synchronized (this) {
            int count = callbackList.beginBroadcast();
            for (int i = 0; i < count; i++) {
                try {
                    callbackList.getBroadcastItem(i).onResult(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // finishBroadcast must follow every beginBroadcast, or the next beginBroadcast fails.
            callbackList.finishBroadcast();
        }
    }

    private void refreshOaid() {
        // When the client is not ready nothing is broadcast, and the getter reads whatever
        // getOaidInfo returns.
        if (oaidClient.isReady()) {
            onOaidResult(oaidClient.getOaidInfo());
        }
    }
}
