/*
 * Opens connections ahead of demand and gives them to QYConnectionPool as backup connections. The
 * entry points take either host names with an https flag or the main pool's unhealthy connections.
 * Each one looks up a cached DNS result, takes its first address and queues work on a background
 * executor. The queued task skips a host that already has a healthy pooled connection, or acts
 * only when an old connection is unhealthy. It then builds an Address and Route, connects with the
 * client's timeouts and offers the result to the pool, closing the socket if the pool refuses it.
 */
package okhttp3;

import android.os.Process;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import dns.model.DnsResult;
import dns.model.ResolvedSocketAddress;

import okhttp3.internal.Util;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RouteException;

import org.velreren.net.HttpLog;
import org.velreren.net.HttpManager;
import org.velreren.net.dns.IDnsCache;
import org.velreren.net.thread.INetworkExecutor;

/**
 * connection预创建，创建的连接放入备份池里
 */
public class ConnectionPreCreator {

    /**
     * Supplies the address settings, proxy and timeouts used for every pre-created connection.
     */
    final OkHttpClient okHttpClient;
    final QYConnectionPool connectionPool;

    /**
     * Only cached results are read; no DNS lookup is started here.
     */
    IDnsCache dnsCache;
    /**
     * Either the shared network IO executor or the private pool built by createDefaultExecutor;
     * all connection work runs on it.
     */
    private Executor threadPoolExecutor;

    public ConnectionPreCreator(OkHttpClient okHttpClient,
                                QYConnectionPool connectionPool, IDnsCache dnsCache) {
        this.okHttpClient = okHttpClient;
        this.dnsCache = dnsCache;
        this.connectionPool = connectionPool;
        // This call must follow the pool assignment, because the fallback executor is sized from
        // connectionPool.getMaxIdleConnections().
        createDefaultExecutor();
    }

    /**
     * For https the client's SSL socket factory, hostname verifier and certificate pinner are
     * passed. For http they stay null, which makes OkHttp's Address use the http scheme. Every
     * other setting comes from the client.
     */
    private Address createAddress(String host, int port, boolean isHttps) {
        SSLSocketFactory sslSocketFactory = null;
        HostnameVerifier hostnameVerifier = null;
        CertificatePinner certificatePinner = null;
        if (isHttps) {
            // https需要的参数
            sslSocketFactory = okHttpClient.sslSocketFactory;
            hostnameVerifier = okHttpClient.hostnameVerifier;
            certificatePinner = okHttpClient.certificatePinner;
        }
        return new Address(host, port, okHttpClient.dns, okHttpClient.socketFactory
                , sslSocketFactory, hostnameVerifier, certificatePinner, okHttpClient.proxyAuthenticator, okHttpClient.proxy, okHttpClient.protocols, okHttpClient.connectionSpecs, okHttpClient.proxySelector);
    }

    /**
     * Builds a connection for a host and resolved IP on the scheme's default port, e.g. https
     * gives 443. An empty host falls back to the address's host name, so the Address always gets a
     * host.
     */
    private RealConnection createAndConnectConnection(String host, InetAddress inetAddress, int frontIp, boolean isHttps) {
        if (TextUtils.isEmpty(host)) {
            host = inetAddress.getHostName();
        }

        int port = getDefaultPort(isHttps);
        Address address = createAddress(host, port, isHttps);
        Proxy proxy = createProxy(address);
        ResolvedSocketAddress socketAddress = new ResolvedSocketAddress(inetAddress, port, frontIp);
        return createAndConnectConnection(address, proxy, socketAddress);
    }

