/*
 * Runs one client connection to a chat server and keeps its lifecycle flags. connectSocket and
 * openXmppStream try the configured hosts in order, open the socket, take its streams and start
 * the shared reader and writer; only openXmppStream also marks the stream open. proceedTLSReceived
 * and startTls wrap the live socket in TLS, fetch its streams again and check the certificate
 * against the configured host. Reader or writer failures go to handleConnectionError, which shuts
 * down once and tells the listeners. sendPacket needs a completed connect first, and the flags
 * here are the state that all these steps read and write.
 */
package com.iqiyi.nexus;

import com.iqiyi.hcim.utils.L;
import com.iqiyi.nexus.packet.NexusError;
import com.iqiyi.nexus.packet.Packet;
import com.iqiyi.nexus.util.dns.HostAddress;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.PasswordCallback;

/**
 * The input and output streams and config used here are inherited, not declared in this class.
 */
public class Nexus extends SuperNexus {

    private String connectionId = null;


    private String user = null;
    private boolean connected = false;
    private boolean xmppStreamOpen = false;
    /**
     * Volatile, so a thread other than the one calling shutdown sees the new value.
     */
    private volatile boolean socketClosed = false;
    /**
     * Cleared by shutdown, and nothing in this class sets it back to true, so creation listeners
     * fire only on connects made before the first shutdown.
     */
    private boolean notifyListeners = true;
    private boolean authenticated = false;
    /**
     * A latch that rememberAuthenticated sets to true and only disconnectWithoutPresence resets,
     * so the fact that a session was once authenticated outlives later shutdowns.
     */
    private boolean authenticatedBeforeShutdown = false;

    private boolean anonymous = false;
    private boolean usingTLS = false;
    private boolean readerWriterReady = false;

    private Socket socket;

    NexusReader connReader;
    private NexusWriter connWriter;

    public Nexus(NexusConfiguration configuration) {
        super(configuration);
    }

    @Override
    public String getConnectionID() {
        // Returns null while disconnected, even if an id was set before.
        if (!isConnected()) {
            return null;
        }
        return connectionId;
    }

    @Override
    public String getUser() {
        if (!isAuthenticated()) {
            return null;
        }
        return user;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /**
     * 流open以后，可以认为是完成了xmpp交互
     */
    public boolean isXmppConnected() {
        return connected && xmppStreamOpen;
    }

    @Override
    public boolean isSecureConnection() {
        return isUsingTLS();
    }

    public boolean isSocketClosed() {
        return socketClosed;
    }

    @Override
    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }


    @Override
    public boolean isAnonymous() {
        return anonymous;
    }

