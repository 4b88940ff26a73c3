package network.adapter.okhttp;

import android.content.Context;

import com.velreren.net.adapter.INetworkInitiator;
import com.velreren.net.adapter.ipv6.IConnectionListener;
import com.velreren.net.adapter.ipv6.IDns;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Settings collect on one builder, and init builds the client from it. getClient returns null
 * until init runs.
 */
public class OkHttpInitiator implements INetworkInitiator {
    private OkHttpClient client = null;
    private OkHttpClient.Builder builder = null;

    public OkHttpInitiator() {
        this.builder = new OkHttpClient.Builder();
    }

    public OkHttpClient getClient() {
        return this.client;
    }

    @Override // com.velreren.net.adapter.INetworkInitiator
    public void init(Context context) {
        // Only the first init builds. Settings applied through the ipv6 methods after that never
        // reach the client.
        if (this.client == null) {
            this.client = this.builder.build();
        }
    }

    @Override // com.velreren.net.adapter.INetworkInitiator
    public INetworkInitiator ipv6ConnectionListener(IConnectionListener listener) {
        // Each call replaces any listener or dns set earlier on the builder.
        this.builder.eventListener(new ConnectionEventListener(this, listener));
        return this;
    }

    @Override // com.velreren.net.adapter.INetworkInitiator
    public INetworkInitiator ipv6AutoFallbackV4(boolean autoFallbackV4) {
        // Stock OkHttp moves on to the host's next address (IPv4 after a failed IPv6 one) when
        // retrying on connection failure is on.
        this.builder.retryOnConnectionFailure(autoFallbackV4);
        return this;
    }

    @Override // com.velreren.net.adapter.INetworkInitiator
    public INetworkInitiator ipv6SetConnTimeout(int timeoutMilliSeconds) {
        // Stock OkHttp has one connect timeout for every address it tries.
        this.builder.connectTimeout(timeoutMilliSeconds, TimeUnit.MILLISECONDS);
        return this;
    }

    @Override // com.velreren.net.adapter.INetworkInitiator
    public INetworkInitiator ipv6Dns(IDns dns) {
        this.builder.dns(new SortingDns(this, dns));
        return this;
    }
}
