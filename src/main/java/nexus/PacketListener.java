package nexus;

import nexus.client.core.packet.Packet;

/**
 * Listener for packets. Each time the connection notifies its packet listeners, all the
 * registered listeners are fired.<p>
 *
 * Packets will only be sent to the listener if it meets the specified {@link nexus.client.core.filter.PacketFilter}.
 * It's also possible to specify a null filter. In that case all packets will be pushed
 * to the listener.
 */
public interface PacketListener {
    void onPacket(Packet p);
}
