package com.iqiyi.hcim.connector;

/**
 * Something written to the IM socket as raw bytes: a header (Spell, MagicHeader) or a whole
 * packet (Arcane). Every frame on the wire starts with the MAGIC byte.
 */
public abstract class Mana {
    public static final byte MAGIC = (byte) 0xAE;
    public static final String CHARSET_UTF8 = "UTF-8";

    public abstract byte[] toByteArray();

    public abstract String toStream();
}
