package com.velreren.baselib.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.velreren.share.utils.NetWorkTypeUtils;
import com.velreren.share.utils.NetworkStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process's one watcher of the device's network, on the application context: each callback
 * registered with registReceiver hears every change of the network (as NetWorkTypeUtils reads it).
 * It listens only while a callback is registered.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private static NetworkChangeReceiver sInstance;

    private final Context mContext;
    private final List<AbsNetworkChangeCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private NetworkStatus mStatus;

    private NetworkChangeReceiver(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized NetworkChangeReceiver getNetworkChangeReceiver(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkChangeReceiver(context);
        }
        return sInstance;
    }

    public synchronized void registReceiver(AbsNetworkChangeCallback callback) {
        if (mCallbacks.contains(callback)) {
            return;
        }
        if (mCallbacks.isEmpty()) {
            mStatus = NetWorkTypeUtils.getNetworkStatusFor4G(mContext);
            mContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        mCallbacks.add(callback);
    }

    public synchronized void unRegistReceiver(AbsNetworkChangeCallback callback) {
        if (mCallbacks.remove(callback) && mCallbacks.isEmpty()) {
            mContext.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStatus status = NetWorkTypeUtils.getNetworkStatusFor4G(context);
        // The broadcast that registering delivers at once, or one that changes nothing, is no change.
        if (status == mStatus) {
            return;
        }
        mStatus = status;
        for (AbsNetworkChangeCallback callback : mCallbacks) {
            callback.onNetworkChange(status != NetworkStatus.OFF);
            callback.onNetworkChange(status);
        }
    }
}
