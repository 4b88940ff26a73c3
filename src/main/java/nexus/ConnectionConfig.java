package nexus;

import com.iqiyi.hcim.manager.DomainManager;

/**
 * Settings of one IM connection: the service domain, the server address (the connector host the
 * DomainManager currently names, on the IM port) and the connection's options.
 */
public class ConnectionConfig {

    /**
     * Whether TLS is set up while connecting; disabled leaves it to a later startTls.
     */
    public enum Mode {
        disabled
    }

    private static final int PORT = 5333;

    private final String serviceName;
    private boolean debug;
    private Mode mode;
    private boolean secure;
    private boolean keepAlive;
    private boolean compression;
    private boolean offlineAutoReceive;

    public ConnectionConfig(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * Read on each connect, so a domain switch by DomainManager.update() takes effect.
     */
    public String getHost() {
        return DomainManager.getInstance().connector();
    }

    public int getPort() {
        return PORT;
    }

    public int getValue() {
        return PORT;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setCompression(boolean compression) {
        this.compression = compression;
    }

    public void setOfflineAutoReceive(boolean offlineAutoReceive) {
        this.offlineAutoReceive = offlineAutoReceive;
    }
}
