package com.synolor.gegw.aoi.exception;

import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.StatusCode;

/**
 * A message that parsed but is not valid, with the status that says why.
 */
public class AOIMessageException extends Exception {
    private final StatusCode statusCode;

    public AOIMessageException(IAoiMessage aoiMessage, StatusCode statusCode) {
        super(aoiMessage.getType() + ": " + statusCode.value() + " " + statusCode.getDesc());
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }
}
