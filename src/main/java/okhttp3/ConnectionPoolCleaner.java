/*
 * Reacts to network status changes by clearing the whole connection pool when the device moves to
 * 4G, 3G or WiFi, because pooled sockets are mostly dead after a switch.
 */
package okhttp3;

import android.os.SystemClock;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.velreren.net.dns.INetworkListener;
import org.velreren.net.toolbox.NetworkUtils;

public class ConnectionPoolCleaner implements INetworkListener{

    private ConnectionPool connectionPool;
    private Executor singleThreadPool;
    private final long EVICT_CONNECTION_POOL_CODE_TIME = 1000;
    private long lastEvictAllTime = 0;

    public ConnectionPoolCleaner(ConnectionPool connectionPool) {
        this.connectionPool = connectionPool;
        singleThreadPool = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onNetworkChanged(NetworkUtils.NetworkStatus netStatus) {
        // 网络切换了，连接大多都是无效连接，清除连接池
        if(netStatus == NetworkUtils.NetworkStatus.MOBILE_4G
                || netStatus == NetworkUtils.NetworkStatus.MOBILE_3G
                || netStatus == NetworkUtils.NetworkStatus.WIFI) {
            long now = SystemClock.elapsedRealtime();
            // Throttles eviction to once per 1000 ms of elapsed realtime, e.g. changes at 5000 ms
            // and 5600 ms evict only once.
            if(now - lastEvictAllTime > EVICT_CONNECTION_POOL_CODE_TIME) {
                lastEvictAllTime = now;
                // The eviction runs on a dedicated single thread, so the listener callback returns
                // without waiting for sockets to close.
                singleThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        connectionPool.evictAll();
                    }
                });
            }
        }
    }
}
