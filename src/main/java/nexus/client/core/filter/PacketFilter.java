package nexus.client.core.filter;

import nexus.client.core.packet.Packet;

/**
 * Picks the outgoing packets a packet listener or interceptor is given.
 */
public interface PacketFilter {
    boolean accept(Packet packet);
}
