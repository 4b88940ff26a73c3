/*
 * Callback given each outgoing packet that passes its filter.
 */
package nexus;

import nexus.client.core.packet.Packet;

public interface PacketInterceptor {
    void intercept(Packet p);
}
