package nexus.client.core.packet;

import com.iqiyi.hcim.connector.Mana;

/**
 * What the connection sends: raw bytes when toMana gives a Mana, else the XML text of toXML.
 */
public abstract class Packet {

    public abstract String toXML();

    public Mana toMana() {
        return null;
    }
}
