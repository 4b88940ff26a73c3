/*
 * Stops new requests from going onto a multiplexed connection after certain call failures.
 * requestHeadersStart remembers the call's connection, and callFailed, when the matching flag is
 * on, marks that connection as taking no new streams. The callbacks must arrive in that order: a
 * failure before any requestHeadersStart finds connection null and does nothing.
 */
package org.velreren.net.httpengine.eventlistener;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.QYConnUtils;
import okhttp3.RealCall;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

import org.velreren.net.HttpLog;

public class FailRateListener extends EventListener {
    ConnectionPool connectionPool = null;
    //是否超时释放h2，false：不释放
    private boolean releaseOnTimeout = false;
    //是否StreamReset释放h2，false：不释放
    private boolean releaseOnReset = false;
    private RealConnection connection = null;

    public FailRateListener(ConnectionPool okConnectionPool, boolean releaseOnReset, boolean releaseOnTimeout){
        this.connectionPool = okConnectionPool;
        this.releaseOnReset = releaseOnReset;
        this.releaseOnTimeout = releaseOnTimeout;
    }

    private void releaseConnection(Call call){
        // Only a multiplexed connection that still passes the non-extensive health check is
        // marked. noNewStreams stops OkHttp from giving the connection to new exchanges.
        if(connection != null && connection.isMultiplexed() && connection.isHealthy(false)){
            connection.noNewStreams = true;
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        if(releaseOnTimeout && ioe instanceof SocketTimeoutException){
            HttpLog.debug("release h2 on SocketTimeoutException");
            releaseConnection(call);
        }else if(releaseOnReset && ioe instanceof StreamResetException && ((StreamResetException) ioe).errorCode == ErrorCode.CANCEL){
            HttpLog.debug("release h2 on StreamResetException");
            releaseConnection(call);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        // Overwritten on every requestHeadersStart, so it holds the connection of the most recent
        // request headers, including follow-ups.
        connection = QYConnUtils.getConnection((RealCall)call);
    }
}