    /**
     * Tears down the socket and its reader and writer, but leaves both fields in place for
     * handleConnectionError and later checks. Authentication is latched first, then cleared.
     */
    protected void shutdown() {

        rememberAuthenticated(this.authenticated);
        authenticated = false;

        notifyListeners = false;

        try {
            // Pauses 150 ms before stopping the reader and writer; an interrupt is swallowed and
            // shutdown goes on.
            Thread.sleep(150);
        } catch (Exception e) {

        }

        if (connReader != null) {
            connReader.shutdown();
        }
        if (connWriter != null) {
            connWriter.shutdown();
        }

        // Set before the socket closes, so the flag is already true when the close takes effect.
        socketClosed = true;

        try {
            // A null socket throws here, and the Throwable catch absorbs that too.
            socket.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        connected = false;
        xmppStreamOpen = false;
        inputStream = null;
        outputStream = null;
    }




    public void disconnectWithoutPresence() {
        // With no reader or writer, it returns without closing anything, even if a socket is open.
        if (connReader == null || connWriter == null) {
            L.d("Nexus disconnect, (connReader == null || connWriter == null)");
            return;
        }
        L.d("Nexus disconnect, disconnectWithoutPresence.");
        if (isConnected()) {
            L.d("Nexus disconnect, isConnected.");
            shutdown();
            L.d("Nexus disconnect, shutdown.");
            // Only a deliberate disconnect clears the latch, so a later reconnect starts with no
            // memory of an earlier login.
            authenticatedBeforeShutdown = false;
        }
    }

    @Override
    public boolean sendPacket(Packet packet) {
        if (!isConnected()) {
            throw new IllegalStateException("Not connected to server.");
        }
        if (packet == null) {
            throw new NullPointerException("Packet is null.");
        }
        // The packet goes through the writer, which decides the boolean result.
        return connWriter.sendPacket(packet);
    }


    /**
     * Tries each host in list order and keeps the first socket that opens. For hosts A, B, C where
     * A fails and B connects, A gets its exception, B is stored as the used host and C is never
     * tried. If every host fails, only the last host's exception is thrown.
     */
    private void connectUsingConfiguration(NexusConfiguration config) throws NexusException {
        L.d("Nexus connectUsingConfiguration");
        for (Iterator<HostAddress> it = config.getHostAddresses().iterator(); it
                .hasNext(); ) {
            NexusException connectionException = null;
            HostAddress hostAddress = it.next();
            String host = hostAddress.getFQDN();
            int port = hostAddress.getPort();
            try {
                if (config.getSocketFactory() == null) {
                    this.socket = new Socket(host, port);
                } else {
                    this.socket = config.getSocketFactory().createSocket(host,
                            port);
                }
                InetAddress inetAddress = socket.getInetAddress();
                L.d(String.format("Nexus connectUsingConfiguration, connect: %s(%s)", inetAddress.getHostName(), inetAddress.getHostAddress()));
            } catch (UnknownHostException uhe) {
                String errorMessage = "Could not connect to " + host + ":"
                        + port;
                connectionException = new NexusException(errorMessage,
                        new NexusError(NexusError.Condition.remote_server_timeout), uhe);
            } catch (ConnectException uhe) {
                String errorMessage = "ConnectException connecting to " + host
                        + ":" + port;
                connectionException = new NexusException(errorMessage,
                        new NexusError(NexusError.Condition.network_unreachable), uhe);
            } catch (IOException ioe) {
                String errorMessage = "IOException connecting to " + host + ":"
                        + port;
                connectionException = new NexusException(errorMessage,
                        new NexusError(NexusError.Condition.remote_server_error), ioe);
            } catch (Throwable throwable) {
                connectionException = new NexusException(throwable);
            }

            if (connectionException == null) {
                config.setUsedHostAddress(hostAddress);
                break;
            } else {
                hostAddress.setException(connectionException);
                // A failure is thrown only after the last host; earlier failures are kept on their
                // HostAddress and the loop goes on.
                if (!it.hasNext()) {
                    throw connectionException;
                }
            }

        }
        // With an empty host list the loop never runs, the old socket is kept and the flag is
        // still cleared.
        socketClosed = false;
    }


    /**
     * Takes the socket's streams, then starts the writer and the reader and marks the connection
     * up. Any exception undoes all of it: reader, writer, streams and socket are closed and
     * nulled, authentication is latched and cleared, and the exception is rethrown.
     */
    private void initConnection() throws NexusException {
        L.d("Nexus initConnection");
        // init the reader/writer needs stream
        connReader = null;
        connWriter = null;

        readerWriterReady = false;

        // Streams must exist before the writer and reader are built from this connection.
        initReaderAndWriter();

        try {
            // Both come from getInstance, so one shared reader and one shared writer are rebound
            // to this connection on each connect.
            connWriter = NexusWriter.getInstance().init(this);
            connReader = NexusReader.getInstance().init(this);

            connWriter.restart();
            connReader.start();

            connected = true;
            // Connected but not yet open; openXmppStream sets it to true after this returns.
            xmppStreamOpen = false;


            if (notifyListeners) {
                // 回调连接创建成功
                for (NexusCreationListener listener : getConnectionCreationListeners()) {
                    listener.connectionCreated(this);
                }
            }
        } catch (Exception ioe) {
            L.d("Nexus initConnection, error: " + ioe);
            if (connWriter != null) {
                try {
                    connWriter.shutdown();
                } catch (Throwable ignore) { /* ignore */
                }
                connWriter = null;
            }
            if (connReader != null) {
                try {
                    connReader.shutdown();
                } catch (Throwable ignore) { /* ignore */
                }
                connReader = null;
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignore) { /* ignore */
                }
                inputStream = null;
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable ignore) { /* ignore */
                }
                outputStream = null;
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                }
                socket = null;
            }
            rememberAuthenticated(authenticated);
            authenticated = false;
            connected = false;
            xmppStreamOpen = false;

