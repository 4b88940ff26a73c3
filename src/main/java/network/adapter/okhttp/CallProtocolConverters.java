package network.adapter.okhttp;

import okhttp3.Call;
import okhttp3.Protocol;

/**
 * Turns OkHttp's Call and Protocol into the plain strings IConnectionListener takes: a call is
 * known by its host, a protocol by its name ("http/1.1", "h2").
 */
class CallProtocolConverters {

    static String convertCall(Call call) {
        return call == null ? null : call.request().url().host();
    }

    static String convertProtocol(Protocol protocol) {
        return protocol == null ? null : protocol.toString();
    }
}
