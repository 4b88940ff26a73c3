/*
 * Holds the state a connection shares with its reader and writer: socket streams, connection
 * listeners, message collectors, packet listeners, read and send interceptors, and an id drawn
 * from a static counter. Outbound packets are passed to packet listeners through
 * notifyPacketListeners and to send interceptors through applySendInterceptors. Each listener or
 * interceptor entry applies its optional filter before forwarding. Collectors are registered when
 * created and removed when cancelled. The listener collections are concurrent types, so they can
 * be iterated while other threads add or remove entries.
 */
package nexus;

import com.iqiyi.hcim.connector.ArcaneListener;

import nexus.client.core.filter.MessageFilter;
import nexus.client.core.filter.PacketFilter;
import nexus.client.core.packet.Packet;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for connections. It holds the socket streams, the connection listeners,
 * the message collectors and the packet listeners and interceptors.
 */
public abstract class AbstractConnection {
    /**
     * Static registry shared by every connection and exposed read-only through getAllConnections.
     */
    private static final Set<ConnectionEntry> allConnections = new CopyOnWriteArraySet<>();
    /**
     * Counter to uniquely identify connections that are created.
     */
    static private final AtomicInteger nextConnectionId = new AtomicInteger(0);

    /**
     * The writer used to write to the connection socket.
     */
    protected OutputStream output;

    /**
     * The reader used to read from the connection socket.
     */
    protected InputStream input;

    protected final Collection<ConnectionListener> connectionListeners =
            new CopyOnWriteArrayList<>();

    protected final Collection<MessageCollector> collectors = new ConcurrentLinkedQueue<>();

    protected final Map<PacketInterceptor, InterceptorEntry> readInterceptors =
            new ConcurrentHashMap<>();

    protected final Map<PacketInterceptor, InterceptorEntry> sendInterceptors =
            new ConcurrentHashMap<>();

    protected final Map<PacketListener, ListenerEntry> packetListeners =
            new ConcurrentHashMap<>();

    /**
     * Set once at construction. getAndIncrement hands out 0, 1, 2 and so on in creation order
     * across all instances.
     */
    protected final int connectionId = nextConnectionId.getAndIncrement();

    protected ArcaneListener arcaneListener = null;

    protected final ConnectionConfig config;

    public static boolean debugEnabled = false;

    static {
        // Boolean.getBoolean is true only when the system property holds "true", ignoring case. A
        // failure while reading the property is swallowed and leaves the flag false.
        try {
            debugEnabled = Boolean.getBoolean("smack.debugEnabled");
        } catch (Exception e) {
            // ignore.
        }
    }

    protected AbstractConnection(ConnectionConfig config) {
        this.config = config;
    }

    /**
     * Get unmodifiable collection of all connection entries
     */
    protected static Collection<ConnectionEntry> getAllConnections() {
        return Collections.unmodifiableCollection(allConnections);
    }

    /**
     * Registers a connection listener with this connection. The connection listener
     * will be notified of important connection events such as disconnections.
     *
     * @param connectionListener a connection listener.
     */
    public void addConnectionListener(ConnectionListener connectionListener) {
        // A null listener is ignored silently.
        if (connectionListener == null) {
            return;
        }
        // The contains check keeps each listener registered at most once.
        if (!connectionListeners.contains(connectionListener)) {
            connectionListeners.add(connectionListener);
        }
    }

    public ArcaneListener getArcaneListener() {
        return arcaneListener;
    }

    protected Collection<ConnectionListener> getConnectionListeners() {
        return connectionListeners;
    }

    public int getConfigValue() {
        return this.config.getValue();
    }

    protected Collection<MessageCollector> getCollectors() {
        return collectors;
    }

    /**
     * Runs every send interceptor whose filter is null or accepts the packet. The order follows
     * the map's iteration and is not defined.
     */
    protected void applySendInterceptors(Packet p) {
        for (InterceptorEntry e : sendInterceptors.values()) {
            e.apply(p);
        }
    }

    /**
     * The collector is registered before it is returned, so it can receive messages at once. The
     * caller has to call cancel to unregister it.
     */
    public MessageCollector createCollector(MessageFilter filter) {
        MessageCollector reply = new MessageCollector(this, filter);
        collectors.add(reply);
        return reply;
    }

    protected void removeCollector(MessageCollector reply) {
        collectors.remove(reply);
    }

    public void setArcaneListener(ArcaneListener arcaneListener) {
        this.arcaneListener = arcaneListener;
    }

    /**
     * A null packet is skipped, and each entry applies its own filter.
     */
    protected void notifyPacketListeners(Packet packet) {
        if (packet != null) {
            for (ListenerEntry listener : packetListeners.values()) {
                listener.deliver(packet);
            }
        }
    }

    public void onStart() {

    }

    protected static class ListenerEntry {
        private PacketListener listener;
        private PacketFilter filter;

        /**
         * A null filter delivers every packet.
         */
        public void deliver(Packet message) {
            if (filter == null || filter.accept(message)) {
                listener.onPacket(message);
            }
        }

        /**
         * Equality depends only on the wrapped listener, not on its filter.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (o instanceof ListenerEntry) {
                return (((ListenerEntry) o).listener).equals(
                        this.listener);
            } else {
                return false;
            }
        }
    }

    protected static class InterceptorEntry {
        private PacketInterceptor interceptor;
        private PacketFilter filter;

        /**
         * A null filter applies the interceptor to every packet.
         */
        public void apply(Packet message) {
            if (filter == null || filter.accept(message)) {
                interceptor.intercept(message);
            }
        }
    }
}
