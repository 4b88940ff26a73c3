package com.iqiyi.hcim.connector;

import com.iqiyi.hcim.utils.L;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The socket's output as frames: a frame (Mana) is written as its bytes, and XML text gets the
 * header of an IM frame (business 1) first.
 */
public class ConnectorOutputStream extends BufferedOutputStream {

    private final int connectionId;

    public ConnectorOutputStream(OutputStream out, int connectionId) {
        super(out);
        this.connectionId = connectionId;
    }

    public void write(Mana mana) throws IOException {
        byte[] bytes = mana.toByteArray();
        L.d("ConnectorOutputStream(" + connectionId + ") write " + bytes.length + " bytes");
        write(bytes);
    }

    public void writeWithHeader(String xml) throws IOException {
        byte[] body = xml.getBytes(Mana.CHARSET_UTF8);
        write(new Arcane(Spell.getDefault(Spell.BUSINESS_IM, xml), body));
    }
}
