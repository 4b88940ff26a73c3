/*
 * Carries one connection record's values onto a background thread; run passes them unchanged to
 * PushPingBackAgent.recordConnection, which builds, stores and queues the ping-back, so the
 * calling thread never waits on that work.
 */
package app.push.pingback;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 在后台线程中记录连接统计
 */
final class ConnectionStatsThread extends Thread {
    final Context context;
    final String address;
    final int port;
    final int connectionId;
    final String extra;

    ConnectionStatsThread(Context context, int connectionId, String address, int port, String extra) {
        this.context = context;
        this.connectionId = connectionId;
        this.address = address;
        this.port = port;
        this.extra = extra;
    }

    @Override
    public void run() {
        PushPingBackAgent.recordConnection(new WeakReference<>(context).get(),
                connectionId, address, port, extra);
    }
}