            throw ioe;
        }
    }

    /**
     * Fetches the streams again from the current socket, so after a TLS wrap they read and write
     * through the encrypted layer.
     */
    private void initReaderAndWriter() throws NexusException {
        L.d("Nexus initReaderAndWriter");
        try {
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } catch (IOException ioe) {
            throw new NexusException(
                    "NexusError establishing connection with server.",
                    new NexusError(
                            NexusError.Condition.remote_server_error,
                            "NexusError establishing connection with server."),
                    ioe);
        }
    }


    public boolean isUsingTLS() {
        return usingTLS;
    }


    /**
     * Wraps the current plain socket in TLS after the server agrees to it. The keystore is chosen
     * only when a callback handler exists and no custom SSLContext is set; its type picks how it
     * loads. A failed PKCS11 or file keystore load falls back to a null keystore. A null keystore
     * makes the trust manager factory use the platform's default trust store.
     */
    public void proceedTLSReceived() throws Exception {
        SSLContext context = config.getCustomSSLContext();
        KeyStore ks = null;
        PasswordCallback pcb = null;

        if (config.getCallbackHandler() == null) {
            ks = null;
        } else if (context == null) {
            System.out.println("Keystore type: " + config.getKeystoreType());
            if (config.getTruststoreType().equals("Hotchat")) {
                ks = KeyStore.getInstance("BKS");
                ks.load(config.getTruststoreInputStream(),
                        config.getTruststorePassword().toCharArray());
            } else if (config.getKeystoreType().equals("NONE")) {
                ks = null;
            } else if (config.getKeystoreType().equals("PKCS11")) {
                try {
                    Constructor<?> c = Class.forName("sun.security.pkcs11.SunPKCS11")
                            .getConstructor(InputStream.class);
                    String pkcs11Config = "name = SmartCard" + "\n" + "library = "
                            + config.getPKCS11Library();
                    // This local shadows the config field, so the next lines use this.config to
                    // reach the configuration.
                    ByteArrayInputStream config = new ByteArrayInputStream(
                            pkcs11Config.getBytes());
                    Provider p = (Provider) c.newInstance(config);
                    Security.addProvider(p);
                    ks = KeyStore.getInstance("PKCS11", p);
                    pcb = new PasswordCallback("PKCS11 Password: ", false);
                    this.config.getCallbackHandler().handle(new Callback[]{pcb});
                    ks.load(null, pcb.getPassword());
                } catch (Exception e) {
                    ks = null;
                    pcb = null;
                }
            } else if (config.getKeystoreType().equals("Apple")) {
                ks = KeyStore.getInstance("KeychainStore", "Apple");
                ks.load(null, null);
            } else {
                ks = KeyStore.getInstance(config.getKeystoreType());
                try {
                    pcb = new PasswordCallback("Keystore Password: ", false);
                    config.getCallbackHandler().handle(new Callback[]{pcb});
                    FileInputStream keystoreStream = new FileInputStream(config.getKeystorePath());
                    try {
                        ks.load(keystoreStream, pcb.getPassword());
                    } finally {
                        keystoreStream.close();
                    }
                } catch (Exception e) {
                    ks = null;
                    pcb = null;
                }
            }
        }
        // A custom SSLContext from the configuration is used as it is, and the keystore built
        // above is then ignored.
        if (context == null) {
            context = SSLContext.getInstance("TLS");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init(ks);
            context.init(null, tmf.getTrustManagers(), null);
        }

        Socket plain = socket;
        // Secure the plain connection
        socket = context.getSocketFactory().createSocket(plain,
                plain.getInetAddress().getHostAddress(), plain.getPort(), true);
        // Zero means reads block with no timeout; keep-alive asks the OS to probe an idle
        // connection.
        socket.setSoTimeout(0);
        socket.setKeepAlive(true);
        // Initialize the reader and writer with the new secured version
        initReaderAndWriter();

        // Proceed to do the handshake
        ((SSLSocket) socket).startHandshake();

        // The handshake succeeding is not enough; the certificate must also match the configured
        // host name, or the socket is closed and an SSLPeerUnverifiedException is thrown.
        if (!HttpsURLConnection.getDefaultHostnameVerifier()
                .verify(config.getHost(), ((SSLSocket) socket).getSession())) {
            try {
                socket.close();
            } catch (Exception ignore) { /* ignore */
            }
            throw new SSLPeerUnverifiedException(
                    "Certificate does not match host " + config.getHost());
        }

        // Set that TLS was successful
        usingTLS = true;

        // Set the new writer to use
        connWriter.setOutputStream(outputStream);

        // Send a new opening stream to the server
        connWriter.sendStreamHeader();
    }

    /**
     * Upgrades the socket in place using only TLS 1.2 and the default key and trust managers,
     * naming the configured host and port as the peer. Unlike proceedTLSReceived it does not hand
     * the new stream to the writer or send a new stream header.
     */
    public void startTls() throws Exception {
        L.d("Nexus startTls");
        SSLContext context;
        Socket plain = socket;
        context = SSLContext.getInstance("TLSv1.2");
        context.init(null, null, null);
        socket = context.getSocketFactory().createSocket(plain,
                config.getHost(), config.getPort(), true);

        // Cast the new socket to an SSLSocket
        SSLSocket tlsSocket = (SSLSocket) socket;
        tlsSocket.setUseClientMode(true);
        tlsSocket.setEnabledProtocols(new String[]{"TLSv1.2"});

        // Streams are fetched before the handshake, so they already wrap the TLS socket.
        initReaderAndWriter();

        tlsSocket.startHandshake();

        if (!HttpsURLConnection.getDefaultHostnameVerifier()
                .verify(config.getHost(), tlsSocket.getSession())) {
            try {
                tlsSocket.close();
            } catch (Exception ignore) { /* ignore */
            }
            throw new SSLPeerUnverifiedException(
                    "Certificate does not match host " + config.getHost());
        }

        usingTLS = true;
        L.d("Nexus startTls, end.");
    }

    /**
     * The same steps as connectSocket, but it also sets xmppStreamOpen, which isXmppConnected
     * needs. A failure in either step throws before the flag is set.
     */
    public void openXmppStream() throws NexusException {
        // 1 connect socket
        connectUsingConfiguration(config);
        // 2 init reader & writer
        // 3 xmpp stream open
        initConnection();
        xmppStreamOpen = true;
    }

    public void connectSocket() throws NexusException {
        connectUsingConfiguration(config);
        initConnection();
    }


    /**
     * Sets the latch but never clears it: once true it stays true. For example, shutdown while
     * authenticated stores true, and a later failed init with authenticated false leaves it true.
     */
    private void rememberAuthenticated(boolean authenticated) {
        if (!authenticatedBeforeShutdown) {
            authenticatedBeforeShutdown = authenticated;
        }
    }


    // the error handler
    synchronized void handleConnectionError(Throwable throwable) {
        // Counts how many of the reader and writer are missing or already stopped. Reader stopped
        // and writer running gives 1, so shutdown runs. A second error call then counts 2 and does
        // nothing, so listeners hear about a failure once.
        int shutdownTimes = 0;

        if (connReader == null || connReader.stopped) {
            shutdownTimes++;
        }

        if (connWriter == null || connWriter.stopped) {
            shutdownTimes++;
        }

        // Both are marked stopped before shutdown, so a second error raised during the teardown
        // sees 2 and returns.
        if (shutdownTimes != 2) {

            if (connReader != null) {
                connReader.stopped = true;
            }
            if (connWriter != null) {
                connWriter.stopped = true;
            }


            shutdown();

            for (NexusListener listener : getNexusListeners()) {
                try {
                    // Each listener is called in its own try, so one that throws does not stop the
                    // rest from being told.
                    listener.connectionClosedOnError(throwable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void notifyReconnection() {
        for (NexusListener listener : getNexusListeners()) {
            try {
                listener.reconnectionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isNewPort(){
        // True only when the port from getPort is exactly 5333.
        return getPort() == 5333;
    }

}
