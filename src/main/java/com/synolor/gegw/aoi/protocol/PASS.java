package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;

/**
 * Asks the gateway for the client's password (the key its messages are encrypted with).
 */
public class PASS extends AoiMessage {

    @Override
    public AoiMethod getType() {
        return AoiMethod.PASS;
    }

    @Override
    public void validate() throws AOIProtocolException {
        if (getID() == null) {
            throw new AOIProtocolException(StatusCode._402);
        }
    }

    public byte[] toBytes() {
        return startRequest().append("\r\n").toString().getBytes();
    }
}
