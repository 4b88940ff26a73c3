/*
 * Serialises REG messages, and RSP messages that answer a REG, into Name: value lines that each
 * end with CRLF. A single empty CRLF line closes the block, and the text becomes bytes in the
 * platform default charset. Only the fields that are set are written, in a fixed order for each
 * message type. Neither encoder writes a request or status line; the separate append helpers build
 * those.
 */
package com.synolor.gegw.aoi.util;

import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.protocol.UserType;

import java.util.Date;

public class AoiMessageEncoder {
    /**
     * Returns null for any other message type, including an RSP whose originating method is not
     * REG.
     */
    public static byte[] encode(IAoiMessage msg) {
        if (msg instanceof REG) {
            return encodeReg((REG) msg);
        }
        if (msg instanceof RSP) {
            RSP rsp = (RSP) msg;
            switch (rsp.getFromMethod()) {
                case REG:
                    return encodeRsp((RSP) msg);
                default:
                    break;
            }
        }
        return null;
    }

    private static byte[] encodeReg(REG msg) {
        StringBuilder sb = new StringBuilder();
        if (msg.getUserType() != null) {
            // Only Mobile users send IMSI, and the value carries its own prefix, which gives a
            // line like IMSI: IMSI=<value>.
            if (msg.getUserType() == UserType.Mobile)
                appendHeader(sb, "IMSI", "IMSI=" + msg.getIMSI());
        }
        if (msg.getMobileKey() != null) {
            appendHeader(sb, "MOBILEKEY", msg.getMobileKey());
        }
        if (msg.getACC() != null) {
            appendHeader(sb, "ACC", msg.getACC());
        }
        if (msg.getAPN() != null) {
            appendHeader(sb, "APN", msg.getAPN());
        }

        if (msg.getACCEPTED() != null) {
            appendHeader(sb, "ACCEPTED", msg.getACCEPTED());
        }
        // The value -1 means no timestamp; any other value is taken as epoch milliseconds and
        // formatted by AoiTimestamp as yyyyMMddHHmmss.SSS.
        if (msg.getTIMESTAMP() != -1)
            appendHeader(sb, "TIMESTAMP", AoiTimestamp.format(new Date(msg.getTIMESTAMP())));
        if (msg.getUA() != null) {
            appendHeader(sb, "UA", msg.getUA().toString());
        }
        if (msg.getOpenId() != null) {
            appendHeader(sb, "OPENID", msg.getOpenId());
        }
        if (msg.getTpinfo() != null) {
            appendHeader(sb, "TPINFO", msg.getTpinfo());
        }
        sb.append("\r\n");
        return sb.toString().getBytes();
    }

    private static byte[] encodeRsp(RSP msg) {
        StringBuilder sb = new StringBuilder();
        if (msg.getToken() != null) {
            appendHeader(sb, "TOKEN", msg.getToken());
        }
        if (msg.getVerUrl() != null) {
            appendHeader(sb, "VERURL", msg.getVerUrl());
        }
        if (msg.getAoi() != null) {
            appendHeader(sb, "AOI", msg.getAoi());
        }
        if (msg.getMsgId() != null) {
            appendHeader(sb, "MSGID", msg.getMsgId());
        }
        // Status is skipped when it is -1, and HB is skipped when it is zero or negative, so both
        // values act as unset markers.
        if (msg.getStatus() != -1) {
            appendHeader(sb, "Status", msg.getStatus());
        }
        if (msg.getNumber() != null) {
            appendHeader(sb, "NUMBER", msg.getNumber());
        }
        if (msg.getPass() != null) {
            appendHeader(sb, "PASS", msg.getPass());
        }
        if (msg.getHb() > 0) {
            appendHeader(sb, "HB", msg.getHb());
        }
        if (msg.getCnf() != null) {
            appendHeader(sb, "CNF", msg.getCnf());
        }
        sb.append("\r\n");
        return sb.toString().getBytes();
    }


    /**
     * Both overloads write one CRLF-ended header line; the int form writes its value in decimal.
     */
    public static void appendHeader(StringBuilder sb, String name, String value) {
        sb.append(name).append(": ").append(value).append("\r\n");
    }

    public static void appendHeader(StringBuilder sb, String name, int value) {
        sb.append(name).append(": ").append(value).append("\r\n");
    }

    public static void appendRequestLine(StringBuilder sb, AoiMethod method, String tid) {
        sb.append(method.toString()).append(" ").append(tid).append("\r\n");
    }

    public static void appendStatusLine(StringBuilder sb, AoiMethod method, StatusCode code) {
        // The method text is joined to RSP without a space, so a method whose text is REG starts a
        // line like REGRSP AOP/2.0, followed by the code value and its description.
        sb.append(method.toString()).append("RSP ").append("AOP/2.0").append(" ")
                .append(code.value()).append(" ").append(code.getDesc()).append("\r\n");
    }

    /**
     * Prepends zeros up to minlength and never truncates: ("42", 5) gives "00042", and null or a
     * value that is already long enough comes back as is.
     */
    public static String padLeft(String value, int minlength) {
        String retStr = value;
        if (value != null && (value.length() < minlength)) {
            String zeros = "";
            for (int ii = 0; ii < (minlength - value.length()); ii++) {
                zeros = "0" + zeros;
            }
            retStr = zeros + value;
        }
        return retStr;
    }
}