    /**
     * Prefers the IO executor from HttpManager. Otherwise it builds a pool whose core and maximum
     * thread counts equal the main pool's idle limit, with a queue four times that size. With the
     * default limit of 5 that is 5 threads and 20 queued tasks.
     */
    private void createDefaultExecutor() {
        final INetworkExecutor exec = HttpManager.getInstance().getNetworkExecutor();
        if (exec != null) {
            threadPoolExecutor = exec.getIoExecutor();
        }
        if (threadPoolExecutor == null) {
            int backUpCount = connectionPool.getMaxIdleConnections();
            ThreadPoolExecutor executor = new ThreadPoolExecutor(backUpCount, backUpCount, 30L,
                    TimeUnit.SECONDS, new ArrayBlockingQueue(backUpCount * 4),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "ConnectionPreCreator");
                        }
                    }, new ThreadPoolExecutor.DiscardOldestPolicy());
            // Lets even core threads exit after 30 idle seconds, so the pool holds no threads
            // between bursts.
            executor.allowCoreThreadTimeOut(true);
            threadPoolExecutor = executor;
        }
    }

    /**
     * An explicit proxy on the address wins. Otherwise the selector's first choice for the URL is
     * used, and a null or empty list means a direct connection.
     */
    private Proxy createProxy(Address address) {
        // create proxy
        Proxy proxyApplied = null;
        if (address.proxy() != null) {
            proxyApplied = address.proxy();
        } else {
            List<Proxy> proxyList = address.proxySelector().select(address.url().uri());
            if (proxyList != null && proxyList.isEmpty() == false) {
                proxyApplied = proxyList.get(0);
            } else {
                proxyApplied = Proxy.NO_PROXY;
            }
        }
        return proxyApplied;
    }

    /**
     * Looks for a healthy connection in the main pool whose host equals the address's host name.
     * Backup connections are not checked here; addBackupConnection rejects duplicates among them
     * later.
     */
    private boolean isContainHealthyConnection(InetAddress inetAddress) {
        /**
         * 是否已经存在某个域名有可用的连接 如果连接池当中已经有这个域名的可用连接
         * 则不去单独创建新的连接
         * */
        boolean isFound = false;
        // A copy is iterated, so the health checks run without holding the pool lock.
        Object[] connectionList = connectionPool.copyConnectionPool();
        for (Object connObj : connectionList) {
            RealConnection connection = null;
            if (connObj != null) {
                connection = (RealConnection) connObj;
                if (inetAddress.getHostName().equals(connection.route().address().url().host()) &&
                        connection.isHealthy(false)) {
                    isFound = true;
                    break;
                }
            }
        }

        return isFound;
    }

    /**
     * Replaces an old connection only if it is no longer healthy. The replacement reuses the old
     * address, proxy and port but connects to the new IP.
     */
    public void createAndConnectConnectionAsync(final RealConnection oldConnection, final InetAddress inetAddress,
                                                final int dnsType) {
        // 复用原始路由配置，重新创建备份Connection
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs at background priority so that pre-connecting does not compete with
                // foreground work.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                if (oldConnection.isHealthy(false) == false) {
                    RealConnection conn = createAndConnectConnection(oldConnection, inetAddress, dnsType);
                    if (conn != null) {
                        // A refused connection belongs to no pool, so its socket is closed here to
                        // avoid leaking it.
                        if (connectionPool.addBackupConnection(conn) == false) {
                            Util.closeQuietly(conn.socket());
                        }
                    }
                }
            }
        });
    }

    /**
     * Pre-connects to a host unless the main pool already has a healthy connection to it; the
     * outcome is only logged.
     */
    public void createAndConnectConnectionAsync(final String hostName, final InetAddress inetAddress,
                                                final int dnsType,
                                                final boolean https) {
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                if (isContainHealthyConnection(inetAddress) == false) {
                    RealConnection conn = createAndConnectConnection(hostName, inetAddress, dnsType, https);
                    if (conn != null) {
                        if (connectionPool.addBackupConnection(conn) == false) {
                            Util.closeQuietly(conn.socket());
                        }
                    } else {
                        HttpLog.debug("failed to create connection for %s", inetAddress.getHostName());
                    }
                } else {
                    HttpLog.debug("already contains connection for %s, not create connection", inetAddress.getHostName());
                }
            }
        });
    }

    /**
     * Returns null when the old connection has no route, address or URL, so the caller adds
     * nothing.
     */
    private RealConnection createAndConnectConnection(RealConnection oldConnection, InetAddress inetAddress,
                                                      int frontIp) {
        Route route = oldConnection.route();
        if (route != null) {
            Address address = route.address();
            if (address != null && address.url() != null) {
                int port = address.url().port();
                ResolvedSocketAddress socketAddress = new ResolvedSocketAddress(inetAddress, port, frontIp);
                return createAndConnectConnection(address, route.proxy(), socketAddress);
            }
        }
        return null;
    }

    /**
     * @param map key is host name, value indicates if the host supports https.
     */
    public void preCreateConnection(Map<String, Boolean> map) {
        if (map == null || map.isEmpty()) {
            HttpLog.info("connection map is empty, ignore.");
            return;
        }

        // Each key's flag is passed as is; a null flag makes the single-host call return without
        // doing any work.
        Set<String> keys = map.keySet();
        for (String host : keys) {
            preCreateConnection(host, map.get(host));
        }
    }

    /**
     * Connects synchronously with the client's connect, read and write timeouts and ping interval,
     * with retry disabled and no call attached. IllegalStateException and RouteException give
     * null; other exceptions propagate to the executor task.
     */
    private RealConnection createAndConnectConnection(Address address, Proxy proxy, InetSocketAddress inetSocketAddress) {
        Route route = new Route(address, proxy, inetSocketAddress);
        RealConnection connection = new RealConnection(connectionPool, route);
        try {
            connection.connect(okHttpClient.connectTimeout, okHttpClient.readTimeout,
                    okHttpClient.writeTimeout, okHttpClient.pingInterval, false, null, EventListener.NONE);
            // Starts the idle clock now, which is the point QYConnectionPool.cleanup measures
            // backup idle time from.
            connection.idleAtNanos = System.nanoTime();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            connection = null;
        } catch (RouteException e) {
            e.printStackTrace();
            connection = null;
        }
        return connection;
    }

    /**
     * Walks a snapshot of the main pool and queues a replacement for each unhealthy connection,
     * aimed at the first cached IP of its host. Hosts without cached addresses are skipped.
     */
    public void preCreateConnection() {
        Object[] connectionList = connectionPool.copyConnectionPool();
        for (Object connObj : connectionList) {
            if (connObj != null) {
                RealConnection connection = (RealConnection) connObj;
                if (connection.isHealthy(false)) {
                    continue;
                }
                String host = QYConnUtils.getHostName(connection);
                DnsResult dns = dnsCache.getCachedDns(host);
                if (dns != null
                        && dns.getAddresses() != null
                        && dns.getAddresses().size() > 0) {
                    createAndConnectConnectionAsync(connection, dns.getAddresses().get(0), dns.getDnsType());
                }
            }
        }
    }

    /**
     * 根据host预创建连接
     */
    public void preCreateConnection(String host, Boolean isHttps) {
        // An empty host or a missing https flag means there is nothing to do.
        if (TextUtils.isEmpty(host) || isHttps == null) {
            return;
        }

        // Only the first cached address is used; with no cache entry or an empty address list
        // nothing is created.
        DnsResult dns = dnsCache.getCachedDns(host);
        if (dns != null
                && dns.getAddresses() != null
                && dns.getAddresses().size() > 0) {
            createAndConnectConnectionAsync(host, dns.getAddresses().get(0), dns.getDnsType(), isHttps);
        }
    }

    private int getDefaultPort(boolean isHttps) {
        return isHttps ? 443 : 80;
    }
}
