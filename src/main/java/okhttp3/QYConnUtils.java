/*
 * Static helpers that read a call's stream allocation and connection, and a connection's host
 * name, returning null when a link in the chain is missing.
 */
package okhttp3;

import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.StreamAllocation;

public class QYConnUtils {

    public static StreamAllocation getStreamAllocation(RealCall call) {
        return call.streamAllocation();
    }

    /**
     * Returns null if the route, its address or the URL is absent, so callers must handle a null
     * host.
     */
    public static String getHostName(RealConnection connection) {
        String host = null;
        Route route = connection.route();
        if (route != null) {
            if (route.address() != null
                    && route.address().url() != null) {
                host = route.address().url().host();
            }
        }

        return host;
    }

    /**
     * Returns null when the call has no stream allocation.
     */
    public static RealConnection getConnection(RealCall call) {
        StreamAllocation allocation = getStreamAllocation(call);
        if (allocation != null) {
            return allocation.connection();
        }
        return null;

    }

}
