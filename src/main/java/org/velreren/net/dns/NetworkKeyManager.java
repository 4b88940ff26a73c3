/*
 * Computes a string that identifies the current network, so DNS caches can keep entries per
 * network: Wi-Fi gives SSID and BSSID, 3G or 4G gives the SIM operator code, and any other status
 * gives null. getCurrentKey returns the stored key and refreshes it by age, either synchronously
 * on the caller's thread or by posting a message to its own background HandlerThread.
 * updateCurrentKey is also called directly when the network changes, and it writes the key and its
 * timestamp together.
 */
package org.velreren.net.dns;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.velreren.net.HttpLog;
import org.velreren.net.HttpManager;
import org.velreren.net.toolbox.NetworkUtils;

/**
 * Calc key of current network, used to cache dns of the network separately.
 */
public class NetworkKeyManager {

    /**
     * Refresh time limit. Unit: milliseconds.
     */
    private static final long NEED_REFRESH_KEY_TIME = 10 * 60 * 1000;

    /**
     * Reschedule key refreshing when time forward. Unit: milliseconds.
     */
    private final static long RESCHEDULE_KEY_TIME = 30 * 1000;

    /**
     * Message code whose obj is a boxed Long elapsedRealtime timestamp.
     */
    private static final int MESSAGE_REFRESH_KEY = 1;

    /**
     * Null when the network cannot be identified; DnsCacheManager then skips cache writes.
     */
    private volatile String currentKey = null;

    /**
     * Starts at 0, so once uptime exceeds 10 minutes the first getCurrentKey refreshes
     * synchronously.
     */
    private volatile long lastKeyUpdateTime = 0;

    private HandlerThread handlerThread;
    private Handler handler;

    private Context context;

    public NetworkKeyManager(Context context) {
        this.context = context;
        handlerThread = new HandlerThread("NetworkKeyManager");
        handlerThread.start();
        // Refreshes run on the dedicated thread, keeping the calling thread unblocked for mid-age
        // keys.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_REFRESH_KEY:
                        long time = ((Long) msg.obj).longValue();
                        refreshKey(time);
                        break;
                }
            }
        };
    }

    /**
     * get key of current network.
     */
    public String getCurrentKey() {
        long current = SystemClock.elapsedRealtime();
        String currentKey;
        long delta = current - lastKeyUpdateTime;
        // Older than 10 minutes: refreshed on this thread before returning.
        if (delta > NEED_REFRESH_KEY_TIME) {
            refreshKey(current);
        } else if (delta > RESCHEDULE_KEY_TIME) {
            scheduleRefresh(current);
        }
        currentKey = this.currentKey;
        HttpLog.verbose("getCurrentKey costs %s", SystemClock.elapsedRealtime() - current);
        return currentKey;
    }

    /**
     * Immediately refresh & update current key. Blocking.
     */
    public void refreshKey(long time) {
        // The stored update time is the given time, which for a posted refresh is when it was
        // requested rather than when it ran.
        updateCurrentKey(time, NetworkUtils.getNetworkStatus(context));
    }

    /**
     * get network key for wifi.
     */
    @SuppressWarnings("ConstantConditions")
    private String getWifiKey(Context context) {
        if (context == null) {
            return null;
        }

        String key = null;
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return null;
        }
        WifiInfo info;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        if (info != null) {
            String ssid = info.getSSID();
            String bssid = info.getBSSID();

            // Without a BSSID there is no key; an absent SSID only becomes empty, giving a key of
            // "_" plus the BSSID.
            if (bssid == null) {
                return null;
            }

            if (ssid == null) {
                ssid = "";
            }
            key = ssid + "_" + bssid;
        }

        return key;
    }

    private String getMobileKey(Context context) {
        if (context == null) {
            return null;
        }

        String key = null;

        TelephonyManager manager
                = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return null;
        }

        // An empty or missing operator code yields a null key.
        String simOperator = manager.getSimOperator();
        if (!TextUtils.isEmpty(simOperator)) {
            key = "[MOBILE_NETWORK]_" + simOperator;
        }
        return key;
    }

    /**
     * Delay refresh when msg is handled.
     */
    public void scheduleRefresh(long time) {
        Message msg = Message.obtain(handler, MESSAGE_REFRESH_KEY, time);
        handler.sendMessage(msg);
    }

    public void updateCurrentKey(long time, NetworkUtils.NetworkStatus status) {
        String currentKey = resolveKey(HttpManager.getInstance().getContext(), status);
        // Key and timestamp are written under one lock; both fields are volatile so getCurrentKey
        // sees recent values without locking.
        synchronized (this) {
            this.currentKey = currentKey;
            this.lastKeyUpdateTime = time;
        }
        HttpLog.verbose("updateCurrentKey costs %s", SystemClock.elapsedRealtime() - time);
    }

    /**
     * @return null if can not determine network key.
     */
    private String resolveKey(Context context, NetworkUtils.NetworkStatus status) {
        String currentKey;
        // Only Wi-Fi, 4G and 3G produce a key; every other status maps to null.
        if (status == NetworkUtils.NetworkStatus.WIFI) {
                currentKey = getWifiKey(context);
        } else if (status == NetworkUtils.NetworkStatus.MOBILE_4G
                || status == NetworkUtils.NetworkStatus.MOBILE_3G) {
                currentKey = getMobileKey(context);
        } else {
                currentKey = null;
        }
        return currentKey;
    }

}
