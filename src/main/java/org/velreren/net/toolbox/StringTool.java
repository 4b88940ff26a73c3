package org.velreren.net.toolbox;

import okhttp3.Call;
import okhttp3.Protocol;

/**
 * Plain-string forms of OkHttp values for listeners that take no OkHttp types.
 */
public class StringTool {

    public static String callUrl(Call call) {
        return call == null ? null : call.request().url().toString();
    }

    public static String protocolName(Protocol protocol) {
        return protocol == null ? null : protocol.toString();
    }
}
