package nexus;

import com.iqiyi.hcim.connector.ArcaneListener;
import com.iqiyi.hcim.utils.L;

import nexus.client.core.NexusException;
import nexus.client.core.filter.MessageFilter;
import nexus.client.core.packet.Packet;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

/**
 * The IM socket connection: opens the socket to the configured host, runs the shared
 * NexusWriter (sends queued packets) and NexusReader (parses arcanes, feeds the collectors and
 * the arcane listener), and tells its ConnectionListeners when the socket closes.
 */
public class Connection2 extends AbstractConnection {

    private Socket socket;
    private volatile boolean connected = false;
    private volatile boolean closed = true;
    private String jid;

    private NexusReader reader;
    private NexusWriter writer;

    // the writer hands its unexpected errors here
    final Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            handleError(e);
        }
    };

    public Connection2(ConnectionConfig config) {
        super(config);
    }

    public synchronized void connect() throws NexusException {
        String host = config.getHost();
        int port = config.getPort();
        L.d("Connection2 connect " + host + ":" + port);
        try {
            socket = new Socket(host, port);
            input = socket.getInputStream();
            output = socket.getOutputStream();
        } catch (IOException e) {
            closeSocket();
            throw new NexusException("Could not connect to " + host + ":" + port, e);
        }
        closed = false;
        writer = NexusWriter.getInstance().newConnection(this);
        reader = NexusReader.getInstance().newConnection(this);
        writer.startup();
        reader.startup();
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isClosed() {
        return closed;
    }

    public void disconnect() {
        close();
    }

    public synchronized void close() {
        if (closed) {
            return;
        }
        if (reader != null) {
            // tells the connection listeners that the socket closed
            reader.shutdown();
        }
        if (writer != null) {
            writer.shutdown();
        }
        closed = true;
        connected = false;
        closeSocket();
    }

    synchronized void handleError(Throwable e) {
        if (closed) {
            return;
        }
        L.e("Connection2 handleError", e);
        // closed first, so the reader does not report a normal close
        if (reader != null) {
            reader.closed = true;
            reader.shutdown();
        }
        if (writer != null) {
            writer.shutdown();
        }
        closed = true;
        connected = false;
        closeSocket();
        for (ConnectionListener listener : getConnectionListeners()) {
            try {
                listener.connectionClosedOnError(e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }

    /**
     * Upgrades the open socket to TLSv1.2 and moves the reader and writer onto it.
     */
    public synchronized void startTls() throws Exception {
        String host = config.getHost();
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(null, null, null);
        SSLSocket tlsSocket = (SSLSocket) context.getSocketFactory().createSocket(socket,
                host, config.getPort(), true);
        tlsSocket.setUseClientMode(true);
        tlsSocket.setEnabledProtocols(new String[]{"TLSv1.2"});
        tlsSocket.startHandshake();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, tlsSocket.getSession())) {
            try {
                tlsSocket.close();
            } catch (Exception ignored) {
            }
            throw new SSLPeerUnverifiedException("Certificate does not match host " + host);
        }
        socket = tlsSocket;
        input = tlsSocket.getInputStream();
        output = tlsSocket.getOutputStream();
        writer = NexusWriter.getInstance().newConnection(this);
        reader = NexusReader.getInstance().newConnection(this);
        reader.startup();
    }

    public String getJid() {
        return jid;
    }

    public void addArcaneListener(ArcaneListener listener) {
        setArcaneListener(listener);
    }

    public MessageCollector addFilter(MessageFilter filter) {
        return createCollector(filter);
    }

    /**
     * Queues the packet for the writer; false when the connection is not open.
     */
    public boolean send(Packet packet) {
        if (!connected || writer == null) {
            return false;
        }
        return writer.sendPacket(packet);
    }

    /**
     * IM packets on this connection are QIM protobuf frames (business 3).
     */
    public boolean isQimProtocol() {
        return true;
    }

    public int getConnectionId() {
        return connectionId;
    }
}
