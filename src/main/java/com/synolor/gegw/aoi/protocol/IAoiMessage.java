package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;

/**
 * One AOI message: a request or status line, then "Name: value" header lines and an empty line.
 */
public interface IAoiMessage {
    AoiMethod getType();

    int getMSEQ();

    String getVersion();

    /**
     * Throws when a header the kind needs is missing.
     */
    void validate() throws AOIProtocolException;
}
