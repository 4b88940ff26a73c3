/*
 * Wraps a Mana as a nexus Packet for sending: toXML returns its stream form, or null without one,
 * and toMana returns it unchanged.
 */
package com.iqiyi.hcim.connector;

import nexus.client.core.packet.Packet;

public class PacketConverter extends Packet {

    private final Mana mana;

    public PacketConverter(Mana mana) {
        this.mana = mana;
    }

    @Override
    public String toXML() {
        return mana != null ? mana.toStream() : null;
    }

    @Override
    public Mana toMana() {
        return mana;
    }

    public Mana getMana() {
        return mana;
    }
}
