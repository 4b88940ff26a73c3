/*
 * Extends ConnectionPool with a second, bounded deque of backup connections that are connected
 * ahead of time and kept apart from the main pool. addBackupConnection admits a connection only
 * when the deque has room and neither pool already holds an eligible match. get falls back to the
 * deque when the main pool has no match, moving the found connection into the main pool before
 * acquiring it. cleanup ages both pools, and the copy methods return snapshots taken under the
 * lock.
 */
package okhttp3;

import java.net.Socket;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.StreamAllocation;

import org.velreren.net.HttpLog;

public class QYConnectionPool extends ConnectionPool {

    // 原始连接池大小
    private final int MAX_IDLE_CONNECTIONS_DEFAULT = 5;

    // backup连接池子大小
    private final int MAX_IDLE_CONNECTIONS_BACKUP_DEFAULT = 15;

    // 连接原始超时时间
    private final long KEEP_ALIVE_DURATION_NS_DEFAULT = 300000000000L;

    // 连接备份超时时间
    private final long KEEP_ALIVE_DURATION_NS_BACKUP_DEFAULT = 60000000000L;

    // 原始连接池子大小
    private int maxIdleConnections = MAX_IDLE_CONNECTIONS_DEFAULT;

    // 原始超时时间设置
    private long keepAliveDurationNs = KEEP_ALIVE_DURATION_NS_DEFAULT;

    /**
     * Cap on the backup deque, 15 by default.
     */
    private int maxIdleConnectionsBackup = MAX_IDLE_CONNECTIONS_BACKUP_DEFAULT;

    /**
     * Backup keep-alive of 60,000,000,000 ns, i.e. 60 s, shorter than the main pool's 300 s
     * default.
     */
    private long keepAliveDurationNsBackup = KEEP_ALIVE_DURATION_NS_BACKUP_DEFAULT;

    /**
     * Backup connections in insertion order; cleanup evicts them by idle time and get removes them
     * when reused.
     */
    private Deque<RealConnection> backupConnections = new ArrayDeque<>();

    public QYConnectionPool() {
        super();
    }

    /**
     * Mirrors the limits locally, because getMaxIdleConnections reads this class's field rather
     * than the parent's.
     */
    public QYConnectionPool(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        super(maxIdleConnections, keepAliveDuration, timeUnit);
        this.maxIdleConnections = maxIdleConnections;
        this.keepAliveDurationNs = timeUnit.toNanos(keepAliveDuration);
    }

    /**
     * Returns false when the deque is full, when the main pool has a healthy eligible connection,
     * or when the deque already holds an eligible one, health aside. Callers close the socket of a
     * refused connection.
     */
    public synchronized boolean addBackupConnection(RealConnection connection) {
        boolean result = true;
        /**
         * 如果备份池满了，则直接返回
         * */
        String host = QYConnUtils.getHostName(connection);
        if (isBackupConnectionsFull()) {
            HttpLog.debug("Backup connections is full, refuse to add connection for %s.", host);
            return false;
        }

        /**
         * 如果连接池里面存在host相应的可用连接，则不添加到备份池里面去
         * */
        Object[] orignalConn = copyConnectionPool();
        if (orignalConn != null) {
            for (Object c : orignalConn) {
                if (c != null) {
                    RealConnection conn = (RealConnection) c;
                    // A match needs both eligibility for the new connection's address and route
                    // and a healthy state.
                    if (conn.isEligible(connection.route().address(), connection.route())
                            && conn.isHealthy(false)) {
                        HttpLog.debug("original connections contains connection for %s, not add to backup", host);
                        return false;
                    }
                }
            }
        }

        /**
         * 不是已经存在相同地址,相同ip的连接
         */
        Object[] checkingConnections = copyBackupConnectionPool();
        if (checkingConnections != null) {
            for (Object c : checkingConnections) {
                if (c != null) {
                    RealConnection conn = (RealConnection) c;
                    if (conn.isEligible(connection.route().address, connection.route())) {
                        HttpLog.debug("backup connections contains connection for %s, not add to backup", host);
                        return false;
                    }
                }
            }
        }

        // The whole method holds the lock, so the checks above and the insert are one step.
        synchronized (this) {
            backupConnections.add(connection);
        }

        HttpLog.debug("Add connection %s to backup, list size = %s", connection.route().address.url.host,
                backupConnections.size());

        return result;
    }

