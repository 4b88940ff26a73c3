/*
 * Holds a header and an optional body and turns them into wire bytes, UTF-8 text or a log line.
 * Both toStream and toString build on the header's own output.
 */
package com.iqiyi.hcim.connector;

import com.iqiyi.hcim.utils.HCTools;

import java.io.UnsupportedEncodingException;

/**
 * One framed packet: its Spell header, then the body of the header's business.
 */
public class Arcane extends Mana {
    private final Spell spell;
    private final byte[] body;

    public Arcane(Spell spell, byte[] body) {
        this.spell = spell;
        this.body = body;
    }

    public Spell getSpell() {
        return spell;
    }

    public byte[] getBody() {
        return body;
    }

    @Override
    public byte[] toByteArray() {
        byte[] header = spell.toByteArray();
        // A null body counts as zero bytes, so the frame is the header alone. For example, a
        // 12-byte header and a 5-byte body give 17 bytes.
        int bodyLength = body == null ? 0 : body.length;
        byte[] bytes = new byte[header.length + bodyLength];
        System.arraycopy(header, 0, bytes, 0, header.length);
        if (body != null) {
            System.arraycopy(body, 0, bytes, header.length, bodyLength);
        }
        return bytes;
    }

    @Override
    public String toStream() {
        try {
            return new String(toByteArray(), CHARSET_UTF8);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this empty-string return is
            // not reached in practice.
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String toString() {
        return spell + " " + HCTools.toString(body);
    }
}
