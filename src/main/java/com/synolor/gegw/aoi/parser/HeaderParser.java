package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.StatusCode;

/**
 * Reads one message header block: the status line "REGRSP AOP/2.0 200 OK", then "Name: value"
 * lines up to the empty line. The client only receives responses; any other first line is a bad
 * request.
 */
class HeaderParser {

    static IAoiMessage parseHeader(byte[] bytes) throws AOIProtocolException {
        String[] lines = new String(bytes).split("\r?\n");
        if (lines.length == 0) {
            throw new AOIProtocolException(StatusCode._402);
        }
        String[] status = lines[0].trim().split(" ", 4);
        if (status.length < 3 || !status[0].endsWith("RSP")) {
            throw new AOIProtocolException(StatusCode._400);
        }
        RSP rsp;
        try {
            rsp = new RSP(AoiMethod.fromName(status[0].substring(0, status[0].length() - 3)),
                    StatusCode.fromValue(Integer.parseInt(status[2])));
        } catch (NumberFormatException e) {
            throw new AOIProtocolException(StatusCode._400);
        }
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                rsp.setHeader(lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim());
            }
        }
        return rsp;
    }
}