    /**
     * Runs the original pool's cleanup, then evicts the longest idle backup connection
     * once it has been idle for the backup keep-alive duration.
     */
    @Override
    long cleanup(long now) {
        // The main pool is cleaned first, and its next-run delay is combined with the backup delay
        // below.
        long originalPoolNextCleanTime = super.cleanup(now);

        RealConnection longestIdleConnection = null;
        // Starting at Long.MIN_VALUE makes the first connection the candidate. An empty deque
        // leaves the candidate null and the delay at Long.MAX_VALUE.
        long longestIdleDurationNs = Long.MIN_VALUE;
        long backupPoolNextCleanTime = Long.MAX_VALUE;

        Socket socketToClose = null;
        // Find either a connection to evict, or the time that the next eviction is due.
        synchronized (this) {
            for (RealConnection connection : backupConnections) {
                long idleDurationNs = now - connection.idleAtNanos;
                if (idleDurationNs > longestIdleDurationNs) {
                    longestIdleDurationNs = idleDurationNs;
                    longestIdleConnection = connection;
                }
            }

            // check should evict immediately
            if (longestIdleDurationNs >= this.keepAliveDurationNsBackup) {
                // We've found a connection to evict. Remove it from the list, then close it below (outside
                // of the synchronized block).
                backupConnections.remove(longestIdleConnection);
                socketToClose = longestIdleConnection.socket();
                // A zero delay asks for another cleanup pass immediately, since more connections
                // may be due.
                backupPoolNextCleanTime = 0;
            } else if (longestIdleConnection != null) {
                // A connection will be ready to evict soon.
                backupPoolNextCleanTime = keepAliveDurationNsBackup - longestIdleDurationNs;
            }
        }

        // Closing happens after the lock is released, so slow socket shutdown does not block pool
        // access.
        Util.closeQuietly(socketToClose);

        // The earlier of the two deadlines wins, so cleanup wakes for whichever pool needs it
        // first. An empty main pool (-1) defers to the backup deque's deadline.
        if (originalPoolNextCleanTime == -1) {
            return backupPoolNextCleanTime == Long.MAX_VALUE ? -1 : backupPoolNextCleanTime;
        }
        // Example: a main pool due in 120 s and a backup due in 15 s give 15 s.
        return Math.min(originalPoolNextCleanTime, backupPoolNextCleanTime);
    }

    /**
     * Returns a snapshot so callers can iterate and run health checks without holding the lock.
     */
    public Object[] copyBackupConnectionPool() {
        synchronized (this) {
            return backupConnections.toArray();
        }
    }

    public Object[] copyConnectionPool() {
        synchronized (this) {
            return getConnections().toArray();
        }
    }

    @Override
    RealConnection get(Address address, StreamAllocation streamAllocation, Route route) {
        // The main pool is tried first; backup connections are used only when it finds no match.
        RealConnection queryConnection = super.get(address, streamAllocation, route);
        if (queryConnection == null) {
            for (RealConnection backupConnection : backupConnections) {
                if (backupConnection.isEligible(address, route)) {
                    queryConnection = backupConnection;
                    // found matching connection, break
                    break;
                }
            }
            if (queryConnection != null) {
                // Moving the connection into the main pool means it is aged and limited by the
                // main pool from now on, and it cannot be handed out again from the deque.
                backupConnections.remove(queryConnection);
                put(queryConnection);

                streamAllocation.acquire(queryConnection , true);
                HttpLog.debug("reuse connection for %s", address.url.host);
                return queryConnection;
            } else {
                // The list of backup hosts is built only when debug logging is on.
                if(HttpLog.DEBUG) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Can't find connection for ").append(address.url.host)
                            .append("\n");

                    sb.append("BackupConnections: ").append("\n");
                    for (RealConnection backupConnection : backupConnections) {
                        sb.append("    ");
                        sb.append(backupConnection.route().address.url.host).append("\n");
                    }

                    HttpLog.debug(sb.toString());
                }
            }
        }

        if (queryConnection != null) {
            HttpLog.debug("reuse connection for %s", address.url.host);
        }

        return queryConnection;
    }

    /**
     * Returns the deque itself rather than a copy, so changes made by callers affect the pool.
     */
    public Deque<RealConnection> getBackupConnections() {
        return backupConnections;
    }

    public int getMaxIdleConnections() {
        return maxIdleConnections;
    }

    /**
     * With the default cap, the deque counts as full at 15 entries.
     */
    public boolean isBackupConnectionsFull() {
        return backupConnections.size() >= maxIdleConnectionsBackup;
    }
}
