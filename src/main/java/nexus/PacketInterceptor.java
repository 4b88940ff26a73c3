package nexus;

import nexus.packet.Packet;

public interface PacketInterceptor {
    void intercept(Packet p);
}
