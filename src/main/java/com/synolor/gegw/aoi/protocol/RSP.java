/*
 * Holds a gateway response. It starts from the method it answers and its status code, and
 * setHeader then fills it one parsed header line at a time. validate turns any non-200 status into
 * an AOIProtocolException that carries that same code, so a caller catching it sees the gateway's
 * status. Fields keep their defaults until a matching header arrives, and a repeated header
 * overwrites the earlier value.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;

/**
 * The gateway's answer to a request ("REGRSP AOP/2.0 200 OK" and its headers).
 */
public class RSP extends AoiMessage {
    private AoiMethod fromMethod = AoiMethod.UNKNOWN;
    private StatusCode statusCode = StatusCode._200;
    private String token;
    private String verUrl;
    private String aoi;
    private String msgId;
    /**
     * -1 marks that no Status header was seen, which keeps it apart from any parsed value.
     */
    private int status = -1;
    private String number;
    private String pass;
    /**
     * Stays 0 when the response has no HB header.
     */
    private int hb;
    private String cnf;

    public RSP(AoiMethod fromMethod, StatusCode statusCode) {
        this.fromMethod = fromMethod;
        this.statusCode = statusCode;
    }

    @Override
    public AoiMethod getType() {
        return AoiMethod.RSP;
    }

    @Override
    public void validate() throws AOIProtocolException {
        // For example, a response parsed with _407 throws an exception that carries _407, not a
        // generic code.
        if (statusCode != StatusCode._200) {
            throw new AOIProtocolException(statusCode);
        }
    }

    /**
     * Takes one header line's value; unknown names are ignored. A number that does not parse is
     * a bad request.
     */
    public void setHeader(String name, String value) throws AOIProtocolException {
        // Names match without regard to case, so "hb: 30" sets hb to 30. Integer.parseInt does not
        // trim, so a value of " 30" fails and becomes a 400.
        try {
            if ("TOKEN".equalsIgnoreCase(name)) {
                token = value;
            } else if ("VERURL".equalsIgnoreCase(name)) {
                verUrl = value;
            } else if ("AOI".equalsIgnoreCase(name)) {
                aoi = value;
            } else if ("MSGID".equalsIgnoreCase(name)) {
                msgId = value;
            } else if ("Status".equalsIgnoreCase(name)) {
                // parseInt also throws NumberFormatException on null, so a null value for Status,
                // HB or MSEQ becomes _400 as well.
                status = Integer.parseInt(value);
            } else if ("NUMBER".equalsIgnoreCase(name)) {
                number = value;
            } else if ("PASS".equalsIgnoreCase(name)) {
                pass = value;
            } else if ("HB".equalsIgnoreCase(name)) {
                hb = Integer.parseInt(value);
            } else if ("CNF".equalsIgnoreCase(name)) {
                cnf = value;
            } else if ("MSEQ".equalsIgnoreCase(name)) {
                // The sequence number goes through the inherited setter, as ID does below.
                setMSEQ(Integer.parseInt(value));
            } else if ("ID".equalsIgnoreCase(name)) {
                setID(value);
            }
        } catch (NumberFormatException e) {
            // A malformed number in any numeric header is reported as Bad Request rather than as a
            // raw NumberFormatException.
            throw new AOIProtocolException(StatusCode._400);
        }
    }

    public AoiMethod getFromMethod() {
        return fromMethod;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getToken() {
        return token;
    }

    public String getVerUrl() {
        return verUrl;
    }

    public String getAoi() {
        return aoi;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getStatus() {
        return status;
    }

    public String getNumber() {
        return number;
    }

    public String getPass() {
        return pass;
    }

    public int getHb() {
        return hb;
    }

    public String getCnf() {
        return cnf;
    }
}
