/*
 * Models a client registration request and serializes it for the gateway. validate accepts the
 * message when at least one identifier is present, either acc, imsi or the inherited ID, and
 * otherwise fails with 402 (Header Incomplete). toBytes joins the request line from startRequest
 * with the header text that AoiMessageEncoder.encode produces for this message.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.factory.UserAgent;
import com.synolor.gegw.aoi.util.AoiMessageEncoder;

/**
 * Registration of a client at the AOI gateway (and, with ACC and APN only, the DNS lookup of it).
 */
public class REG extends AoiMessage {
    private UserType userType;
    private String imsi;
    private String mobileKey;
    private String acc;
    private String apn;
    private String accepted;
    /**
     * Stays -1 until something sets it, so getTIMESTAMP returns -1 for a message that carries no
     * timestamp.
     */
    private long timestamp = -1;
    private UserAgent ua;
    private String openId;
    private String tpinfo;

    public REG() {
    }

    /**
     * Sets only acc, apn and the sequence number; acc alone is already enough for validate to
     * pass.
     */
    public REG(String acc, int mseq, String apn) {
        this.acc = acc;
        this.apn = apn;
        setMSEQ(mseq);
    }

    @Override
    public AoiMethod getType() {
        return AoiMethod.REG;
    }

    @Override
    public void validate() throws AOIProtocolException {
        // Any one of the three is enough; for example, a REG with only imsi set passes, and one
        // with none of them throws _402.
        if (acc == null && imsi == null && getID() == null) {
            throw new AOIProtocolException(StatusCode._402);
        }
    }

    public byte[] toBytes() {
        StringBuilder sb = startRequest();
        // encode's bytes are decoded here with the platform default charset, and the next line
        // encodes the whole text again with that same charset.
        sb.append(new String(AoiMessageEncoder.encode(this)));
        return sb.toString().getBytes();
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public String getIMSI() {
        return imsi;
    }

    public void setIMSI(String imsi) {
        this.imsi = imsi;
    }

    public String getMobileKey() {
        return mobileKey;
    }

    public String getACC() {
        return acc;
    }

    public String getAPN() {
        return apn;
    }

    public void setAPN(String apn) {
        this.apn = apn;
    }

    public String getACCEPTED() {
        return accepted;
    }

    public void setACCEPTED(String accepted) {
        this.accepted = accepted;
    }

    public long getTIMESTAMP() {
        return timestamp;
    }

    public UserAgent getUA() {
        return ua;
    }

    public void setUA(UserAgent ua) {
        this.ua = ua;
    }

    public String getOpenId() {
        return openId;
    }

    public String getTpinfo() {
        return tpinfo;
    }

}
