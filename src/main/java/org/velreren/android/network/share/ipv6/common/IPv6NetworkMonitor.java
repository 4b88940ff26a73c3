/*
 * Keeps a cached network status for the app. Connectivity broadcasts refresh it, and so does a
 * direct query inside is4GNetwork, at most once every 30 seconds. A single instance is created
 * lazily under a class lock and registers itself as a receiver on the application context.
 * is4GNetwork reports whether the cached status is MOBILE_4G.
 */
package org.velreren.android.network.share.ipv6.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import org.velreren.android.network.share.ipv6.common.utils.NetworkTypeUtils;

public class IPv6NetworkMonitor extends BroadcastReceiver {
	private static volatile IPv6NetworkMonitor instance = null;
	private Context appContext = null;

	private NetworkStatus networkStatus;
	private long lastUpdateTime = 0;

	private IPv6NetworkMonitor(Context ctx) {
		appContext = ctx.getApplicationContext();
		networkStatus = NetworkTypeUtils.getNetworkStatus(ctx);
		lastUpdateTime = SystemClock.elapsedRealtime();
	}

	public static IPv6NetworkMonitor getInstance(Context ctx) {
		if (instance == null) {
			synchronized (IPv6NetworkMonitor.class) {
				if (instance == null) {
					instance = new IPv6NetworkMonitor(ctx);
					instance.registerReceiver(instance.appContext);
				}
			}
		}
		return instance;
	}

	/**
	 * If registration fails, the failure is ignored and only the timed refresh in is4GNetwork
	 * keeps the status current.
	 */
	private void registerReceiver(Context ctx) {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			ctx.registerReceiver(this, filter);
		} catch (Exception e) {
		}
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// Broadcast updates do not reset lastUpdateTime, so the timed refresh still runs 30
			// seconds after the previous timed one.
			networkStatus = NetworkTypeUtils.getNetworkStatus(ctx);
			DebugLog.log("IPv6NetworkMonitor", "receive CONNECTIVITY_ACTION intent, network status = " + networkStatus);
		}
	}

	public boolean is4GNetwork() {
		long time = SystemClock.elapsedRealtime();
		long timeInterval = 30 * 1000;
		if (time - lastUpdateTime > timeInterval) { // 30秒钟检查一次
			// The query runs outside the lock, so several callers may each query at once. The
			// second check inside the lock lets only the first of them store its status and time.
			NetworkStatus network = NetworkTypeUtils.getNetworkStatus(this.appContext);
			DebugLog.log("IPv6NetworkMonitor", "actively getNetworkStatus = " + network);
			synchronized (this) {
				if (time - lastUpdateTime > timeInterval) {
					networkStatus = network;
					lastUpdateTime = time;
				}
			}
		}
		if (DebugLog.enabled) {
			long t = SystemClock.elapsedRealtime();
			DebugLog.log("IPv6NetworkMonitor", "networkStatus = " + networkStatus + ", isLTENetwork cost " + (t - time) + " ms.");
		}
		return networkStatus == NetworkStatus.MOBILE_4G;
	}

}
