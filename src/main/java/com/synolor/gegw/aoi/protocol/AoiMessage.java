package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.util.AoiMessageEncoder;

/**
 * What every AOI message carries: the protocol version, its sequence number and the sender's id.
 */
public abstract class AoiMessage implements IAoiMessage {
    public static final String VERSION = "AOP/2.0";

    private int mseq;
    private String id;

    public int getMSEQ() {
        return mseq;
    }

    public void setMSEQ(int mseq) {
        this.mseq = mseq;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getVersion() {
        return VERSION;
    }

    /**
     * The request line and the common headers; the message's own headers follow.
     */
    protected StringBuilder startRequest() {
        StringBuilder sb = new StringBuilder();
        AoiMessageEncoder.appendRequestLine(sb, getType(), VERSION);
        if (id != null) {
            AoiMessageEncoder.appendHeader(sb, "ID", id);
        }
        AoiMessageEncoder.appendHeader(sb, "MSEQ", mseq);
        return sb;
    }
}
